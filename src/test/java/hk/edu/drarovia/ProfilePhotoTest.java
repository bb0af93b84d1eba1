/*
 * Drives the profile-photo flow of a signed-in user under Robolectric, from My Account through to
 * the stored file on the test server. changeIconDialog reaches the change-icon dialog, and
 * grantWrite grants storage permission and reports it to MainActivity. Both tests then feed
 * activity results back into MainActivity. The camera test writes a photo to the file the capture
 * intent names and runs the crop screen it is handed to. It checks the crop, the upload path, the
 * stored JPEG and the path after a reload. The gallery test checks that a bad pick and a cancelled
 * crop leave the profile image unchanged.
 */
package hk.edu.drarovia;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfilePhotoTest extends AppTest {

    /**
     * The one permission the photo action waits for; the same array is given to the shadow
     * application and to onRequestPermissionsResult.
     */
    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** My Account's change-icon dialog, reached through the modify-account dialog. */
    private static Dialog changeIconDialog(MainActivity main) throws Exception {
        View account = MyAccountTest.openMyAccount(main);
        account.findViewById(R.id.rl_acc_view).performClick();
        // The click above made the modify-account dialog the latest one; its change-icon row opens
        // a further dialog, which the next line returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_change_icon).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void grantWrite(MainActivity main) {
        // Both steps are needed: the shadow grant makes later permission checks pass, and the
        // callback delivers the answer under 1001, the request code the camera test sees the
        // activity use.
        shadowOf(main.getApplication()).grantPermissions(WRITE);
        main.onRequestPermissionsResult(1001, WRITE, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void photoTakenIsCroppedOvalUploadedAndShownAfterReload() throws Exception {
        MainActivity main = signIn();
        ShadowActivity shadow = shadowOf(main);
        Dialog icon = changeIconDialog(main);

        // without the storage permission it is asked for, and no camera opens
        icon.findViewById(R.id.rl_photo).performClick();
        // The request itself is queued as a started activity with the REQUEST_PERMISSIONS action;
        // nothing after it shows the camera was not launched.
        assertEquals(1001, shadow.getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());
        grantWrite(main);

        icon.findViewById(R.id.rl_photo).performClick();
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A blank 400x300 JPEG is written to the file named by the capture intent's output URI, as
        // a camera would, before RESULT_OK arrives with no data.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        shadow.receiveResult(camera, Activity.RESULT_OK, null);

        // the cropper's own screen: a square oval crop
        Intent cropIntent = shadow.getNextStartedActivity();
        // The crop intent is run as its own activity; the first child of its content layout is the
        // crop view and the second the done button.
        Activity crop = Robolectric.buildActivity(Screens.activityClass(cropIntent), cropIntent).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(CropImageView.CropShape.OVAL, ((CropImageView) screen.getChildAt(0)).getCropShape());
        View button = screen.getChildAt(1);
        // The button is polled until enabled and the activity until finishing, since neither
        // happens at once.
        waitFor(button::isEnabled);
        button.performClick();
        waitFor(crop::isFinishing);
        Intent cropped = shadowOf(crop).getResultIntent();
        BufferedImage square = ImageIO.read(new File(CropImage.getActivityResult(cropped).getUri().getPath()));
        // Worked numbers: the 400x300 shot comes back 240 by 240.
        assertEquals(240, square.getWidth());
        assertEquals(240, square.getHeight());

        // Handing the crop result to MainActivity starts the upload; the image path changes to an
        // uploads/ path only once the server has answered.
        shadow.receiveResult(cropIntent, shadowOf(crop).getResultCode(), cropped);
        waitFor(() -> main.getStudentDetail().getProfile_image().startsWith("uploads/"));
        String path = main.getStudentDetail().getProfile_image();
        // For student 2001 the path is uploads/students/2001_ followed by digits and .jpg.
        assertTrue(path, path.matches("uploads/students/2001_\\d+\\.jpg"));
        assertFalse(icon.isShowing());
        // The server serves stored files under /files/ plus that path; reading it back shows the
        // stored image is the 240-wide crop.
        HttpURLConnection stored = (HttpURLConnection) new URL(server.baseUrl() + "/files/" + path).openConnection();
        try (InputStream in = stored.getInputStream()) {
            assertEquals(240, ImageIO.read(in).getWidth()); // the crop, as a JPEG
        }

        // A fresh MainActivity, followed through any screens it hands on to, must load the same
        // path.
        MainActivity reloaded = (MainActivity) Screens.follow(new Intent(main, MainActivity.class));
        waitFor(() -> path.equals(reloaded.getStudentDetail().getProfile_image()));
    }

    @Test
    public void galleryPickGoesToTheCropperAndACancelledCropUploadsNothing() throws Exception {
        MainActivity main = signIn();
        ShadowActivity shadow = shadowOf(main);
        grantWrite(main);
        String before = main.getStudentDetail().getProfile_image();
        Dialog icon = changeIconDialog(main);

        // a pick that is no file shows the failure toast
        icon.findViewById(R.id.rl_gallery).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        // The gallery row starts a chooser whose wrapped EXTRA_INTENT is an ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // No readable file stands behind this content URI, so the pick fails: the toast appears
        // and no crop activity is started.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals("Failed to change the profile picture.", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        icon.findViewById(R.id.rl_gallery).performClick();
        chooser = shadow.getNextStartedActivity();
        // A file URI of a real image goes on to the library's CropImageActivity.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(CropScreenTest.photo("picked.png"))));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(com.theartofdev.edmodo.cropper.CropImageActivity.class.getName(), crop.getComponent().getClassName());
        shadow.receiveResult(crop, Activity.RESULT_CANCELED, null);
        // Idling lets any posted work run before checking that the path is unchanged and the
        // dialog is still open.
        ShadowLooper.idleMainLooper();
        assertEquals(before, main.getStudentDetail().getProfile_image());
        assertTrue(icon.isShowing());
    }
}
