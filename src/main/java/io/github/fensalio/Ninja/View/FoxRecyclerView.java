/*
 * RecyclerView that adds state_night to its drawable state while night mode is on, so a state-list
 * background can change with it. init sets the flag from BrowserSettings at construction, and
 * setNightModel changes it later.
 */
package io.github.fensalio.Ninja.View;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Browser.BrowserSettings;

public class FoxRecyclerView extends RecyclerView {
    /* 标记当前是不是夜间模式 */
    private boolean mNightModel = false;

    public FoxRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public FoxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FoxRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setNightModel(boolean nightModel) {
        mNightModel = nightModel;
        refreshDrawableState();
    }

    /**
     * Reads the setting through getContext(), not the context argument. A refresh follows only for
     * night, because any state built during super() assumed day.
     */
    public void init(Context context) {
        mNightModel = BrowserSettings.isNightModel(getContext());
        if (mNightModel) {
            refreshDrawableState();
        }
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
