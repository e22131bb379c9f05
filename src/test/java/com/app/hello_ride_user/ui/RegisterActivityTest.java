/*
 * Runs the sign-up flow: the register form posts a new account and opens the code-entry screen
 * with the email in its intent, and the code stored on the stub server for that account is typed
 * to finish verification. Each test builds a fresh register screen against a freshly started
 * server; registerAndOpenCodeEntry performs the shared first half and hands back the built code
 * screen. The stub account record shows what the server holds, so the tests compare its code,
 * token, user id and verified flag with the screens and with the values saved in Pref.
 */
package com.app.hello_ride_user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.app.hello_ride_user.AppRun;
import com.app.hello_ride_user.R;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private RegisterActivity register;

    @Before
    public void setUp() throws Exception {
        AppRun.serverUp();
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills all five fields with only first name and email varying, so a test can blank or malform
     * just one of them.
     */
    private void fillForm(String first, String email) {
        type(register, R.id.et_first_name, first);
        type(register, R.id.et_last_name, "Cruz");
        type(register, R.id.et_phone, "5550122");
        type(register, R.id.et_email, email);
        type(register, R.id.et_password, "pw3");
    }

    /** Registers from the form and answers the code screen it opens. */
    private VerificationCodeActivity registerAndOpenCodeEntry() throws Exception {
        fillForm("Cy", "cy@example.com");
        AppRun.tap(register.findViewById(R.id.btn_register));
        // Registration starts the code screen only once the server answers, so the test waits for
        // a started intent rather than checking at once.
        assertTrue(AppRun.until(() -> shadowOf(register).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(VerificationCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cy@example.com", next.getStringExtra("email"));
        // The code screen is built from the same intent the register screen sent, so it gets the
        // email extra just as in the app.
        return Robolectric.buildActivity(VerificationCodeActivity.class, next).setup().get();
    }

    @Test
    public void registerThenTheMailedCodeLogsTheUserIn() throws Exception {
        VerificationCodeActivity verify = registerAndOpenCodeEntry();
        StubServer.Account cy = StubServer.account("cy@example.com");
        assertEquals("Cy", cy.firstName);
        assertFalse(cy.verified);
        assertEquals("We have sent a verification code to cy@example.com", ShadowToast.getTextOfLatestToast());

        // The code is read from the stub account, where the server keeps the one it mailed.
        type(verify, R.id.et_code, cy.verificationCode);
        AppRun.tap(verify.findViewById(R.id.btn_verify));
        assertTrue(AppRun.until(() -> shadowOf(verify).peekNextStartedActivity() != null, 10000));

        assertEquals(DashBoardActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cy.verified);
        // Verification logs the user in: the server's user id and token and the first name are
        // saved in Pref, read back here with an empty default.
        assertEquals(cy.userId, Pref.getStringValue(verify, Const.PREF_USER_ID, ""));
        assertEquals(cy.token, Pref.getStringValue(verify, Const.PREF_USER_TOKEN, ""));
        assertEquals("Cy", Pref.getStringValue(verify, Const.PREF_USER_FIRST_NAME, ""));
        assertTrue(verify.isFinishing());
        // Both the code screen and the register screen behind it close once the dashboard opens.
        assertTrue(register.isFinishing());
    }

    @Test
    public void wrongCodeIsRefusedAndResendGivesANewCodeThatWorks() throws Exception {
        VerificationCodeActivity verify = registerAndOpenCodeEntry();
        StubServer.Account cy = StubServer.account("cy@example.com");
        // Kept to show that after a resend the old code is no longer accepted.
        String first = cy.verificationCode;

        // Types a code sure to differ from the real one: 4321 if the mailed code is 1234,
        // otherwise 1234.
        type(verify, R.id.et_code, first.equals("1234") ? "4321" : "1234");
        assertEquals("The verification code is not correct", AppRun.toastAfterTap(verify.findViewById(R.id.btn_verify)));
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertFalse(cy.verified);

        assertEquals("A new code has been sent to cy@example.com", AppRun.toastAfterTap(verify.findViewById(R.id.btn_resend)));
        // Resend replaces the stored code, so first is now stale and is refused below.
        assertNotEquals(first, cy.verificationCode);

        type(verify, R.id.et_code, first);
        assertEquals("The verification code is not correct", AppRun.toastAfterTap(verify.findViewById(R.id.btn_verify)));
        type(verify, R.id.et_code, cy.verificationCode);
        AppRun.tap(verify.findViewById(R.id.btn_verify));
        assertTrue(AppRun.until(() -> shadowOf(verify).peekNextStartedActivity() != null, 10000));
        assertTrue(cy.verified);
        assertEquals(cy.token, Pref.getStringValue(verify, Const.PREF_USER_TOKEN, ""));
    }

    @Test
    public void missingFieldsAndMalformedEmailShowTheAppsDialogAndSendNothing() throws Exception {
        fillForm("", "dee@example.com");
        AppRun.tap(register.findViewById(R.id.btn_register));
        assertEquals("Please enter your first name", AppRun.dialogMessage());
        fillForm("Dee", "dee@example");
        AppRun.tap(register.findViewById(R.id.btn_register));
        assertEquals("Please enter a valid email address", AppRun.dialogMessage());

        // Waits so that a request sent by either tap would have created the account before the
        // check that none exists.
        AppRun.settle(500);
        assertNull(StubServer.account("dee@example.com"));
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
