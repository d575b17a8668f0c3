/*
 * Checks that hot words and hot URLs are fetched, written to app files and each announced with one
 * input-box update broadcast. It also checks that a second hot-word update soon after the first is
 * skipped, and that a long stored title survives a save and read. Both tests read state only
 * through AutoCompleteUtils and the broadcasts recorded by the shadow application, so they share
 * no fields.
 */
package io.github.fensalio.Ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import io.github.fensalio.Ninja.Ad.AutoCompleteUtils;
import io.github.fensalio.Ninja.Database.Record;
import io.github.fensalio.Ninja.Model.HotWords;
import io.github.fensalio.Ninja.Unit.Constants;

public class AutoCompleteTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counts only intents whose action is the input-box update, across every broadcast the shadow
     * application has recorded, so other broadcasts never change the total.
     */
    int updateBroadcasts() {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            count += Constants.ACTION_UPDATE_INPUTBOX.equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void hotWordsAndUrlsAreStoredBroadcastAndThrottledFor24Hours() throws Exception {
        AutoCompleteUtils.updateHotWords(app);
        AutoCompleteUtils.updateHotUrls(app);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two updates must give two broadcasts, and the hot-word timestamp preference must
                // exist, because the throttle check below depends on it.
                return updateBroadcasts() == 2 && PreferenceManager.getDefaultSharedPreferences(app).contains("update_HotWords_time");
            }
        });
        assertEquals(6, AutoCompleteUtils.getHotWords(app).getRecords().size());
        assertEquals("炉石传说", AutoCompleteUtils.getHotWords(app).getRecords().get(0).getTitle());
        assertEquals(6, AutoCompleteUtils.getHotWords(app).getMaxNum());
        assertEquals("http://news.example/", AutoCompleteUtils.getHotUrls(app).getRecords().get(0).getURL());

        // Deleting the file and updating again tests the throttle: a fresh fetch would recreate
        // the file and add a third broadcast.
        app.getFileStreamPath(AutoCompleteUtils.FILE_HOTWORDS).delete();
        AutoCompleteUtils.updateHotWords(app);
        // The sleep gives a background update time to run before the negative checks.
        Thread.sleep(500);
        assertFalse(app.getFileStreamPath(AutoCompleteUtils.FILE_HOTWORDS).exists());
        assertEquals(2, updateBroadcasts());
    }

    @Test
    public void longStoredWordsReadBackWhole() {
        HotWords words = new HotWords();
        Record record = new Record();
        // A 1000-character title checks that reading back does not cut the text short.
        record.setTitle(new String(new char[1000]).replace('\0', '炉'));
        words.getRecords().add(record);
        AutoCompleteUtils.saveHotWords(app, words);
        assertEquals(record.getTitle(), AutoCompleteUtils.getHotWords(app).getRecords().get(0).getTitle());
    }
}
