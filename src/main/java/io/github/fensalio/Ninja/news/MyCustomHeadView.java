/*
 * A centered text view that only sets the refreshing string when it is built; nothing here changes
 * it during a pull.
 */
package io.github.fensalio.Ninja.news;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.garralia.hearthstone.R;

/**
 * The head of the news list's pull-to-refresh.
 */
public class MyCustomHeadView extends TextView {

    public MyCustomHeadView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.news_refreshing);
    }
}
