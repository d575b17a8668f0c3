/*
 * Robolectric tests of the settings screen: night mode passed back to the browser, bookmark and
 * whitelist import from text files, cancelled picks, the result for request code 260, and the
 * rating dialog. The helpers drive SettingFragment directly: click hands a preference to
 * onPreferenceTreeClick, and pick follows that click by answering the activity it started for a
 * result, so the preference must start one. IntentUnit's change flags are reached by static calls
 * and so are shared across activities; tests clear or read them around each exit.
 */
package io.github.fensalio.Ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.garralia.hearthstone.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import io.github.fensalio.Ninja.Activity.BookmarksActivity;
import io.github.fensalio.Ninja.Activity.BrowserActivity;
import io.github.fensalio.Ninja.Activity.SettingActivity;
import io.github.fensalio.Ninja.Database.RecordHelper;
import io.github.fensalio.Ninja.Fragment.SettingFragment;
import io.github.fensalio.Ninja.Unit.IntentUnit;

public class SettingsTest extends AppTest {

    /**
     * The fragment is looked up in the framework FragmentManager under R.id.content; if none is
     * found there, callers fail on null.
     */
    static SettingFragment fragment(SettingActivity settings) {
        return (SettingFragment) settings.getFragmentManager().findFragmentById(R.id.content);
    }

    static void click(SettingActivity settings, String key) {
        SettingFragment fragment = fragment(settings);
        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), fragment.findPreference(key));
    }

    /** Picks the file through the activity's result, as the file picker would. */
    static void pick(SettingActivity settings, String key, int resultCode, File file) {
        click(settings, key);
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        // A null file answers with no data intent, as a cancelled picker would; otherwise the data
        // is a file URI.
        shadowOf(settings).receiveResult(request, resultCode, file == null ? null : new Intent().setData(Uri.fromFile(file)));
    }

    static File textFile(String text) throws Exception {
        // FileWriter encodes the text with the platform's default charset.
        File file = File.createTempFile("import", ".txt");
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file;
    }

    @Test
    public void nightModeChangeReachesTheBrowserByEveryExit() {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        browser.pause();
        for (int exit = 0; exit < 3; exit++) {
            // The flag is cleared before each exit, so each of the three ways out must set it by
            // itself.
            IntentUnit.setSPChange(false);
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            ((CheckBoxPreference) fragment(settings).findPreference("night_model")).setChecked(exit != 1);
            if (exit == 0) {
                settings.findViewById(R.id.setting_back).performClick();
            } else if (exit == 1) {
                settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            }
            assertTrue(settings.isFinishing());
            assertTrue(IntentUnit.isSPChange());
        }
        // Resuming the paused browser must clear the flag.
        browser.resume();
        assertFalse(IntentUnit.isSPChange());
    }

    @Test
    public void nightSwitchRebuildsTheWholeBrowserAndLeavesNoLayerBehind() {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        for (boolean night : new boolean[]{true, false}) {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            ((CheckBoxPreference) fragment(settings).findPreference("night_model")).setChecked(night);
            settings.findViewById(R.id.setting_back).performClick();
            // Pausing and then resuming makes the browser apply the new mode; idling runs what it
            // posts.
            browser.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            int[] state = browser.get().findViewById(R.id.main_menu).getDrawableState();
            assertEquals(night, BrowserTest.contains(state, R.attr.state_night));
            int layers = 0;
            // Windows whose context is the browser are counted: night mode must add exactly one,
            // and switching back to day must remove it, leaving zero.
            for (View window : ((ShadowWindowManagerImpl) Shadow.extract(browser.get().getWindowManager())).getViews()) {
                layers += window.getContext() instanceof BrowserActivity ? 1 : 0;
            }
            assertEquals(night ? 1 : 0, layers);
        }
    }

    @Test
    public void importedBookmarksAreListedAndSetTheDbFlag() throws Exception {
        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        pick(settings, "import_bookmarks", Activity.RESULT_OK,
                textFile("One\thttp://one.example/\nhttp://two.example/\n\nThree\thttp://three.example/\n"));
        // The test waits for the fragment's DB flag before reading the toast and the list.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment(settings).isDBChange();
            }
        });
        assertEquals(settings.getString(R.string.toast_import_bookmarks_successful, 3), ShadowToast.getTextOfLatestToast());
        BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        // Three rows also means the bookmarks table held none before.
        assertEquals(3, ((ListView) bookmarks.findViewById(R.id.record_list)).getAdapter().getCount());
        settings.findViewById(R.id.setting_back).performClick();
        // The back view must pass the fragment's DB flag on to IntentUnit.
        assertTrue(IntentUnit.isDBChange());
    }

    @Test
    public void importedWhitelistAddsItsDomains() throws Exception {
        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        pick(settings, "import_whitelist", Activity.RESULT_OK, textFile("a.example\nb.example\n"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment(settings).isDBChange();
            }
        });
        // Each of the two lines must become one row of the whitelist table.
        assertEquals(2, DatabaseUtils.queryNumEntries(new RecordHelper(settings).getReadableDatabase(), "whitelist"));
    }

    @Test
    public void cancelledPicksFailAndResult260SetsTheFlag() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        pick(settings, "import_bookmarks", Activity.RESULT_CANCELED, null);
        assertEquals(settings.getString(R.string.toast_import_bookmarks_failed), ShadowToast.getTextOfLatestToast());
        pick(settings, "import_whitelist", Activity.RESULT_CANCELED, null);
        assertEquals(settings.getString(R.string.toast_import_whitelist_failed), ShadowToast.getTextOfLatestToast());

        Intent request = new Intent(settings, BookmarksActivity.class);
        // Starting with code 260 records the request so receiveResult can answer it; a DB_CHANGE
        // extra of true must set the fragment's flag.
        settings.startActivityForResult(request, 260);
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("DB_CHANGE", true));
        assertTrue(fragment(settings).isDBChange());
    }

    @Test
    public void rateDialogOpensTheStorePageOrJustCloses() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, "give_score");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The reward button must open the store page inside this app's own BrowserActivity, with
        // the address as the intent data.
        dialog.findViewById(R.id.btn_confer_reward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("https://play.google.com/store/apps/details?id=com.garralia.hearthstone&hl=zh", store.getDataString());

        click(settings, "give_score");
        dialog = ShadowDialog.getLatestDialog();
        // The finish icon only closes: the dialog is dismissed and nothing is started.
        dialog.findViewById(R.id.iv_give_score_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
