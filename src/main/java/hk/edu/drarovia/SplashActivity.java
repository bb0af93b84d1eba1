package hk.edu.drarovia;

import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher. It shows nothing itself and hands on to MainActivity, which sends a user with no
 * stored student to phone verification; it closes so Back does not return to it.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
