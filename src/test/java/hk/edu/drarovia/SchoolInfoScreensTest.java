/*
 * Exercises four drawer screens of the signed-in app and some ProjectUtil helpers they use. open
 * goes through the drawer menu, then shown polls until the fragment tagged with that id is
 * resumed. settle is the polling loop: each pass advances the main looper's clock by 50 ms, within
 * a 10 s wall-clock limit. list waits for a ListView's adapter to hold an exact count. The
 * about-school test reads the WebView's HTML and its contact links, and the timetable test drives
 * a TouchImageView with synthetic touches. The publications and resources tests check lists,
 * filters and file opening; the last two tests call the helpers directly.
 */
package hk.edu.drarovia;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Fragment.PublicationFragment;
import hk.edu.drarovia.Model.PublicationModel;
import hk.edu.drarovia.Model.UsefulResourcesModel;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Widget.TouchImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About school, timetable, publications and useful resources, opened from the drawer menu. */
public class SchoolInfoScreensTest extends AppTest {

    /** Opens a screen as the drawer menu does: the choice is carried out once the drawer has slid closed. */
    static Fragment open(MainActivity main, int fragId) throws Exception {
        openMenu(main, fragId);
        return shown(main, String.valueOf(fragId));
    }

    static Fragment shown(MainActivity main, String tag) throws Exception {
        Fragment[] f = new Fragment[1];
        // A one-element array carries the fragment out of the lambda; the fragment must be
        // resumed, not merely added.
        settle(() -> (f[0] = main.getSupportFragmentManager().findFragmentByTag(tag)) != null && f[0].isResumed());
        return f[0];
    }

