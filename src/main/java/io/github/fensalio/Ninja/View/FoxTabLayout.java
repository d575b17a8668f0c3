/*
 * TabLayout that adds state_night to its drawable state in night mode and also repaints its own
 * background each time that state is rebuilt. The flag comes from BrowserSettings in init and from
 * setNightModel.
 */
package io.github.fensalio.Ninja.View;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Browser.BrowserSettings;

public class FoxTabLayout extends TabLayout {
    /* 标记当前是不是夜间模式 */
    private boolean mNightModel = false;

    public FoxTabLayout(Context context) {
        super(context);
        init();
    }

    public FoxTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FoxTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setNightModel(boolean nightModel) {
        mNightModel = nightModel;
        refreshDrawableState();
    }

    /**
     * Runs after super(); in day mode no refresh is done, so the background stays as it was set
     * during construction.
     */
    public void init() {
        mNightModel = BrowserSettings.isNightModel(getContext());
        if (mNightModel) {
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] states;
        if (mNightModel) {
            // In the night branch, the extra slot holds state_night and the background becomes
            // Color.GRAY.
            states = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(states, new int[]{R.attr.state_night});
            this.setBackgroundColor(Color.GRAY);
        } else {
            // In the day branch, the background is the gray_200 color resource and no night state
            // is added.
            this.setBackgroundColor(getResources().getColor(R.color.gray_200));
            states = super.onCreateDrawableState(extraSpace);
        }
        return states;
    }
}
