/*
 * Walks the password reset flow across four screens. Login's forgot link opens ForgotActivity,
 * sending an email opens VerificationCodeActivity with extra forgot set to "forgot", and a correct
 * code opens ResetPasswordActivity carrying the email. A matching new password finishes both reset
 * screens, leaving login in place. Robolectric only records activity starts, so next() takes each
 * recorded intent, checks its class and builds the target itself. The account's server record
 * supplies the reset code and shows the stored password, and the second test checks three refusals
 * by their messages and by no screen starting.
 */
package com.app.hello_ride_user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.app.hello_ride_user.AppRun;
import com.app.hello_ride_user.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ForgotActivityTest {

    private LoginActivity login;
    /**
     * The server's record for ann; its resetCode and password are read after steps to see what the
     * server holds.
     */
    private StubServer.Account ann;

    @Before
    public void setUp() throws Exception {
        AppRun.serverUp();
        ann = AppRun.verifiedAccount("ann@example.com", "secret1");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the screen the activity starts, checks its class and builds it. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // peek waits without consuming; the following get removes the intent, so a later next() on
        // the same activity waits for a new start.
        assertTrue(AppRun.until(() -> shadowOf(from).peekNextStartedActivity() != null, 10000));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent gives the new screen the extras the previous one put
        // on it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From login: forgot password for ann, up to the code screen. */
    private VerificationCodeActivity askForResetCode() throws Exception {
        AppRun.tap(login.findViewById(R.id.txt_forgot_pass));
        ForgotActivity forgot = next(login, ForgotActivity.class);
        type(forgot, R.id.et_email, "ann@example.com");
        assertEquals("A password reset code has been sent to ann@example.com", AppRun.toastAfterTap(forgot.findViewById(R.id.btn_send)));
        VerificationCodeActivity verify = next(forgot, VerificationCodeActivity.class);
        // The "forgot" extra marks a reset; LoginActivityTest checks that an unverified login
        // leaves it out.
        assertEquals("forgot", verify.getIntent().getStringExtra("forgot"));
        return verify;
    }

    @Test
    public void resetCodeLetsTheUserSetANewPasswordThatLogsIn() throws Exception {
        VerificationCodeActivity verify = askForResetCode();
        // The code is read from the server's record, so the test does not depend on any fixed
        // code.
        type(verify, R.id.et_code, ann.resetCode);
        AppRun.tap(verify.findViewById(R.id.btn_verify));
        ResetPasswordActivity reset = next(verify, ResetPasswordActivity.class);
        assertEquals("ann@example.com", reset.getIntent().getStringExtra("email"));

        type(reset, R.id.et_new_password, "fresh22");
        type(reset, R.id.et_retype_new_password, "fresh22");
        AppRun.tap(reset.findViewById(R.id.btn_update));
        // Update finishes the reset screen after the server replies; verify must be finishing too
        // while login stays, so the user is back on the first login screen.
        assertTrue(AppRun.until(reset::isFinishing, 10000));
        assertTrue(verify.isFinishing());
        assertFalse(login.isFinishing());
        // The server now holds the new password.
        assertEquals("fresh22", ann.password);

        // Back on the login screen: the old password is refused, the new one logs in.
        type(login, R.id.et_email, "ann@example.com");
        type(login, R.id.et_password, "secret1");
        assertEquals("Invalid email or password", AppRun.toastAfterTap(login.findViewById(R.id.btn_login)));
        // Null means the refused login recorded no activity start.
        assertNull(shadowOf(login).getNextStartedActivity());
        type(login, R.id.et_password, "fresh22");
        AppRun.tap(login.findViewById(R.id.btn_login));
        next(login, DashBoardActivity.class);
    }

    @Test
    public void wrongCodeUnknownEmailAndMismatchedPasswordsAreRefused() throws Exception {
        VerificationCodeActivity verify = askForResetCode();
        // Picks a code sure to differ from the real one: 4321 when the real code is 1234, else
        // 1234.
        type(verify, R.id.et_code, ann.resetCode.equals("1234") ? "4321" : "1234");
        assertEquals("The code is not correct", AppRun.toastAfterTap(verify.findViewById(R.id.btn_verify)));
        assertNull(shadowOf(verify).getNextStartedActivity());

        // A fresh ForgotActivity built on its own, since the unknown-email case needs none of the
        // earlier screens.
        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        type(forgot, R.id.et_email, "nobody@example.com");
        assertEquals("This email is not registered", AppRun.toastAfterTap(forgot.findViewById(R.id.btn_send)));
        assertNull(shadowOf(forgot).getNextStartedActivity());

        // Builds the reset screen directly with only the email extra, skipping code entry, because
        // only the mismatch check is under test here.
        Intent toReset = new Intent().putExtra("email", "ann@example.com");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, toReset).setup().get();
        type(reset, R.id.et_new_password, "fresh22");
        type(reset, R.id.et_retype_new_password, "fresh23");
        AppRun.tap(reset.findViewById(R.id.btn_update));
        // The mismatch is reported in the app's dialog, not in a server toast.
        assertEquals("The passwords do not match", AppRun.dialogMessage());
        // After settling, the server's password must still be the old one.
        AppRun.settle(500);
        assertEquals("secret1", ann.password);
    }
}
