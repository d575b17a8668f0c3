/*
 * Runs the splash screen's startup work and its timed hand-off. onCreate fetches hot words, adds
 * the shortcut icons, starts a background thread that loads the navigation JSON when none is
 * stored, and queues message 0 for 3000 ms later. Results are applied through mHandler on the main
 * thread: message 1 stores the JSON in the default preferences, and message 0 sets finish and
 * calls jump.
 */
package io.github.fensalio.Ninja.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Ad.AdsUtils;
import io.github.fensalio.Ninja.Ad.WebNavigationTools;
import io.github.fensalio.Ninja.Unit.ShoutcutUnit;
import io.github.fensalio.Ninja.plashActivity.MainActivity;

/**
 * Splash screen. After 3000 ms it opens MainActivity on first open, else BrowserActivity, unless
 * the "ads" extra is true, in which case it only finishes.
 */
public class Welcome extends BaseActivity {

    Boolean ads = false;
    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome);

        // Read before the timer is queued, since jump checks it when message 0 arrives.
        ads = getIntent().getBooleanExtra("ads",false);
        AdsUtils.getHotWords(this);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ShoutcutUnit.addSearchIcon(this);
        ShoutcutUnit.addNetBookIcon(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a launch with no stored data_json fetches; once message 1 stores it, later
                // launches skip the fetch.
                String oldJson = sp.getString("data_json", null);
                if (TextUtils.isEmpty(oldJson)) {
                    String json = WebNavigationTools.getDataJson(getApplicationContext());
                    // Once the timer has fired, finish is true and the fetched JSON is dropped;
                    // data_json stays empty, so the next launch fetches again.
                    if(!finish){
                        Message message = new Message();
                        message.what = 1;
                        message.obj = json;
                        mHandler.sendMessage(message);
                    }
                }
            }
        }).start();
        // The delay counts from here, so the hand-off comes about 3000 ms later whether or not the
        // JSON thread has finished.
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }


    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    finish = true;
                    jump();
                    break;
                case 1:
                    String json = (String) msg.obj;
                    // commit writes synchronously on the main thread before the message handling
                    // returns.
                    sp.edit().putString("data_json", json).commit();
                    break;
                case 2:
                    jumpWhenCanClick();
                    break;
            }
        }
    };
    private SharedPreferences sp;
    private boolean isFirstOpen() {
        // Defaults to true when isFirst is absent, which sends jump to MainActivity.
        return sp.getBoolean("isFirst", true);
    }
    private boolean finish;
    private void jump() {
        if (!ads) {
            Intent intent = new Intent(this, isFirstOpen() ? MainActivity.class : BrowserActivity.class);
            startActivity(intent);
        }
        finish();

    }

    /**
     * if on pause when timer runs out, wait for return
     */
    public boolean waitingOnRestart = false;
    private void jumpWhenCanClick() {
        // Jumps at once when the window has focus or a wait was already recorded; otherwise it
        // only records the wait, and onRestart tries again.
        if (this.hasWindowFocus() || waitingOnRestart) {
            jump();
        } else {
            waitingOnRestart = true;
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        if (waitingOnRestart) {
            jumpWhenCanClick();
        }
    }

    /**
     * Returns false for every key without calling super, so the activity's default key-down
     * handling is skipped.
     */
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        return false;
    }

}
