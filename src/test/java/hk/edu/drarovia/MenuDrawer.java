package hk.edu.drarovia;

import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import hk.edu.drarovia.Model.MainMenuModel;

/**
 * Test helper: opens a page from MainActivity's drawer menu as a user does. Robolectric draws no
 * frames, so the drawer's slide is run here frame by frame (computeScroll, as a drawn frame does).
 */
public class MenuDrawer {

    public static Fragment open(MainActivity main, int fragId) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        ListView menu = (ListView) main.findViewById(R.id.lv_menu);
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MainMenuModel) menu.getItemAtPosition(i)).getFragId() == fragId) {
                menu.performItemClick(null, i, i);
            }
        }
        settle(drawer);
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(fragId));
    }

    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }
}