    /** Like waitFor, but lets time pass, for delayed work such as image loads. */
    static void settle(Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall time; each pass moves the looper's clock 50 ms so delayed tasks run,
        // then sleeps 10 ms so other threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    static ListView list(Fragment f, int id, int count) throws Exception {
        ListView lv = (ListView) f.getView().findViewById(id);
        // The exact count is required, so a list still holding earlier rows does not pass.
        settle(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
        return lv;
    }

    @Test
    public void aboutSchoolShowsDetailsImagesAndStartsContactActions() throws Exception {
        MainActivity main = signIn();
        View v = open(main, 2002).getView();
        WebView web = (WebView) v.findViewById(R.id.wb_content);
        // Three indicator children mean a three-image slider, which is shown while the single
        // image view stays hidden.
        settle(() -> Screens.shownHtml(web) != null && ((ViewGroup) v.findViewById(R.id.custom_indicator)).getChildCount() == 3);
        assertTrue(v.findViewById(R.id.slider).isShown());
        assertFalse(v.findViewById(R.id.img_school_img).isShown());

        String html = Screens.shownHtml(web);
        assertTrue(html.contains("Harbourview Primary School"));
        // Each tel:, mailto: or geo: link must be claimed by the WebView client and start
        // ACTION_VIEW with that URL; exactly three are expected.
        Matcher link = Pattern.compile("href=\"((tel|mailto|geo):[^\"]+)\"").matcher(html);
        int actions = 0;
        for (; link.find(); actions++) {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(link.group(1), started.getDataString());
        }
        assertEquals(3, actions);
        // A link that no installed app opens, such as a call on a tablet, is left.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:23456789"));
    }

    @Test
    public void timetableShowsClassScheduleFittedAndZoomable() throws Exception {
        MainActivity main = signIn();
        TouchImageView img = (TouchImageView) open(main, 2017).getView().findViewById(R.id.img_time_schedule);
        settle(() -> img.getDrawable() != null);
        // The fit scale is the smaller of the two ratios. For example, a 1000x500 image in a
        // 500x500 view gets 0.5, leaving (500 - 250) / 2 = 125 of vertical offset to centre it.
        float fit = Math.min(img.getWidth() / (float) img.getDrawable().getIntrinsicWidth(),
                img.getHeight() / (float) img.getDrawable().getIntrinsicHeight());
        float[] m = values(img);
        assertEquals(fit, m[Matrix.MSCALE_X], 0.001f);
        assertEquals((img.getHeight() - img.getDrawable().getIntrinsicHeight() * fit) / 2, m[Matrix.MTRANS_Y], 0.5f);

        // Two fingers spread far apart: zoomed in up to 4 times the fitted size.
        long t = SystemClock.uptimeMillis();
        float cx = img.getWidth() / 2f, cy = img.getHeight() / 2f;
        // The first finger goes down 10 px left of centre; the second pointer, index 1, then goes
        // down 10 px right of it.
        img.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - 10, cy, 0));
        img.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, 10));
        // Forty moves widen the half-span from 30 to 810 px, an 81-fold spread over the starting
        // 10, well past the cap.
        for (int i = 1; i <= 40; i++) {
            img.dispatchTouchEvent(twoFingers(t + i * 10, MotionEvent.ACTION_MOVE, cx, cy, 10 + i * 20));
        }
        img.dispatchTouchEvent(twoFingers(t + 500, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, 810));
        float scale = values(img)[Matrix.MSCALE_X];
        // The zoom is clamped at four times the fit scale.
        assertEquals(fit * 4, scale, 0.001f);

        // One finger drags, but never past the image's edges.
        float contentWidth = img.getDrawable().getIntrinsicWidth() * scale;
        drag(img, t + 600, cx - 810, 3000);
        assertEquals(0, values(img)[Matrix.MTRANS_X], 0.5f);
        drag(img, t + 800, 3000, -3000);
        assertEquals(img.getWidth() - contentWidth, values(img)[Matrix.MTRANS_X], 0.5f);
    }

    private static float[] values(TouchImageView img) {
        float[] m = new float[9];
        // The nine entries are read so callers can index them with MSCALE_X and MTRANS_X or
        // MTRANS_Y.
        img.getImageMatrix().getValues(m);
        return m;
    }

    private static void drag(View v, long t, float fromX, float toX) {
        // Eleven ACTION_MOVE events step evenly from fromX to toX at y 100, 10 ms apart. No DOWN
        // is sent, so the drag relies on the first finger still being down after the pinch's
        // pointer-up.
        for (int i = 0; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 100, 0));
        }
    }

    /**
     * Both fingers lie on the horizontal line through (cx, cy), halfSpan to either side, with
     * pointer ids 0 and 1.
     */
    private static MotionEvent twoFingers(long t, int action, float cx, float cy, float halfSpan) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? cx - halfSpan : cx + halfSpan;
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void publicationsListOpensFileAndFiltersByDateRange() throws Exception {
        MainActivity main = signIn();
        Fragment f = open(main, 2009);
        ListView lv = list(f, R.id.lv_publication, 2);
        assertEquals("School newsletter", ((PublicationModel) lv.getAdapter().getItem(0)).getTitle());
        assertEquals("Annual report", ((PublicationModel) lv.getAdapter().getItem(1)).getTitle());

        // Tapping the second row must start ACTION_VIEW whose data ends with url= followed by that
        // PDF's address on the test server.
        lv.performItemClick(null, 1, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("url=" + server.baseUrl() + "/files/publications/12002.pdf"));

        // A start date alone asks for the end date; with both, the list is fetched for that range.
        Calendar day = Calendar.getInstance();
        // Ten days back: the range from then to today holds one of the two publications.
        day.add(Calendar.DAY_OF_MONTH, -10);
        pickDate(f, R.id.rl_start_date, day);
        assertEquals(main.getString(R.string.reminder_select_end_date), ShadowToast.getTextOfLatestToast());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), ((TextView) f.getView().findViewById(R.id.tv_start_date)).getText().toString());
        // The dialog is returned so its minimum date can be compared with the start day, by date
        // alone.
        DatePickerDialog end = pickDate(f, R.id.rl_end_date, Calendar.getInstance());
        // the end picker goes back no further than the start date
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()),
                new SimpleDateFormat("yyyy-MM-dd").format(new Date(end.getDatePicker().getMinDate())));
        lv = list(f, R.id.lv_publication, 1);
        assertEquals("School newsletter", ((PublicationModel) lv.getAdapter().getItem(0)).getTitle());

        // A failed fetch shows the stored list, which the taps then open: here none is stored.
        DatabaseHelper.getInstance(main).clearPublicationTable();
        ((PublicationFragment) f).onVolleyError(8, "No connection", null);
        assertEquals(0, lv.getAdapter().getCount());
    }

    private static DatePickerDialog pickDate(Fragment f, int field, Calendar day) {
        // Clicks the field, sets and confirms the latest dialog, then idles the main looper so the
        // resulting toast or fetch runs before the caller checks.
        f.getView().findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    @Test
    public void usefulResourcesListFiltersByCategoryAndOpensFile() throws Exception {
        MainActivity main = signIn();
        Fragment f = open(main, 2008);
        ListView lv = list(f, R.id.lv_notices, 3);
        // the fetch is recorded, so reopening within the next minutes reads the stored list
        assertFalse(ProjectUtil.checkUpdateAPITime(main, 2001, 1, 9));

        String[] labels = {main.getString(R.string.useful_resource_all), "Education Policy", "Administrative Information", "Others"};
        String[] titles = {null, "Homework policy", "Healthy lunch guide", "Parent education talk"};
        // Positions are visited out of order and end with All, so the final list holds all three
        // rows for the tap below.
        for (int pos : new int[]{2, 1, 3, 0}) {
            f.getView().findViewById(R.id.rl_filter_notices_type).performClick();
            PopupWindow[] shown = new PopupWindow[1];
            settle(() -> (shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && shown[0].isShowing());
            PopupWindow popup = shown[0];
            // Entries sit at even child indexes, so position 2 is child 4.
            ViewGroup items = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
            assertEquals(labels[pos], ((TextView) items.getChildAt(pos * 2)).getText().toString());
            items.getChildAt(pos * 2).performClick();
            assertFalse(popup.isShowing());
            assertEquals(labels[pos], ((TextView) f.getView().findViewById(R.id.tv_filter_type)).getText().toString());
            // All shows three resources, and each category shows one, whose row label is the
            // category's name.
            lv = list(f, R.id.lv_notices, pos == 0 ? 3 : 1);
            if (pos != 0) {
                assertEquals(titles[pos], ((UsefulResourcesModel) lv.getAdapter().getItem(0)).getTitle());
                View row = lv.getAdapter().getView(0, null, lv);
                assertEquals(labels[pos], ((TextView) row.findViewById(R.id.tv_list_info_title)).getText().toString());
            }
        }

        // With all three rows back, the first row opens resource 11001's PDF.
        lv.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("url=" + server.baseUrl() + "/files/resources/11001.pdf"));
    }

    @Test
    public void fetchIsThrottledForTwoMinutesAfterTheLastOne() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // An empty last-call time allows a fetch. A call 90 s ago is inside the two-minute window
        // and blocks one; a call 150 s ago is past the window and allows one again.
        Constants.callNewsTime = "";
        assertTrue(ProjectUtil.checkUpdateAPITime(RuntimeEnvironment.getApplication(), 2001, 1, 2));
        Constants.callNewsTime = format.format(new Date(now - 90 * 1000));
        assertFalse(ProjectUtil.checkUpdateAPITime(RuntimeEnvironment.getApplication(), 2001, 1, 2));
        Constants.callNewsTime = format.format(new Date(now - 150 * 1000));
        assertTrue(ProjectUtil.checkUpdateAPITime(RuntimeEnvironment.getApplication(), 2001, 1, 2));
    }

    @Test
    public void listDatesAreShownToTheMinuteAndPickedDatesPadded() throws Exception {
        // Seconds are dropped, so 14:30:45 becomes 14:30; a string without a time throws
        // ParseException.
        assertEquals("2026-03-05 14:30", ProjectUtil.convertNewsOrNoticeDate("2026-03-05 14:30:45"));
        try {
            ProjectUtil.convertNewsOrNoticeDate("2026-03-05");
            assertTrue("a date without time is refused", false);
        } catch (ParseException expected) {
        }
        // Pads to two digits from an int or a String: 3 becomes 03, 12 stays 12.
        assertEquals("03", ProjectUtil.convertSignleNum(3));
        assertEquals("12", ProjectUtil.convertSignleNum(12));
        assertEquals("07", ProjectUtil.convertSignleNum("7"));
    }
}
