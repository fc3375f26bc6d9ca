/*
 * Exercises the sign-in screen and the login notices against a stub server whose user records the
 * tests set up and read directly. Most tests create a member with member(), drive MyBlogSignIn
 * through signIn(), and then check the dialog, toast or next activity it produced, along with the
 * saved preferences and the stub's user fields. The launch tests instead recreate the state a
 * silent login leaves, through mainAfterLaunch or a real launch, to reach the notices the hub
 * shows. Dialogs are found through AccountRun, either by their text or by a view id they contain.
 */
package com.torrivex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.myBlog.MyBlogAccountFind;
import com.torrivex.activity.myBlog.MyBlogSignIn;
import com.torrivex.activity.openTalk.OpenTalkIntro;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.openTalk.OpenTalkEdit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import server.State;
import server.StubServer;

/** Sign-in: the login gate, refused and blocked logins, dormant accounts and the password-change notice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {

    /**
     * Runs before each test, so every test starts with the stub backend and permissions in place
     * before any activity is built.
     */
    @Before
    public void setUp() {
        AppRun.backend();
        AppRun.grantPermissions();
    }

    private static State.User member(String id, String password) {
        State.User u = StubServer.state().addUser(id, password);
        u.email = id + "@example.com";
        u.phone = "01011112222";
        return u;
    }

    /**
     * Builds the sign-in screen from the given intent, fills both fields and presses the button.
     * Tests that need no return screen pass an empty intent, and the screen is returned so callers
     * can read what it started.
     */
    private static MyBlogSignIn signIn(Intent intent, String id, String password) {
        MyBlogSignIn signIn = Robolectric.buildActivity(MyBlogSignIn.class, intent).setup().get();
        AccountRun.type(signIn, R.id.editTextId, id);
        AccountRun.type(signIn, R.id.editTextPassword, password);
        AccountRun.click(signIn, R.id.btnSignIn);
        return signIn;
    }

    @Test
    public void loginGateSignsInAndReturnsToTheCaller() throws Exception {
        State.User u = member("member01", "pass1234");
        OpenTalkMain main = Robolectric.buildActivity(OpenTalkMain.class).setup().get();
        AppRun.settle(500);
        // The write button on the hub needs a login, so it opens the sign-in screen with the class
        // to return to in its extras.
        main.findViewById(R.id.talkWriteBtn).performClick();
        Intent gate = AccountRun.started(main, MyBlogSignIn.class);
        assertEquals(OpenTalkEdit.class.getName(), gate.getStringExtra(MyBlogSignIn.INTENT_KEY_RETURN_ACTIVITY_CLASS_NAME));

        MyBlogSignIn signIn = Robolectric.buildActivity(MyBlogSignIn.class, gate).setup().get();
        AppRun.shot(signIn, "account-3-signin");
        AccountRun.type(signIn, R.id.editTextId, "member01");
        AccountRun.type(signIn, R.id.editTextPassword, "pass1234");
        AccountRun.click(signIn, R.id.btnSignIn);

        // After the login the screen starts the return class named in the gate intent, in tagable
        // mode, and finishes itself.
        Intent back = AccountRun.started(signIn, OpenTalkEdit.class);
        assertEquals(OpenTalkEdit.Talk.TAGABLE.getType(), back.getIntExtra("mode", -1));
        assertTrue(signIn.isFinishing());
        assertEquals("member01", AccountRun.prefs().getString("settings.id", null));
        assertEquals("pass1234", AccountRun.prefs().getString("settings.password", null));
        assertEquals(String.valueOf(u.no), AccountRun.prefs().getString("settings.userno", null));
        assertTrue(AccountRun.prefs().getBoolean("settings.session", false));
        // A positive lastLogin on the stub's record shows the login reached the server, not only
        // the preferences.
        assertTrue(u.lastLogin > 0);
        // The push token goes to the server after the login (00031024).
        AppRun.waitUntil(() -> !u.pushToken.isEmpty());
        // The wait polls because the token is sent in the background after the login. The device's
        // stored token and the server's copy must then be equal.
        assertEquals(AccountRun.prefs().getString("sharedpref_fcmtoken", null), u.pushToken);
        // The id and password, and every command after them, went through TLS.
        assertEquals(0, StubServer.commandsInClear());
    }

    @Test
    public void wrongPasswordOffersToFindTheAccount() {
        member("member02", "pass1234");
        MyBlogSignIn signIn = signIn(new Intent(), "member02", "wrong999");
        // A refused login shows a custom popup with this text and stores no user number. The
        // popup's OK button then leads to the account-finding screen.
        Dialog d = AccountRun.dialogWith("아이디 또는 비밀번호가 일치하지 않습니다.");
        assertNull(AccountRun.prefs().getString("settings.userno", null));
        d.findViewById(R.id.custompopup_btn_ok).performClick();
        assertNotNull(AccountRun.started(signIn, MyBlogAccountFind.class));
    }

    @Test
    public void blockedMemberSeesTheLimitPopup() {
        // A blocked member with the right password is still refused. That notice is an AlertDialog
        // rather than the custom popup, so it is read through ShadowAlertDialog once it has
        // appeared.
        member("member03", "pass1234").blocked = true;
        signIn(new Intent(), "member03", "pass1234");
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(AccountRun.texts(d.getWindow().getDecorView()).contains("이용이 제한된 회원입니다."));
        // Neither the id nor the user number may be saved for a blocked member.
        assertNull(AccountRun.prefs().getString("settings.id", null));
        assertNull(AccountRun.prefs().getString("settings.userno", null));
    }

    @Test
    public void dormantMemberAsksForTheWakeUpMail() {
        State.User u = member("member04", "pass1234");
        // A sleepStatus of "S" makes the stub answer the login as dormant, which brings up the
        // notice holding the authentication-mail button.
        u.sleepStatus = "S";
        MyBlogSignIn signIn = signIn(new Intent(), "member04", "pass1234");
        Dialog d = AccountRun.dialogHaving(R.id.bt_dormant_authentication_email);
        d.findViewById(R.id.bt_dormant_authentication_email).performClick();
        // The mail goes out asynchronously; the stub keys sent mails by address, and the notice
        // then closes itself.
        AppRun.waitUntil(() -> StubServer.state().mailsSent.containsKey("member04@example.com"));
        AppRun.waitUntil(() -> !d.isShowing());
        // Closing the notice logs the member out again: the account stays dormant until the mail is answered.
        assertNull(AccountRun.prefs().getString("settings.userno", null));
        assertNull(AccountRun.prefs().getString("settings.id", null));
        assertTrue(StubServer.opcodesReceived().contains("00031016"));
    }

    @Test
    public void forcedPasswordChangeStoresTheNewPassword() {
        State.User u = member("member05", "pass1234");
        // A pwdChangeYn of "Y" makes the login answer ask for a password change, so the change
        // notice opens after sign-in.
        u.pwdChangeYn = "Y";
        MyBlogSignIn signIn = signIn(new Intent(), "member05", "pass1234");
        Dialog d = changeDialog();
        // The arguments are the current password, the new one and its confirmation, in that order.
        // The new value must end up both on the stub's record and in the preferences, and the hub
        // must open next.
        typePasswords(d, "pass1234", "newpass1234", "newpass1234");
        d.findViewById(R.id.bt_change_password).performClick();

        assertNotNull(AccountRun.started(signIn, OpenTalkMain.class));
        assertEquals("newpass1234", u.password);
        assertEquals("N", u.pwdChangeYn);
        assertEquals("newpass1234", AccountRun.prefs().getString("settings.password", null));
        assertEquals("member05", AccountRun.prefs().getString("settings.id", null));
    }

    /** A new password whose confirmation differs only in case is refused; the old password stays. */
    @Test
    public void forcedPasswordChangeRefusesAConfirmationDifferingInCase() {
        State.User u = member("member11", "pass1234");
        u.pwdChangeYn = "Y";
        signIn(new Intent(), "member11", "pass1234");
        Dialog d = changeDialog();
        // The two new values differ only in letter case, so this passes only if the comparison is
        // case-sensitive.
        typePasswords(d, "pass1234", "newpass1234", "NEWPASS1234");
        // AccountRun.tap delivers the press as a touch would, instead of calling performClick.
        AccountRun.tap(d, d.findViewById(R.id.bt_change_password));
        AppRun.settle(200);

        assertTrue(AccountRun.toasted("비밀번호가 일치하지 않습니다."));
        assertTrue(d.isShowing());
        // The change opcode never reaching the stub shows the refusal happened on the device,
        // before any request was sent.
        assertFalse(StubServer.opcodesReceived().contains("00033004"));
        assertEquals("pass1234", u.password);
        assertEquals("Y", u.pwdChangeYn);
    }

    @Test
    public void passwordChangeCanBePostponed() {
        State.User u = member("member06", "pass1234");
        u.pwdChangeYn = "Y";
        MyBlogSignIn signIn = signIn(new Intent(), "member06", "pass1234");
        // The postpone button sends its own opcode and clears the change flag on the server, while
        // the old password stays both there and in the preferences.
        changeDialog().findViewById(R.id.bt_change_six_month).performClick();

        assertNotNull(AccountRun.started(signIn, OpenTalkMain.class));
        assertTrue(StubServer.opcodesReceived().contains("00031017"));
        assertEquals("N", u.pwdChangeYn);
        assertEquals("pass1234", u.password);
        assertEquals("pass1234", AccountRun.prefs().getString("settings.password", null));
    }

    @Test
    public void wrongCurrentPasswordKeepsTheNoticeOpen() {
        State.User u = member("member07", "pass1234");
        u.pwdChangeYn = "Y";
        signIn(new Intent(), "member07", "pass1234");
        Dialog d = changeDialog();
        // The current password typed does not match the stored one, so the server refuses it and
        // the notice stays open with the mismatch toast.
        typePasswords(d, "nothis123", "newpass1234", "newpass1234");
        d.findViewById(R.id.bt_change_password).performClick();
        AppRun.waitUntil(() -> AccountRun.toasted("비밀번호가 일치하지 않습니다."));
        assertTrue(d.isShowing());
        assertEquals("pass1234", u.password);
    }

    @Test
    public void inquiryMailAndDeletionPageOpenFromTheSignInScreen() {
        // No member and no extras are needed here, because both links work before any login.
        MyBlogSignIn signIn = Robolectric.buildActivity(MyBlogSignIn.class).setup().get();
        AccountRun.click(signIn, R.id.text_sendaskemail);
        Intent mail = org.robolectric.Shadows.shadowOf(signIn).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("admin@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("고유번호 : "));
        AccountRun.click(signIn, R.id.text_request_deletion_of_sensitive_information);
        Intent web = org.robolectric.Shadows.shadowOf(signIn).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://home.company.example/49", web.getDataString());
    }

    /** The main screen as the launcher opens it after a silent login (the login state in its extras). */
    private static OpenTalkMain mainAfterLaunch(State.User u, String sleep, String passwordChange) {
        // Saves the credentials and marks the session and email as a silent login would, because
        // OpenTalkMain is built directly here without the intro.
        AppRun.saveLogin(u.id, u.password, u.no);
        AccountRun.prefs().edit().putBoolean("settings.session", true).putString("settings.email", u.email).commit();
        // The two extras carry the login result the intro would otherwise pass on: the sleep
        // status and whether a password change is due.
        Intent i = new Intent(AppRun.context(), OpenTalkMain.class)
                .putExtra("login_sleep", sleep).putExtra("login_passwordchangeyn", passwordChange);
        return Robolectric.buildActivity(OpenTalkMain.class, i).setup().get();
    }

    @Test
    public void launchOfADormantMemberOpensTheNotice() {
        State.User u = member("member08", "pass1234");
        u.sleepStatus = "S";
        OpenTalkMain main = mainAfterLaunch(u, "S", "N");
        Intent i = AccountRun.started(main, MyBlogSignIn.class);
        // A dormant launch sends the member to the sign-in screen in MODE_HUMAN_RESET, and that
        // screen shows the dormant notice itself.
        assertEquals(MyBlogSignIn.MODE_HUMAN_RESET, i.getIntExtra("mode", -1));
        MyBlogSignIn signIn = AppRun.start(i);
        AccountRun.dialogHaving(R.id.bt_dormant_authentication_email)
                .findViewById(R.id.bt_dormant_authentication_email).performClick();
        AppRun.waitUntil(() -> StubServer.state().mailsSent.containsKey("member08@example.com"));
    }

    @Test
    public void launchAsksAgainForAPasswordChange() {
        State.User u = member("member09", "pass1234");
        u.pwdChangeYn = "Y";
        mainAfterLaunch(u, "N", "Y");
        changeDialog().findViewById(R.id.bt_change_six_month).performClick();
        // The stub's flag turning to "N" shows the postpone request arrived.
        AppRun.waitUntil(() -> "N".equals(u.pwdChangeYn));
        assertTrue(StubServer.opcodesReceived().contains("00031017"));
    }

    /** A launch notice ticked "don't show again" is recorded and not shown at the next start. */
    @Test
    public void launchNoticeTickedNotToShowAgainIsNotShownAgain() {
        State.User u = member("member10", "pass1234");
        AppRun.saveLogin(u.id, u.password, u.no);
        // The stub's config holds one notice, numbered "7", which the launch fetches and shows as
        // a dialog.
        StubServer.state().config.noticeNo = "7";
        StubServer.state().config.noticeContent = "서버 점검 안내";

        launch();
        Dialog notice = AccountRun.dialogWith("서버 점검 안내");
        // Ticking the show-once box closes the notice at once and reports it as seen; the stub
        // records seen notices per user number.
        AccountRun.tap(notice, notice.findViewById(R.id.custompopup_cb_showonce));
        assertFalse(notice.isShowing());
        AppRun.waitUntil(() -> StubServer.state().noticesSeen.getOrDefault(u.no, java.util.Set.of()).contains("7"));

        launch();
        AppRun.settle(500);
        // The notice opcode was sent at both launches, so the notice's absence the second time
        // comes from the seen record and not from a skipped fetch.
        assertTrue(StubServer.opcodesReceived().stream().filter("00050001"::equals).count() >= 2);
        for (Dialog d : AccountRun.dialogs()) {
            assertFalse(AccountRun.texts(d.getWindow().getDecorView()).contains("서버 점검 안내"));
        }
    }

    /** Starts the app from its launcher icon and follows the intro to the main screen. */
    private static OpenTalkMain launch() {
        Intent icon = AppRun.context().getPackageManager().getLaunchIntentForPackage("com.torrivex");
        OpenTalkIntro intro = Robolectric.buildActivity(OpenTalkIntro.class, icon).setup().get();
        // started() checks that the intro opened the main screen and returns its intent, which
        // start() then builds and runs.
        OpenTalkMain main = AppRun.start(AccountRun.started(intro, OpenTalkMain.class));
        AppRun.settle(300);
        return main;
    }

    /**
     * The password change notice is the one dialog that holds the change-password button.
     */
    private static Dialog changeDialog() {
        return AccountRun.dialogHaving(R.id.bt_change_password);
    }

    /** Types the current password, the new one and its confirmation into the password change notice. */
    private static void typePasswords(Dialog d, String current, String next, String again) {
        ((EditText) d.findViewById(R.id.etCurrentPassword)).setText(current);
        ((EditText) d.findViewById(R.id.etNewPassword2)).setText(next);
        ((EditText) d.findViewById(R.id.etNewPassword3)).setText(again);
    }
}
