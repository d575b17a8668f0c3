/*
 * Confirmation shown before the browser closes. The user can exit or cancel, and can optionally
 * clear browsing history and turn the prompt off for later. onClick stores the pressed view and
 * dismisses. onDismissed then logs the choice and writes the preference. On exit it clears history
 * if asked and finishes the activity, which must be a BrowserActivity.
 */
package io.github.fensalio.Ninja.Dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Activity.BrowserActivity;
import io.github.fensalio.Ninja.Browser.BrowserSettings;
import io.github.fensalio.Ninja.View.FoxButton;
import io.github.fensalio.Ninja.View.FoxLinearLayout;
import io.github.fensalio.Ninja.View.FoxTextView;
import io.github.fensalio.Ninja.custom.BaseDialog;
import io.github.fensalio.Ninja.util.CustomEventCommit;

public class ExitScoreDialog extends BaseDialog implements View.OnClickListener {
    private FoxLinearLayout exit_dialog;
    private CheckBox clear_history_record, check_no_tips;
    private FoxTextView exit_title, exit_clear_history, exit_noshow;
    private FoxButton btn_exit, btn_cancel;
    private View view ;
    /**
     * Assigned in customPanel and read in onDismissed, so customPanel must have run before a
     * button is handled.
     */
    private static SharedPreferences sp;

    /**
     * The panel is centred and sized to its content, and touches outside the menu do not close it.
     */
    public ExitScoreDialog(Context context, int theme) {
        super(context, theme, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelableOnTouchMenuOutside(false);
    }

    @Override
    protected View customPanel() {
        boolean isNightModel = BrowserSettings.isNightModel(mContext);
        sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.exit_dialog, null);
        exit_dialog = (FoxLinearLayout) view.findViewById(R.id.exit_dialog);
        clear_history_record = (CheckBox) view.findViewById(R.id.clear_history_record);
        check_no_tips = (CheckBox) view.findViewById(R.id.check_no_tips);
        exit_title = (FoxTextView) view.findViewById(R.id.exit_title);
        exit_clear_history = (FoxTextView) view.findViewById(R.id.exit_clear_history);
        exit_noshow = (FoxTextView) view.findViewById(R.id.exit_noshow);
        btn_exit = (FoxButton) view.findViewById(R.id.btn_exit);
        btn_cancel = (FoxButton) view.findViewById(R.id.btn_cancel);
        exit_dialog.setNightModel(isNightModel);
        exit_title.setNightModel(isNightModel);
        exit_clear_history.setNightModel(isNightModel);
        exit_noshow.setNightModel(isNightModel);
        btn_exit.setNightModel(isNightModel);
        btn_cancel.setNightModel(isNightModel);
        btn_exit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The click is only recorded here; the actual handling waits for onDismissed so it runs
        // after the dialog is gone.
        view = v;
        dismiss();
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
        // Dismissing without a recorded click does nothing; view is reset at the end so the same
        // click is not handled again.
        if (view != null) {
            if (R.id.btn_cancel == view.getId()) {
                CustomEventCommit.commitClickEvent(mContext,
                        CustomEventCommit.KEY_EXIT, "Cancel");
            } else if (R.id.btn_exit == view.getId()) {
                // Stores the inverse of the check box: ticking "no tips" saves false under
                // show_exit_dialog. commit writes synchronously before the activity finishes.
                sp.edit().putBoolean("show_exit_dialog", !check_no_tips.isChecked()).commit();
                if (check_no_tips.isChecked()) {
                    CustomEventCommit.commitClickEvent(mContext,
                            CustomEventCommit.KEY_EXIT, "No Show");
                }
                dismiss();
                // The casts need mContext to be a BrowserActivity; any other context throws
                // ClassCastException here.
                if (clear_history_record.isChecked()) {
                    ((BrowserActivity) mContext).deleteAllHistory();
                    CustomEventCommit.commitClickEvent(mContext, CustomEventCommit.KEY_EXIT, "Clear History Record");
                }
                // "Exit" is logged on every exit, after the optional "No Show" and "Clear History
                // Record" events.
                CustomEventCommit.commitClickEvent(mContext, CustomEventCommit.KEY_EXIT, "Exit");
                ((BrowserActivity) mContext).finish();
            }
        }
        view = null;
    }

}
