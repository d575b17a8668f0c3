package io.github.fensalio.Ninja.news;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;

/**
 * Moves the view up by its own height while fading it out, and only when that ends hides it and
 * sends the message; the listener is set on the view's shared animator, replacing any listener set
 * there before.
 */
public class WidgetAnimation {

    /**
     * Slides and fades the view away over ms milliseconds, hides it, then sends what to handler.
     */
    public static void dismiss(final View view, final Handler handler, final int what, int ms) {
        view.animate().alpha(0f).translationY(-view.getHeight()).setDuration(ms)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                        handler.sendEmptyMessage(what);
                    }
                });
    }
}
