/*
 * Button that adds a custom night drawable state while night mode is on, so its state-list
 * backgrounds and text colors can pick night variants. The flag comes from BrowserSettings when
 * the view is built and from setNightModel later. Both paths rebuild the drawable state through
 * onCreateDrawableState.
 */
package io.github.fensalio.Ninja.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Browser.BrowserSettings;

public class FoxButton extends Button {
    /* 标记当前是不是夜间模式 */
    private boolean mNightModel = false;

    public FoxButton(Context context) {
        super(context);
        init();
    }

    public FoxButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FoxButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FoxButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Field initializers run after super(), so any state built during the super constructor saw
     * false. Refreshing only when night mode is on brings that state up to date.
     */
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
    public int[] onCreateDrawableState(int extraSpace) {
        int[] states;
        if (mNightModel) {
            // Reserves one slot beyond the caller's request, and mergeDrawableStates writes
            // state_night into it.
            states = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(states, new int[]{R.attr.state_night});
        } else {
            states = super.onCreateDrawableState(extraSpace);
        }
        return states;
    }
}
