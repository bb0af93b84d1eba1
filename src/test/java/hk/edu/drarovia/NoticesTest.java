/*
 * Tests the school notices of a signed-in parent: the list and its combined type and status
 * filters, a notice's details and attachments, reply forms with their checks, and the join choice
 * of an activity slip. Tests take each step as a user would through the static helpers, from
 * openList and pick to openNotice, openReply, sign and submit. Results are read from the shown
 * rows through rows, from toasts and dialogs, or from the record that the inherited server keeps
 * for a student notice. Tests that submit a reply put that record back in a finally block through
 * reset, so each test starts from the seed state.
 */
package hk.edu.drarovia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kyanogen.signatureview.SignatureView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import hk.edu.drarovia.Model.SchoolNoticesModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** School notices of student 2001 (seed: 3001 notice, 3002 reply slip, 3003 activity slip, 3004 overdue). */
public class NoticesTest extends AppTest {

    @Test
    public void listFromTheServerFiltersByTypeAndStatusTogether() throws Exception {
        MainActivity main = signIn();
        ListView lv = openList(main);
        // Each entry is a notice id followed by its status label when the row shows one, so 3002
        // and 3001 appear here with no label.
        assertEquals("3003 Not replied,3002,3001,3004 Not submitted", rows(lv));

        pick(main, R.id.rl_filter_notices_type, "Reply Slip");
        // The two filters combine: Reply Slip alone keeps 3002 and 3004, and adding Not submitted
        // keeps only 3004.
        assertEquals("3002,3004 Not submitted", rows(lv));
        pick(main, R.id.rl_filter_notices_status, "Not submitted");
        assertEquals("3004 Not submitted", rows(lv));
        assertEquals("Reply Slip", text(main, R.id.tv_filter_type));
        assertEquals("Not submitted", text(main, R.id.tv_filter_status));
        // After a pick the popup is closed and its dimmed background is gone.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(View.GONE, main.findViewById(R.id.rl_popup_filter_bg).getVisibility());

        // each status on its own (type back to all)
        pick(main, R.id.rl_filter_notices_type, "All");
        // Each pair is a status label and the rows expected with every type shown. Read and
        // Replied are empty because no notice has been opened or answered yet.
        String[][] statuses = {{"Unread", "3002,3001"}, {"Not replied", "3003 Not replied"}, {"Read", ""},
                {"Replied", ""}, {"All", "3003 Not replied,3002,3001,3004 Not submitted"}};
        for (String[] s : statuses) {
            pick(main, R.id.rl_filter_notices_status, s[0]);
            // The label is passed as the assertion message, so a failure names the status that
            // broke.
            assertEquals(s[0], s[1], rows(lv));
        }
        // The loop ends with status All, so these two checks filter by type alone.
        pick(main, R.id.rl_filter_notices_type, "Activity Slip");
        assertEquals("3003 Not replied", rows(lv));
        pick(main, R.id.rl_filter_notices_type, "School Notice");
        assertEquals("3001", rows(lv));
    }

