/*
 * Loads the Uri passed in the intent into a CropImageView. When the crop button is tapped, it asks
 * the view to crop asynchronously. Either the view's completion callback or an onActivityResult
 * carrying the library's crop request code feeds handleCropResult, which packs the result into an
 * intent and finishes with RESULT_OK. Load and crop failures only show toasts, and the screen
 * stays open.
 */
package hk.edu.drarovia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import hk.edu.drarovia.Util.ProjectUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The crop image UI: loads the image given by the "image_uri" extra and returns the cropped result.
 */
public class CropImageActivity extends AppCompatActivity
        implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener , View.OnClickListener {

    private CropImageView cropImageView;
    /**
     * Starts as default options and is replaced by a fresh snapshot in
     * updateCurrentCropViewOptions.
     */
    private CropImageViewOptions mCropImageViewOptions = new CropImageViewOptions();

    private ImageView img_back ;
    private ImageView img_crop ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        // initializing UI
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);

        img_back = (ImageView) findViewById(R.id.img_back);
        img_crop = (ImageView) findViewById(R.id.img_crop);
        img_back.setOnClickListener(this);
        img_crop.setOnClickListener(this);

        // Both listeners are registered before the image is loaded below, so the load outcome
        // reaches onSetImageUriComplete and a later crop reaches onCropImageComplete.
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);


        // The snapshot is taken before any image loads, so it captures the settings the view has
        // from its layout.
        updateCurrentCropViewOptions();

        Intent intent = getIntent();
        // The caller must put the Uri into the extras under "image_uri". If the intent has no
        // extras at all, getExtras() returns null and this line throws.
        Uri image_uri = (Uri) intent.getExtras().get("image_uri");
        cropImageView.setImageUriAsync(image_uri);
    }


    /**
     * Get the current options from the cropping Image View, so that we are aware of the current
     * states of toggle buttons etc..
     */
    public void updateCurrentCropViewOptions() {
        CropImageViewOptions options = new CropImageViewOptions();
        options.scaleType = cropImageView.getScaleType();
        options.cropShape = cropImageView.getCropShape();
        options.guidelines = cropImageView.getGuidelines();
        options.aspectRatio = cropImageView.getAspectRatio();
        options.fixAspectRatio = cropImageView.isFixAspectRatio();
        options.showCropOverlay = cropImageView.isShowCropOverlay();
        options.showProgressBar = cropImageView.isShowProgressBar();
        options.autoZoomEnabled = cropImageView.isAutoZoomEnabled();
        options.maxZoomLevel = cropImageView.getMaxZoom();
        mCropImageViewOptions = options;
    }

    /** Hand the finished crop over to the result handling. */
    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        handleCropResult(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.wtf("checking handle result ", " true 1");
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes go only to super and are otherwise ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            handleCropResult(result);
        }
    }

    /**
     * On success "SAMPLE_SIZE" is always set, plus "result_uri": the Uri the crop was saved to, or
     * else the cache file its PNG bytes were written to (a full-size crop is too large to travel in
     * the result intent). On error the activity stays open and only shows a toast.
     */
    private void handleCropResult(CropImageView.CropResult result) {
        Log.wtf("checking handle result ", " true 2");
        // Success is judged solely by a null error, and the sample size is passed on in both
        // output paths.
        if (result.getError() == null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("SAMPLE_SIZE", result.getSampleSize());
            if (result.getUri() != null) {
                resultIntent.putExtra("result_uri", result.getUri().toString());
                Log.wtf("checking handle result ", " true 3");
            } else {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // For an oval crop, the rectangular bitmap is first masked to an oval. The PNG
                // format keeps the transparent corners, and its quality argument of 100 is ignored
                // because PNG is lossless.
                if(cropImageView.getCropShape() == CropImageView.CropShape.OVAL){
                    Log.wtf("checking handle result ", " true 4");
                    CropImage.toOvalBitmap(result.getBitmap()).compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    // If writing the file fails, saveCropResult returns null, and that null is
                    // what gets stored under "result_uri".
                    resultIntent.putExtra("result_uri", saveCropResult(byteArray));
                }else {
                    Log.wtf("checking handle result ", " true 5");
                    result.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    resultIntent.putExtra("result_uri", saveCropResult(byteArray));
                }
            }
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            Log.e("AIC", "Failed to crop image", result.getError());
            ProjectUtil.showToast( getApplicationContext() , "Image crop failed: " + result.getError().getMessage());
        }
    }

    /** Writes the cropped PNG to the cache dir and returns its Uri. */
    private String saveCropResult(byte[] png) {
        // The file name is fixed, so each crop overwrites the previous cache file.
        File file = new File(getCacheDir(), "crop_result.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(png);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file).toString();
    }

    /** Update UI for image loading state. */
    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        if (error == null) {
            ProjectUtil.showToast( getApplicationContext() , "Image load successful");
        } else {
            Log.e("AIC", "Failed to load image by URI", error);
            ProjectUtil.showToast( getApplicationContext() , "Image load failed: " + error.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.img_crop:
                // The crop runs in the background, and its result arrives later through
                // onCropImageComplete, which then finishes the activity.
                cropImageView.getCroppedImageAsync();
                break;
        }
    }

    /**
     * Treats newHeight as density-independent pixels and keeps the aspect ratio. For example,
     * newHeight 100 at density 2.0 gives h = 200, and an 800×400 photo then gives w = 200 × 800 /
     * 400 = 400. Both sizes are truncated toward zero by the int casts.
     */
    public static Bitmap scaleDownBitmap(Bitmap photo, int newHeight, Context context) {

        final float densityMultiplier = context.getResources().getDisplayMetrics().density;

        int h= (int) (newHeight*densityMultiplier);
        int w= (int) (h * photo.getWidth()/((double) photo.getHeight()));

        return Bitmap.createScaledBitmap(photo, w, h, true);
    }
}
