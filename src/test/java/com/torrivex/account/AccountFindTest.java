/*
 * Opens the account-finding screen the way a user does, from the sign-in screen's link. The tests
 * then fill its id-search and password-reset forms and check the dialog the app shows and what the
 * backend now holds. setUp registers one member with a known country code and phone, which each
 * test either matches or misses.
 */
package com.torrivex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.myBlog.MyBlogAccountFind;
import com.torrivex.activity.myBlog.MyBlogSignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** Finding an id by phone number and resetting a password by id and phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountFindTest {

    private MyBlogAccountFind find;

    @Before
    public void setUp() {
        AppRun.backend();
        AppRun.grantPermissions();
        State.User u = StubServer.state().addUser("finder1", "pass1234");
        u.countryCode = "82";
        // The password test's SMS key joins these two values as 82-01055556666.
        u.phone = "01055556666";
        // The screen is opened from the sign-in screen's link.
        MyBlogSignIn signIn = Robolectric.buildActivity(MyBlogSignIn.class).setup().get();
        AccountRun.click(signIn, R.id.textLinkFindIdpPasswd);
        // started skips any other activity the tap may have started before this one.
        Intent intent = AccountRun.started(signIn, MyBlogAccountFind.class);
        // AppRun.start hands the screen its own parcelled copy of the intent.
        find = AppRun.start(intent);
    }

    @Test
    public void findIdByPhoneShowsTheId() throws Exception {
        ((Spinner) find.findViewById(R.id.conturyCode)).setSelection(1);
        AccountRun.type(find, R.id.inPhoneNum, "01055556666");
        AccountRun.click(find, R.id.btnFindID);
        // Passes once any showing dialog's texts contain the member's id, waiting up to 15
        // seconds.
        AccountRun.dialogWith("finder1");
        AppRun.shot(find, "account-7-findid");
        // Request 00031004 reached the backend.
        assertTrue(StubServer.opcodesReceived().contains("00031004"));
    }

    @Test
    public void unknownPhoneFindsNoId() {
        ((Spinner) find.findViewById(R.id.conturyCode)).setSelection(1);
        AccountRun.type(find, R.id.inPhoneNum, "01000000000");
        AccountRun.click(find, R.id.btnFindID);
        // For an unknown number, the dialog shows the app's own not-found string from resources.
        AccountRun.dialogWith(find.getString(R.string.alert_myblog_sign_notfoundidby_phonunum));
    }

    @Test
    public void findPasswordSetsATemporaryOne() {
        ((Spinner) find.findViewById(R.id.conturyCodePW)).setSelection(1);
        AccountRun.type(find, R.id.inUserID, "finder1");
        AccountRun.type(find, R.id.inPhoneNumPW, "01055556666");
        AccountRun.click(find, R.id.btnFindPasswd);
        // The dialog names the number the password was sent to.
        AccountRun.dialogWith("임시 비밀번호를 01055556666 번호로 보내드렸습니다.");
        State.User u = StubServer.state().userById("finder1");
        // The backend has replaced the member's password.
        assertNotEquals("pass1234", u.password);
        // The text message is stored under the country code and phone joined by a dash, and it
        // contains the new password.
        assertEquals("[하이데어] 임시 비밀번호: " + u.password, StubServer.state().smsSent.get("82-01055556666"));
    }

    @Test
    public void findPasswordRefusesAPhoneOfSomeoneElse() {
        ((Spinner) find.findViewById(R.id.conturyCodePW)).setSelection(1);
        AccountRun.type(find, R.id.inUserID, "finder1");
        AccountRun.type(find, R.id.inPhoneNumPW, "01099990000");
        AccountRun.click(find, R.id.btnFindPasswd);
        AccountRun.dialogWith("아이디와 전화번호가 일치하는 회원이 없습니다.");
        // A refused reset leaves the password unchanged.
        assertEquals("pass1234", StubServer.state().userById("finder1").password);
    }
}
