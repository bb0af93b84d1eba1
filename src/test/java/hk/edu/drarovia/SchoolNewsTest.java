/*
 * Checks the school news screens: the list opened from the drawer or from the main page shortcut,
 * the details screen, and a news push that opens its details. Details show a slider for several
 * images and a single image view for one. read asks the database which of news 6001 and 6002 are
 * recorded as read. That lets the list test see that opening details marks only that news read.
 * Screen opening and polling reuse open, shown, list and settle from SchoolInfoScreensTest.
 */
package hk.edu.drarovia;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Model.SchoolNewsModel;
import hk.edu.drarovia.Receiver.MyFirebaseMessagingService;

import static hk.edu.drarovia.SchoolInfoScreensTest.list;
import static hk.edu.drarovia.SchoolInfoScreensTest.open;
import static hk.edu.drarovia.SchoolInfoScreensTest.settle;
import static hk.edu.drarovia.SchoolInfoScreensTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** School news: the list from the menu and the main page, its details, and a news push. */
public class SchoolNewsTest extends AppTest {

    /** Of news 6001 and 6002, those whose details have been read (what the main page's unread count leaves out). */
    private static java.util.List<Integer> read(Context context) {
        // A fresh mutable list of both ids is passed each call; the result holds those the
        // database records as read.
        return DatabaseHelper.getInstance(context).checkReadNews(context, new java.util.ArrayList<>(Arrays.asList(6001, 6002)));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void newsListOpensDetailsWithImagesAndMarksThemRead() throws Exception {
        MainActivity main = signIn();
        ListView lv = list(open(main, 2005), R.id.lv_news, 3);
        assertEquals("School closed on Friday for typhoon drill", ((SchoolNewsModel) lv.getAdapter().getItem(0)).getName());
        // Before any details are opened, neither news item counts as read.
        assertEquals(Arrays.asList(), read(main));

        // two images: the slider
        lv.performItemClick(null, 0, 0);
        // Tapping the first row opens details under tag 2020; two indicator children mean a
        // two-image slider.
        View v = shown(main, "2020").getView();
        settle(() -> ((ViewGroup) v.findViewById(R.id.custom_indicator)).getChildCount() == 2);
        assertEquals("School closed on Friday for typhoon drill", text(v, R.id.tv_news_details_title));
        assertEquals(main.getString(R.string.news_type_councilfocus), text(v, R.id.tv_news_details_type));
        assertEquals(((SchoolNewsModel) lv.getAdapter().getItem(0)).getPublish_date(), text(v, R.id.tv_news_details_date));
        assertTrue(Screens.shownHtml((WebView) v.findViewById(R.id.wb_content)).contains("typhoon drill"));
        assertTrue(v.findViewById(R.id.slider).isShown());
        assertFalse(v.findViewById(R.id.img_single_image).isShown());
        // Only the news just opened, 6001, is now read.
        assertEquals(Arrays.asList(6001), read(main));

        // one image: shown on its own
        main.onBackPressed();
        lv.performItemClick(null, 1, 1);
        View one = shown(main, "2020").getView();
        ImageView single = (ImageView) one.findViewById(R.id.img_single_image);
        // The single image loads later, so settle waits for its drawable before the checks.
        settle(() -> single.getDrawable() != null);
        assertEquals("Reading week", text(one, R.id.tv_news_details_title));
        assertTrue(single.isShown());
        assertFalse(one.findViewById(R.id.rl_slider).isShown());
    }

    @Test
    public void mainPageNewsShortcutOpensNewsList() throws Exception {
        MainActivity main = signIn();
        // The shortcut must open the same list fragment, tag 2005, with the same three rows.
        main.findViewById(R.id.rl_shortcut_news).performClick();
        Fragment news = shown(main, "2005");
        list(news, R.id.lv_news, 3);
    }

    @Test
    public void newsPushOpensItsDetails() throws Exception {
        MainActivity main = signIn();
        Map<String, String> data = new HashMap<>();
        data.put("TYPE", "4");
        data.put("ITEM_ID", "6003");
        data.put("SCHOOL_ID", "1");
        data.put("message", "{\"title\":\"School news\",\"body\":\"Special timetable during examinations\"}");
        // setupService creates the service before the message is delivered to it.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tap is taken from the notification's saved intent and followed through MainActivity
        // to the details screen.
        Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        MainActivity opened = (MainActivity) Screens.follow(tapped);
        View v = shown(opened, "2020").getView();
        // The title appears only after item 6003's details arrive, so it is awaited; neither the
        // slider nor the single image is shown.
        settle(() -> text(v, R.id.tv_news_details_title).length() > 0);
        assertEquals("Special timetable during examinations", text(v, R.id.tv_news_details_title));
        assertFalse(v.findViewById(R.id.rl_slider).isShown());
        assertFalse(v.findViewById(R.id.img_single_image).isShown());
    }
}
