package hk.edu.drarovia;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherWithEmptyDatabaseEndsOnPhoneVerification() throws Exception {
        Activity screen = Screens.follow(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));

        assertEquals(PhoneVerifyActivity.class, screen.getClass());
        assertTrue(screen.findViewById(R.id.et_phone).isShown());
    }
}