    @Test
    public void detailsShowContentOpenAttachmentsAndMarkTheNoticeRead() throws Exception {
        MainActivity main = signIn();
        ListView lv = openList(main);
        Fragment details = openNotice(main, lv, 3002);
        View v = details.getView();
        assertEquals("Lunch and school bus arrangements", text(v, R.id.tv_notices_title));
        assertTrue(Screens.shownHtml((WebView) v.findViewById(R.id.wb_content)).contains("before the deadline"));
        assertEquals("2 attachment(s)", text(v, R.id.tv_attachment_cnt));

        String[] opened = new String[2];
        // The chooser is opened again for each file, with item 0 the image and item 1 the PDF.
        for (int i = 0; i < 2; i++) {
            v.findViewById(R.id.ll_attachment).performClick();
            AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
            ListView files = chooser.getListView();
            assertEquals(i == 0 ? "menu.png" : "routes.pdf", ((TextView) files.getAdapter().getView(i, null, files)).getText().toString());
            shadowOf(chooser).clickOnItem(i);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            opened[i] = intent.getDataString();
        }
        assertEquals(server.baseUrl() + "/files/notices/3002/menu.png", opened[0]);
        // The image opens at its own address, while the PDF opens through a document viewer that
        // is given the file address as its url parameter.
        assertEquals("http://docs.google.com/viewer?url=" + server.baseUrl() + "/files/notices/3002/routes.pdf", opened[1]);

        back(main);
        // Opening 3002 moved it out of Unread and into Not replied, so Unread now holds only 3001.
        pick(main, R.id.rl_filter_notices_status, "Unread");
        assertEquals("3001", rows(lv));
        pick(main, R.id.rl_filter_notices_status, "Not replied");
        assertEquals("3003 Not replied,3002 Not replied", rows(lv));
    }

    @Test
    public void replySlipRendersEachTypeAndSubmitsTheAnswers() throws Exception {
        MainActivity main = signIn();
        ListView lv = openList(main);
        Fragment details = openNotice(main, lv, 3002);
        Dialog form = openReply(details);
        // A reply slip has no join question, so that section is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.ll_joint_qs).getVisibility());
        ViewGroup qs = (ViewGroup) form.findViewById(R.id.rl_generate_content);
        // The first question row carries the instruction text as its first child.
        assertEquals("Please read the lunch and school bus arrangements below before you reply.",
                ((TextView) ((ViewGroup) qs.getChildAt(0)).getChildAt(0)).getText().toString());
        ViewGroup radios = answerView(qs, 1);
        assertEquals(2, radios.getChildCount());
        assertEquals("No", ((RadioButton) radios.getChildAt(1)).getText().toString());
        Spinner spinner = answerView(qs, 3);
        assertEquals(3, spinner.getAdapter().getCount());
        ViewGroup boxes = answerView(qs, 4);
        assertEquals("Vegetarian", ((CheckBox) boxes.getChildAt(2)).getText().toString());
        assertEquals("Parent's signature", text(form.getWindow().getDecorView(), R.id.tv_sign));

        ((RadioButton) radios.getChildAt(1)).setChecked(true);
        ((EditText) answerView(qs, 2)).setText("9876 5432");
        spinner.setSelection(2);
        // Boxes 1, 2 and 0 are ticked and box 1 is then cleared. That leaves 2 and 0 in the order
        // ticked and gives the stored answer "2,0".
        for (int box : new int[]{1, 2, 0}) ((CheckBox) boxes.getChildAt(box)).setChecked(true);
        ((CheckBox) boxes.getChildAt(1)).setChecked(false);
        ShadowLooper.idleMainLooper();
        sign(form);
        ((EditText) form.findViewById(R.id.et_confirm_pw)).setText("123456");
        try {
            form.findViewById(R.id.rl_submit).performClick();
            waitFor(() -> !form.isShowing());
            // The server keeps the reply to 3002 under student notice 5003.
            JsonObject stored = server.studentNotice("5003");
            assertEquals(2, stored.get("reply_status").getAsInt());
            assertEquals("0", stored.get("is_join").getAsString());
            String answers = stored.get("answers").toString();
            // Answers follow the question ids from 2: the radio's index 1, the phone text, spinner
            // position 2, the ticked boxes, then the signature entry for question 6.
            assertTrue(answers, answers.startsWith("[{\"question_id\":2,\"answer\":\"1\"},{\"question_id\":3,\"answer\":\"9876 5432\"},"
                    + "{\"question_id\":4,\"answer\":\"2\"},{\"question_id\":5,\"answer\":\"2,0\"},{\"question_id\":6,\"answer\":\"iVBORw0KGgo"));
            assertEquals(View.GONE, details.getView().findViewById(R.id.rl_reply).getVisibility());
            assertEquals("Your reply has been submitted.", ShadowToast.getTextOfLatestToast());

            back(main);
            pick(main, R.id.rl_filter_notices_status, "Replied");
            assertEquals("3002 Replied", rows(lv));
        } finally {
            // Putting 5003 back to status 0 keeps the other tests, which expect 3002 unreplied,
            // independent of this one.
            reset("5003", 0);
        }
    }

