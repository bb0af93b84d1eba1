/*
 * Tests the image crop screen. Each test writes a blank PNG into the app cache, opens
 * CropImageActivity with the file's URI as the image_uri extra, and reads back the screen's toasts
 * and result. toast() waits for a toast and then resets them, so each call sees only the next
 * message. The cropped file is read back with ImageIO to check its size.
 */
package hk.edu.drarovia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CropScreenTest extends AppTest {

    /** A 400x300 PNG in the app's cache dir. */
    static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The image is a blank 400x300 RGB picture; its size sets the expected crop of 320x240.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static CropImageActivity open(Uri image) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class).putExtra("image_uri", image);
        return Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
    }

    private static String toast() throws Exception {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    @Test
    public void cropButtonReturnsTheCroppedImageAndBackCancels() throws Exception {
        CropImageActivity crop = open(Uri.fromFile(photo("a.png")));
        assertEquals("Image load successful", toast());
        crop.findViewById(R.id.img_crop).performClick();
        // Finishing may come on a later turn of the looper, so the test waits for it.
        waitFor(crop::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        // A sample size of 1 is expected for this small image.
        assertEquals(1, result.getIntExtra("SAMPLE_SIZE", 0));
        BufferedImage cropped = ImageIO.read(new File(Uri.parse(result.getStringExtra("result_uri")).getPath()));
        assertEquals(320, cropped.getWidth());  // the crop window: 80% of the image
        assertEquals(240, cropped.getHeight());

        CropImageActivity back = open(Uri.fromFile(photo("b.png")));
        back.findViewById(R.id.img_back).performClick();
        // Back finishes the activity at once with RESULT_CANCELED, so no wait is needed.
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    @Test
    public void anImageThatCannotBeLoadedIsNotCropped() throws Exception {
        // The path does not exist, so loading fails with a toast.
        CropImageActivity crop = open(Uri.fromFile(new File("/no/such/photo.png")));
        assertTrue(toast().startsWith("Image load failed: "));
        crop.findViewById(R.id.img_crop).performClick();
        assertEquals("Image crop failed: No image loaded", toast());
        // After the failed crop, the activity is still open.
        assertFalse(crop.isFinishing());
    }
}
