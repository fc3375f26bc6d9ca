/*
 * Checks the settings hub, SettingActivity, and the logout dialog opened from its last menu row.
 * The first test reads the hub's texts and the intents its menu rows start. The other tests open
 * the logout dialog, which shows the member's e-mail and lets it be changed before confirming.
 * Logging out must clear the kept login and the backend's push token, and land on OpenTalkMain
 * marked as coming from logout.
 */
package com.torrivex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.myBlog.SettingActivity;
import com.torrivex.activity.openTalk.OpenTalkMain;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** The settings hub, and logging out from it with the e-mail check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsHubTest {

    @Test
    public void hubListsTheMenuForMySettings() throws Exception {
        SettingsRun.login("hub01", "pass1234");
        SettingActivity hub = SettingsRun.openHub();
        AppRun.shot(hub, "settings-hub");

        List<String> texts = AppRun.texts(hub);
        assertTrue(texts.toString(), texts.contains("스크랩"));
        assertTrue(texts.toString(), texts.contains("내가 쓴 댓글"));
        // Opening the hub must have sent both requests; SettingsRun.openHub already waits for
        // 00031023.
        assertTrue(StubServer.opcodesReceived().contains("00033001"));
        assertTrue(StubServer.opcodesReceived().contains("00031023"));

        Intent note = SettingsRun.clickMenu(hub, "쪽지 설정");
        assertEquals("com.torrivex.activity.myBlog.MyBlogSettingNote", note.getComponent().getClassName());
        // The alarms entry hands the next screen its menu index, 1, along with the setting data.
        Intent alarms = SettingsRun.clickMenu(hub, "알림 설정");
        assertEquals(1, alarms.getIntExtra("menuIdx", -1));
        assertTrue(alarms.hasExtra("setting_data"));
    }

    @Test
    public void logoutDialogChangesEmailThenLogsOut() {
        State.User u = SettingsRun.login("hub02", "pass1234");
        u.email = "old.mail@hithere.com";
        u.pushToken = "token-hub02";
        SettingActivity hub = SettingsRun.openHub();

        Dialog d = openLogoutDialog(hub);
        EditText email = d.findViewById(R.id.custompopup_ed_editEamil);
        assertEquals("old.mail@hithere.com", email.getText().toString());
        email.setText("new.mail@hithere.com");
        // The e-mail is changed from inside the dialog, which stays open so the logout can be
        // confirmed afterwards.
        d.findViewById(R.id.custompopup_tv_modifyemail).performClick();
        AppRun.waitUntil(() -> "new.mail@hithere.com".equals(u.email));
        AppRun.settle(100);
        assertEquals("변경되었습니다.", SettingsRun.toast());

        // OK in the same dialog logs out: the prefs lose the id and the session flag, and the
        // backend's push token becomes empty.
        d.findViewById(R.id.custompopup_btn_ok).performClick();
        Intent next = AppRun.nextStarted(hub);
        assertEquals(OpenTalkMain.class.getName(), next.getComponent().getClassName());
        assertEquals("Y", next.getStringExtra("from_logout"));
        assertNull(SettingsRun.prefs().getString("settings.id", null));
        assertFalse(SettingsRun.prefs().getBoolean("settings.session", false));
        assertEquals("", u.pushToken);
    }

    @Test
    public void logoutDialogRefusesAnEmailTakenOrMalformed() {
        State.User u = SettingsRun.login("hub03", "pass1234");
        u.email = "mine.mail@hithere.com";
        // A second member already owns the address this test will try.
        StubServer.state().addUser("hub04", "pass1234").email = "taken.mail@hithere.com";
        SettingActivity hub = SettingsRun.openHub();
        Dialog d = openLogoutDialog(hub);
        EditText email = d.findViewById(R.id.custompopup_ed_editEamil);

        // An address without @ is refused on the device: a toast appears and no 00031021 request
        // reaches the stub.
        email.setText("no-at-sign");
        d.findViewById(R.id.custompopup_tv_modifyemail).performClick();
        AppRun.settle(100);
        assertEquals("이메일 주소를 올바르게 입력해 주세요.", SettingsRun.toast());
        assertFalse(StubServer.opcodesReceived().contains("00031021"));

        // A well-formed address owned by someone else is refused by the backend. The member's
        // address is unchanged and the dialog stays up for another try.
        email.setText("taken.mail@hithere.com");
        d.findViewById(R.id.custompopup_tv_modifyemail).performClick();
        AppRun.waitUntil(() -> "이미 사용중인 이메일입니다.".equals(SettingsRun.toast()));
        assertEquals("mine.mail@hithere.com", u.email);
        assertTrue(d.isShowing());
    }

    /**
     * Logout is the menu's last row. Its view is built with getView and clicked directly, so the
     * click comes from the row's own listener rather than from the ListView's item click.
     */
    private static Dialog openLogoutDialog(SettingActivity hub) {
        ListView list = SettingsRun.menu(hub);
        ListAdapter a = list.getAdapter();
        a.getView(a.getCount() - 1, null, list).performClick();
        AppRun.settle(100);
        // The most recently shown dialog is taken to be the logout dialog.
        Dialog d = SettingsRun.dialog();
        assertTrue(d.isShowing());
        return d;
    }
}
