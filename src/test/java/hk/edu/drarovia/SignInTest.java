/*
 * Robolectric tests of signing in from the launcher and of how the main screen reacts when the
 * server rejects it. One test goes from the splash screen through phone and SMS verification to
 * the main page, then through an authorization failure back to phone verification. It checks that
 * the student rows and token are cleared while the push token is kept. The other test stores a
 * student the server does not know and selects it, then checks that the student is dropped and the
 * first remaining one opens.
 */
package hk.edu.drarovia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Model.StudentDetailsModel;
import hk.edu.drarovia.Util.SharedPrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {

    /**
     * These fields are set up for each test instance, after the application has been created by
     * the Robolectric runner.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = SharedPrefUtil.getSP(app);
    private final DatabaseHelper db = DatabaseHelper.getInstance(app);

    private static String shown(Activity screen) {
        // The visible texts are taken from the whole decor view, so the toolbar and any dialog
        // inside the window are included.
        return Screens.visibleTexts(screen.getWindow().getDecorView());
    }

    @Test
    public void fromSplashSignInReachesTheMainPageAndLogoutReturnsToPhoneVerification() throws Exception {
        // A push token is stored before launch so the end of the test can check that logout leaves
        // it in place.
        SharedPrefUtil.updateString(SharedPrefUtil.push_token, "push-1", sp);
        Activity phone = Screens.follow(launcher());
        assertEquals(PhoneVerifyActivity.class, phone.getClass());
        assertEquals("找不到學生資料。", ShadowToast.getTextOfLatestToast()); // handleEmptyStudent

        ((EditText) phone.findViewById(R.id.et_phone)).setText(MOBILE);
        phone.findViewById(R.id.img_verify).performClick();
        // Screens.follow keeps following the activities started from the SMS screen until a screen
        // settles.
        Activity sms = Screens.follow(nextStarted(phone));
        ((EditText) sms.findViewById(R.id.et_full_sms)).setText(server.smsCode(MOBILE));
        sms.findViewById(R.id.img_verify).performClick();
        MainActivity main = (MainActivity) Screens.follow(nextStarted(sms));
        assertTrue(shown(main).contains("Chan Tai Man")); // no stored selection: the first student

        // The parent picks the other student while the server no longer takes the stored token.
        db.getWritableDatabase().execSQL("UPDATE TABLE_DEVICE_DATA SET token = ?", new Object[]{"revoked"});
        // Switching to student 2002 starts a new main activity. The intent is read from main, and
        // setup runs create, start and resume.
        main.changeAcc(2002, 1);
        final MainActivity second = Robolectric.buildActivity(MainActivity.class, nextStarted(main)).setup().get();
        // The new screen shows the selection stored by changeAcc, before the server's answer
        // arrives.
        assertEquals(2002, second.getStudentDetail().getStudent_id()); // the stored selection
        waitFor(second::isFinishing); // handleAuthError

        // The finishing screen started phone verification as its next activity.
        Activity back = Screens.follow(nextStarted(second));
        assertEquals(PhoneVerifyActivity.class, back.getClass());
        // Logout clears the students and the stored token to an empty string, but not the push
        // token from preferences.
        assertTrue(db.getStudentInfoList(app).isEmpty());
        assertEquals("", db.getBasicAuthData(app).getToken());
        assertEquals("push-1", SharedPrefUtil.getSharedPreString(SharedPrefUtil.push_token, sp));
    }

    @Test
    public void studentNoLongerOnTheServerIsDroppedAndTheFirstOneOpens() throws Exception {
        signIn();
        // A student the server does not list is inserted directly into the database beside the two
        // that signIn stored.
        StudentDetailsModel gone = new StudentDetailsModel();
        gone.setStudent_id(9999);
        gone.setSchool_id(1);
        gone.setName("Gone");
        gone.setName_zh("Gone");
        db.SMSAUTHStudentListSchemaToDB(app, new ArrayList<>(Collections.singletonList(gone)));
        // The stored selection now points at 9999, so the next main screen opens that student.
        SharedPrefUtil.updateInt(SharedPrefUtil.data_selected_student_id, 9999, sp);

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // The screen first opens the stored student and only finishes after the server answers.
        assertEquals(9999, main.getStudentDetail().getStudent_id());
        waitFor(main::isFinishing); // status 31: handleStudentNotValid
        assertEquals("This student is no longer available in this account.", ShadowToast.getTextOfLatestToast());
        // Only the two students from signIn remain, so student 9999 was removed.
        assertEquals(2, db.getStudentInfoList(app).size());

        MainActivity again = (MainActivity) Screens.follow(nextStarted(main));
        assertEquals(2001, again.getStudentDetail().getStudent_id()); // stored selection gone: the first
        // The stored selection is rewritten to the first student, not just used for this screen.
        assertEquals(2001, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, sp));
    }
}
