/*
 * Screen that inflates the picture browser layout on creation and sets up nothing further.
 */
package io.github.fensalio.Ninja.Activity;

import android.os.Bundle;

import com.garralia.hearthstone.R;

public class PicBrowserActivity extends BaseActivity{

    @Override public void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.pic_browser_activity);
        getIntent();
    }
}
