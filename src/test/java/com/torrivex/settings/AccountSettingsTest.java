/*
 * Drives the account screens of MyBlogSettingEdit end to end. Each test logs in a member on the
 * stub backend through SettingsRun.login and opens the screen from the settings hub's menu. It
 * then acts on the screen's views and checks both the backend's State.User and the app's shared
 * preferences. Requests answer asynchronously, so results are polled with AppRun.waitUntil.
 * AppRun.settle gives a fixed pause where a negative check needs time to pass first.
 */
package com.torrivex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.myBlog.MyBlogSettingEdit;
import com.torrivex.activity.openTalk.OpenTalkMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** Alarm switches, password / e-mail change and withdrawal in MyBlogSettingEdit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountSettingsTest {

    @Test
    public void alarmSwitchesAreSavedWhenLeaving() throws Exception {
        State.User u = SettingsRun.login("alarm01", "pass1234");
        // helloalim is seeded as 1 so the greeting box starts checked. The reply box is asserted
        // checked without any seeding.
        u.settings.put("helloalim", "1");
        MyBlogSettingEdit edit = SettingsRun.openFromHub("알림 설정");
        CheckBox reply = edit.findViewById(R.id.setting_alarm_reply);
        CheckBox greeting = edit.findViewById(R.id.cbGreeting);
        assertTrue(reply.isChecked());
        assertTrue(greeting.isChecked());
        AppRun.shot(edit, "settings-alarms");

        // Both taps clear their switches. The saved values are only checked after the back button,
        // which is expected to send all switches together.
        AppRun.tap(edit, reply);
        AppRun.tap(edit, greeting);
        AppRun.tap(edit, edit.findViewById(R.id.imageview_myblogsetting_back_button));

        // A cleared switch is stored as 2; switches left alone stay at 1.
        AppRun.waitUntil(() -> "2".equals(u.settings.get("ripplealim")));
        assertEquals("2", u.settings.get("helloalim"));
        assertEquals("1", u.settings.get("alim"));
        assertEquals("1", u.settings.get("addfriendalim"));
        // The reply switch is also kept locally under alim_reply.
        assertEquals("2", SettingsRun.prefs().getString("alim_reply", null));
        AppRun.waitUntil(() -> "변경되었습니다.".equals(SettingsRun.toast()));
        assertTrue(edit.isFinishing());
        // On this SDK the poll alarm is only cancelled; pushes take its place, with the token registered again.
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00031024"));
        assertFalse(u.pushToken.isEmpty());
        // Robolectric's AlarmManager shadow lists the alarms still scheduled, so an empty list
        // shows that nothing remains.
        AlarmManager alarms = (AlarmManager) AppRun.context().getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void passwordIsChanged() {
        State.User u = SettingsRun.login("pwd01", "pass1234");
        MyBlogSettingEdit edit = SettingsRun.openFromHub("비밀번호 변경");
        assertEquals("pwd01", ((TextView) edit.findViewById(R.id.textViewId)).getText().toString());

        // The arguments fill the current, new and confirm fields, in that order.
        typePasswords(edit, "pass1234", "newpass5678", "newpass5678");
        SettingsRun.click(edit, R.id.buttonPassword);

        // The backend changes first and the screen closes. The locally kept password must then
        // match the new one.
        AppRun.waitUntil(() -> "newpass5678".equals(u.password));
        AppRun.waitUntil(edit::isFinishing);
        assertEquals("newpass5678", SettingsRun.prefs().getString("settings.password", null));
    }

    @Test
    public void passwordChangeRefusesWrongCurrentOrWeakNew() {
        State.User u = SettingsRun.login("pwd02", "pass1234");
        MyBlogSettingEdit edit = SettingsRun.openFromHub("비밀번호 변경");

        // A six-character new password is refused on the device: after a short settle, opcode
        // 00033004 has not reached the stub.
        typePasswords(edit, "pass1234", "short1", "short1");
        SettingsRun.click(edit, R.id.buttonPassword);
        AppRun.settle(100);
        assertFalse(StubServer.opcodesReceived().contains("00033004"));

        // A wrong current password gets past the local checks but is refused with a toast. Both
        // passwords stay as they were, the current-password field is emptied, and the screen stays
        // open.
        typePasswords(edit, "wrong9999", "newpass5678", "newpass5678");
        SettingsRun.click(edit, R.id.buttonPassword);
        AppRun.waitUntil(() -> "비밀번호가 일치하지 않습니다.".equals(SettingsRun.toast()));
        assertEquals("pass1234", u.password);
        assertEquals("pass1234", SettingsRun.prefs().getString("settings.password", null));
        assertEquals("", ((EditText) edit.findViewById(R.id.editTextPassword1)).getText().toString());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void emailIsChanged() throws Exception {
        State.User u = SettingsRun.login("mail01", "pass1234");
        // The address is seeded before opening, so the screen's load fills the old-address field
        // from the backend.
        u.email = "first.mail@hithere.com";
        MyBlogSettingEdit edit = SettingsRun.openFromHub("이메일");
        TextView old = edit.findViewById(R.id.editTextEmailOld);
        AppRun.waitUntil(() -> "first.mail@hithere.com".equals(old.getText().toString()));
        AppRun.shot(edit, "settings-login");

        ((EditText) edit.findViewById(R.id.editTextEmailNew)).setText("second.mail");
        ((EditText) edit.findViewById(R.id.editTextEmailNewTail)).setText("hithere.com");
        SettingsRun.click(edit, R.id.buttonChangeEmail);

        AppRun.waitUntil(() -> "second.mail@hithere.com".equals(u.email));
        AppRun.waitUntil(edit::isFinishing);
        // After the change succeeds, the old-address field shows the new address.
        assertEquals("second.mail@hithere.com", old.getText().toString());
    }

    @Test
    public void phoneIsChangedAfterTheSmsCode() {
        State.User u = SettingsRun.login("phone01", "pass1234");
        // Opening the screen sends 00031023. The settle lets its answer be applied before the
        // inputs are changed.
        u.countryCode = "82";
        u.phone = "01011112222";
        MyBlogSettingEdit edit = SettingsRun.openFromHub("휴대폰 번호");
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00031023"));
        AppRun.settle(200);

        ((Spinner) edit.findViewById(R.id.spCountryNum)).setSelection(1);
        ((EditText) edit.findViewById(R.id.etPhoneNumber)).setText("01033334444");
        SettingsRun.click(edit, R.id.btnRequestCertifyNumber);
        // The stub keeps the SMS code it generated, and the test reads back that one value rather
        // than knowing it ahead of time.
        AppRun.waitUntil(() -> !StubServer.state().smsCodes.isEmpty());
        AppRun.settle(200);
        ((EditText) edit.findViewById(R.id.etCertifyNumber)).setText(StubServer.state().smsCodes.values().iterator().next());
        SettingsRun.click(edit, R.id.buttonChangePhone);

        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00031022"));
        AppRun.waitUntil(edit::isFinishing);
        assertEquals("01033334444", u.phone);
        assertEquals("전화번호가 변경되었습니다.", SettingsRun.toast());
    }

    @Test
    public void withdrawalRemovesTheMemberAndLogsOut() {
        State.User u = SettingsRun.login("bye01", "pass1234");
        // A talk by the member, used to check that withdrawal deletes the member's content as
        // well.
        State.Talk t = SettingsRun.talk(u, "마지막 톡");
        MyBlogSettingEdit edit = SettingsRun.openFromHub("회원 탈퇴");

        // Withdrawal first shows a confirmation dialog; the checks that follow run only after its
        // OK is pressed.
        SettingsRun.click(edit, R.id.buttonWithdraw);
        AppRun.settle(100);
        Dialog d = SettingsRun.dialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.custompopup_btn_ok).performClick();

        // After OK the app starts OpenTalkMain. The member is gone from the backend both by number
        // and by id, and the kept userno is cleared.
        Intent next = AppRun.nextStarted(edit);
        assertEquals(OpenTalkMain.class.getName(), next.getComponent().getClassName());
        assertNull(StubServer.state().user(u.no));
        assertNull(StubServer.state().userById("bye01"));
        assertTrue(t.deleted);
        assertNull(SettingsRun.prefs().getString("settings.userno", null));
        assertTrue(StubServer.opcodesReceived().contains("00031025"));
    }

    /**
     * Only fills the three password fields; callers click buttonPassword themselves.
     */
    private static void typePasswords(MyBlogSettingEdit edit, String current, String next, String again) {
        ((EditText) edit.findViewById(R.id.editTextPassword1)).setText(current);
        ((EditText) edit.findViewById(R.id.editTextPassword2)).setText(next);
        ((EditText) edit.findViewById(R.id.editTextPassword3)).setText(again);
    }
}
