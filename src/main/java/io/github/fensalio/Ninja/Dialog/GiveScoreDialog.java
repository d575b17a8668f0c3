/*
 * Rating prompt with two actions and a close icon. A click records the view and dismisses.
 * onDismissed then opens a page in the app's own BrowserActivity and logs a click event under the
 * rating key; the close icon only logs. Night mode shows an extra overlay layer and switches the
 * top frame's styling.
 */
package io.github.fensalio.Ninja.Dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Activity.BrowserActivity;
import io.github.fensalio.Ninja.Browser.BrowserSettings;
import io.github.fensalio.Ninja.View.FoxFrameLayout;
import io.github.fensalio.Ninja.custom.BaseDialog;
import io.github.fensalio.Ninja.util.CustomEventCommit;

public class GiveScoreDialog extends BaseDialog implements View.OnClickListener {
    private Button btn_pick_bone;
    private Button btn_confer_reward;
    private ImageView iv_give_score_finish;
    private View view;

    /**
     * themeResId is ignored in favour of the platform light no-title theme, and outside touches do
     * not cancel the dialog.
     */
    public GiveScoreDialog(Context context, int themeResId) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        setCancelableOnTouchMenuOutside(false);
    }

    @Override
    protected View customPanel() {
        View basementView = LayoutInflater.from(mContext).inflate(R.layout.dialog_give_score_layout, null);
        FoxFrameLayout fl_give_top = (FoxFrameLayout) basementView.findViewById(R.id.fl_give_top);
        btn_pick_bone = (Button) basementView.findViewById(R.id.btn_pick_bone);
        btn_confer_reward = (Button) basementView.findViewById(R.id.btn_confer_reward);
        iv_give_score_finish = (ImageView) basementView.findViewById(R.id.iv_give_score_finish);
        iv_give_score_finish.setOnClickListener(this);
        btn_pick_bone.setOnClickListener(this);
        btn_confer_reward.setOnClickListener(this);
        // In night mode the night_layer view is made visible over the panel; otherwise GONE
        // removes it from layout.
        if (BrowserSettings.isNightModel(mContext)) {
            basementView.findViewById(R.id.night_layer).setVisibility(View.VISIBLE);
            fl_give_top.setNightModel(true);
        } else {
            basementView.findViewById(R.id.night_layer).setVisibility(View.GONE);
            fl_give_top.setNightModel(false);
        }
        return basementView;
    }

    @Override
    public void onClick(View v) {
        view = v;
        dismiss();
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
        if (view != null) {
            if (R.id.btn_confer_reward == view.getId()) {
                try {
                    // The page address is built from this app's package name, so it points at the
                    // listing for whichever package is running.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName() + "&hl=zh");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // setClass makes the intent explicit, so the page loads in BrowserActivity
                    // rather than in another app that handles the link; NEW_TASK lets it start
                    // from a non-activity context.
                    intent.setClass(mContext, BrowserActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CustomEventCommit.commitClickEvent(mContext,
                        CustomEventCommit.KEY_SETTING_PINGFEN, "Score");
            } else if (R.id.btn_pick_bone == view.getId()) {
                try {
                    // Same explicit launch into BrowserActivity as above, but with a fixed page
                    // address.
                    Uri uri = Uri.parse("https://www.facebook.com/ExamplePage-0000000000000000/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setClass(mContext, BrowserActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CustomEventCommit.commitClickEvent(mContext,
                        CustomEventCommit.KEY_SETTING_PINGFEN, "PickBone");
            } else if (R.id.iv_give_score_finish == view.getId()) {
                // The close icon only logs "Exit" and dismisses; no page is opened.
                CustomEventCommit.commitClickEvent(mContext,
                        CustomEventCommit.KEY_SETTING_PINGFEN, "Exit");
                dismiss();
            }
        }
        // Clearing the stored view means a later dismiss without a click logs nothing.
        view = null;
    }

}
