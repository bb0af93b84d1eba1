package hk.edu.drarovia;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cms.CmsServer;
import hk.edu.drarovia.Model.MainMenuModel;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;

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

    /**
     * The app's database helper and its "fetch again" flags outlive a test: each test starts and
     * ends signed out, as after the app's own reset, with the flags as at start.
     */
    @Before
    @After
    public void clearRecords() {
        ProjectUtil.resetAllRecord(RuntimeEnvironment.getApplication());
        ProjectUtil.resetCallAPITime();
        Constants.callNewsTime = "";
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
        Shadows.shadowOf(phone).getNextStartedActivity(); // the phone-state permission request, left unanswered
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

    /** Runs the drawer's slide to its end: Robolectric draws no frames, which on a device do it (computeScroll). */
    public static void settleDrawer(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    /** Opens a page from the drawer menu as a user does: the choice is carried out once the drawer has slid closed. */
    public static Fragment openMenu(MainActivity main, int fragId) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settleDrawer(drawer);
        ListView menu = (ListView) main.findViewById(R.id.lv_menu);
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MainMenuModel) menu.getItemAtPosition(i)).getFragId() == fragId) {
                menu.performItemClick(null, i, i);
            }
        }
        settleDrawer(drawer);
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(fragId));
    }

    public static Intent launcher() {
        return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }
}
