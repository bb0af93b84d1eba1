/*
 * Small working replacement for the image cropper library's CropImageView: a FrameLayout that
 * loads a bitmap from a Uri in the background, shows it fitted to the view with a crop window
 * (rectangle or oval, moved by dragging inside it and resized by dragging its corners) and
 * crops the bitmap to that window in the background. No zoom, no rotation, no layout
 * attributes.
 */
package com.theartofdev.edmodo.cropper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends FrameLayout {

    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    /** How the image is placed in the view: scaled to fit, centred. */
    public enum ScaleType {
        FIT_CENTER
    }

    /** The rule-of-thirds lines are drawn while the crop window is being dragged. */
    public enum Guidelines {
        ON_TOUCH
    }

    public interface OnSetImageUriCompleteListener {
        /** error is null when the image was loaded. */
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The outcome of a crop: a bitmap or a saved file's Uri, or an error. */
    public static class CropResult {

        private final Bitmap bitmap;
        private final Uri uri;
        private final Exception error;
        private final int sampleSize;

        CropResult(Bitmap bitmap, Uri uri, Exception error, int sampleSize) {
            this.bitmap = bitmap;
            this.uri = uri;
            this.error = error;
            this.sampleSize = sampleSize;
        }

        /** The cropped image, or null when the result was saved to a file (see getUri). */
        public Bitmap getBitmap() {
            return bitmap;
        }

        /** The file the cropped image was saved to, or null when the result is a bitmap. */
        public Uri getUri() {
            return uri;
        }

        /** null on success. */
        public Exception getError() {
            return error;
        }

        /** The factor by which the source image was scaled down when it was loaded (1, 2, 4...). */
        public int getSampleSize() {
            return sampleSize;
        }
    }

    /** Larger images are loaded at a power-of-two sample size so neither side exceeds this. */
    private static final int MAX_BITMAP_SIDE = 2048;
    private static final int ASPECT_RATIO_X = 1;
    private static final int ASPECT_RATIO_Y = 1;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_MOVE = 1;
    private static final int DRAG_CORNER = 2;

    private final ProgressBar progressBar;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private CropShape cropShape = CropShape.RECTANGLE;
    private boolean fixAspectRatio;

    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    private Bitmap bitmap;
    private int sampleSize = 1;
    private AsyncTask<Void, Void, ?> loadTask;

    /** The crop window, in bitmap pixels. */
    private final RectF cropRect = new RectF();
    /** Where the bitmap is drawn, in view pixels; scale is view pixels per bitmap pixel. */
    private final RectF imageRect = new RectF();
    private float scale = 1f;

    private final RectF viewCropRect = new RectF();
    private final Path dimPath = new Path();

    private int dragMode = DRAG_NONE;
    private float lastX, lastY;
    /** For a corner drag: the opposite corner (bitmap pixels) and the dragged corner's side. */
    private float anchorX, anchorY;
    private int dirX, dirY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;

        dimPaint.setColor(0xAA000000);
        dimPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        guidelinePaint.setColor(0x88FFFFFF);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setStrokeWidth(1 * density);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.FILL);

        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    public ScaleType getScaleType() {
        return ScaleType.FIT_CENTER;
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    public Guidelines getGuidelines() {
        return Guidelines.ON_TOUCH;
    }

    /** The ratio (x, y) the crop window keeps when isFixAspectRatio() is true. */
    public Pair<Integer, Integer> getAspectRatio() {
        return new Pair<>(ASPECT_RATIO_X, ASPECT_RATIO_Y);
    }

    public boolean isFixAspectRatio() {
        return fixAspectRatio;
    }

    /** When true the crop window keeps the getAspectRatio() ratio; the window is reset. */
    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        if (bitmap != null) {
            resetCropRect();
            invalidate();
        }
    }

    /** The crop overlay is always shown. */
    public boolean isShowCropOverlay() {
        return true;
    }

    /** A progress bar is always shown while an image loads. */
    public boolean isShowProgressBar() {
        return true;
    }

    /** This view does not zoom. */
    public boolean isAutoZoomEnabled() {
        return false;
    }

    /** This view does not zoom, so the image stays at zoom level 1. */
    public int getMaxZoom() {
        return 1;
    }

    /**
     * Loads the image in the background and shows it with a fresh crop window. The
     * OnSetImageUriCompleteListener is called on the UI thread when done.
     */
    public void setImageUriAsync(final Uri uri) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        progressBar.setVisibility(VISIBLE);
        final ContentResolver resolver = getContext().getContentResolver();
        loadTask = new AsyncTask<Void, Void, Object>() {
            private int loadedSampleSize = 1;

            @Override
            protected Object doInBackground(Void... params) {
                try {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    InputStream in = resolver.openInputStream(uri);
                    try {
                        BitmapFactory.decodeStream(in, null, bounds);
                    } finally {
                        in.close();
                    }
                    while (bounds.outWidth / loadedSampleSize > MAX_BITMAP_SIDE
                            || bounds.outHeight / loadedSampleSize > MAX_BITMAP_SIDE) {
                        loadedSampleSize *= 2;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = loadedSampleSize;
                    in = resolver.openInputStream(uri);
                    Bitmap decoded;
                    try {
                        decoded = BitmapFactory.decodeStream(in, null, options);
                    } finally {
                        in.close();
                    }
                    if (decoded == null) {
                        throw new IOException("Cannot decode image: " + uri);
                    }
                    return decoded;
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                loadTask = null;
                progressBar.setVisibility(GONE);
                Exception error = null;
                if (result instanceof Bitmap) {
                    bitmap = (Bitmap) result;
                    sampleSize = loadedSampleSize;
                    resetCropRect();
                    updateImageRect();
                    invalidate();
                } else {
                    error = (Exception) result;
                }
                if (onSetImageUriCompleteListener != null) {
                    onSetImageUriCompleteListener.onSetImageUriComplete(CropImageView.this, uri, error);
                }
            }
        }.execute();
    }

    /**
     * Crops the loaded image to the crop window in the background and hands a CropResult holding
     * the cropped bitmap to the OnCropImageCompleteListener on the UI thread. With no image
     * loaded the result carries an error.
     */
    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        final RectF rect = new RectF(cropRect);
        final int resultSampleSize = sampleSize;
        new AsyncTask<Void, Void, CropResult>() {
            @Override
            protected CropResult doInBackground(Void... params) {
                if (source == null) {
                    return new CropResult(null, null, new IllegalStateException("No image loaded"), resultSampleSize);
                }
                try {
                    int left = Math.max(0, Math.min(Math.round(rect.left), source.getWidth() - 1));
                    int top = Math.max(0, Math.min(Math.round(rect.top), source.getHeight() - 1));
                    int right = Math.max(left + 1, Math.min(Math.round(rect.right), source.getWidth()));
                    int bottom = Math.max(top + 1, Math.min(Math.round(rect.bottom), source.getHeight()));
                    Bitmap cropped = Bitmap.createBitmap(source, left, top, right - left, bottom - top);
                    return new CropResult(cropped, null, null, resultSampleSize);
                } catch (Exception e) {
                    return new CropResult(null, null, e, resultSampleSize);
                }
            }

            @Override
            protected void onPostExecute(CropResult result) {
                if (onCropImageCompleteListener != null) {
                    onCropImageCompleteListener.onCropImageComplete(CropImageView.this, result);
                }
            }
        }.execute();
    }

    /** A centred window over 80% of the image, narrowed to the aspect ratio when it is fixed. */
    private void resetCropRect() {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float w = bw * 0.8f;
        float h = bh * 0.8f;
        if (fixAspectRatio) {
            float ratio = ASPECT_RATIO_X / (float) ASPECT_RATIO_Y;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        cropRect.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
    }

    /** Fits the bitmap into the view, leaving a margin so the corner handles can be reached. */
    private void updateImageRect() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float margin = 16 * density;
        float availW = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * margin);
        float availH = Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom() - 2 * margin);
        scale = Math.min(availW / bitmap.getWidth(), availH / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + margin + (availW - w) / 2;
        float top = getPaddingTop() + margin + (availH - h) / 2;
        imageRect.set(left, top, left + w, top + h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        mapToView(cropRect, viewCropRect);

        // Dim the image outside the crop window.
        dimPath.reset();
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(imageRect, Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            dimPath.addOval(viewCropRect, Path.Direction.CW);
        } else {
            dimPath.addRect(viewCropRect, Path.Direction.CW);
        }
        canvas.drawPath(dimPath, dimPaint);

        if (dragMode != DRAG_NONE) {
            float thirdW = viewCropRect.width() / 3;
            float thirdH = viewCropRect.height() / 3;
            for (int i = 1; i <= 2; i++) {
                canvas.drawLine(viewCropRect.left + i * thirdW, viewCropRect.top,
                        viewCropRect.left + i * thirdW, viewCropRect.bottom, guidelinePaint);
                canvas.drawLine(viewCropRect.left, viewCropRect.top + i * thirdH,
                        viewCropRect.right, viewCropRect.top + i * thirdH, guidelinePaint);
            }
        }

        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(viewCropRect, borderPaint);
        } else {
            canvas.drawRect(viewCropRect, borderPaint);
        }
        float handle = 5 * density;
        canvas.drawCircle(viewCropRect.left, viewCropRect.top, handle, cornerPaint);
        canvas.drawCircle(viewCropRect.right, viewCropRect.top, handle, cornerPaint);
        canvas.drawCircle(viewCropRect.left, viewCropRect.bottom, handle, cornerPaint);
        canvas.drawCircle(viewCropRect.right, viewCropRect.bottom, handle, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(x, y);
                if (dragMode == DRAG_NONE) {
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_MOVE) {
                    moveCropRect((x - lastX) / scale, (y - lastY) / scale);
                } else if (dragMode == DRAG_CORNER) {
                    resizeCropRect((x - imageRect.left) / scale, (y - imageRect.top) / scale);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                break;
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** A touch near a corner of the window resizes it, a touch inside moves it. */
    private void startDrag(float x, float y) {
        mapToView(cropRect, viewCropRect);
        float touchRadius = 24 * density;
        dragMode = DRAG_NONE;
        float[] xs = {viewCropRect.left, viewCropRect.right};
        float[] ys = {viewCropRect.top, viewCropRect.bottom};
        for (int i = 0; i < 2 && dragMode == DRAG_NONE; i++) {
            for (int j = 0; j < 2 && dragMode == DRAG_NONE; j++) {
                if (Math.hypot(x - xs[i], y - ys[j]) <= touchRadius) {
                    dragMode = DRAG_CORNER;
                    dirX = i == 1 ? 1 : -1;
                    dirY = j == 1 ? 1 : -1;
                    anchorX = i == 1 ? cropRect.left : cropRect.right;
                    anchorY = j == 1 ? cropRect.top : cropRect.bottom;
                }
            }
        }
        if (dragMode == DRAG_NONE && viewCropRect.contains(x, y)) {
            dragMode = DRAG_MOVE;
        }
    }

    /** Moves the window by (dx, dy) bitmap pixels, keeping it inside the image. */
    private void moveCropRect(float dx, float dy) {
        dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
        dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    /** Moves the dragged corner to (bx, by) in bitmap pixels; the opposite corner stays put. */
    private void resizeCropRect(float bx, float by) {
        float minSize = Math.min(40 * density / scale, Math.min(bitmap.getWidth(), bitmap.getHeight()));
        float maxW = dirX > 0 ? bitmap.getWidth() - anchorX : anchorX;
        float maxH = dirY > 0 ? bitmap.getHeight() - anchorY : anchorY;
        float w = Math.min(maxW, Math.max(minSize, dirX * (bx - anchorX)));
        float h = Math.min(maxH, Math.max(minSize, dirY * (by - anchorY)));
        if (fixAspectRatio) {
            float ratio = ASPECT_RATIO_X / (float) ASPECT_RATIO_Y;
            w = Math.min(Math.max(w, h * ratio), Math.min(maxW, maxH * ratio));
            h = w / ratio;
        }
        float left = dirX > 0 ? anchorX : anchorX - w;
        float top = dirY > 0 ? anchorY : anchorY - h;
        cropRect.set(left, top, left + w, top + h);
    }

    private void mapToView(RectF bitmapRect, RectF out) {
        out.set(imageRect.left + bitmapRect.left * scale, imageRect.top + bitmapRect.top * scale,
                imageRect.left + bitmapRect.right * scale, imageRect.top + bitmapRect.bottom * scale);
    }
}
