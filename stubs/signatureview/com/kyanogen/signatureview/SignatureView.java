/*
 * Small working replacement for the signature pad library's SignatureView: a View that draws
 * the finger's strokes in black on a white bitmap the size of the view. getSignatureBitmap()
 * returns that bitmap. It takes no layout attributes.
 */
package com.kyanogen.signatureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class SignatureView extends View {

    private final Paint penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The stroke being drawn; it is painted onto the bitmap when the finger lifts. */
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private float lastX, lastY;
    private boolean moved;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        penPaint.setColor(Color.BLACK);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics()));
    }

    /** The drawn signature: white background, black strokes, the size of the view. */
    public Bitmap getSignatureBitmap() {
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.drawColor(Color.WHITE);
        // Strokes already drawn are kept when the view is resized.
        if (old != null) {
            bitmapCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        canvas.drawPath(path, penPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmapCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                moved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moved) {
                    path.lineTo(x, y);
                    bitmapCanvas.drawPath(path, penPaint);
                } else {
                    // A tap leaves a dot.
                    bitmapCanvas.drawPoint(x, y, penPaint);
                }
                path.reset();
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }
}
