/*
 * Drives the browser activity through Robolectric: address entry and search, the start-page grid,
 * back handling, launch intents, night mode, the menu, and its screenshot and settings items.
 * Every test starts from browser(), which first commits a one-site data_json preference so the
 * grid has a known cell, then builds and sets up the activity. web() returns the main WebView's
 * shadow, and most assertions read its last loaded URL. Other test classes reuse these static
 * helpers.
 */
package io.github.fensalio.Ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.garralia.hearthstone.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;

import io.github.fensalio.Ninja.Activity.BrowserActivity;
import io.github.fensalio.Ninja.Activity.SettingActivity;
import io.github.fensalio.Ninja.Activity.ShotScreenActivity;
import io.github.fensalio.Ninja.Browser.BrowserSettings;
import io.github.fensalio.Ninja.Database.Record;
import io.github.fensalio.Ninja.Database.RecordAction;
import io.github.fensalio.Ninja.Dialog.ExitScoreDialog;
import io.github.fensalio.Ninja.Unit.Constants;
import io.github.fensalio.Ninja.View.FoxTabLayout;

public class BrowserTest extends AppTest {
    /**
     * A single site entry, so the first grid cell must load this mail URL.
     */
    static final String DATA_JSON = "{\"site\":[{\"description\":\"Mail\",\"icon\":\"\",\"url\":\"http://mail.example/\"}]}";

    static BrowserActivity browser(Intent intent) {
        // commit() writes synchronously, so the value is stored before the activity is built on
        // the next line.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("data_json", DATA_JSON).commit();
        // setup() runs the activity through create, start and resume, so its views exist for
        // findViewById.
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    static BrowserActivity browser() {
        return browser(new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class));
    }

    /**
     * The shadow records loads, back calls, evaluated scripts and the download listener of the
     * activity's main WebView.
     */
    static ShadowWebView web(BrowserActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.main_webview));
    }

    @Test
    public void typedUrlLoadsAndTypedWordsAreSearched() {
        BrowserActivity activity = browser();
        EditText input = (EditText) activity.findViewById(R.id.main_inputbox);
        input.setText("example.com/page");
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.com/page", web(activity).getLastLoadedUrl());
        input.setText("炉石 卡组");
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Text that is not an address is searched: the words are percent-encoded in UTF-8 with the
        // space as "+", and that is appended to the default search URL.
        assertEquals(Constants.DEFAULT_SEARCH_URL + "%E7%82%89%E7%9F%B3+%E5%8D%A1%E7%BB%84", web(activity).getLastLoadedUrl());
        // updateAlbum loads the given URL straight into the WebView.
        activity.updateAlbum("about:blank");
        assertEquals("about:blank", web(activity).getLastLoadedUrl());
    }

    @Test
    public void gridCellOpensItsSite() {
        BrowserActivity activity = browser();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.gridview_website);
        // Position 0 is the one site from DATA_JSON; clicking it loads the site and hides the home
        // panel.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("http://mail.example/", web(activity).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.main_home).getVisibility());
    }

    @Test
    public void backGoesThroughHistoryThenHomeThenExitDialog() {
        BrowserActivity activity = browser();
        activity.updateAlbum("http://a.example/");
        // The shadow answers canGoBack with whatever is set here, so the three presses step
        // through going back in history, returning home, and then the exit dialog.
        web(activity).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web(activity).getGoBackInvocations());
        web(activity).setCanGoBack(false);
        activity.onBackPressed();
        // With no history left, back shows the home panel instead of finishing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_home).getVisibility());
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitScoreDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backOnHomeFinishesWhenExitDialogIsOff() {
        BrowserActivity activity = browser();
        // The preference is changed after setup and still takes effect, so it is read when back is
        // pressed.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("show_exit_dialog", false).commit();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void intentsOpenTheirPages() {
        // Each intent builds its own activity; the icon extra selects a fixed page or the search
        // box.
        Intent netbook = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("icon", Constants.NETBOOK);
        assertEquals(Constants.NET_BOOK_URL, web(browser(netbook)).getLastLoadedUrl());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://view.example/x"));
        view.setClass(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        assertEquals("https://view.example/x", web(browser(view)).getLastLoadedUrl());
        Intent search = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("icon", Constants.SEARCH);
        BrowserActivity activity = browser(search);
        // A search launch focuses the address box and shows the input panel.
        assertTrue(activity.findViewById(R.id.main_inputbox).hasFocus());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.input_panel).getVisibility());
    }

    @Test
    public void finishedPagesGoToHistoryAndNightModeInjectsItsScript() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(BrowserSettings.KEY_NIGHT_MODEL, true).commit();
        BrowserActivity activity = browser();
        // Fires the page-load client callbacks so the finished-page handling is hooked up before
        // the next load.
        web(activity).performSuccessfulPageLoadClientCallbacks();
        activity.updateAlbum("http://page.example/");
        // Runs queued main-thread work so the script evaluation and the history write have
        // happened before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Constants.NIGHT_MODE_JS, web(activity).getLastEvaluatedJavascript());
        RecordAction action = new RecordAction(activity);
        action.open(false);
        Record record = action.listHistory().get(0);
        action.close();
        assertEquals("http://page.example/", record.getURL());
    }

    @Test
    public void nightModeShowsFoxWidgetsInNightState() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(BrowserSettings.KEY_NIGHT_MODEL, true).commit();
        BrowserActivity activity = browser();
        FoxTabLayout tabs = (FoxTabLayout) activity.findViewById(R.id.news_tabs);
        // In night mode the tab strip is painted gray.
        assertEquals(Color.GRAY, ((ColorDrawable) tabs.getBackground()).getColor());
        int[] state = activity.findViewById(R.id.browser_root).getDrawableState();
        // The root's drawable state must include the custom night state; the array is printed if
        // the assertion fails.
        assertTrue(java.util.Arrays.toString(state), contains(state, R.attr.state_night));
    }

    /**
     * Linear scan that returns false for an empty array.
     */
    static boolean contains(int[] states, int state) {
        for (int s : states) {
            if (s == state) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void menuOpensEveryTimeItIsTapped() {
        BrowserActivity activity = browser();
        // The window manager shadow lists every window view, so an open popup menu appears as one
        // extra entry.
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager());
        // Baseline count taken before any menu is shown.
        int screen = windows.getViews().size();
        // Two rounds check that the menu opens again after it has been closed, not only the first
        // time.
        for (int tap = 0; tap < 2; tap++) {
            activity.findViewById(R.id.main_menu).performClick();
            assertEquals(screen + 1, windows.getViews().size());
            activity.closeOptionsMenu();
            // Closing is posted, so the main looper must idle before the count drops back.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen, windows.getViews().size());
        }
    }

    @Test
    public void menuTakesScreenshotAndOpensSettings() {
        BrowserActivity activity = browser();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_screenshot));
        // The screenshot item starts the screen-shot activity and passes a non-empty saved image
        // path in image_path.
        Intent shot = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShotScreenActivity.class.getName(), shot.getComponent().getClassName());
        assertTrue(new File(shot.getStringExtra("image_path")).length() > 0);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_setting));
        // getNextStartedActivity takes started intents in order, so this one is the settings
        // launch and not the screenshot one.
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
