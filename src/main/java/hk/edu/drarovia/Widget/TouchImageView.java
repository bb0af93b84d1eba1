package hk.edu.drarovia.Widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for the timetable picture: the image is fitted and centred in the view, can be zoomed
 * with two fingers between 1x and 4x of that fit, and dragged with one finger while zoomed. It is
 * never dragged past its edges; a side smaller than the view stays centred.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final float[] m = new float[9];
    private final PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;

    /** Current zoom relative to the fitted size. */
    private float saveScale = 1f;
    private int viewWidth, viewHeight;
    /** Image size at zoom 1, after fitting. */
    private float fitWidth, fitHeight;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture (for example from Picasso) starts again fitted, at zoom 1.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        fitImage();
    }

    /** Scales the image to fit inside the view, keeping its aspect ratio, and centres it. */
    private void fitImage() {
        if (matrix == null) {
            // Called from the super constructor before the fields exist.
            return;
        }
        Drawable drawable = getDrawable();
        saveScale = 1f;
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            matrix.reset();
            setImageMatrix(matrix);
            return;
        }
        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();
        float scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        fitWidth = imageWidth * scale;
        fitHeight = imageHeight * scale;
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - fitWidth) / 2, (viewHeight - fitHeight) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        PointF curr = new PointF(event.getX(), event.getY());

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(curr);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    float dx = fixDrag(curr.x - last.x, viewWidth, fitWidth * saveScale);
                    float dy = fixDrag(curr.y - last.y, viewHeight, fitHeight * saveScale);
                    matrix.postTranslate(dx, dy);
                    fixTranslation();
                }
                last.set(curr);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger continues the drag from where it is.
                int upIndex = event.getActionIndex();
                int keepIndex = upIndex == 0 ? 1 : 0;
                last.set(event.getX(keepIndex), event.getY(keepIndex));
                break;
        }

        setImageMatrix(matrix);
        return true;
    }

    /** No drag along a side that fits in the view. */
    private float fixDrag(float delta, float viewSize, float contentSize) {
        return contentSize <= viewSize ? 0 : delta;
    }

    /** Keeps the image edges at or beyond the view edges, or centred where it is smaller. */
    private void fixTranslation() {
        matrix.getValues(m);
        float transX = m[Matrix.MTRANS_X];
        float transY = m[Matrix.MTRANS_Y];
        float fixX = fixTrans(transX, viewWidth, fitWidth * saveScale);
        float fixY = fixTrans(transY, viewHeight, fitHeight * saveScale);
        if (fixX != 0 || fixY != 0) {
            matrix.postTranslate(fixX, fixY);
        }
    }

    private float fixTrans(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            // Centre the smaller side.
            return (viewSize - contentSize) / 2 - trans;
        }
        float minTrans = viewSize - contentSize;
        if (trans < minTrans) {
            return minTrans - trans;
        }
        if (trans > 0) {
            return -trans;
        }
        return 0;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            float origScale = saveScale;
            saveScale *= factor;
            if (saveScale > MAX_SCALE) {
                saveScale = MAX_SCALE;
                factor = MAX_SCALE / origScale;
            } else if (saveScale < MIN_SCALE) {
                saveScale = MIN_SCALE;
                factor = MIN_SCALE / origScale;
            }
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            fixTranslation();
            return true;
        }
    }
}
