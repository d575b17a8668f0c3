/*
 * Adds nothing to SwipeRefreshLayout but its two standard constructors; unlike the Fox views
 * beside it, it has no night-mode state.
 */
package io.github.fensalio.Ninja.View;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class FoxSwipeRreshLayout extends SwipeRefreshLayout {

    public FoxSwipeRreshLayout(Context context) {
        super(context);
    }

    public FoxSwipeRreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
