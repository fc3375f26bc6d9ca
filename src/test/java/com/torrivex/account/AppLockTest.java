/*
 * Drives PasswordActivity's keypad by tapping digit buttons in its set, input and remove modes.
 * Whether the lock is on is checked through PasswordActivity.isLockPassword. Setting needs the
 * same PIN twice. The input screen opened by the main screen replays the main screen's intent once
 * the right PIN is entered, and three wrong PINs reveal a reset that logs the user out on the
 * backend.
 */
package com.torrivex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.password.PasswordActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** The app-lock PIN: set it, be asked for it when the main screen opens, remove it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLockTest {

    /**
     * Indexed by digit value, so '7' - '0' is 7, the id of the 7 key.
     */
    private static final int[] DIGITS = {R.id.btn_num0, R.id.btn_num1, R.id.btn_num2, R.id.btn_num3, R.id.btn_num4,
            R.id.btn_num5, R.id.btn_num6, R.id.btn_num7, R.id.btn_num8, R.id.btn_num9};

    @Before
    public void setUp() {
        AppRun.backend();
        AppRun.grantPermissions();
    }

    /** Taps the PIN on the keypad and lets the screen's delayed check run. */
    private static void enter(Activity a, String pin) {
        for (char c : pin.toCharArray()) {
            // Only the digits 0 to 9 are valid; any other character falls outside DIGITS.
            AppRun.tap(a, a.findViewById(DIGITS[c - '0']));
        }
        // The looper clock is advanced by 700 ms, so the check runs without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private static PasswordActivity lockScreen(int processType) {
        // As the settings screen builds it: 0 = set, 2 = remove.
        Intent i = new Intent(AppRun.context(), PasswordActivity.class).putExtra("process_type", processType);
        return Robolectric.buildActivity(PasswordActivity.class, i).setup().get();
    }

    @Test
    public void setPinTwiceTurnsTheLockOn() throws Exception {
        PasswordActivity set = lockScreen(PasswordActivity.PROCESS_PASSWORD_SETUP);
        AppRun.shot(set, "account-10-applock");
        enter(set, "2580");
        // The first entry only records the PIN; the lock stays off until the repeat matches.
        assertFalse(PasswordActivity.isLockPassword(set));
        enter(set, "2580");
        assertTrue(set.isFinishing());
        // The screen ends with RESULT_OK for the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertTrue(PasswordActivity.isLockPassword(set));
    }

    @Test
    public void differentRepeatStartsTheSetupAgain() {
        PasswordActivity set = lockScreen(PasswordActivity.PROCESS_PASSWORD_SETUP);
        enter(set, "2580");
        enter(set, "1111");
        // A different repeat leaves the screen open and the lock off.
        assertFalse(set.isFinishing());
        assertFalse(PasswordActivity.isLockPassword(set));
    }

    @Test
    public void mainScreenAsksForThePinThenReplaysItsIntent() {
        PasswordActivity set = lockScreen(PasswordActivity.PROCESS_PASSWORD_SETUP);
        enter(set, "1357");
        enter(set, "1357");
        State.User u = StubServer.state().addUser("locked1", "pass1234");
        AppRun.saveLogin("locked1", "pass1234", u.no);

        // The push code extra is what the replay must carry back.
        OpenTalkMain main = Robolectric.buildActivity(OpenTalkMain.class,
                new Intent(AppRun.context(), OpenTalkMain.class).putExtra("intent_extra_pushcode", "0050")).setup().get();
        Intent lockIntent = AccountRun.started(main, PasswordActivity.class);
        // The main screen opens the keypad in input mode.
        assertEquals(PasswordActivity.PROCESS_PASSWORD_INPUT, lockIntent.getIntExtra("process_type", -1));
        PasswordActivity check = AppRun.start(lockIntent);

        enter(check, "0000");
        // A wrong PIN keeps the keypad open.
        assertFalse(check.isFinishing());
        enter(check, "1357");
        Intent replay = AccountRun.started(check, OpenTalkMain.class);
        // The replayed main intent still holds the original push code.
        assertEquals("0050", replay.getStringExtra("intent_extra_pushcode"));
        assertTrue(check.isFinishing());
        // The static flag that marks a PIN entry in progress is cleared once the PIN is accepted.
        assertFalse(PasswordActivity.enteringPassword);
    }

    @Test
    public void removePinNeedsTheRightOne() {
        PasswordActivity set = lockScreen(PasswordActivity.PROCESS_PASSWORD_SETUP);
        enter(set, "4321");
        enter(set, "4321");

        PasswordActivity remove = lockScreen(PasswordActivity.PROCESS_PASSWORD_REMOVE);
        enter(remove, "1234");
        // A wrong PIN leaves the lock on.
        assertTrue(PasswordActivity.isLockPassword(remove));
        enter(remove, "4321");
        assertTrue(remove.isFinishing());
        assertFalse(PasswordActivity.isLockPassword(remove));
    }

    @Test
    public void threeWrongTriesOfferAResetThatLogsOut() {
        PasswordActivity set = lockScreen(PasswordActivity.PROCESS_PASSWORD_SETUP);
        enter(set, "4321");
        enter(set, "4321");
        State.User u = StubServer.state().addUser("locked2", "pass1234");
        // A push token is set, so its clearing on the backend can be observed.
        u.pushToken = "tok";
        AppRun.saveLogin("locked2", "pass1234", u.no);

        PasswordActivity check = lockScreen(PasswordActivity.PROCESS_PASSWORD_INPUT);
        enter(check, "0000");
        enter(check, "0000");
        // After two wrong PINs the reset button is still hidden; the third wrong PIN reveals it.
        assertEquals(View.INVISIBLE, check.findViewById(R.id.btn_reset).getVisibility());
        enter(check, "0000");
        assertEquals(View.VISIBLE, check.findViewById(R.id.btn_reset).getVisibility());
        AppRun.tap(check, check.findViewById(R.id.btn_reset));
        // The reset turns the lock off at once, before the backend has answered.
        assertFalse(PasswordActivity.isLockPassword(check));
        // The reset then sends 00031025, and the backend clears the member's push token.
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00031025"));
        AppRun.waitUntil(() -> u.pushToken.isEmpty());
    }
}
