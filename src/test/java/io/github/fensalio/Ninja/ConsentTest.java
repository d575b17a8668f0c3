/*
 * Covers the first-run consent screen and the privacy page. Accepting before the checkbox is
 * ticked starts nothing and leaves isFirst true. After the box is ticked, accepting opens the
 * browser, sets isFirst to false and finishes the screen. The privacy page loads one of two
 * bundled asset pages, chosen by the night-mode preference at the time it is created.
 */
package io.github.fensalio.Ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.garralia.hearthstone.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.github.fensalio.Ninja.Activity.BrowserActivity;
import io.github.fensalio.Ninja.Browser.BrowserSettings;
import io.github.fensalio.Ninja.plashActivity.MainActivity;
import io.github.fensalio.Ninja.plashActivity.PrivacyActivity;

public class ConsentTest extends AppTest {

    @Test
    public void policyLinkOpensPrivacyAndAcceptOpensBrowserOnceTheBoxIsTicked() {
        MainActivity consent = Robolectric.buildActivity(MainActivity.class).setup().get();
        consent.findViewById(R.id.policy).performClick();
        // The policy link must start the privacy activity before any acceptance.
        assertEquals(PrivacyActivity.class.getName(),
                shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
        consent.findViewById(R.id.accept).performClick();
        // Null means the first accept started nothing.
        assertNull(shadowOf(consent).getNextStartedActivity());
        // The default is true, so this passes whether the key is missing or still set to true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(consent).getBoolean("isFirst", true));
        consent.findViewById(R.id.check).performClick();
        consent.findViewById(R.id.accept).performClick();
        assertEquals(BrowserActivity.class.getName(),
                shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(consent).getBoolean("isFirst", true));
        assertTrue(consent.isFinishing());
    }

    @Test
    public void privacyPageFollowsNightMode() {
        PrivacyActivity day = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals("file:///android_asset/f.html",
                shadowOf((WebView) day.findViewById(R.id.wb)).getLastLoadedUrl());
        // Changing the preference does not affect the page already built, so a second activity is
        // created to see the night page.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(BrowserSettings.KEY_NIGHT_MODEL, true).commit();
        PrivacyActivity night = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals("file:///android_asset/fNightModel.html",
                shadowOf((WebView) night.findViewById(R.id.wb)).getLastLoadedUrl());
    }
}
