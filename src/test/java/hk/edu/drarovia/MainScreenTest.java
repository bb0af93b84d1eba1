/*
 * Tests the main activity after sign-in: the timeline main page and what its rows open, the
 * progress dialog closing, drawer navigation and the toolbar state that follows it, the unread
 * badge, the quit prompt, theme colours and tinted icons, switching and dropping students, and
 * update prompts. Helpers find a shown dialog that belongs to a given activity, find timeline
 * positions by name, build rows straight from the adapter, read the fragment in the container,
 * find the toolbar's navigation button, and read a drawable's tint through reflection.
 */
package hk.edu.drarovia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import hk.edu.drarovia.Adapter.Adapter_Main_TimeLine;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Fragment.AboutSchoolFragment;
import hk.edu.drarovia.Fragment.ActivityLogFragment;
import hk.edu.drarovia.Fragment.EnquiresAndContactsFragment;
import hk.edu.drarovia.Fragment.GalleryFragment;
import hk.edu.drarovia.Fragment.MainFragment;
import hk.edu.drarovia.Fragment.MyAccountFragment;
import hk.edu.drarovia.Fragment.PublicationFragment;
import hk.edu.drarovia.Fragment.SchoolCalendarDetailsFragment;
import hk.edu.drarovia.Fragment.SchoolCalendarFragment;
import hk.edu.drarovia.Fragment.SchoolNewsDetailsFragment;
import hk.edu.drarovia.Fragment.SchoolNewsFragment;
import hk.edu.drarovia.Fragment.SchoolNoticesDetailsFragment;
import hk.edu.drarovia.Fragment.SchoolNoticesFragment;
import hk.edu.drarovia.Fragment.SettingFragment;
import hk.edu.drarovia.Fragment.TimeScheduleFragment;
import hk.edu.drarovia.Fragment.UsefulResourceFragment;
import hk.edu.drarovia.Model.MainMenuModel;
import hk.edu.drarovia.Model.MessageBoxModel;
import hk.edu.drarovia.Model.TimeLineDataModel;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTest {

    @Test
    public void mainPageShowsTheTimelineAndOpensItsItems() throws Exception {
        signIn();
        // the last main page sync was long ago, so opening the app fetches it again
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .updateUT(RuntimeEnvironment.getApplication(), 2001, 1, "2000-01-01 00:00:00", 8);
        // Relaunching through the launcher intent builds a fresh main activity, which sees the old
        // sync time stored just above.
        MainActivity main = (MainActivity) Screens.follow(launcher());
        ListView list = (ListView) main.findViewById(R.id.lv_time_line);
        waitFor(() -> list.getAdapter() != null);
        String page = Screens.visibleTexts(main.findViewById(R.id.fragment_container));
        assertTrue(page, page.contains("HVPS") && page.contains("Chan Tai Man"));
        // messages and leave reasons of the reply are stored
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_msg_reminder)).getText().toString());
        assertEquals(3, DatabaseHelper.getInstance(main).getLeaveReasonList(main, 1).size());
        // The unread-news reminder is kept open here and tapped only after the notice round trip
        // below.
        Dialog news = shown(main, "You have 1 unread news");
        assertNotNull(news);

        // a day's first row shows the date cell, its other rows do not
        Adapter_Main_TimeLine timeline = (Adapter_Main_TimeLine) list.getAdapter();
        int gala = position(timeline, "Swimming gala");
        // Steps back from the gala row while the row before it has the same date, ending at that
        // day's first row.
        int dayStart = gala;
        while (timeline.getItem(dayStart - 1).getDate().equals(timeline.getItem(gala).getDate())) {
            dayStart--;
        }
        View dayRow = row(list, dayStart);
        assertEquals(View.VISIBLE, dayRow.findViewById(R.id.tv_date).getVisibility());
        // The gala row repeats its day's date, so its date cell is INVISIBLE: it still takes up
        // space but is not drawn.
        assertEquals(View.INVISIBLE, row(list, gala).findViewById(R.id.tv_date).getVisibility());
        // later days' white dates stand on the theme's dark date column
        assertEquals(0xFFFFFFFF, ((TextView) dayRow.findViewById(R.id.tv_date)).getCurrentTextColor());
        assertEquals(ProjectUtil.getProjectAttr(main, R.attr.colorPrimaryDark),
                ((ColorDrawable) dayRow.findViewById(R.id.rl_timeline_date).getBackground()).getColor());

        // a school schedule item with a remark: the remarks dialog
        row(list, position(timeline, "Mid-term examination")).findViewById(R.id.rl_timeline_detail).performClick();
        Dialog remarks = shown(main, "Bring your own stationery.");
        assertNotNull(remarks);
        remarks.findViewById(R.id.rl_confirm).performClick();

        // a notice: its details over the main page, Back returns
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // Saved so identity can be compared: the detail screen swaps the navigation icon, and
        // going back must restore this same instance.
        Drawable menuIcon = toolbar.getNavigationIcon();
        row(list, position(timeline, "Lunch and school bus arrangements")).findViewById(R.id.rl_timeline_detail).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top(main) instanceof SchoolNoticesDetailsFragment);
        assertNotSame(menuIcon, toolbar.getNavigationIcon());
        navButton(toolbar).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top(main) instanceof MainFragment);
        assertSame(menuIcon, toolbar.getNavigationIcon());
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_logo).getVisibility());

        // the reminder's button opens the one unread news item
        news.findViewById(R.id.rl_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top(main) instanceof SchoolNewsDetailsFragment);
        navButton(toolbar).performClick();
        ShadowLooper.idleMainLooper();

        // an event: the calendar opens with the event's details on top
        row(list, position(timeline, "Music concert")).findViewById(R.id.rl_timeline_detail).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top(main) instanceof SchoolCalendarDetailsFragment);
        // the toolbar's back arrow goes back one screen, to the calendar, as Back does
        navButton(toolbar).performClick();
        // The back arrow pops the stack through a pending transaction; running it now lets `top`
        // see the calendar immediately.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(top(main) instanceof SchoolCalendarFragment);

        // a new list from the gala's day on: each day's first row gets the date cell, whatever
        // order the rows are drawn in, and the gala on the new first day that day's shade
        ArrayList<TimeLineDataModel> later = new ArrayList<>();
        // `later` starts at the gala's day, so the gala sits at `gala - dayStart` in the new list.
        for (int i = dayStart; i < timeline.getCount(); i++) {
            later.add(timeline.getItem(i));
        }
        timeline.refreshList(later);
        // Rows are built from last to first; each expected visibility comes from the list itself:
        // the row is first when it is index 0 or its date differs from the row before it.
        for (int i = later.size() - 1; i >= 0; i--) {
            boolean first = i == 0 || !later.get(i - 1).getDate().equals(later.get(i).getDate());
            assertEquals(first ? View.VISIBLE : View.INVISIBLE, row(list, i).findViewById(R.id.tv_date).getVisibility());
        }
        assertEquals(main.getResources().getColor(R.color.color_65_transparent),
                ((ColorDrawable) row(list, gala - dayStart).findViewById(R.id.rl_timeline_bg).getBackground()).getColor());
    }

    @Test
    public void laterMainPageLoadClosesItsProgressDialog() throws Exception {
        MainActivity main = mainPage();
        ((MainFragment) main.getSupportFragmentManager().findFragmentByTag("2001")).connectServer();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void drawerMenuOpensItsScreensAndToolbarFollows() throws Exception {
        MainActivity main = mainPage();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        ListView menu = (ListView) main.findViewById(R.id.lv_menu);
        navButton(toolbar).performClick();
        settleDrawer(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Menu position 11 opens the settings screen. It replaces the content, so the back stack
        // stays empty, and the title becomes "Settings" with the logo hidden.
        menu.performItemClick(null, 11, 0);
        settleDrawer(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(top(main) instanceof SettingFragment);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Settings", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.toolbar_logo).getVisibility());

        // each menu id maps to its screen; an unknown id to the main page
        Class<?>[] screens = {MainFragment.class, AboutSchoolFragment.class, MyAccountFragment.class, GalleryFragment.class,
                SchoolNewsFragment.class, SchoolNoticesFragment.class, SchoolCalendarFragment.class, TimeScheduleFragment.class,
                UsefulResourceFragment.class, PublicationFragment.class, EnquiresAndContactsFragment.class, SettingFragment.class,
                ActivityLogFragment.class};
        // Index i of `screens` must match adapter position i, and the id of that menu item must
        // map to that screen class.
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], main.getFragment(((MainMenuModel) menu.getAdapter().getItem(i)).getFragId()).getClass());
        }
        assertEquals(MainFragment.class, main.getFragment(9999).getClass());

        // badge: the unread count, hidden at 0, 99+ above 99
        TextView badge = (TextView) main.findViewById(R.id.tv_msg_reminder);
        // After this call and a badge refresh the badge is hidden, meaning the unread count is 0.
        DatabaseHelper.getInstance(main).updateMessageRead(main, -1, 2001, 1);
        main.setMsgUnreadCnt();
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // 99 unread messages show as "99"; after adding 100, any count above 99 shows as "99+".
        addUnreadMessages(main, 99);
        main.setMsgUnreadCnt();
        assertEquals("99", badge.getText().toString());
        addUnreadMessages(main, 100);
        main.setMsgUnreadCnt();
        assertEquals("99+", badge.getText().toString());

        // Back at the top asks before quitting
        main.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Screens.visibleTexts(quit.getWindow().getDecorView()).contains("Are you sure you want to quit?"));
        // The positive button confirms the quit prompt, after which the activity is finishing.
        quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void schoolThemeIsAppliedAndTintsTheToolbarIcons() throws Exception {
        MainActivity main = signIn();
        int red = main.getResources().getColor(R.color.theme3_icon_color);
        // Sign-in leaves theme 3 in the preferences, and the activity's `colorPrimary` resolves to
        // that theme's icon colour.
        assertEquals(3, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(main)));
        TypedValue primary = new TypedValue();
        main.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(red, primary.data);
        // the tinted icons and the dark title stand on the theme's light toolbar
        assertEquals(0xFFF8E5E5, ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(red, tint(((ImageView) main.findViewById(R.id.img_message_box)).getDrawable()));
        assertEquals(red, tint(((Toolbar) main.findViewById(R.id.toolbar)).getNavigationIcon()));
    }

    @Test
    public void avatarSwitchesToTheOtherStudent() throws Exception {
        MainActivity main = mainPage();
        main.onWindowFocusChanged(true);
        main.findViewById(R.id.profile_image).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rbl_change_acc_layout).getVisibility());
        // Back closes the open chooser and its buttons with it; the avatar opens it again
        main.onBackPressed();
        // One second of idle lets the chooser finish closing, so the profile buttons are GONE when
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, main.findViewById(R.id.rl_switch_profile_1).getVisibility());
        main.findViewById(R.id.profile_image).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_switch_profile_1).getVisibility());
        assertEquals("Chan Siu Ming 3B", ((TextView) main.findViewById(R.id.tv_name_1)).getText().toString());
        // Picking the other student finishes this activity, stores student 2002 as selected and
        // starts a new main activity. That activity's own reply brings its badge to 2.
        main.findViewById(R.id.switch_profile_1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        assertEquals(2002, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, SharedPrefUtil.getSP(main)));
        MainActivity switched = (MainActivity) Screens.follow(Shadows.shadowOf(main).getNextStartedActivity());
        waitFor(() -> ((ListView) switched.findViewById(R.id.lv_time_line)).getAdapter() != null);
        assertTrue(Screens.visibleTexts(switched.findViewById(R.id.fragment_container)).contains("Chan Siu Ming"));
        assertEquals("2", ((TextView) switched.findViewById(R.id.tv_msg_reminder)).getText().toString());

        // the school drops this student: one student is left, whose avatar opens nothing
        switched.onVolleyStudentNotValidError(4, "Student not valid", null);
        MainActivity single = (MainActivity) Screens.follow(Shadows.shadowOf(switched).getNextStartedActivity());
        single.onWindowFocusChanged(true);
        assertEquals(2001, single.getStudentDetail().getStudent_id());
        assertEquals("3", ((TextView) single.findViewById(R.id.tv_msg_reminder)).getText().toString());
        assertFalse(single.findViewById(R.id.profile_image).isClickable());
    }

    @Test
    public void newerVersionAsksToUpdateOnResume() throws Exception {
        signIn();
        // Setting the installed version name to "0.9" makes the version check on launch find a
        // newer version.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        MainActivity main = (MainActivity) Screens.follow(launcher());
        waitFor(() -> shown(main, "A new version of the app is available.") != null);
        AlertDialog update = (AlertDialog) shown(main, "A new version of the app is available.");
        // "Later" closes the prompt and records the skip time, so `checkForceUpdateTime` turns
        // false right after.
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(update.isShowing());
        assertFalse(ProjectUtil.checkForceUpdateTime(main));

        // a forced update shows even right after "Later", with no way past it but the download
        main.onVolleySuccess(15, "{\"status\":1,\"mobile_version\":{\"version\":\"2.0\",\"force_update\":1,"
                + "\"popup_message\":\"Update now\",\"popup_message_zh\":\"\",\"dl_link\":\"https://apps.example/dl\"}}", null);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(update, forced);
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(Shadows.shadowOf(forced).isCancelable());
        forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent download = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("https://apps.example/dl", download.getDataString());
    }

    @Test
    public void themeColoursAndUpdateSkipTime() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // each school theme gives its own colours to the screens and the icons; others give theme 1
        for (int theme = 1; theme <= 12; theme++) {
            SharedPrefUtil.updateInt(SharedPrefUtil.theme, theme, SharedPrefUtil.getSP(app));
            // A fresh splash activity is built for each theme, so the theme stored just before
            // applies when it is created.
            Activity screen = Robolectric.buildActivity(SplashActivity.class).create().get();
            int colour = app.getResources().getColor(app.getResources().getIdentifier(
                    "theme" + (theme <= 11 ? theme : 1) + "_icon_color", "color", app.getPackageName()));
            assertEquals(colour, ProjectUtil.getProjectAttr(screen, R.attr.colorPrimary));
            assertEquals(colour, ProjectUtil.getThemeIconColor(app, theme, 1));
        }

        // "Later" holds the optional update back for more than four hours
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long hour = 3600 * 1000L;
        // With no skip time stored, the check returns true.
        assertTrue(ProjectUtil.checkForceUpdateTime(app));
        // Skip times 0 and 4 hours ago expect false; 5 hours ago expects true.
        for (long ago : new long[]{0, 4 * hour, 5 * hour}) {
            SharedPrefUtil.updateString(SharedPrefUtil.data_force_update_ut, format.format(new Date(System.currentTimeMillis() - ago)), SharedPrefUtil.getSP(app));
            assertEquals(ago > 4 * hour, ProjectUtil.checkForceUpdateTime(app));
        }
    }

    /** Signs in and waits for the main page's timeline, that is for the main page reply. */
    private static MainActivity mainPage() throws Exception {
        MainActivity main = signIn();
        waitFor(() -> ((ListView) main.findViewById(R.id.lv_time_line)).getAdapter() != null);
        return main;
    }

    /**
     * Builds `count` messages with ids 900000 upward and status 1, which the badge counts as
     * unread, and stores them for the same ids passed elsewhere in this test.
     */
    private static void addUnreadMessages(MainActivity main, int count) {
        ArrayList<MessageBoxModel> messages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            MessageBoxModel m = new MessageBoxModel();
            m.setMessage_id(900000 + i);
            m.setStatus(1);
            messages.add(m);
        }
        DatabaseHelper.getInstance(main).MainpageMessageSchemaToDB(main, messages, 2001, 1);
    }

    /** The dialog of the activity on screen that shows the text, or null. */
    private static Dialog shown(MainActivity main, String text) {
        // The shown-dialogs list can still hold dismissed dialogs and dialogs of earlier
        // activities, so both `isShowing` and `on` filter it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && on(main, dialog) && Screens.visibleTexts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    private static boolean on(MainActivity main, Dialog dialog) {
        // The dialog's context wraps the activity, so its base context is compared by identity.
        return ((ContextWrapper) dialog.getContext()).getBaseContext() == main;
    }

    private static int position(Adapter_Main_TimeLine timeline, String name) {
        // Searches linearly by name with no bound, so the name must be present; otherwise
        // `getItem` runs past the end.
        int i = 0;
        while (!name.equals(timeline.getItem(i).getName())) {
            i++;
        }
        return i;
    }

    private static View row(ListView list, int position) {
        // A null convert view makes the adapter build a new row each call, whatever the ListView
        // has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static View navButton(Toolbar toolbar) {
        // The first ImageButton child is taken as the navigation button; a toolbar without one
        // fails the test.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    private static int tint(Drawable icon) throws Exception {
        Object state = icon.getConstantState();
        // Reads `mTint` from the drawable's constant state. `getDeclaredField` searches only that
        // exact class, so the field must be declared there and not inherited.
        Field tint = state.getClass().getDeclaredField("mTint");
        tint.setAccessible(true);
        return ((ColorStateList) tint.get(state)).getDefaultColor();
    }
}
