/*
 * Tests the panel shown when the address box gains focus, with its guide, hot-word, history and
 * bookmark lists. Each list is a RecyclerView inside its own container. Data is written first
 * through RecordAction and DBWebsiteUtils, then focus is requested so the panel shows it. Clicking
 * a row loads its page and hides the panel. The static helpers are also used by other test
 * classes.
 */
package io.github.fensalio.Ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garralia.hearthstone.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import io.github.fensalio.Ninja.Activity.BrowserActivity;
import io.github.fensalio.Ninja.Ad.HotWordModel;
import io.github.fensalio.Ninja.Database.DBWebsiteUtils;
import io.github.fensalio.Ninja.Database.Record;
import io.github.fensalio.Ninja.Database.RecordAction;

public class InputPanelTest extends AppTest {

    /**
     * Every container holds its list under the same id, so the container id picks the list.
     */
    static RecyclerView list(BrowserActivity activity, int container) {
        return (RecyclerView) activity.findViewById(container).findViewById(R.id.guide_recyclerview);
    }

    /**
     * Takes title and URL pairs; each record's time is 1000 plus its offset in the array, so later
     * pairs are newer.
     */
    static void addHistory(BrowserActivity activity, String... titlesAndUrls) {
        RecordAction action = new RecordAction(activity);
        action.open(true);
        for (int i = 0; i < titlesAndUrls.length; i += 2) {
            Record record = new Record();
            record.setTitle(titlesAndUrls[i]);
            record.setURL(titlesAndUrls[i + 1]);
            record.setTime(1000 + i);
            action.addHistory(record);
        }
        action.close();
    }

    @Test
    public void focusShowsGuideHotWordsHistoryAndBookmarks() throws Exception {
        final BrowserActivity activity = BrowserTest.browser();
        HotWordModel stored = new HotWordModel();
        stored.content = "stored word";
        ArrayList<HotWordModel> words = new ArrayList<HotWordModel>();
        words.add(stored);
        new DBWebsiteUtils().saveHotWords(activity, words);
        // Four entries give three rows, not four or two, so only the back-to-back A repeat
        // collapses, leaving B at position 1.
        addHistory(activity, "A", "http://a.example/", "A", "http://a.example/", "B", "http://b.example/",
                "A", "http://a.example/");

        activity.findViewById(R.id.main_inputbox).requestFocus();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.input_panel).getVisibility());
        // The guide list holds exactly one item.
        assertEquals(1, list(activity, R.id.input_guide).getAdapter().getItemCount());
        assertEquals(3, list(activity, R.id.input_history).getAdapter().getItemCount());
        // The hot-word list fills later, so this waits until it has 7 rows.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(activity, R.id.input_hotwords).getAdapter().getItemCount() == 7;
            }
        });
        // An empty bookmark list shows header text instead of rows.
        assertEquals("暂时没有书签", header(activity, R.id.input_bookmarks));

        click(list(activity, R.id.input_history), 1);
        assertEquals("http://b.example/", BrowserTest.web(activity).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.input_panel).getVisibility());
    }

    @Test
    public void hotWordAndBookmarkRowsOpenTheirPages() {
        BrowserActivity activity = BrowserTest.browser();
        RecordAction action = new RecordAction(activity);
        action.open(true);
        Record bookmark = new Record();
        bookmark.setTitle("Mark");
        bookmark.setURL("http://mark.example/");
        action.addBookmark(bookmark);
        action.close();
        HotWordModel word = new HotWordModel();
        word.content = "世界杯";
        ArrayList<HotWordModel> words = new ArrayList<HotWordModel>();
        words.add(word);
        new DBWebsiteUtils().saveHotWords(activity, words);

        activity.findViewById(R.id.main_inputbox).requestFocus();
        // With no history added, the history list shows its empty header.
        assertEquals("暂时没有历史记录", header(activity, R.id.input_history));
        click(list(activity, R.id.input_bookmarks), 0);
        assertEquals("http://mark.example/", BrowserTest.web(activity).getLastLoadedUrl());
        // Loading the bookmark hid the panel, so focus is requested again.
        activity.findViewById(R.id.main_inputbox).requestFocus();
        click(list(activity, R.id.input_hotwords), 0);
        // A hot word is searched: the URL ends with the word, percent-encoded in UTF-8, as the wd
        // parameter.
        assertTrue(BrowserTest.web(activity).getLastLoadedUrl().endsWith("wd=%E4%B8%96%E7%95%8C%E6%9D%AF"));
    }

    /** The text of the header that an empty list shows above itself. */
    static CharSequence header(BrowserActivity activity, int container) {
        // The header is the first child of the first child of the list's parent.
        ViewGroup parent = (ViewGroup) list(activity, container).getParent();
        return ((TextView) ((ViewGroup) parent.getChildAt(0)).getChildAt(0)).getText();
    }

    static void click(RecyclerView list, int position) {
        // A RecyclerView makes no view holders until it is measured and laid out, so it is
        // measured with zero (unspecified) specs and given a 300x600 box first.
        list.measure(0, 0);
        list.layout(0, 0, 300, 600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
