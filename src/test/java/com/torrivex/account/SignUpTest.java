/*
 * Drives sign-up end to end under Robolectric against the stub backend. The sign-in screen opens
 * the terms screen, the terms screen opens the account form, and the form's id check, SMS code and
 * account button create the user that the backend then holds. Results are handed back by hand, in
 * the order the screens were opened, so that the sign-in screen can log in and store the
 * credentials. The other tests each start at one screen and show that a duplicate id, unticked
 * terms or a wrong SMS code stop the flow before any account exists.
 */
package com.torrivex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.myBlog.AcceptOfTermsActivity;
import com.torrivex.activity.myBlog.MyBlogAccount;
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

/** Sign-up: terms, the account form with id check and SMS code, then the sign-in screen logs in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignUpTest {

    @Before
    public void setUp() {
        // Every test starts with the stub backend up, permissions granted and the device reporting
        // +821012345678. The form shows this number as 01012345678, and the backend files its SMS
        // code under 82-01012345678.
        AppRun.backend();
        AppRun.grantPermissions();
        AccountRun.devicePhone("+821012345678");
    }

    @Test
    public void signUpThroughTheScreensThenLogIn() throws Exception {
        MyBlogSignIn signIn = Robolectric.buildActivity(MyBlogSignIn.class).setup().get();
        AccountRun.click(signIn, R.id.btnJoin);
        // The terms screen is built from the intent the sign-in screen fired, because Robolectric
        // records started activities but does not launch them.
        Intent termsIntent = AccountRun.started(signIn, AcceptOfTermsActivity.class);
        AcceptOfTermsActivity terms = AppRun.start(termsIntent);

        AccountRun.click(terms, R.id.cb_all);
        AppRun.shot(terms, "account-6-terms");
        AccountRun.click(terms, R.id.ivNext);
        Intent accountIntent = AccountRun.started(terms, MyBlogAccount.class);
        MyBlogAccount account = AppRun.start(accountIntent);

        AccountRun.type(account, R.id.inUserId, "newbie1");
        AccountRun.click(account, R.id.imageViewCheckUserId);
        // The check must report the id as available, and the backend must have seen 00031006,
        // before the rest of the form is filled.
        AccountRun.dialogWith(account.getString(R.string.account_available)).dismiss();
        assertTrue(StubServer.opcodesReceived().contains("00031006"));

        AccountRun.type(account, R.id.inPasswd, "hello12345");
        AccountRun.type(account, R.id.inRePasswd, "hello12345");
        AccountRun.type(account, R.id.inEmail, "newbie");
        AccountRun.type(account, R.id.inEmailTail, "gmail.com");
        // The phone field comes filled from the device number set in setUp, with +82 turned into a
        // leading 0.
        assertEquals("01012345678", ((android.widget.EditText) account.findViewById(R.id.etPhoneNumber)).getText().toString());
        AccountRun.click(account, R.id.btnRequestCertifyNumber);
        AppRun.waitUntil(() -> StubServer.state().smsCodes.containsKey("82-01012345678"));
        // The code exists on the backend as soon as it is issued; the short settle gives the app
        // time to handle the reply before the code is typed.
        AppRun.settle(200);
        AccountRun.type(account, R.id.etCertifyNumber, StubServer.state().smsCodes.get("82-01012345678"));
        AccountRun.click(account, R.id.ivConfirmCertify);
        AppRun.shot(account, "account-6-signup");
        AccountRun.click(account, R.id.btnAccount);
        // The account screen finishing marks the end of the request; the checks below read what
        // the backend stored.
        AppRun.waitUntil(account::isFinishing);

        State.User u = StubServer.state().userById("newbie1");
        assertNotNull(u);
        assertEquals("hello12345", u.password);
        assertEquals("newbie@gmail.com", u.email);
        assertEquals("01012345678", u.phone);
        assertEquals("0", u.authyn);
        // ACCOUNT_RESULT is the code the terms screen receives below.
        assertEquals(MyBlogAccount.ACCOUNT_RESULT, shadowOf(account).getResultCode());

        // The results go back the way the screens were opened: account -> terms -> sign-in.
        shadowOf(terms).receiveResult(accountIntent, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
        assertTrue(terms.isFinishing());
        shadowOf(signIn).receiveResult(termsIntent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        // The sign-in screen starts the hub and stores the id, password and user number in
        // preferences only after the terms screen's result arrives; lastLogin above 0 shows that
        // the login reached the backend.
        Intent main = AccountRun.started(signIn, OpenTalkMain.class);
        assertNotNull(main);
        assertEquals("newbie1", AccountRun.prefs().getString("settings.id", null));
        assertEquals("hello12345", AccountRun.prefs().getString("settings.password", null));
        assertEquals(String.valueOf(u.no), AccountRun.prefs().getString("settings.userno", null));
        assertTrue(u.lastLogin > 0);
    }

    @Test
    public void takenIdIsRefusedAndClearedByTheCheck() {
        // The id is already taken on the backend before the form opens, so the check must answer
        // that it is a duplicate.
        StubServer.state().addUser("taken1", "whatever123");
        MyBlogAccount account = Robolectric.buildActivity(MyBlogAccount.class,
                new Intent().putExtra("accountmode", MyBlogAccount.MODE_NEW_ACCOUNT)).setup().get();
        AccountRun.type(account, R.id.inUserId, "taken1");
        AccountRun.click(account, R.id.imageViewCheckUserId);
        AccountRun.dialogWith(account.getString(R.string.account_duplicate))
                .findViewById(R.id.custompopup_btn_ok).performClick();
        // The duplicate dialog's OK empties the id field.
        assertEquals("", ((android.widget.EditText) account.findViewById(R.id.inUserId)).getText().toString());

        // Without a checked id the account button goes no further than a toast.
        AccountRun.type(account, R.id.inUserId, "taken1");
        // The rest of the form is valid, so the toast can only come from the missing id check,
        // even though the same id was checked a moment before.
        AccountRun.type(account, R.id.inPasswd, "hello12345");
        AccountRun.type(account, R.id.inRePasswd, "hello12345");
        AccountRun.type(account, R.id.inEmail, "taken");
        AccountRun.type(account, R.id.inEmailTail, "gmail.com");
        AccountRun.click(account, R.id.btnAccount);
        assertTrue(AccountRun.toasted(account.getString(R.string.account_check_id_duplicate)));
        assertFalse(StubServer.opcodesReceived().contains("00031002"));
    }

    @Test
    public void termsMustAllBeTicked() {
        AcceptOfTermsActivity terms = Robolectric.buildActivity(AcceptOfTermsActivity.class).setup().get();
        // Only the license box is ticked, so Next must start nothing.
        terms.findViewById(R.id.includeLicense).findViewById(R.id.checkBox).performClick();
        AccountRun.click(terms, R.id.ivNext);
        assertNull(shadowOf(terms).getNextStartedActivity());
    }

    @Test
    public void wrongSmsCodeCreatesNoAccount() {
        MyBlogAccount account = Robolectric.buildActivity(MyBlogAccount.class,
                new Intent().putExtra("accountmode", MyBlogAccount.MODE_NEW_ACCOUNT)).setup().get();
        AccountRun.type(account, R.id.inUserId, "newbie2");
        AccountRun.click(account, R.id.imageViewCheckUserId);
        AccountRun.dialogWith(account.getString(R.string.account_available)).dismiss();
        AccountRun.type(account, R.id.inPasswd, "hello12345");
        AccountRun.type(account, R.id.inRePasswd, "hello12345");
        AccountRun.type(account, R.id.inEmail, "newbie");
        AccountRun.type(account, R.id.inEmailTail, "gmail.com");
        AccountRun.click(account, R.id.btnRequestCertifyNumber);
        AppRun.waitUntil(() -> StubServer.state().smsCodes.containsKey("82-01012345678"));
        AppRun.settle(200);
        // Picks a code that is sure to differ from the one issued: 111111 if the backend sent
        // 000000, otherwise 000000.
        AccountRun.type(account, R.id.etCertifyNumber, "000000".equals(StubServer.state().smsCodes.get("82-01012345678")) ? "111111" : "000000");
        AccountRun.click(account, R.id.btnAccount);
        AppRun.waitUntil(() -> AccountRun.toasted("인증번호가 일치하지 않습니다."));
        // After the mismatch toast, no user newbie2 exists and the form stays open for another
        // try.
        assertNull(StubServer.state().userById("newbie2"));
        assertFalse(account.isFinishing());
    }
}
