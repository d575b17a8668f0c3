/*
 * Exercises the exit dialog, the screenshot cutting screen with its menu dialog, and the picture
 * browser's layout. Native graphics mode is on so bitmaps are really drawn, saved and decoded. The
 * click helpers press a view and then idle the main looper so posted dismissals and finishes run.
 * drag() feeds a touch gesture and returns whatever dialog it opened.
 */
package io.github.fensalio.Ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garralia.hearthstone.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import io.github.fensalio.Ninja.Activity.BrowserActivity;
import io.github.fensalio.Ninja.Activity.PicBrowserActivity;
import io.github.fensalio.Ninja.Activity.ShotScreenActivity;
import io.github.fensalio.Ninja.Database.RecordAction;
import io.github.fensalio.Ninja.Dialog.ShotMenuDialog;
import io.github.fensalio.Ninja.Unit.BrowserUnit;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogsTest extends AppTest {

    /**
     * On the home page with default preferences, back shows the exit dialog, so the newest dialog
     * is that one.
     */
    static Dialog exitDialog(BrowserActivity browser) {
        browser.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling runs the work the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitDialogCancelsOrExitsAndReportsEvents() {
        BrowserActivity browser = BrowserTest.browser();
        // One history row gives the clear-history box something to delete.
        InputPanelTest.addHistory(browser, "A", "http://a.example/");
        Dialog dialog = exitDialog(browser);
        click(dialog, R.id.btn_cancel);
        assertFalse(dialog.isShowing());
        assertFalse(browser.isFinishing());
        boolean reported = false;
        // The cancel event is checked through log lines under this tag; one exact match is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            reported |= item.msg.equals("event EVENT {Exit=Cancel}");
        }
        assertTrue(reported);

        // A second back press opens a fresh exit dialog.
        dialog = exitDialog(browser);
        ((CheckBox) dialog.findViewById(R.id.check_no_tips)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.clear_history_record)).setChecked(true);
        // Exit with both boxes ticked turns off the exit-dialog preference, empties history and
        // finishes the activity.
        click(dialog, R.id.btn_exit);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(browser).getBoolean("show_exit_dialog", true));
        RecordAction action = new RecordAction(browser);
        action.open(false);
        assertTrue(action.listHistory().isEmpty());
        action.close();
        assertTrue(browser.isFinishing());
    }

    static ShotScreenActivity shot(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShotScreenActivity.class).putExtra("image_path", path);
        return Robolectric.buildActivity(ShotScreenActivity.class, intent).setup().get();
    }

    /**
     * Values come as x,y pairs: the first pair is ACTION_DOWN, the last is ACTION_UP and any
     * between are ACTION_MOVE, all with one timestamp; eight values give down, move, move, up. It
     * expects an even count.
     */
    static Dialog drag(View view, float... xy) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xy[i], xy[i + 1], 0));
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void shotScreenCutsSavesRedoesAndCancels() {
        // A solid blue 160x240 image, so any cut piece is blue in the middle and smaller on both
        // sides.
        Bitmap image = Bitmap.createBitmap(160, 240, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        // BrowserUnit.screenshot returns the path it wrote, which becomes the activity's
        // image_path extra.
        String path = BrowserUnit.screenshot(RuntimeEnvironment.getApplication(), image, "original");

        ShotScreenActivity activity = shot(path);
        View cut = activity.findViewById(R.id.freecut_view);
        // A closed square path from (10,10) to (100,100) selects a region and opens the menu
        // dialog.
        Dialog menu = drag(cut, 10, 10, 100, 10, 100, 100, 10, 100);
        assertTrue(menu instanceof ShotMenuDialog && menu.isShowing());
        menu.findViewById(R.id.shot_save).performClick();
        // The saved file's path is recovered from the toast by removing its fixed prefix.
        String saved = ShadowToast.getTextOfLatestToast().replace("Picture saved to ", "");
        Bitmap part = BitmapFactory.decodeFile(saved);
        // Saving the selection must shrink both width and height.
        assertTrue(part.getWidth() < 160 && part.getHeight() < 240);
        assertEquals(Color.BLUE, part.getPixel(part.getWidth() / 2, part.getHeight() / 2));
        assertTrue(activity.isFinishing());

        activity = shot(path);
        // Full-screen save ignores the triangle selection and keeps the whole 160-pixel width.
        drag(activity.findViewById(R.id.freecut_view), 10, 10, 50, 50, 10, 50).findViewById(R.id.shot_full_screen_save).performClick();
        Bitmap whole = BitmapFactory.decodeFile(ShadowToast.getTextOfLatestToast().replace("Picture saved to ", ""));
        assertEquals(160, whole.getWidth());

        activity = shot(path);
        menu = drag(activity.findViewById(R.id.freecut_view), 10, 10, 50, 50, 10, 50);
        // Redo closes the menu but keeps the activity open for another selection; cancel then
        // finishes it.
        menu.findViewById(R.id.shot_repaint).performClick();
        assertFalse(menu.isShowing());
        assertFalse(activity.isFinishing());
        drag(activity.findViewById(R.id.freecut_view), 10, 10, 50, 50, 10, 50).findViewById(R.id.shot_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void picBrowserShowsItsLayout() {
        PicBrowserActivity activity = Robolectric.buildActivity(PicBrowserActivity.class).setup().get();
        // The content frame's first child is the layout root, and the root's first child is the
        // title text.
        View content = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.pic_browser),
                ((TextView) ((android.view.ViewGroup) content).getChildAt(0)).getText());
    }
}
