/*
 * Tests the phone verification screen, built with Robolectric: the version check run on creation,
 * the phone-state permission and IMEI check, the mail chooser opened from the IMEI line and the
 * phone number check of the verify button. On creation the screen asks for the phone-state
 * permission with request code 1001. It also sends a request whose progress dialog waitForReply
 * watches. grantImei plays the user's side of the permission request: it grants the permission,
 * gives the shadow TelephonyManager a device id, then calls onRequestPermissionsResult directly
 * and waits for the server's answer.
 */
package hk.edu.drarovia;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneVerifyTest extends AppTest {

    /**
     * The server accepts this IMEI, and the other one in grantedImeiIsShownAndCheckedByTheServer
     * is refused.
     */
    static final String IMEI = "358240051111110"; // the stand-in's registered test device
    static final String PHONE_STATE = "android.permission.READ_PHONE_STATE";

    /** Waits until the progress dialog of the last request has been closed by its reply. */
    static void waitForReply() throws Exception {
        // The dialog is captured when this runs, so it must be called right after the request
        // starts; a later dialog would make it wait on the wrong one.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> !dialog.isShowing());
    }

    /** Answers the screen's phone-state request as the user granting it, on a device with this IMEI. */
    static void grantImei(PhoneVerifyActivity phone, String imei) throws Exception {
        assertEquals(1001, shadowOf(phone).getLastRequestedPermission().requestCode);
        // Robolectric records the permission prompt as a started activity. Taking it off the queue
        // lets later checks of getNextStartedActivity see only what the screen itself starts.
        shadowOf(phone).getNextStartedActivity(); // the system's permission prompt
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        phone.onRequestPermissionsResult(1001, new String[]{PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitForReply();
    }

    static int imageRes(PhoneVerifyActivity phone) {
        return shadowOf(((ImageView) phone.findViewById(R.id.img_verify)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialogOnCreate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        Robolectric.buildActivity(PhoneVerifyActivity.class).setup();

        // ProgressDialog extends AlertDialog, so it is excluded in order to wait for the update
        // dialog itself rather than the request's progress dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("A new version of the app is available.", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void versionsCompareNumberByNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the app at 1.10, a server version of 1.9 is older because 10 is greater than 9, and
        // 1.11 is newer because 11 is greater than 10. Compared as text, 1.9 would rank above
        // 1.10, so seeing only the 1.11 message proves the numbers are compared one by one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10";
        PhoneVerifyActivity phone = Robolectric.buildActivity(PhoneVerifyActivity.class).setup().get();
        // Waiting out the startup request first keeps its reply from adding dialogs among the two
        // fed directly to onVolleySuccess.
        waitForReply();
        phone.onVolleySuccess(15, "{\"status\":1,\"mobile_version\":{\"version\":\"1.9\",\"force_update\":1,"
                + "\"popup_message\":\"Update to 1.9\",\"popup_message_zh\":\"\",\"dl_link\":\"https://apps.example/dl\"}}", null);
        phone.onVolleySuccess(15, "{\"status\":1,\"mobile_version\":{\"version\":\"1.11\",\"force_update\":1,"
                + "\"popup_message\":\"Update to 1.11\",\"popup_message_zh\":\"\",\"dl_link\":\"https://apps.example/dl\"}}", null);
        StringBuilder shown = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
                shown.append(shadowOf((AlertDialog) d).getMessage()).append('\n');
            }
        }
        assertEquals("Update to 1.11\n", shown.toString());
    }

    @Test
    public void grantedImeiIsShownAndCheckedByTheServer() throws Exception {
        PhoneVerifyActivity phone = Robolectric.buildActivity(PhoneVerifyActivity.class).setup().get();
        grantImei(phone, IMEI);
        assertEquals("IMEI : " + IMEI, ((TextView) phone.findViewById(R.id.tv_imei)).getText().toString());
        assertEquals(R.drawable.img_arraw_btn, imageRes(phone));

        // A second grant with an unregistered IMEI gets the refusal toast and the not-allowed
        // arrow image.
        grantImei(phone, "490154203237518");
        assertEquals("This device is not registered.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.arraw_btn_not_allow, imageRes(phone));
    }

    @Test
    public void imeiLineOpensTheMailChooser() throws Exception {
        PhoneVerifyActivity phone = Robolectric.buildActivity(PhoneVerifyActivity.class).setup().get();
        grantImei(phone, IMEI);
        phone.findViewById(R.id.tv_imei).performClick();

        Intent chooser = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(IMEI));
    }

    @Test
    public void verifyButtonSendsLoginOnlyForEightCharacters() throws Exception {
        PhoneVerifyActivity phone = Robolectric.buildActivity(PhoneVerifyActivity.class).setup().get();
        EditText number = (EditText) phone.findViewById(R.id.et_phone);
        shadowOf(phone).getNextStartedActivity(); // the phone-state permission request

        // Seven digits fail the length check at once, with a toast and no new screen started.
        number.setText("9123456");
        phone.findViewById(R.id.img_verify).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please enter valid phone number (Parents' contact)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(phone).getNextStartedActivity());

        number.setText("98765432"); // eight characters, not registered: the server's message, and the screen stays
        phone.findViewById(R.id.img_verify).performClick();
        waitForReply();
        assertEquals("This mobile number is not registered.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(phone).getNextStartedActivity());
    }
}
