/*
 * TextView whose drawable state includes state_night while night mode is on, so text-color and
 * background state lists can define night items. init reads night mode from BrowserSettings after
 * each constructor, and setNightModel changes it later.
 */
package io.github.fensalio.Ninja.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Browser.BrowserSettings;

public class FoxTextView extends TextView {
    /* 标记当前是不是夜间模式 */
    private boolean mNightModel = false;

    public FoxTextView(Context context) {
        super(context);
        init();
    }

    public FoxTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FoxTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FoxTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Because super() ran before the field was assigned, any state it built lacks state_night; the
     * refresh corrects that for night.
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
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] states;
        if (mNightModel) {
            // Reserves the extra slot for the single merged state.
            states = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(states, new int[]{R.attr.state_night});
        } else {
            states = super.onCreateDrawableState(extraSpace);
        }
        return states;
    }
}
