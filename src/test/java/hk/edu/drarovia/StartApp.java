package hk.edu.drarovia;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does, under Robolectric (the app's host here), and prints the
 * screen it lands on. Not part of the test run: README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = Screens.follow(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        System.out.println("== Screen: " + screen.getClass().getSimpleName());
        System.out.println(Screens.visibleTexts(screen.getWindow().getDecorView()));
    }
}
