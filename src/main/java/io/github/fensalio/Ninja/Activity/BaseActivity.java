package io.github.fensalio.Ninja.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens. A FragmentActivity, so the browser can host support fragments.
 */
public class BaseActivity extends FragmentActivity {
}
