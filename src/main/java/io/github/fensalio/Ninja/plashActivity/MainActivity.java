/*
 * Shows a privacy-consent screen. Tapping the underlined policy text opens PrivacyActivity.
 * Tapping accept with the checkbox ticked saves "isFirst" as false in the default shared
 * preferences, starts BrowserActivity and closes this screen. Both clicks go through one onClick,
 * which switches on the view id.
 */
package io.github.fensalio.Ninja.plashActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Activity.BrowserActivity;

public class MainActivity extends Activity implements View.OnClickListener {

    private Context mContext;
    private SharedPreferences prefs;
    private CheckBox checkBox;
    private TextView policy;
    private Button accept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be dropped before setContentView, because window features cannot be
        // requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.privacy_policy);
        mContext = this;
        init();
    }

    /**
     * Must run after setContentView, since every findViewById here looks in the privacy_policy
     * layout.
     */
    private void init(){
        policy = (TextView) findViewById(R.id.policy);
        // Underline is added to the paint's existing flags, so antialiasing stays.
        policy.getPaint().setFlags(policy.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        checkBox = (CheckBox) findViewById(R.id.check);
        accept = (Button) findViewById(R.id.accept);

        policy.setOnClickListener(this);
        accept.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.policy:
                Intent intent = new Intent(this, PrivacyActivity.class);
                startActivity(intent);
                break;
            case R.id.accept:
                // Consent counts only once the policy checkbox is ticked.
                if (!checkBox.isChecked()) {
                    break;
                }
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                // commit writes synchronously, so the flag is stored before the browser starts.
                sp.edit().putBoolean("isFirst", false).commit();
                Intent intent2 = new Intent(this, BrowserActivity.class);
                startActivity(intent2);
                // Finishing takes the consent screen off the back stack, so pressing back in the
                // browser does not return here.
                finish();
                break;

        }

    }

}
