/*
 * ImageButton with a night-mode drawable state and a public isBookMark flag that starts true.
 * Night mode is read at construction and can be changed with setNightModel. Either way,
 * onCreateDrawableState then adds state_night so a state-list image or background shows its night
 * item.
 */
package io.github.fensalio.Ninja.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Browser.BrowserSettings;

public class FoxImageButton extends ImageButton {
    /* 标记当前是不是夜间模式 */
    private boolean mNightModel = false;
    
    public boolean isBookMark = true;

    public FoxImageButton(Context context) {
        super(context);
        init();
    }

    public FoxImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FoxImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FoxImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Skips the refresh in day mode, because the state computed during super() already lacks
     * state_night.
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
            // If the base states need n slots, the array gets n plus extraSpace plus 1, and
            // mergeDrawableStates puts state_night into the first unused one.
            states = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(states, new int[]{R.attr.state_night});
        } else {
            states = super.onCreateDrawableState(extraSpace);
        }
        return states;
    }
}
