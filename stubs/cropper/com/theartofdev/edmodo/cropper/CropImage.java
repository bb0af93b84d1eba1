/*
 * Small working replacement for the image cropper library's CropImage helper: a builder that
 * opens this replacement's crop screen (CropImageActivity) for a result, the reading of that
 * result, the request/result codes, and an oval mask for cropped bitmaps.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;

public final class CropImage {

    /** Request code under which start(Activity) opens the crop screen. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /** Result code of the crop screen when loading or cropping failed; see ActivityResult.getError(). */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE_URI = "CROP_IMAGE_SOURCE_URI";
    static final String EXTRA_CROP_SHAPE = "CROP_IMAGE_CROP_SHAPE";
    static final String EXTRA_FIX_ASPECT_RATIO = "CROP_IMAGE_FIX_ASPECT_RATIO";
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_RESULT_URI";
    static final String EXTRA_RESULT_ERROR = "CROP_IMAGE_RESULT_ERROR";
    static final String EXTRA_RESULT_SAMPLE_SIZE = "CROP_IMAGE_RESULT_SAMPLE_SIZE";

    private CropImage() {
    }

    /** Starts describing a crop of the image at uri; finish with start(Activity). */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** Reads the crop screen's result Intent; null when there is none (e.g. cancelled with no data). */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR),
                data.getIntExtra(EXTRA_RESULT_SAMPLE_SIZE, 1));
    }

    /** A new bitmap of the same size where everything outside the inscribed oval is transparent. */
    public static Bitmap toOvalBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawOval(new RectF(0, 0, width, height), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    public static final class ActivityBuilder {

        private final Uri source;
        private CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
        private boolean fixAspectRatio;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** OVAL also makes the saved result oval (transparent outside the oval). */
        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            this.cropShape = cropShape;
            return this;
        }

        /**
         * This replacement's crop screen has no rotate control, so the image is never rotated
         * whatever the value.
         */
        public ActivityBuilder setAllowRotation(boolean allowRotation) {
            return this;
        }

        /** Keeps the crop window at the crop view's aspect ratio (1:1). */
        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        /** Opens the crop screen; its result arrives with CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE_URI, source);
            intent.putExtra(EXTRA_CROP_SHAPE, cropShape.name());
            intent.putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** The crop screen's result: the Uri of the saved crop, or an error. */
    public static final class ActivityResult extends CropImageView.CropResult {

        ActivityResult(Uri uri, Exception error, int sampleSize) {
            super(null, uri, error, sampleSize);
        }
    }
}
