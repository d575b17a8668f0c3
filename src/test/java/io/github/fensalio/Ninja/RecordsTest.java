/*
 * Robolectric tests of adding websites to the home grid: from history rows, from a URL typed into
 * a dialog, and from bookmarks. A row's add button reads "Add" until its URL is stored through
 * DBWebsiteUtils, then "Added". The browser learns of the change through result code 1000, which
 * the add screen returns and the test feeds back to it.
 */
package io.github.fensalio.Ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garralia.hearthstone.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import io.github.fensalio.Ninja.Activity.BookmarksActivity;
import io.github.fensalio.Ninja.Activity.BrowserActivity;
import io.github.fensalio.Ninja.Activity.WebNavigationActivity;
import io.github.fensalio.Ninja.Database.DBWebsiteUtils;
import io.github.fensalio.Ninja.Database.Record;
import io.github.fensalio.Ninja.Database.RecordAction;

public class RecordsTest extends AppTest {

    /**
     * Passing null as the convert view makes the adapter build a new row on each call, so every
     * check sees a freshly bound row, not one an earlier click changed.
     */
    static TextView addButton(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.record_list);
        View row = list.getAdapter().getView(position, null, list);
        return (TextView) row.findViewById(R.id.add_website_button);
    }

    @Test
    public void historyRowsAddWebsitesThatTheHomeGridThenShows() {
        BrowserActivity browser = BrowserTest.browser();
        InputPanelTest.addHistory(browser, "Site", "http://site.example/");
        WebNavigationActivity add = Robolectric.buildActivity(WebNavigationActivity.class).setup().get();
        assertEquals("Add", addButton(add, 0).getText());
        addButton(add, 0).performClick();
        assertEquals("Added", addButton(add, 0).getText());
        assertEquals("http://site.example/", DBWebsiteUtils.getInstance().getUrls(add).get(0));

        add.findViewById(R.id.setting_back).performClick();
        // Leaving by the back view must set code 1000; the browser reloads its grid when that code
        // answers the request it started from the add-website menu item.
        assertEquals(1000, shadowOf(add).getResultCode());
        browser.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add_website));
        shadowOf(browser).receiveResult(shadowOf(browser).getNextStartedActivityForResult().intent, 1000, null);
        // Two grid items are expected after the one history site was added.
        assertEquals(2, ((android.support.v7.widget.RecyclerView) browser.findViewById(R.id.gridview_website))
                .getAdapter().getItemCount());
    }

    @Test
    public void typedUrlDialogSavesAndRefusesAnEmptyUrl() {
        WebNavigationActivity add = Robolectric.buildActivity(WebNavigationActivity.class).setup().get();
        add.findViewById(R.id.btn_add_url).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button saves; idling the main looper lets the toast show before it is read.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(add.getString(R.string.url_not_empty), ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.btn_add_url).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edittext_url)).setText("http://typed.example/");
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(add.getString(R.string.add_url_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals("http://typed.example/", DBWebsiteUtils.getInstance().getUrls(add).get(0));
    }

    @Test
    public void bookmarksAddTheSameWayAndStartAsAddedWhenSaved() {
        WebNavigationActivity add = Robolectric.buildActivity(WebNavigationActivity.class).setup().get();
        // With no history yet, the empty view must be visible.
        assertEquals(View.VISIBLE, add.findViewById(R.id.record_list_empty).getVisibility());
        add.findViewById(R.id.btn_to_bookmarks).performClick();
        assertEquals(BookmarksActivity.class.getName(),
                shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        RecordAction action = new RecordAction(add);
        action.open(true);
        for (String url : new String[]{"http://one.example/", "http://two.example/"}) {
            Record record = new Record();
            record.setTitle(url);
            record.setURL(url);
            action.addBookmark(record);
        }
        action.close();
        Record saved = new Record();
        saved.setURL("http://two.example/");
        DBWebsiteUtils.getInstance().saveWebsite(add, saved);

        BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        // The second bookmark's URL was stored as a website, so it is expected as row 0, already
        // Added and disabled; adding row 1 brings the stored URLs to two.
        assertEquals("Added", addButton(bookmarks, 0).getText());
        assertFalse(addButton(bookmarks, 0).isEnabled());
        addButton(bookmarks, 1).performClick();
        assertEquals("Added", addButton(bookmarks, 1).getText());
        assertEquals(2, DBWebsiteUtils.getInstance().getUrls(bookmarks).size());
    }
}
