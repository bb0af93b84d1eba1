/*
 * Exercises the enquiry form screen under Robolectric. Each test signs in, opens the form through
 * `openForm`, and fills its views by id. It then taps submit and reads either the toast or the
 * enquiries the test server recorded. Every helper works inside the `form` view that `openForm`
 * stores, so `openForm` must run first in each test. Signing goes through the pad dialog, and
 * dates and times go through whichever picker dialog was shown last, so the order of taps and
 * picks in a test matters.
 */
package hk.edu.drarovia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EnquiriesTest extends AppTest {

    /**
     * Root view of the opened form fragment; null until `openForm` runs, and every helper below
     * looks up its ids inside it.
     */
    private View form;

    /** Signs in and opens the form from the drawer, with storage allowed as the user allows it. */
    private MainActivity openForm() throws Exception {
        MainActivity main = signIn();
        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form = openMenu(main, 2010).getView();
        settle();
        return main;
    }

    /** Lets the screen lay itself out, as it does before the user's next tap. */
    private static void settle() {
        // Advances the main looper by 100 ms of clock time, running anything posted for that
        // window, such as layout passes and delayed visibility changes.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Taps the signature image and takes the newest dialog as the pad. Settling first gives the
     * pad's view its size before touches arrive. It then draws one stroke from (20,20) to (90,60)
     * as down, move and up at event times 0, 10 and 20 ms, all sharing down time 0, and saves. The
     * form's later "Please sign first." message depends on this save succeeding.
     */
    private void sign() {
        form.findViewById(R.id.img_signature).performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        settle();
        View view = pad.findViewById(R.id.signature_view);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 90, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 60, 0));
        pad.findViewById(R.id.btn_sign_save).performClick();
    }

    /**
     * Sets text directly, which avoids typing events; submit reads whatever the field holds.
     */
    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Returns the shown text, so a field's placeholder counts as its value, as with "Start date"
     * after a reset.
     */
    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /**
     * Takes a 1-based month and passes `month - 1` to the picker, whose months are 0-based, so 3
     * becomes 2. Idling afterwards runs the listener, so any picker it opens next, such as the
     * time picker or the morning/afternoon list, becomes the latest dialog.
     */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Hour is on a 24-hour clock, so 8:00 before 9:30 below is a real earlier time. Idling lets
     * the listener's checks and toast run before the caller asserts.
     */
    private static void pickTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the toast at once, which suits checks made on the spot; a toast from a server reply
     * arrives later and needs `waitFor` instead.
     */
    private String submit() {
        form.findViewById(R.id.rl_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void enquiryIsSentWithItsSignatureAndTheFormResets() throws Exception {
        openForm();
        sign();
        type(R.id.et_contactNo, "98765432");
        type(R.id.et_message, "哪個巴士站最近？");
        type(R.id.et_pw, "123456");
        // Counting before submitting puts this enquiry at index `before`, whatever earlier tests
        // left on the server.
        int before = server.enquiries().size();
        submit();
        waitFor(() -> server.enquiries().size() == before + 1);
        JsonObject sent = server.enquiries().get(before).getAsJsonObject();
        // The plain enquiry is sent with type 2; the absence form in the next test sends 1.
        assertEquals(2, sent.get("type").getAsInt());
        assertEquals("98765432", sent.get("contact_num").getAsString());
        assertEquals("哪個巴士站最近？", sent.get("message").getAsString());
        assertTrue(sent.has("signature_image"));
        waitFor(() -> "Your form has been sent to the school.".equals(ShadowToast.getTextOfLatestToast()));
        // The concatenation equals "" only when all three fields are empty, so one assertion
        // checks that each was cleared.
        assertEquals("", text(R.id.et_message) + text(R.id.et_contactNo) + text(R.id.et_pw));
    }

    @Test
    public void absenceDatesFollowTheDayTypeAndTheRemarkIsSent() throws Exception {
        openForm();
        // Choosing this option swaps the message field for the remarks field, which the two
        // `isShown` checks confirm.
        form.findViewById(R.id.rb_fail_attend).performClick();
        settle();
        assertTrue(form.findViewById(R.id.et_remarks).isShown());
        assertFalse(form.findViewById(R.id.et_message).isShown());

        // Full day: the end date can't be set before the start date.
        form.findViewById(R.id.tv_start_date).performClick();
        pickDate(2030, 3, 11);
        form.findViewById(R.id.tv_end_date).performClick();
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The end picker's minimum is read back as a day; adding one second keeps the result on
        // the start day even if the minimum is set a second before it.
        assertEquals("2030-03-11", new SimpleDateFormat("yyyy-MM-dd").format(new Date(end.getDatePicker().getMinDate() + 1000)));
        pickDate(2030, 3, 12);
        assertEquals("2030-03-11 2030-03-12", text(R.id.tv_start_date) + " " + text(R.id.tv_end_date));

        // Custom: a new day type clears the dates; an end time before the start is refused.
        Spinner dayType = (Spinner) form.findViewById(R.id.sp_day_type);
        // Position 2 is the custom day type; changing the type resets both date fields to their
        // placeholders.
        dayType.setSelection(2);
        settle();
        assertEquals("Start date", text(R.id.tv_start_date));
        form.findViewById(R.id.tv_start_date).performClick();
        pickDate(2030, 3, 11);
        // In custom mode each date pick is followed by a time pick for the same field, so the two
        // calls always come in pairs.
        pickTime(9, 30);
        form.findViewById(R.id.tv_end_date).performClick();
        pickDate(2030, 3, 11);
        // An end of 8:00 against a start of 9:30 on the same day is refused: a toast is shown and
        // the end field keeps its "End date" placeholder.
        pickTime(8, 0);
        assertEquals("End Date Can not later than Start Date", ShadowToast.getTextOfLatestToast());
        assertEquals("2030-03-11 09:30|End date", text(R.id.tv_start_date) + "|" + text(R.id.tv_end_date));
        form.findViewById(R.id.tv_end_date).performClick();
        pickDate(2030, 3, 11);
        pickTime(12, 15);
        assertEquals("2030-03-11 12:15", text(R.id.tv_end_date));

        // Half day: one date, then morning or afternoon.
        dayType.setSelection(1);
        settle();
        assertFalse(form.findViewById(R.id.tv_start_date).isShown());
        form.findViewById(R.id.tv_half_date).performClick();
        pickDate(2030, 3, 13);
        // After the date, a list dialog picks the half; item 1 gives the "PM" suffix.
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("2030-03-13 PM", text(R.id.tv_half_date));

        sign();
        type(R.id.et_remarks, "Fever, seeing a doctor");
        type(R.id.et_pw, "123456");
        int before = server.enquiries().size();
        submit();
        waitFor(() -> server.enquiries().size() == before + 1);
        JsonObject sent = server.enquiries().get(before).getAsJsonObject();
        // The absence form sends type 1 and its text under "remark" rather than "message".
        assertEquals(1, sent.get("type").getAsInt());
        assertEquals("Fever, seeing a doctor", sent.get("remark").getAsString());
    }

    @Test
    public void photoIsTakenOrPickedAndCanBeRemoved() throws Exception {
        MainActivity main = openForm();
        View name = form.findViewById(R.id.rl_photo_name);
        form.findViewById(R.id.img_take_photo).performClick();
        // The camera intent is answered with RESULT_OK and no data, and the attachment row still
        // appears, labelled "Attachment".
        Intent camera = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(name.isShown());
        assertEquals("Attachment", text(R.id.tv_photo_name));

        form.findViewById(R.id.img_photo_delete).performClick();
        assertFalse(name.isShown());

        form.findViewById(R.id.img_gallery).performClick();
        Intent gallery = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        // Only this file's Uri is handed back; the file itself is never written.
        File picked = new File(main.getCacheDir(), "picked.jpg");
        Shadows.shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(name.isShown());
    }

    @Test
    public void missingFieldsShowTheirMessageAndSendNothing() throws Exception {
        openForm();
        int before = server.enquiries().size();
        // Each submit stops at the first missing item, in the order signature, password, contact
        // number, message. No enquiry is sent along the way.
        assertEquals("Please sign first.", submit());
        sign();
        assertEquals("Please enter the password.", submit());
        type(R.id.et_pw, "000000");
        assertEquals("Please enter a contact number.", submit());
        type(R.id.et_contactNo, "98765432");
        assertEquals("Please enter a message.", submit());
        type(R.id.et_message, "Hello");
        // "000000" is refused by the server, so the count stays at `before` and the typed message
        // survives.
        submit();
        // A wrong form password is refused by the school; the form keeps what was typed.
        waitFor(() -> "The form password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.enquiries().size());
        assertEquals("Hello", text(R.id.et_message));

        // A signature that can't be saved is not sent, nor the file saved before it.
        File saved = new File(Environment.getExternalStorageDirectory(), "signName.jpg");
        // Replaces the saved signature file with a directory so the next save fails; the assertion
        // also proves the earlier signing wrote the file.
        assertTrue(saved.delete() && saved.mkdir());
        sign();
        type(R.id.et_pw, "123456");
        assertEquals("Please sign first.", submit());
        assertEquals(before, server.enquiries().size());
    }
}
