/*
 * Drives the sign-in screen with Robolectric against the stub server for members whose account is
 * not complete, and checks what the app asks of them. Each test first creates a member in the stub
 * state. It then signs in, or launches the main screen with a saved login, and the app opens
 * either the phone-and-e-mail screen or the SMS popup. The test requests a code, reads it back
 * from the stub server's smsCodes and types it in. The checks then cover the member record in the
 * stub state and the login the app saves in its preferences.
 */
package com.torrivex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.myBlog.AuthenticationActivity;
import com.torrivex.activity.myBlog.MyBlogSignIn;
import com.torrivex.activity.openTalk.OpenTalkMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** After a login: the member update screen (phone and e-mail) and the SMS authentication popup. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthenticationTest {

    /**
     * The stub server files sent codes and verified phones under this key. It is built from the
     * device phone set in setUp: "+821012345678" becomes the country code 82, a dash and the
     * national form "01012345678". That national form is also what the tests expect as the stored
     * phone.
     */
    private static final String KEY = "82-01012345678";

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from a fresh backend with permissions
        // granted. The device phone set next is what prefills the phone field and what forms KEY.
        AppRun.backend();
        AppRun.grantPermissions();
        AccountRun.devicePhone("+821012345678");
    }

    /**
     * Only types and taps; it does not wait for the server's answer. Callers follow up with
     * started or dialogWith, so the returned activity is what they inspect for the screen it
     * opened.
     */
    private static MyBlogSignIn signIn(String id, String password) {
        MyBlogSignIn signIn = Robolectric.buildActivity(MyBlogSignIn.class).setup().get();
        AccountRun.type(signIn, R.id.editTextId, id);
        AccountRun.type(signIn, R.id.editTextPassword, password);
        AccountRun.click(signIn, R.id.btnSignIn);
        return signIn;
    }

    @Test
    public void memberWithoutEmailCompletesPhoneAndEmail() throws Exception {
        // The member gets only an id and a password, so the e-mail stays empty. That empty e-mail
        // is why sign-in routes to the authentication screen in its phone-and-e-mail mode.
        State.User u = StubServer.state().addUser("noemail1", "pass1234");
        MyBlogSignIn signIn = signIn("noemail1", "pass1234");
        Intent intent = AccountRun.started(signIn, AuthenticationActivity.class);
        // The default of -1 makes a missing mode extra fail the check, instead of matching by
        // accident.
        assertEquals(AuthenticationActivity.eMODE_AUTHENTICATION_PHONENUMBER_EMAIL, intent.getIntExtra("mode", -1));
        // Not logged in yet: the id and password wait for the update.
        assertNull(AccountRun.prefs().getString("settings.id", null));

        AuthenticationActivity auth = AppRun.start(intent);
        AccountRun.click(auth, R.id.btnRequestCertifyNumber);
        // The code is generated on the server side, so the test polls the stub state until one is
        // filed under KEY. The short settle then lets the screen react before the code is typed.
        AppRun.waitUntil(() -> StubServer.state().smsCodes.containsKey(KEY));
        AppRun.settle(200);
        AccountRun.type(auth, R.id.etCertifyNumber, StubServer.state().smsCodes.get(KEY));
        AccountRun.click(auth, R.id.ivConfirmCertify);
        // Waits for the server to mark the phone as verified before the test moves on to the
        // e-mail part.
        AppRun.waitUntil(() -> StubServer.state().phonesVerified.contains(KEY));
        AccountRun.type(auth, R.id.etEmailName, "noemail1");
        AccountRun.type(auth, R.id.etEmailCompany, "naver.com");
        ((CheckBox) auth.findViewById(R.id.cbAgree)).setChecked(true);
        // Saves a screenshot of the filled-in screen under this name.
        AppRun.shot(auth, "account-8-authentication");
        // Ticking the terms box just before this is required; the next test shows that without it
        // the update is refused.
        AccountRun.click(auth, R.id.ivButtonOk);

        // Once the update succeeds, the app goes back to sign-in with FINISH_FLAG set to 1. Only
        // now are the id, password and session saved. An authyn of "1" marks a member still to be
        // verified, and "0" one who has passed.
        Intent back = AccountRun.started(auth, MyBlogSignIn.class);
        assertEquals(1, back.getIntExtra(MyBlogSignIn.FINISH_FLAG, 0));
        assertEquals("noemail1@naver.com", u.email);
        assertEquals("01012345678", u.phone);
        assertEquals("0", u.authyn);
        assertEquals("noemail1", AccountRun.prefs().getString("settings.id", null));
        assertEquals("pass1234", AccountRun.prefs().getString("settings.password", null));
        assertTrue(AccountRun.prefs().getBoolean("settings.session", false));
    }

    @Test
    public void updateNeedsTheTermsTicked() {
        // Fills in the e-mail but leaves the SMS step and the terms box untouched. Tapping OK must
        // show only the terms toast, send no request, and leave the stored e-mail at its empty
        // default.
        StubServer.state().addUser("noemail2", "pass1234");
        AuthenticationActivity auth = AppRun.start(AccountRun.started(signIn("noemail2", "pass1234"), AuthenticationActivity.class));
        AccountRun.type(auth, R.id.etEmailName, "noemail2");
        AccountRun.type(auth, R.id.etEmailCompany, "naver.com");
        AccountRun.click(auth, R.id.ivButtonOk);
        assertTrue(AccountRun.toasted(auth.getString(R.string.alert_myblog_sign_agreementusecontrack)));
        assertFalse(StubServer.opcodesReceived().contains("00031005"));
        assertEquals("", StubServer.state().userById("noemail2").email);
    }

    @Test
    public void smsPopupAtLoginConfirmsThePhone() {
        // This member already has an e-mail but authyn "1". Sign-in therefore shows the SMS popup
        // instead of the authentication screen, with the phone field prefilled in national form
        // from the device number.
        State.User u = StubServer.state().addUser("unauth1", "pass1234");
        u.email = "unauth1@example.com";
        u.authyn = "1";
        MyBlogSignIn signIn = signIn("unauth1", "pass1234");
        // Looks up the showing dialog by the title text it contains.
        Dialog popup = AccountRun.dialogWith("회원 인증");
        assertEquals("01012345678", ((EditText) popup.findViewById(R.id.etPhoneNumber)).getText().toString());
        popup.findViewById(R.id.btnRequestCertifyNumber).performClick();
        AppRun.waitUntil(() -> StubServer.state().smsCodes.containsKey(KEY));
        AppRun.settle(200);
        ((EditText) popup.findViewById(R.id.etCertifyNumber)).setText(StubServer.state().smsCodes.get(KEY));
        // Confirming a correct code verifies the member (authyn "0", phone stored), completes the
        // login and opens the main screen.
        popup.findViewById(R.id.custompopup_btn_ok).performClick();

        assertNotNull(AccountRun.started(signIn, OpenTalkMain.class));
        assertEquals("0", u.authyn);
        assertEquals("01012345678", u.phone);
        assertEquals("unauth1", AccountRun.prefs().getString("settings.id", null));
    }

    @Test
    public void smsPopupRefusesAWrongCode() {
        State.User u = StubServer.state().addUser("unauth2", "pass1234");
        u.email = "unauth2@example.com";
        u.authyn = "1";
        signIn("unauth2", "pass1234");
        Dialog popup = AccountRun.dialogWith("회원 인증");
        popup.findViewById(R.id.btnRequestCertifyNumber).performClick();
        AppRun.waitUntil(() -> StubServer.state().smsCodes.containsKey(KEY));
        AppRun.settle(200);
        String code = StubServer.state().smsCodes.get(KEY);
        ((EditText) popup.findViewById(R.id.etCertifyNumber)).setText(code.equals("123456") ? "654321" : "123456");
        popup.findViewById(R.id.custompopup_btn_ok).performClick();
        // On a mismatch, the popup stays open, authyn stays "1" and nothing is saved as a login.
        AppRun.waitUntil(() -> AccountRun.toasted("인증번호가 일치하지 않습니다."));
        assertTrue(popup.isShowing());
        assertEquals("1", u.authyn);
        assertNull(AccountRun.prefs().getString("settings.id", null));
    }

    @Test
    public void mainScreenAsksAnUnauthenticatedMemberForTheSmsCode() {
        State.User u = StubServer.state().addUser("unauth3", "pass1234");
        u.email = "unauth3@example.com";
        u.authyn = "1";
        // Sets up a saved login and an open session by hand, then starts the main screen with
        // authyn "1" in its extras. The main screen must show the same SMS popup that sign-in
        // shows.
        AppRun.saveLogin("unauth3", "pass1234", u.no);
        AccountRun.prefs().edit().putBoolean("settings.session", true).commit();
        // As the launcher passes the login answer on.
        Robolectric.buildActivity(OpenTalkMain.class,
                new Intent(AppRun.context(), OpenTalkMain.class).putExtra("logininfo_authyn", "1")).setup();
        Dialog popup = AccountRun.dialogWith("회원 인증");
        popup.findViewById(R.id.btnRequestCertifyNumber).performClick();
        AppRun.waitUntil(() -> StubServer.state().smsCodes.containsKey(KEY));
        AppRun.settle(200);
        ((EditText) popup.findViewById(R.id.etCertifyNumber)).setText(StubServer.state().smsCodes.get(KEY));
        popup.findViewById(R.id.custompopup_btn_ok).performClick();
        // Confirmation is answered asynchronously, so the test waits for the popup to close before
        // checking that the member is verified.
        AppRun.waitUntil(() -> !popup.isShowing());
        assertEquals("0", u.authyn);
    }
}
