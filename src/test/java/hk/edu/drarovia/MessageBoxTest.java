/*
 * Checks the message box as a signed-in parent sees it: the unread badge on the main page, the
 * envelope icon's closed and open drawables, the message list and the details of one message.
 * Reading one message must lower the badge and the local database's unread count together, and the
 * tick-all control must clear both. The icon helper compares drawables by the resource id each
 * ImageView was created from, which is how Robolectric's shadow identifies them.
 */
package hk.edu.drarovia;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import hk.edu.drarovia.Database.DatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageBoxTest extends AppTest {

    static int icon(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.img_message_box)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void envelopeOpensTheListAndReadingMessagesLowersTheBadge() throws Exception {
        final MainActivity main = signIn();
        final TextView badge = (TextView) main.findViewById(R.id.tv_msg_reminder);
        // The main page stores student 2001's three messages, all unread.
        waitFor(() -> "3".equals(badge.getText().toString()));
        assertEquals(R.drawable.img_message_box_icon, icon(main));

        main.findViewById(R.id.img_message_box).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.img_open_message_box, icon(main));
        // The list fragment is found by its tag "2012", and its adapter is filled only after the
        // messages load, so the test waits for three rows instead of reading them at once.
        View listView = main.getSupportFragmentManager().findFragmentByTag("2012").getView();
        final ListView list = (ListView) listView.findViewById(R.id.lv_msg);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Enrolment confirmed", ((TextView) row.findViewById(R.id.tv_msg_title)).getText().toString());
        list.performItemClick(row, 0, 0);
        ShadowLooper.idleMainLooper();
        View details = main.getSupportFragmentManager().findFragmentByTag("2022").getView();
        assertTrue(Screens.visibleTexts(details).contains("Enrolment confirmed"));
        assertEquals("The enrolment for the swimming gala is confirmed: lane #3.", Screens.shownHtml((WebView) details.findViewById(R.id.wb_content)));
        assertEquals("2", badge.getText().toString());
        assertEquals(2, DatabaseHelper.getInstance(main).getUnreadMsgCnt(main, 2001, 1));
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Ticking all leaves 0 unread, and the badge is hidden with INVISIBLE instead of showing
        // "0".
        listView.findViewById(R.id.rl_all_tick).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertEquals(0, DatabaseHelper.getInstance(main).getUnreadMsgCnt(main, 2001, 1));
    }
}
