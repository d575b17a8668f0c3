/*
 * Robolectric tests of the Welcome screen's launch paths: first launch, later launch, launch with
 * the ads extra, and retries of the hot-word request. The shared preferences read and written here
 * are the application's default ones, where the tests expect Welcome to keep isFirst and
 * data_json.
 */
package io.github.fensalio.Ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.github.fensalio.Ninja.Activity.BrowserActivity;
import io.github.fensalio.Ninja.Activity.Welcome;
import io.github.fensalio.Ninja.Ad.AdsUtils;
import io.github.fensalio.Ninja.Database.DBWebsiteUtils;
import io.github.fensalio.Ninja.Unit.ShoutcutUnit;
import io.github.fensalio.Ninja.plashActivity.MainActivity;

public class SplashTest extends AppTest {
    private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void firstLaunchAddsShortcutsStoresDataAndOpensConsent() throws Exception {
        final Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        String icons = "";
        for (Intent intent : broadcasts) {
            if (ShoutcutUnit.ACTION_ADD_SHORTCUT.equals(intent.getAction())) {
                // The icon extras of the shortcut broadcasts are joined in broadcast order, each
                // followed by a space, so two shortcuts give "search netbook " with a trailing
                // space.
                icons += ((Intent) intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getStringExtra("icon") + " ";
            }
        }
        assertEquals("search netbook ", icons);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the stored data_json and at least one hot word must be present before the
                // checks.
                return sp.getString("data_json", null) != null
                        && !new DBWebsiteUtils().getAllHotWords(welcome).isEmpty();
            }
        });
        assertEquals("炉石传说", new DBWebsiteUtils().getAllHotWords(welcome).get(0).content);
        assertTrue(sp.getString("data_json", null).contains("\"site\""));

        // Idling three seconds of the main looper lets the splash delay run out.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void failedHotWordRequestIsTriedFourTimesInAll() throws Exception {
        List<String> requests = failingBackend();
        AdsUtils.getHotWords(RuntimeEnvironment.getApplication());
        // clientid is the text settledRequests matches; four means the first request plus three
        // more after failures.
        assertEquals(4, settledRequests(requests, "clientid"));
    }

    @Test
    public void laterLaunchOpensBrowser() {
        // isFirst false together with a stored data_json marks a later launch.
        sp.edit().putBoolean("isFirst", false).putString("data_json", "{}").commit();
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(BrowserActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adsLaunchOnlyFinishes() {
        ActivityController<Welcome> controller = Robolectric.buildActivity(Welcome.class,
                new Intent(RuntimeEnvironment.getApplication(), Welcome.class).putExtra("ads", true)).setup();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        // With the ads extra nothing is started, yet the screen still finishes.
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(controller.get().isFinishing());
    }
}
