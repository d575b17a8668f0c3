/*
 * Walks the app through its first screens in one test: Welcome, then the activity it starts once
 * its delay has run, then the one started after the check box and accept are clicked, each built
 * from the intent the one before started. The screen counter numbers both the printed headings and
 * the picture files, so show is called in screen order. A screen is followed only after the test
 * has waited for data_json and idled the main looper past the splash delay.
 */
package io.github.fensalio.Ninja;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garralia.hearthstone.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.github.fensalio.Ninja.Activity.BrowserActivity;
import io.github.fensalio.Ninja.Activity.Welcome;

/**
 * The start (README): launches Welcome, the LAUNCHER activity, with the backend stand-in up, lets
 * the splash run out and follows the screens it opens, printing each one's texts and writing a PNG
 * of it under target/start/. Run with: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    /**
     * Starts at 0 and is incremented by show before use, so the first screen is numbered 1.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        final Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        show(welcome);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreferenceManager.getDefaultSharedPreferences(welcome).contains("data_json");
            }
        });
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        Activity consent = follow(welcome);
        show(consent);
        consent.findViewById(R.id.check).performClick();
        consent.findViewById(R.id.accept).performClick();
        BrowserActivity browser = (BrowserActivity) follow(consent);
        NewsTest.waitForRows(browser, "新闻", 15);
        show(browser);
    }

    private static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The started intent is handed to the new activity so its extras reach it; if nothing was
        // started, getNextStartedActivity gives null and activityClass fails on it.
        return Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // A ClassNotFoundException is rethrown as an unchecked exception so follow need not
            // declare it.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== Screen " + (++screen) + ": " + activity.getClass().getName());
        printTexts(decor);
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap rejects a width or
        // height of zero, so the decor must have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/start/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        // The target/start folder is created if missing, and the PNG is written at quality 100.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("   picture: " + file.getPath());
    }

    private static void printTexts(View view) {
        // A hidden view is skipped along with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, and a view with neither prints nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("   " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
