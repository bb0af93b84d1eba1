/*
 * Robolectric tests of the SMS code screen. They cover what a successful sign-in stores, the six
 * code cells that mirror the hidden code field, the input checks, a rejected code, and the limit
 * on resending. smsScreen builds the screen directly with the phone extra, while the first test
 * signs in through the inherited signIn. Tests that need the server's answer wait with
 * PhoneVerifyTest.waitForReply before they assert.
 */
package hk.edu.drarovia;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Model.StudentDetailsModel;
import hk.edu.drarovia.Util.ProjectUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SmsVerifyTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = DatabaseHelper.getInstance(app);

    /** The SMS screen as phone verification hands on to it (language not yet chosen: Chinese texts). */
    private SMSVerifyActivity smsScreen() {
        // The number travels in the "phone" extra, which the screen uses for its login and SMS
        // auth calls.
        Intent intent = new Intent(app, SMSVerifyActivity.class).putExtra("phone", MOBILE);
        // setup runs create, start and resume, so the views can be found and clicked right away.
        return Robolectric.buildActivity(SMSVerifyActivity.class, intent).setup().get();
    }

    private static String cells(SMSVerifyActivity sms) {
        StringBuilder sb = new StringBuilder();
        // The six cells are read in order, and each is wrapped in brackets so empty cells show up.
        // For example, "123" gives "[1][2][3][][][]".
        for (int id : new int[]{R.id.et_code_1, R.id.et_code_2, R.id.et_code_3, R.id.et_code_4, R.id.et_code_5, R.id.et_code_6}) {
            sb.append('[').append(((TextView) sms.findViewById(id)).getText()).append(']');
        }
        return sb.toString();
    }

    @Test
    public void serverCodeStoresParentTokenLinkAndEveryStudent() throws Exception {
        signIn();

        assertEquals("1001", db.getBasicAuthData(app).getParent_id());
        assertFalse(db.getBasicAuthData(app).getToken().isEmpty());
        // The image link is the server's base URL with "/files/" appended.
        assertEquals(server.baseUrl() + "/files/", db.getImageLink(app));
        List<StudentDetailsModel> students = db.getStudentInfoList(app);
        // The students come back in order: 2001 first, then the second student.
        assertEquals(2, students.size());
        assertEquals(2001, students.get(0).getStudent_id());
        assertEquals("Chan Tai Man", students.get(0).getName());
        assertEquals("陳大文", students.get(0).getName_zh());
        assertEquals("1A", students.get(0).getClass_name());
        assertEquals("Chan Siu Ming", students.get(1).getName());
        assertEquals("3B", students.get(1).getClass_name());
        // names are kept encrypted, and read back decrypted
        Cursor raw = db.getReadableDatabase().rawQuery("SELECT student_name FROM TABLE_STUDENT_INFO WHERE student_id = ?", new String[]{"2001"});
        // The result of moveToFirst is not checked. With no row, getString throws instead of
        // giving a value.
        raw.moveToFirst();
        // The stored column equals encryptStr of the plain name, so encrypting the same text twice
        // gives the same result.
        assertEquals(ProjectUtil.encryptStr("Chan Tai Man"), raw.getString(0));
        // This check guards against the stored value being the plain name.
        assertNotEquals("Chan Tai Man", raw.getString(0));
        raw.close();
    }

    @Test
    public void codeFillsTheCellsAndMustBeSixDigits() throws Exception {
        SMSVerifyActivity sms = smsScreen();
        EditText code = (EditText) sms.findViewById(R.id.et_full_sms);
        code.setText("123");
        assertEquals("[1][2][3][][][]", cells(sms));
        code.setText("1");
        // Shortening the text clears the trailing cells as well as filling the leading ones.
        assertEquals("[1][][][][][]", cells(sms));

        code.setText("12345");
        sms.findViewById(R.id.img_verify).performClick();
        // Five digits are rejected with the six-digit message.
        assertEquals("請輸入六位數字驗證碼", ShadowToast.getTextOfLatestToast());
        code.setText("12a456");
        sms.findViewById(R.id.img_verify).performClick();
        // Six characters containing a letter are rejected with the digits-only message.
        assertEquals("請輸入正確驗證碼(數字)。", ShadowToast.getTextOfLatestToast());
        // Neither rejected click started another activity.
        assertNull(shadowOf(sms).getNextStartedActivity());
    }

    @Test
    public void wrongCodeKeepsTheScreenAndStoresNothing() throws Exception {
        SMSVerifyActivity sms = smsScreen();
        // The code sent must differ from the server's own code. "111111" is used only when the
        // server's code is "000000", and a missing code (null) gives "000000".
        String wrong = "000000".equals(server.smsCode(MOBILE)) ? "111111" : "000000";
        ((EditText) sms.findViewById(R.id.et_full_sms)).setText(wrong);
        sms.findViewById(R.id.img_verify).performClick();
        PhoneVerifyTest.waitForReply();

        assertFalse(sms.isFinishing());
        assertNull(shadowOf(sms).getNextStartedActivity());
        // A rejected code leaves the student table empty.
        assertTrue(db.getStudentInfoList(app).isEmpty());
    }

    @Test
    public void resendSendsLoginAgainOnlyAfterFiveMinutes() throws Exception {
        SMSVerifyActivity sms = smsScreen();
        sms.findViewById(R.id.tv_resend_confirm_code).performClick();
        PhoneVerifyTest.waitForReply();
        // The first resend goes to the server and is confirmed by a toast once the reply arrives.
        assertEquals("驗證碼已重發", ShadowToast.getTextOfLatestToast());

        String code = server.smsCode(MOBILE);
        sms.findViewById(R.id.tv_resend_confirm_code).performClick();
        // The second tap comes within five minutes and is refused at once, without waiting for a
        // reply.
        assertEquals("SMS短訊只能於5分鐘後重發，請稍後再試", ShadowToast.getTextOfLatestToast());
        // The server still holds the same code, so no new code was issued by the refused tap.
        assertEquals(code, server.smsCode(MOBILE));
    }
}