    @Test
    public void missingSignatureAnswerOrPasswordShowsItsMessageAndSendsNothing() throws Exception {
        MainActivity main = signIn();
        Fragment details = openNotice(main, openList(main), 3002);
        Dialog form = openReply(details);
        ViewGroup qs = (ViewGroup) form.findViewById(R.id.rl_generate_content);

        // Checks run in a fixed order, each shown before the next: signature, then required
        // answers, then the password, and only then the server's password check.
        submit(form, "Please sign first.");
        // saving an untouched board keeps it open; its back button leaves the form unsigned
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.img_signature).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        board.findViewById(R.id.btn_sign_save).performClick();
        assertTrue(board.isShowing());
        board.findViewById(R.id.btn_sign_back).performClick();
        submit(form, "Please sign first.");
        sign(form);
        submit(form, "Please fill in all required fields.");
        ((RadioButton) ((ViewGroup) answerView(qs, 1)).getChildAt(0)).setChecked(true);
        // With only the radio question answered the message stays the same, so the phone field is
        // required as well.
        submit(form, "Please fill in all required fields.");
        ((EditText) answerView(qs, 2)).setText("98765432");
        submit(form, "Please enter the password.");
        ((EditText) form.findViewById(R.id.et_confirm_pw)).setText("654321");
        // A wrong password passes the form's own checks and is refused by the server. The record
        // stays unreplied with no answers, and the form stays open.
        form.findViewById(R.id.rl_submit).performClick();
        waitFor(() -> "The form password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isShowing());
        JsonObject stored = server.studentNotice("5003");
        assertEquals(0, stored.get("reply_status").getAsInt());
        assertFalse(stored.has("answers"));
    }

    @Test
    public void activitySlipSendsTheJoinChoice() throws Exception {
        MainActivity main = signIn();
        Fragment details = openNotice(main, openList(main), 3003);
        Dialog form = openReply(details);
        // An activity slip shows the join question. Choosing the third option of the first
        // question stores answer "2", and the second question, left blank, is sent as an empty
        // answer.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_joint_qs).getVisibility());
        ((RadioButton) form.findViewById(R.id.rb_joint)).setChecked(true);
        ((RadioButton) ((ViewGroup) answerView((ViewGroup) form.findViewById(R.id.rl_generate_content), 0)).getChildAt(2)).setChecked(true);
        sign(form);
        ((EditText) form.findViewById(R.id.et_confirm_pw)).setText("123456");
        try {
            form.findViewById(R.id.rl_submit).performClick();
            waitFor(() -> !form.isShowing());
            JsonObject stored = server.studentNotice("5005");
            assertEquals("1", stored.get("is_join").getAsString());
            assertTrue(stored.get("answers").toString().startsWith("[{\"question_id\":1,\"answer\":\"2\"},{\"question_id\":2,\"answer\":\"\"},{\"question_id\":3,"));
        } finally {
            // This record's seed status is 1, unlike 5003's 0.
            reset("5005", 1);
        }
    }

    // ---------------------------------------------------------------- steps as a user takes them

    /** The notices list from the main page's shortcut, once the stand-in's list is in. */
    static ListView openList(MainActivity main) throws Exception {
        main.findViewById(R.id.rl_shortcut_notices).performClick();
        // Idling runs the fragment change the click posts. The list is then filled when the
        // notices arrive, so the wait asks for at least one row.
        ShadowLooper.idleMainLooper();
        ListView lv = (ListView) main.findViewById(R.id.lv_notices);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return lv;
    }

