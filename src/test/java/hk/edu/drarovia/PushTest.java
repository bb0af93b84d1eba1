/*
 * Checks how push data messages become notifications and where tapping them lands. signIn goes
 * through the phone and SMS screens for any parent's mobile number. push builds a data map, clears
 * all notifications and delivers the map to a newly created MyFirebaseMessagingService, then
 * returns the single notification shown. tap follows the notification's last saved intent into
 * MainActivity. assertLands checks the selected student and the fragment tag on screen. The tests
 * cover every message type, a student at another school, and the push token reaching the server at
 * sign-in and on a language change.
 */
package hk.edu.drarovia;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import hk.edu.drarovia.Receiver.MyFirebaseMessagingService;
import hk.edu.drarovia.Util.SharedPrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    /** Signs in as AppTest.signIn does, with another parent's mobile number. */
    static MainActivity signIn(String mobile) throws Exception {
        PhoneVerifyActivity phone = Robolectric.buildActivity(PhoneVerifyActivity.class).setup().get();
        shadowOf(phone).getNextStartedActivity(); // a permission request, if any, left unanswered
        ((EditText) phone.findViewById(R.id.et_phone)).setText(mobile);
        phone.findViewById(R.id.img_verify).performClick();
        // The SMS screen is built from the intent the phone screen started; the code typed is the
        // one the test server issued for that mobile.
        SMSVerifyActivity verify = Robolectric.buildActivity(SMSVerifyActivity.class, nextStarted(phone)).setup().get();
        ((EditText) verify.findViewById(R.id.et_full_sms)).setText(server.smsCode(mobile));
        verify.findViewById(R.id.img_verify).performClick();
        // MainActivity may hand on to further screens, so the chain is followed to its last
        // activity.
        return (MainActivity) Screens.follow(nextStarted(verify));
    }

    /** Delivers a data message to the messaging service and returns the notification it shows. */
    static Notification push(String type, String student, String item, String school, String message) {
        Map<String, String> data = new HashMap<>();
        data.put("TYPE", type);
        // Null student or item ids are left out of the map, so types keyed only by an item can be
        // sent.
        if (student != null) data.put("STUDENT_ID", student);
        if (item != null) data.put("ITEM_ID", item);
        data.put("SCHOOL_ID", school);
        data.put("message", message);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared first, so the one notification counted below is the one from this message.
        nm.cancelAll();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /** Taps the notification: MainActivity starts with its intent; returns the screen it lands on. */
    static MainActivity tap(Notification n) throws Exception {
        // The pending intent may hold a stack of intents; the last is the screen that opens.
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        MainActivity main = (MainActivity) Screens.follow(intents[intents.length - 1]);
        // Idling runs fragment transactions posted during start, so the fragment can be found by
        // the caller.
        ShadowLooper.idleMainLooper();
        return main;
    }

    static void assertLands(MainActivity main, int student, String fragmentTag) {
        assertEquals(student, main.getStudentDetail().getStudent_id());
        // The tag doubles as the failure message when no such fragment is shown.
        assertNotNull(fragmentTag, main.getSupportFragmentManager().findFragmentByTag(fragmentTag));
    }

    @Test
    public void eachTypeOpensItsScreenForThePushedStudent() throws Exception {
        final TextView badge = (TextView) signIn().findViewById(R.id.tv_msg_reminder);
        // The badge reaching 3 shows the initial data has loaded before any push arrives.
        waitFor(() -> "3".equals(badge.getText().toString()));
        String titled = "{\"title\":\"Swimming gala\",\"body\":\"Bring a towel.\"}";
        // type, student, item, expected student, expected screen
        String[][] cases = {{"1", "2002", null, "2002", "2010"}, {"2", "2001", null, "2001", "2012"},
                {"3", "2002", null, "2002", "2012"}, {"8", "2001", null, "2001", "2012"},
                {"6", "2002", null, "2002", "2007"}, {"7", "2001", null, "2001", "2007"},
                {"4", null, "6001", "2001", "2020"}, {"5", "2002", "3001", "2002", "2021"}};
        // Example: {"4", null, "6001", "2001", "2020"} sends only item 6001, no student, and must
        // land on student 2001 with fragment 2020 shown.
        for (String[] c : cases) {
            Notification n = push(c[0], c[1], c[2], "1", titled);
            assertEquals("Swimming gala", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
            assertEquals("Bring a towel.", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
            MainActivity main = tap(n);
            assertLands(main, Integer.parseInt(c[3]), c[4]);
            // Finished so that each tap builds a fresh MainActivity.
            main.finish();
        }

        // Without a title the app name is shown. An unknown student falls back to the first one,
        // whose unread count the badge shows.
        Notification n = push("2", "9999", null, "1", "{\"body\":\"Bring a towel.\"}");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Bring a towel.", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        MainActivity main = tap(n);
        assertLands(main, 2001, "2012");
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_msg_reminder)).getText().toString());
    }

    @Test
    public void pushForAnotherSchoolSelectsItsStudentAcrossTheThemeChange() throws Exception {
        // Parent 1002: student 2003 at school 1 (theme 3), student 2004 at school 2 (theme 5).
        signIn("92345678").finish();
        // No student id is sent, so school 2 and item 6004 alone must select student 2004.
        MainActivity main = tap(push("4", null, "6004", "2", "{\"title\":\"Sports day\",\"body\":\"\"}"));
        assertLands(main, 2004, "2020");
        main.finish();
        assertLands(tap(push("2", "2003", null, "1", "{\"title\":\"Fee\",\"body\":\"\"}")), 2003, "2012");
    }

    @Test
    public void tokenFromThePushServiceIsSentBySmsAuthAndRegToken() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Creating the service stores a push token in shared preferences; a non-empty value shows
        // one arrived.
        Robolectric.buildService(MyFirebaseMessagingService.class).create();
        String first = SharedPrefUtil.getSharedPreString(SharedPrefUtil.push_token, SharedPrefUtil.getSP(app));
        assertNotEquals("", first);
        MainActivity main = signIn();
        // Sign-in must send that token, which the server records for parent 1001.
        assertEquals(first, server.pushToken("1001"));

        // A second service creation stores a different token, which only the language change below
        // can deliver.
        Robolectric.buildService(MyFirebaseMessagingService.class).create();
        final String second = SharedPrefUtil.getSharedPreString(SharedPrefUtil.push_token, SharedPrefUtil.getSP(app));
        assertNotEquals(first, second);
        // Changing the language in the settings registers the token again (type 17).
        main.changeFragment(2011, true, 3);
        // Idled so the settings fragment, tag 2011, has its view before the English row is
        // clicked.
        ShadowLooper.idleMainLooper();
        main.getSupportFragmentManager().findFragmentByTag("2011").getView().findViewById(R.id.rl_language_setting_eng).performClick();
        waitFor(() -> second.equals(server.pushToken("1001")));
    }
}
