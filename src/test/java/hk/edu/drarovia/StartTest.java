/*
 * With no sign-in done, following the chain of screens started from the launcher ends on phone
 * verification with its phone field shown.
 */
package hk.edu.drarovia;

import android.app.Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void launcherWithEmptyDatabaseEndsOnPhoneVerification() throws Exception {
        Activity screen = Screens.follow(launcher());

        assertEquals(PhoneVerifyActivity.class, screen.getClass());
        assertTrue(screen.findViewById(R.id.et_phone).isShown());
    }
}
