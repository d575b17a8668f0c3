/*
 * FrameLayout whose drawable state gains state_night while night mode is on. Every constructor
 * sets the flag from BrowserSettings through init, and setNightModel can flip it later. Each
 * change is followed by refreshDrawableState so the background reselects its item. Children keep
 * their own state, and this class does not pass the flag to them.
 */
package io.github.fensalio.Ninja.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Browser.BrowserSettings;

public class FoxFrameLayout extends FrameLayout {
    /* 标记当前是不是夜间模式 */
    private boolean mNightModel = false;

    public FoxFrameLayout(Context context) {
        super(context);
        init();
    }

    public FoxFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FoxFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FoxFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        mNightModel = BrowserSettings.isNightModel(getContext());
        if (mNightModel) {
            refreshDrawableState();
        }
    }

    public void setNightModel(boolean nightModel) {
        mNightModel = nightModel;
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] states;
        if (mNightModel) {
            // Adding 1 to extraSpace leaves room for the one merged state; the day branch reserves
            // nothing extra.
            states = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(states, new int[]{R.attr.state_night});
        } else {
            states = super.onCreateDrawableState(extraSpace);
        }
        return states;
    }
}
