/*
 * RelativeLayout carrying a night-mode flag that becomes the custom drawable state state_night.
 * Each constructor ends in init, which copies the setting from BrowserSettings, and setNightModel
 * replaces it afterwards. Any change reaches the drawing through refreshDrawableState and the
 * onCreateDrawableState override.
 */
package io.github.fensalio.Ninja.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Browser.BrowserSettings;

public class FoxRelativeLayout extends RelativeLayout {
    /* 标记当前是不是夜间模式 */
    private boolean mNightModel = false;

    public FoxRelativeLayout(Context context) {
        super(context);
        init();
    }

    public FoxRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FoxRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FoxRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        mNightModel = BrowserSettings.isNightModel(getContext());
        if (mNightModel) {
            refreshDrawableState();
        }
    }

    /**
     * Refreshes on every call, even when the value does not change, so the drawable states stay in
     * step with the flag.
     */
    public void setNightModel(boolean nightModel) {
        mNightModel = nightModel;
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] states;
        if (mNightModel) {
            // mergeDrawableStates needs a free slot in the array, so one more slot is requested
            // than extraSpace.
            states = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(states, new int[]{R.attr.state_night});
        } else {
            states = super.onCreateDrawableState(extraSpace);
        }
        return states;
    }
}
