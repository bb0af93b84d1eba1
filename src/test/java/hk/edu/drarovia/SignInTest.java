package hk.edu.drarovia;

import org.junit.Test;

import hk.edu.drarovia.Database.DatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SignInTest extends AppTest {

    @Test
    public void signInWithTheSmsCodeOpensTheMainPage() throws Exception {
        MainActivity main = signIn();
        assertFalse(main.isFinishing());
        assertEquals(2, DatabaseHelper.getInstance(main).getStudentInfoList(main).size());
    }
}
