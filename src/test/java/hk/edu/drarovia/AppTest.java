package hk.edu.drarovia;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import cms.CmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Base of the app's tests: the stand-in CMS server runs in-process on a free port, and the app
 * (Constants.def_serverip, read once) is pointed at it before any test touches the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String MOBILE = "91234567";

    protected static final CmsServer server;

    static {
        server = CmsServer.start(0);
        System.setProperty("cms.server", server.baseUrl());
    }

    /** Runs the main looper (Volley delivers there) until the condition holds, at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting");
    }

    /** Waits for the activity to start another one, and returns that intent. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs in as a user does, from phone verification with the stand-in's mobile number and SMS code. */
    public static MainActivity signIn() throws Exception {
        PhoneVerifyActivity phone = Robolectric.buildActivity(PhoneVerifyActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.et_phone)).setText(MOBILE);
        phone.findViewById(R.id.img_verify).performClick();
        Intent sms = nextStarted(phone);
        assertEquals(SMSVerifyActivity.class.getName(), sms.getComponent().getClassName());

        SMSVerifyActivity verify = Robolectric.buildActivity(SMSVerifyActivity.class, sms).setup().get();
        ((EditText) verify.findViewById(R.id.et_full_sms)).setText(server.smsCode(MOBILE));
        verify.findViewById(R.id.img_verify).performClick();
        Intent main = nextStarted(verify);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity restarts itself once to take the school's theme.
        return (MainActivity) Screens.follow(main);
    }

    public static Intent launcher() {
        return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }
}
