/*
 * Exercises the My Account screen of a signed-in parent: the shown names and photo, the
 * change-password dialog's checks, the resend-password limit and nickname edits. Each test opens
 * the screen through openMyAccount and then drives dialogs by clicking their views. Results are
 * read from toasts, visible texts and the student detail held by MainActivity. The password test
 * ends by changing the password back to 123456, so later sign-ins and form passwords still match.
 */
package hk.edu.drarovia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import hk.edu.drarovia.Database.DatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MyAccountTest extends AppTest {

    /** My Account, once its profile refresh (type 3) has been handled. */
    static View openMyAccount(MainActivity main) throws Exception {
        final View view = openMenu(main, 2003).getView();
        // The screen's text is filled after its refresh arrives, so an empty student name means it
        // is not ready yet, and reading sooner would see blank fields.
        waitFor(() -> ((TextView) view.findViewById(R.id.tv_stud_name)).getText().length() > 0);
        return view;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void myAccountShowsTheParentTheStudentAndTheOtherAccount() throws Exception {
        MainActivity main = signIn();
        // The photo is read before the screen opens, so the check below shows that the profile
        // refresh keeps the same image instead of clearing or replacing it.
        String photo = main.getStudentDetail().getProfile_image();
        View view = openMyAccount(main);

        assertEquals("Chan Ka Yan", text(view, R.id.tv_login_name));
        assertEquals("Chan Tai Man", text(view, R.id.tv_stud_name));
        assertTrue(Screens.visibleTexts(view).contains("Chan Siu Ming  3B"));
        // the refreshed profile keeps the student's photo
        assertNotNull(photo);
        assertEquals(photo, main.getStudentDetail().getProfile_image());
    }

    @Test
    public void changePasswordChecksTheEntriesThenChangesIt() throws Exception {
        MainActivity main = signIn();
        View view = openMyAccount(main);
        view.findViewById(R.id.rl_change_pw).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Mismatched new entries are refused, and so are lengths of 5 and 21 characters, just
        // outside 6 to 20. A wrong current password is refused too, and the dialog stays open
        // through each failure until the correct change closes it.
        assertEquals("The new passwords do not match.", changePassword(dialog, "123456", "654321", "654320"));
        assertEquals("The password must be 6 to 20 characters long.", changePassword(dialog, "123456", "65432", "65432"));
        assertEquals("The password must be 6 to 20 characters long.",
                changePassword(dialog, "123456", "123456789012345678901", "123456789012345678901"));
        assertTrue(dialog.isShowing());
        assertEquals("The current form password is incorrect.", changePassword(dialog, "111111", "654321", "654321"));
        assertTrue(dialog.isShowing());
        assertEquals("Your password has been changed.", changePassword(dialog, "123456", "654321", "654321"));
        assertFalse(dialog.isShowing());

        // and back, for the other tests
        view.findViewById(R.id.rl_change_pw).performClick();
        assertEquals("Your password has been changed.", changePassword(ShadowDialog.getLatestDialog(), "654321", "123456", "123456"));
    }

    private static String changePassword(Dialog dialog, String old, String next, String again) throws Exception {
        // Clearing the last toast makes the wait below stop on the toast this click produces, not
        // on one left by an earlier attempt.
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.et_old_pw)).setText(old);
        ((EditText) dialog.findViewById(R.id.et_new_pw)).setText(next);
        ((EditText) dialog.findViewById(R.id.et_new_pw_again)).setText(again);
        dialog.findViewById(R.id.rl_confirm).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void resendPasswordIsSentThenHeldForFiveMinutes() throws Exception {
        MainActivity main = signIn();
        View view = openMyAccount(main);

        ShadowToast.reset();
        view.findViewById(R.id.rl_resend_pw).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The password has been sent again.", ShadowToast.getTextOfLatestToast());

        // A second request soon after the first is refused without the test waiting on a reply:
        // idling the main looper is enough for the wait-5-minutes toast to replace the earlier
        // one.
        view.findViewById(R.id.rl_resend_pw).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please wait 5 minutes before requesting again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nicknameFromTheModifyDialogReplacesTheNameUntilEmptied() throws Exception {
        MainActivity main = signIn();
        assertEquals("Tai Tai", changeNickname(openMyAccount(main), "Tai Tai"));
        assertEquals("Tai Tai", main.getStudentDetail().getNick_name());

        // A fresh MainActivity opened from an intent still shows the nickname, so it outlives the
        // activity where it was set.
        MainActivity reloaded = (MainActivity) Screens.follow(new Intent(main, MainActivity.class));
        View view = openMyAccount(reloaded);
        assertEquals("Tai Tai", text(view, R.id.tv_stud_name));
        // An empty nickname brings back the student's full name on screen, while the stored
        // nick_name becomes an empty string rather than null.
        assertEquals("Chan Tai Man", changeNickname(view, ""));
        assertEquals("", DatabaseHelper.getInstance(main).getStudentInfoList(main).get(0).getNick_name());
    }

    /** Account view, then "nickname" in the modify-account dialog; returns the name shown after. */
    private static String changeNickname(View view, String nickname) {
        view.findViewById(R.id.rl_acc_view).performClick();
        Dialog modify = ShadowDialog.getLatestDialog();
        modify.findViewById(R.id.rl_change_nickname).performClick();
        // Choosing the nickname item closes the modify dialog, so the latest dialog after it is
        // the nickname input.
        assertFalse(modify.isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_nickname)).setText(nickname);
        dialog.findViewById(R.id.rl_confirm).performClick();
        assertFalse(dialog.isShowing());
        return text(view, R.id.tv_stud_name);
    }
}
