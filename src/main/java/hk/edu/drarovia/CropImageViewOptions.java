package hk.edu.drarovia;

import android.util.Pair;

import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Snapshot of a CropImageView's settings, filled by CropImageActivity.updateCurrentCropViewOptions.
 */
final class CropImageViewOptions {

    public CropImageView.ScaleType scaleType;

    public CropImageView.CropShape cropShape;

    public CropImageView.Guidelines guidelines;

    /** Aspect ratio as (x, y), for example (1, 1) for a square. */
    public Pair<Integer, Integer> aspectRatio;

    public boolean fixAspectRatio;

    public boolean showCropOverlay;

    public boolean showProgressBar;

    public boolean autoZoomEnabled;

    public int maxZoomLevel;
}
