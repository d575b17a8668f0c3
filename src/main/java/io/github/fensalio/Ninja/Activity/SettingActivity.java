/*
 * Hosts SettingFragment inside a themed screen and passes on what the fragment changed. onCreate
 * picks one of four themes from the night flag and the API level, inflates the layout, places the
 * fragment in the content container and adds the night overlay. Each exit path, namely the back
 * arrow, the home menu item and the Back key, copies the fragment's database and preference change
 * flags into IntentUnit before finishing. Results from pickers start import tasks that work on the
 * fragment, or update its database flag.
 */
package io.github.fensalio.Ninja.Activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Browser.BrowserSettings;
import io.github.fensalio.Ninja.Fragment.SettingFragment;
import io.github.fensalio.Ninja.Task.ImportBookmarksTask;
import io.github.fensalio.Ninja.Task.ImportWhitelistTask;
import io.github.fensalio.Ninja.Unit.IntentUnit;
import io.github.fensalio.Ninja.View.FoxLinearLayout;
import io.github.fensalio.Ninja.View.FoxRelativeLayout;
import io.github.fensalio.Ninja.View.NinjaToast;

import java.io.File;

public class SettingActivity extends BaseActivity {
    /**
     * Created in onCreate and read on every exit path, so these paths rely on onCreate having run.
     */
    private SettingFragment fragment;
    private FoxRelativeLayout setting_title;
    private FoxLinearLayout content;

    private boolean isNightModel;
    private View mNightModeLayer;
    @Override public void onCreate(Bundle instance) {
        super.onCreate(instance);
        isNightModel = BrowserSettings.isNightModel(this);
        // Lollipop and later get the normal themes and older releases the LowV variants; in both
        // cases setTheme comes before setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isNightModel) {
                setTheme(R.style.BrowserActivityNightTheme);
            } else {
                setTheme(R.style.BrowserActivityTheme);
            }
        } else {
            if (isNightModel) {
                setTheme(R.style.BrowserActivityNightThemeLowV);
            } else {
                setTheme(R.style.BrowserActivityThemeLowV);
            }
        }

        setContentView(R.layout.activity_setting);

        setting_title = (FoxRelativeLayout) findViewById(R.id.setting_title);
        content = (FoxLinearLayout) findViewById(R.id.content);
        // Only night mode is pushed into the custom layouts; in day mode they are left as
        // inflated.
        if (isNightModel){
            setting_title.setNightModel(isNightModel);
            content.setNightModel(isNightModel);
        }

        fragment = new SettingFragment();
        // replace puts the fragment into the same content container styled above; commit is
        // asynchronous, so the fragment may not be attached yet when onCreate returns.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.content, fragment)
                .commit();
        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are copied before finish so that whoever reads IntentUnit next sees
                // what this screen changed; the same pair of calls appears on every exit path.
                IntentUnit.setDBChange(fragment.isDBChange());
                IntentUnit.setSPChange(fragment.isSPChange());
                finish();
            }
        });
        initNightModelView();
    }

    @Override
    protected void onDestroy() {
        // Removing the window-level overlay before super.onDestroy keeps it from outliving the
        // activity.
        showNightModeLayer(false);
        super.onDestroy();
    }

    private void initNightModelView() {
        mNightModeLayer = new View(this);
        mNightModeLayer.setBackgroundColor(0xA0000000);
        showNightModeLayer(BrowserSettings.isNightModel(this));
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                IntentUnit.setDBChange(fragment.isDBChange());
                IntentUnit.setSPChange(fragment.isSPChange());
                finish();
                break;
            default:
                break;
        }

        // Returning true marks every item as handled, including those this switch ignores.
        return true;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean processed = false;
        // Back is consumed here to publish the change flags; any other key returns false and is
        // left unconsumed by this method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            IntentUnit.setDBChange(fragment.isDBChange());
            IntentUnit.setSPChange(fragment.isSPChange());
            finish();
            processed = true;
        }

        return processed;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes 256, 259 and 260 must match those used when the matching activities were
        // started; any other code is ignored.
        if (requestCode == 256) { // Import Bookmarks
            // A cancelled pick, a missing intent or an intent without data shows a failure toast
            // instead of starting the import.
            if (resultCode == RESULT_OK && intent != null && intent.getData() != null) {
                File file = new File(intent.getData().getPath());
                new ImportBookmarksTask(fragment, file).execute();
            } else {
                NinjaToast.show(this, R.string.toast_import_bookmarks_failed);
            }
        } else if (requestCode == 259) { // Import Whitelist
            if (resultCode == RESULT_OK && intent != null && intent.getData() != null) {
                File file = new File(intent.getData().getPath());
                new ImportWhitelistTask(fragment, file).execute();
            } else {
                NinjaToast.show(this, R.string.toast_import_whitelist_failed);
            }
        } else if(requestCode == 260){
            // Only an explicit DB_CHANGE extra overwrites the fragment's flag; a result without it
            // leaves the flag as it was, and that flag is what the exit paths later publish.
            if (resultCode == RESULT_OK && intent != null &&
                    intent.hasExtra("DB_CHANGE")) {
                fragment.setDBChange(intent.getBooleanExtra("DB_CHANGE", false));
            }
        }
    }

    /**
     * Adds the dimming view to the window or removes it so that it matches inNightMode; the parent
     * check makes repeated calls harmless.
     */
    private void showNightModeLayer(boolean inNightMode) {
        final boolean isLayerAdded = mNightModeLayer.getParent() != null;
        if (inNightMode) {
            if (!isLayerAdded) {
                WindowManager.LayoutParams lp =
                        new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.TYPE_APPLICATION,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                PixelFormat.RGBA_8888);
                getWindowManager().addView(mNightModeLayer, lp);
            }
        } else {
            if (isLayerAdded) {
                getWindowManager().removeView(mNightModeLayer);
            }
        }
    }
}
