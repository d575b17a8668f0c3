/*
 * Stand-in for the CustomSwipeRefreshLayout library (not served by any registry), built on the
 * served SwipeRefreshLayout: a pull calls OnRefreshListener.onRefresh, refreshComplete ends the
 * refresh. The custom head view is only kept: the served layout draws its own spinner.
 */
package com.more.cpp.swipemast.wiget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    private View headView;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setCustomHeadview(View headView) {
        this.headView = headView;
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void refreshComplete() {
        setRefreshing(false);
    }
}
