/*
 * Keeps one bitmap and one path. onDraw stretches the bitmap over the view and strokes the path in
 * red on top, while onTouchEvent rebuilds the path from a finger gesture in view coordinates.
 * saveCutImage maps the path into bitmap coordinates before clipping, so the result matches what
 * was drawn even when the view and bitmap sizes differ. reCutImage clears the path, and onDestory
 * recycles the bitmap, after which onDraw skips it.
 */
package io.github.fensalio.Ninja.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap stretched over the view; a finger draws a free path over it, and lifting the
 * finger ends the cut. saveCutImage() gives the part of the bitmap inside the path.
 */
public class FreeCutView extends View {

    public interface CutOverListener {
        void cutOver();
    }

    private Bitmap bitmap;
    private final Path path = new Path();
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CutOverListener cutOverListener;

    public FreeCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(4);
        pathPaint.setColor(Color.RED);
    }

    public void init(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setCutOverListener(CutOverListener cutOverListener) {
        this.cutOverListener = cutOverListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // A null source rect takes the whole bitmap, and the destination rect stretches it to
            // the view without keeping its aspect ratio.
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        canvas.drawPath(path, pathPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts a fresh path, so only the latest gesture is cut.
                path.reset();
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                path.close();
                if (cutOverListener != null) {
                    cutOverListener.cutOver();
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true for ACTION_DOWN keeps the following MOVE and UP events coming to this
        // view.
        return true;
    }

    /**
     * The bitmap inside the path, cropped to the path's bounds; outside the path stays transparent.
     */
    public Bitmap saveCutImage() {
        Path cut = new Path(path);
        Matrix toBitmap = new Matrix();
        // Example: a 1080 by 1920 bitmap in a 540 by 960 view scales both axes by 2, so a touch at
        // (100, 200) maps to bitmap pixel (200, 400).
        toBitmap.setScale((float) bitmap.getWidth() / getWidth(), (float) bitmap.getHeight() / getHeight());
        cut.transform(toBitmap);
        RectF bounds = new RectF();
        cut.computeBounds(bounds, true);
        Rect box = new Rect();
        // roundOut grows the box to whole pixels so that partly covered edge pixels are kept.
        bounds.roundOut(box);
        // intersect clamps the box to the bitmap; if the path lies entirely outside it, the whole
        // bitmap is returned instead.
        if (!box.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return saveOriginalImage();
        }
        Bitmap result = Bitmap.createBitmap(box.width(), box.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifting by the box's corner puts bitmap pixel (box.left, box.top) at the result's
        // origin.
        canvas.translate(-box.left, -box.top);
        canvas.clipPath(cut);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    public Bitmap saveOriginalImage() {
        return bitmap;
    }

    public void reCutImage() {
        path.reset();
        invalidate();
    }

    public void onDestory() {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
