/*
 * Builds the shot menu's view from its layout and sends all four buttons to one onClick. That
 * method casts the dialog's context to OnMenuClickListener and passes it the clicked view's id, so
 * the receiver tells the buttons apart by their R.id.
 */
package io.github.fensalio.Ninja.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.custom.BaseDialog;

/**
 * The menu shown once a cut is drawn: save the cut, save the whole image, redo or cancel. The
 * context, a ShotScreenActivity, handles the clicks.
 */
public class ShotMenuDialog extends BaseDialog implements View.OnClickListener {

    public interface OnMenuClickListener {
        void OnMenuClick(int id);
    }

    public ShotMenuDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected View customPanel() {
        // Runs inside the BaseDialog constructor after mContext is assigned, so inflating from it
        // works here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.shot_menu_dialog, null);
        view.findViewById(R.id.shot_save).setOnClickListener(this);
        view.findViewById(R.id.shot_full_screen_save).setOnClickListener(this);
        view.findViewById(R.id.shot_repaint).setOnClickListener(this);
        view.findViewById(R.id.shot_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        ((OnMenuClickListener) mContext).OnMenuClick(v.getId());
    }
}
