/*
 * Signs in, opens the activity log from the drawer menu by its id, and checks the grouped list
 * against dates computed from today, so the expectations hold whatever day the test runs. The
 * group helper flattens one header and its items into a single string, so each assertion checks
 * the header text, every item and their order at once.
 */
package hk.edu.drarovia;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import hk.edu.drarovia.Model.ActivityLogHeaderModel;
import hk.edu.drarovia.Model.ActivityLogItemModel;

import static org.junit.Assert.assertEquals;

public class ActivityLogTest extends AppTest {

    /** "yyyy-MM-dd ( Day )" of today plus the given days. */
    private static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plus);
        // Locale.ENGLISH keeps the weekday name in English whatever the default locale is; plus -1
        // gives yesterday.
        return new SimpleDateFormat("yyyy-MM-dd ( EEEE )", Locale.ENGLISH).format(c.getTime());
    }

    private static String group(ExpandableListAdapter adapter, int i) {
        ActivityLogHeaderModel header = (ActivityLogHeaderModel) adapter.getGroup(i);
        StringBuilder sb = new StringBuilder(header.getName());
        for (ActivityLogItemModel item : header.getItems()) {
            // Items are appended in adapter order, so a group with two items in the other order
            // fails the comparison.
            sb.append(" | ").append(item.getName()).append(' ').append(item.getDate());
        }
        return sb.toString();
    }

    @Test
    public void activityLogFromTheMenuIsGroupedByDayWithTodayMarked() throws Exception {
        MainActivity main = signIn();
        final ExpandableListView list = (ExpandableListView) openMenu(main, 2004).getView()
                .findViewById(R.id.lv_activity_log);
        // The adapter is set only after the server's answer reaches the main looper, so the test
        // waits for it.
        waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();

        assertEquals(3, adapter.getGroupCount());
        assertEquals("Today " + day(0) + " | Arrived at school 07:52", group(adapter, 0));
        assertEquals(day(-1) + " | Left school 15:40 | Arrived at school 07:58", group(adapter, 1));
        assertEquals(day(-3) + " | Arrived at school 08:03", group(adapter, 2));
    }
}
