/*
 * Builds every dialog the same way: the constructor removes the title bar, installs the subclass's
 * customPanel view at full width and wrapped height, and hooks a dismiss listener that forwards to
 * onDismissed. The five-argument constructor does all of that first, then sets the window's
 * gravity and size.
 */
package io.github.fensalio.Ninja.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog whose content is built by customPanel() in the constructor, so subclasses can fill its
 * views before show(). onDismissed() runs after every dismiss.
 */
public abstract class BaseDialog extends Dialog {
    protected Context mContext;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        // init calls the abstract customPanel, so a subclass's panel is built before that
        // subclass's own field initializers and constructor body run.
        init();
    }

    public BaseDialog(Context context, int theme, int gravity, int width, int height) {
        this(context, theme);
        Window window = getWindow();
        window.setGravity(gravity);
        window.setLayout(width, height);
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(customPanel(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissed();
            }
        });
    }

    protected abstract View customPanel();

    protected void onDismissed() {
    }

    public void setCancelableOnTouchMenuOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }
}