    /** Picks an item of the type or status filter popup. */
    static void pick(MainActivity main, int filter, String label) {
        main.findViewById(filter).performClick();
        // Advancing the main looper by 200 ms lets work the click delays run before the popup is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The first child of the popup's content holds the items, and children that are not
        // TextViews are skipped.
        ViewGroup items = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof TextView && label.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // A missing label fails the test instead of leaving the filter as it was.
        throw new AssertionError("no filter item " + label);
    }

    /** The shown rows: notice id and, where shown, its status label. */
    static String rows(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Passing null as the convert view builds a fresh row for each item, so no recycled
            // row can carry another item's status.
            View row = lv.getAdapter().getView(i, null, lv);
            TextView status = (TextView) row.findViewById(R.id.tv_notices_status);
            sb.append(i > 0 ? "," : "").append(((SchoolNoticesModel) lv.getAdapter().getItem(i)).getNotice_id());
            if (status.getVisibility() == View.VISIBLE) sb.append(' ').append(status.getText());
        }
        return sb.toString();
    }

    static Fragment openNotice(MainActivity main, ListView lv, int noticeId) throws Exception {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((SchoolNoticesModel) lv.getAdapter().getItem(i)).getNotice_id() == noticeId) {
                // If no row has the id, nothing is clicked and the details lookup below finds
                // nothing.
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, 0);
            }
        }
        ShadowLooper.idleMainLooper();
        Fragment details = main.getSupportFragmentManager().findFragmentByTag("2021");
        // The details fragment, tagged "2021", fills its title after the notice loads.
        waitFor(() -> text(details.getView(), R.id.tv_notices_title).length() > 0);
        return details;
    }

    static Dialog openReply(Fragment details) {
        details.getView().findViewById(R.id.rl_reply).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** Draws a stroke on the signature board and saves it (the storage permission granted). */
    static void sign(Dialog form) {
        // Granted before the board opens, so its save step runs with storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.img_signature).performClick();
        ShadowLooper.idleMainLooper();
        Dialog board = ShadowDialog.getLatestDialog();
        View pad = board.findViewById(R.id.signature_view);
        // Three events sharing one timestamp draw a single stroke from (10,10) through (60,50) to
        // (90,30). An untouched board is not saved, as the missing-signature test shows.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 90, 30, 0));
        board.findViewById(R.id.btn_sign_save).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(board.isShowing());
        // the preview shows the drawn signature
        assertSame(((SignatureView) pad).getSignatureBitmap(), ((BitmapDrawable) ((ImageView) form.findViewById(R.id.img_signature)).getDrawable()).getBitmap());
    }

    /** Submits and expects the message, with no request sent. */
    static void submit(Dialog form, String message) {
        // Clearing the last toast means the check reads this click's message. Validation answers
        // at once, so idling the main looper is enough, and the form stays open.
        ShadowToast.reset();
        form.findViewById(R.id.rl_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
    }

    /** The toolbar's back arrow. */
    static void back(MainActivity main) {
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation arrow is an ImageButton child, so every ImageButton child
            // is clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T answerView(ViewGroup questions, int i) {
        // Child 1 of each question row is its answer widget, and the unchecked cast lets callers
        // take it directly as a ViewGroup, EditText or Spinner.
        return (T) ((ViewGroup) questions.getChildAt(i)).getChildAt(1);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(MainActivity main, int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    /** Puts the stand-in's student notice back to its seed reply status. */
    static void reset(String studentNoticeId, int replyStatus) {
        // The record is changed under the server object's lock. Answers, is_join and reply_date
        // are removed so it matches an unreplied seed record.
        synchronized (server) {
            JsonObject stored = server.studentNotice(studentNoticeId);
            stored.addProperty("reply_status", replyStatus);
            stored.remove("answers");
            stored.remove("is_join");
            stored.remove("reply_date");
        }
    }
}
