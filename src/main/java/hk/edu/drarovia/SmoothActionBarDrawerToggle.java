package hk.edu.drarovia;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

/**
 * Drawer toggle of MainActivity that keeps fragment changes off a moving drawer. runImmediate runs
 * the task at once while the drawer is at rest; while it slides or settles the task waits and runs
 * as soon as the drawer comes to rest, so the transaction does not stutter the close animation.
 */
public class SmoothActionBarDrawerToggle extends ActionBarDrawerToggle {

    private int drawerState = DrawerLayout.STATE_IDLE;
    private Runnable pendingRunnable;

    public SmoothActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                       int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);
        drawerState = newState;
        if (newState == DrawerLayout.STATE_IDLE && pendingRunnable != null) {
            Runnable runnable = pendingRunnable;
            pendingRunnable = null;
            runnable.run();
        }
    }

    /**
     * Runs the task now when the drawer is at rest, otherwise as soon as it comes to rest. Only the
     * latest waiting task is kept.
     */
    public void runImmediate(Runnable runnable) {
        if (drawerState == DrawerLayout.STATE_IDLE) {
            runnable.run();
        } else {
            pendingRunnable = runnable;
        }
    }
}
