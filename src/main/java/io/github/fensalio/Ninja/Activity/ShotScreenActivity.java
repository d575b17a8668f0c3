/*
 * Lets the user cut a region out of an image stored on disk and then save it. onCreate loads the
 * bitmap at the image_path extra into FreeCutView and registers this activity as its cut listener.
 * When a cut ends, cutOver shows a menu dialog, and OnMenuClick handles its item ids: save the
 * cut, save the whole image, draw again, or cancel.
 */
package io.github.fensalio.Ninja.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Dialog.ShotMenuDialog;
import io.github.fensalio.Ninja.Unit.BrowserUnit;
import io.github.fensalio.Ninja.Unit.DrawableUtils;
import io.github.fensalio.Ninja.custom.FreeCutView;

public class ShotScreenActivity extends BaseActivity implements FreeCutView.CutOverListener,ShotMenuDialog.OnMenuClickListener{
    private FreeCutView freecut_view;
    private String imagePath;
    private ShotMenuDialog mShotMenuDialog;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shot);
        mContext = this;
        freecut_view = (FreeCutView)findViewById(R.id.freecut_view);

        Intent intent = getIntent();
        imagePath = intent.getStringExtra("image_path");
        Bitmap bm = DrawableUtils.getBitmap(imagePath);
        freecut_view.init(bm);
        freecut_view.setCutOverListener(this);
    }

    @Override
    public void cutOver() {
        // A new dialog is built for each finished cut; setCancelable(false) blocks dismissal by
        // Back, so a menu choice is expected.
        mShotMenuDialog = new ShotMenuDialog(this, 0);
        mShotMenuDialog.setCancelable(false);
        mShotMenuDialog.setCancelableOnTouchMenuOutside(false);
        mShotMenuDialog.show();
    }

    @Override
    public void OnMenuClick(int id) {
        switch (id){
            case R.id.shot_save:
                Bitmap saveCutImage = freecut_view.saveCutImage();
                // The name is screen_ followed by the current millisecond clock, so successive
                // saves get distinct names; the returned path is shown in the toast.
                String picPath2 = BrowserUnit
                        .screenshot(mContext
                                , saveCutImage
                                , "screen_" + System.currentTimeMillis());
                Toast.makeText(mContext, getString(R.string.cut_pic_path,picPath2), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case R.id.shot_full_screen_save:
                Bitmap saveOriginalImage = freecut_view.saveOriginalImage();
                String picPath = BrowserUnit
                        .screenshot(mContext
                                , saveOriginalImage
                                , "screen_" + System.currentTimeMillis());
                Toast.makeText(mContext, getString(R.string.cut_pic_path,picPath), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case R.id.shot_repaint:
                // Redrawing closes the current menu and resets the cutting view so a new cut can
                // be drawn, and a finished cut builds a fresh dialog.
                if (mShotMenuDialog != null) {
                    mShotMenuDialog.dismiss();
                }
                freecut_view.reCutImage();
                break;
            case R.id.shot_cancel:
                // Cancel calls onDestory on the view and closes the screen without saving.
                freecut_view.onDestory();
                finish();
                break;
            default:
                break;
        }
    }
}
