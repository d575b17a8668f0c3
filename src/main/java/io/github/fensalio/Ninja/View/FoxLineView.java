/*
 * Plain View with no content of its own. Its drawable state includes state_night while night mode
 * is on, so a state-list background can give it a different color at night. The flag is read in
 * init after each constructor and replaced by setNightModel.
 */
package io.github.fensalio.Ninja.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Browser.BrowserSettings;

public class FoxLineView extends View {
    /* 标记当前是不是夜间模式 */
    private boolean mNightModel = false;

    public FoxLineView(Context context) {
        super(context);
        init();
    }

    public FoxLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FoxLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FoxLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The super constructor may already have built the drawable state while the field was still
     * false, so a refresh follows when the setting says night.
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
            states = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(states, new int[]{R.attr.state_night});
        } else {
            states = super.onCreateDrawableState(extraSpace);
        }
        return states;
    }
}
