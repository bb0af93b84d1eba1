/*
 * Drives the school calendar page as a user does: it signs in, opens the page from the drawer, and
 * checks the month grid, the event list below it, month stepping, day picking, the detail pages
 * and inserts into the device calendar. Helpers read both views straight from their adapters.
 * list() unwraps the list's header adapter, and cells() builds each grid cell anew, so a cell
 * fetched before a click shows the old state and must be fetched again after it. Grid cells of the
 * shown month carry their date as a tag, which is how cell() finds them. Expected dates are
 * derived from today's date.
 */
package hk.edu.drarovia;

import android.Manifest;
import android.content.ContentValues;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Fragment.SchoolCalendarDetailsFragment;
import hk.edu.drarovia.Fragment.SchoolNoticesDetailsFragment;
import hk.edu.drarovia.Model.EventDetailsModel;
import hk.edu.drarovia.Model.TimeLineDataModel;
import hk.edu.drarovia.Util.ProjectUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CalendarTest extends AppTest {

    /**
     * These fields are shared by the helpers; openCalendar signs in only when a test has not
     * already set main.
     */
    private MainActivity main;
    private Fragment cal;

    /** Signs in (unless signed in) and opens the calendar from the menu drawer, as a user does. */
    private void openCalendar() throws Exception {
        main = main == null ? signIn() : main;
        openMenu(main, 2007);
        // The page is looked up by its menu id used as a fragment tag. The wait ends once the page
        // exists and its list has an adapter.
        waitFor(() -> (cal = fragment("2007")) != null && list() != null);
    }

    private Fragment fragment(String tag) {
        // Queued fragment transactions run first, so a page opened by the click just before can
        // already be found.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private Adapter list() {
        Adapter a = ((ListView) cal.getView().findViewById(R.id.lv_calendar)).getAdapter();
        // The ListView hands back a HeaderViewListAdapter, and the events are in the adapter it
        // wraps. Null means no data has been set yet.
        return a == null ? null : ((HeaderViewListAdapter) a).getWrappedAdapter();
    }

    private List<EventDetailsModel> events() {
        List<EventDetailsModel> out = new ArrayList<>();
        for (int i = 0; i < list().getCount(); i++) {
            out.add((EventDetailsModel) list().getItem(i));
        }
        return out;
    }

    /** The list row of the first event with this name. */
    private View row(String name) {
        for (int i = 0; i < list().getCount(); i++) {
            if (name.equals(((EventDetailsModel) list().getItem(i)).getName())) {
                // A null convertView makes the adapter build a new row, so the row shows the data
                // as it is at this call.
                return list().getView(i, null, null);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private List<View> cells() {
        GridView grid = (GridView) cal.getView().findViewById(R.id.gv_calendar);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built anew by the adapter, with the grid as parent, rather than taken
            // from laid-out children.
            out.add(grid.getAdapter().getView(i, null, grid));
        }
        return out;
    }

    private View cell(String date) {
        for (View c : cells()) {
            // Only days of the shown month are tagged. Spill-over days from the neighbouring
            // months have a null tag and never match.
            if (date.equals(c.getTag())) {
                return c;
            }
        }
        throw new AssertionError(date + " not in grid");
    }

    private String header() {
        return ((TextView) cal.getView().findViewById(R.id.currentMonthHeader)).getText().toString();
    }

    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static boolean shown(View cell, int id) {
        return cell.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void monthGridFromTheServerMarksTodayAndEventDaysAndListsTheMonth() throws Exception {
        main = signIn();
        DatabaseHelper db = DatabaseHelper.getInstance(main);
        // The calendar's last update time is set far in the past, so opening the page must fetch
        // again. The assertion that follows checks that the stored time was replaced.
        db.updateUT(main, 2001, 1, "2000-01-01 00:00:00", 5); // the last refresh is long past
        openCalendar();
        assertNotEquals("2000-01-01 00:00:00", db.getUT(main, 2001, 1, 5));

        Calendar today = Calendar.getInstance();
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The first eight characters, in the form "yyyy-MM-", prefix every date of this month.
        String month = day(today).substring(0, 8);
        assertEquals(today.get(Calendar.YEAR) + " " + ProjectUtil.convertEngMonthStr(today.get(Calendar.MONTH) + 1), header());

        List<View> cells = cells();
        // DAY_OF_WEEK counts Sunday as 1, so lead is the number of previous-month cells before the
        // 1st: 0 when the month starts on a Sunday, 3 when it starts on a Wednesday.
        int lead = first.get(Calendar.DAY_OF_WEEK) - 1, days = today.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(0, cells.size() % 7);
        Calendar prev = (Calendar) first.clone();
        // prev lands on the date shown in the first cell. For example, with lead 3 after a 30-day
        // month it is the 28th, so the cells read 28, 29, 30.
        prev.add(Calendar.DATE, -lead);
        for (int i = 0; i < cells.size(); i++) {
            View c = cells.get(i);
            String text = ((TextView) c.findViewById(R.id.calendar_day_gridcell)).getText().toString();
            if (i < lead) { // the previous month's last days, untagged and grey
                assertEquals(String.valueOf(prev.get(Calendar.DAY_OF_MONTH) + i), text);
                assertNull(c.getTag());
            } else if (i < lead + days) {
                assertEquals(month + ProjectUtil.convertSignleNum(i - lead + 1), c.getTag());
            } else { // the next month's first days
                // Index lead + days is the first cell after the month, so it reads 1, the next
                // cell 2, until the last row of seven is full.
                assertEquals(String.valueOf(i - lead - days + 1), text);
                assertNull(c.getTag());
            }
        }
        assertTrue(shown(cell(day(today)), R.id.rl_thisday));
        assertTrue(shown(cell(month + "15"), R.id.rl_event));
        assertTrue(shown(cell(month + "18"), R.id.rl_event));

        // The list holds this month's events, sorted, one mark per event day.
        List<EventDetailsModel> events = events();
        List<String> dates = new ArrayList<>();
        for (EventDetailsModel e : events) {
            assertTrue(e.getDate().startsWith(month));
            // The assertion message marks this name as a category 0 notice, which the calendar
            // list must leave out.
            assertFalse("category 0 notice", e.getName().equals("New school uniform"));
            if (!dates.isEmpty()) {
                // Dates are yyyy-MM-dd strings, so string order is date order, and this checks
                // that the list ascends.
                assertTrue(dates.get(dates.size() - 1).compareTo(e.getDate()) <= 0);
            }
            if (!dates.contains(e.getDate())) {
                dates.add(e.getDate());
            }
        }
        int marked = 0;
        for (View c : cells) {
            marked += shown(c, R.id.rl_event) ? 1 : 0;
        }
        // Several events on one day still mark only one cell, so the number of marked cells equals
        // the number of distinct dates.
        assertEquals(dates.size(), marked);
        assertTrue(Screens.visibleTexts(row("Public holiday")).contains("Public holiday"));
    }

    @Test
    public void monthsStepAcrossTheYearBothWays() throws Exception {
        openCalendar();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // A do-while clicks at least once, so a run in January still steps a whole year ahead to
        // next January.
        do {
            cal.getView().findViewById(R.id.nextMonth).performClick();
        } while (!header().endsWith(ProjectUtil.convertEngMonthStr(1)));
        assertEquals((year + 1) + " " + ProjectUtil.convertEngMonthStr(1), header());
        // Finding a cell for January 31 shows the grid covers the new month's last day.
        assertEquals(year + 1 + "-01-31", cell(year + 1 + "-01-31").getTag());
        for (EventDetailsModel e : events()) {
            assertTrue(e.getDate().startsWith(year + 1 + "-01-"));
        }

        // One step back crosses the year the other way, to December of the current year.
        cal.getView().findViewById(R.id.prevMonth).performClick();
        assertEquals(year + " " + ProjectUtil.convertEngMonthStr(12), header());
        assertEquals(year + "-12-01", cell(year + "-12-01").getTag());

        // on the 31st a shorter month is still shown under its own name
        Field shown = cal.getClass().getDeclaredField("_calendar");
        // The page's month is held in a private Calendar field named _calendar. Setting it to
        // December 31 makes the next two steps pass from a 31st into January and then February.
        // The header must then name February, not the month after it.
        shown.setAccessible(true);
        ((Calendar) shown.get(cal)).set(year, Calendar.DECEMBER, 31);
        cal.getView().findViewById(R.id.nextMonth).performClick();
        cal.getView().findViewById(R.id.nextMonth).performClick();
        assertEquals((year + 1) + " " + ProjectUtil.convertEngMonthStr(2), header());
    }

    @Test
    public void pickingADayListsItsEventsAndPickingItAgainListsTheMonth() throws Exception {
        openCalendar();
        Calendar c = Calendar.getInstance();
        String today = day(c);
        // This is the size of the whole month's list, compared again after the day is unpicked.
        int month = events().size();

        cell(today).performClick();
        // cell() is called again because cells are rebuilt; a view held from before the click
        // would show the old state.
        assertTrue(shown(cell(today), R.id.rl_select));
        List<String> names = new ArrayList<>();
        for (EventDetailsModel e : events()) {
            assertEquals(today, e.getDate());
            names.add(e.getName());
        }
        // Music concert is expected on today's date, and later tests assume this too.
        assertTrue(names.contains("Music concert"));

        // The 16th of this month is picked, or the 17th when today is the 16th, so the second pick
        // is always another day of the same month.
        String other = today.substring(0, 8) + (c.get(Calendar.DAY_OF_MONTH) == 16 ? "17" : "16");
        cell(other).performClick();
        assertTrue(shown(cell(other), R.id.rl_select));
        assertFalse(shown(cell(today), R.id.rl_select));
        for (EventDetailsModel e : events()) {
            assertEquals(other, e.getDate());
        }

        // Tapping the picked day again clears the pick, and the list returns to the whole month.
        cell(other).performClick();
        assertFalse(shown(cell(other), R.id.rl_select));
        assertEquals(month, events().size());
    }

    @Test
    public void eventDetailsOpenFromTheListAndNoticesOpenNoticeDetails() throws Exception {
        openCalendar();
        // An event without a detail page has its detail button invisible rather than gone.
        assertEquals(View.INVISIBLE, row("Public holiday").findViewById(R.id.rl_detail).getVisibility());

        row("Music concert").findViewById(R.id.rl_detail).performClick();
        // Pages are found by numeric tag: 2023 is the event details page, 2021 the notice details
        // page, and 2007 the calendar page.
        Fragment details = fragment("2023");
        assertTrue(details instanceof SchoolCalendarDetailsFragment);
        String texts = Screens.visibleTexts(details.getView());
        assertTrue(texts, texts.contains("Music concert") && texts.contains("School hall") && texts.contains("18:30 - 20:00"));

        // Back pops the details page so the list is shown again before the next tap.
        main.onBackPressed();
        row("Parent-teacher meeting timeslot").findViewById(R.id.rl_detail).performClick();
        assertTrue(fragment("2021") instanceof SchoolNoticesDetailsFragment);
    }

    @Test
    public void eventDetailsOpenFromTheMainPageTimeline() throws Exception {
        main = signIn();
        ListView timeline = (ListView) fragment("2001").getView().findViewById(R.id.lv_time_line);
        for (int i = 0; i < timeline.getAdapter().getCount(); i++) {
            TimeLineDataModel item = (TimeLineDataModel) timeline.getAdapter().getItem(i);
            // Only the type 2 item named Music concert is tapped, and then the loop stops.
            if (item.getType() == 2 && item.getName().equals("Music concert")) {
                timeline.getAdapter().getView(i, null, timeline).findViewById(R.id.rl_timeline_detail).performClick();
                break;
            }
        }
        Fragment details = fragment("2023");
        // Both the calendar page and the details page must now exist.
        assertTrue(fragment("2007") != null && details instanceof SchoolCalendarDetailsFragment);
        assertTrue(Screens.visibleTexts(details.getView()).contains("Music concert"));
        // The web view must show the event's description as its HTML content.
        assertEquals("Concert by the school choir in hall #2.", Screens.shownHtml((WebView) details.getView().findViewById(R.id.wbevent_detail)));
    }

    /** The events written to the device calendar, newest last. */
    private static List<ContentValues> written() {
        List<ContentValues> out = new ArrayList<>();
        // Only inserts into the calendar provider's events URI are kept, in the order they were
        // made.
        for (ShadowContentResolver.InsertStatement s : Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
            if (s.getUri().toString().equals("content://com.android.calendar/events")) {
                out.add(s.getContentValues());
            }
        }
        return out;
    }

    private long at(String date, String time) throws Exception {
        // The expected time is given in milliseconds, parsed in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date + " " + time).getTime();
    }

    @Test
    public void addingFromTheListAsksForPermissionThenWritesTheTappedEvent() throws Exception {
        openCalendar();
        String today = day(Calendar.getInstance());
        // Picking today narrows the list to today's events.
        cell(today).performClick();

        row("Music concert").findViewById(R.id.img_add_cal).performClick();
        // Without the permission, tapping add only requests WRITE_CALENDAR and writes nothing.
        assertEquals(Manifest.permission.WRITE_CALENDAR, Shadows.shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(written().isEmpty());

        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        row("Music concert").findViewById(R.id.img_add_cal).performClick();
        // The test waits until the success toast shows before it reads the insert.
        waitFor(() -> main.getString(R.string.tv_add_cal_success).equals(ShadowToast.getTextOfLatestToast()));
        ContentValues event = written().get(0);
        assertEquals("Music concert", event.getAsString("title"));
        assertEquals("School hall", event.getAsString("eventLocation"));
        assertEquals(0, (int) event.getAsInteger("allDay"));
        assertEquals(at(today, "18:30"), (long) event.getAsLong("dtstart"));
        assertEquals(at(today, "20:00"), (long) event.getAsLong("dtend"));
        // Once the event is added, that row's add button is disabled.
        assertFalse(row("Music concert").findViewById(R.id.img_add_cal).isEnabled());

        cell(today).performClick(); // back to the month: a day without times is written as all-day
        row("Public holiday").findViewById(R.id.img_add_cal).performClick();
        waitFor(() -> written().size() == 2);
        assertEquals("Public holiday", written().get(1).getAsString("title"));
        assertEquals(1, (int) written().get(1).getAsInteger("allDay"));
        // An all-day event is written with equal start and end times.
        assertEquals(written().get(1).getAsLong("dtstart"), written().get(1).getAsLong("dtend"));
    }

    @Test
    public void addingFromDetailsAsksForPermissionThenWritesTheEvent() throws Exception {
        openCalendar();
        row("Art exhibition").findViewById(R.id.rl_detail).performClick();
        Fragment details = fragment("2023");
        View add = details.getView().findViewById(R.id.img_add);

        add.performClick();
        assertEquals(Manifest.permission.WRITE_CALENDAR, Shadows.shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(written().isEmpty());
        // asked again after a refusal: the calendar permission decides, not the storage one
        Shadows.shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR, true);
        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add.performClick();
        assertEquals(main.getString(R.string.tv_calendar_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(written().isEmpty());

        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        add.performClick();
        assertEquals(main.getString(R.string.tv_add_cal_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Art exhibition", written().get(0).getAsString("title"));
        // The database helper's check for this event now returns 1.
        assertEquals(1, DatabaseHelper.getInstance(main).checkAddedCalendar(main, 8003, 2));
    }
}
