/*
 * Static helpers the writing tests call. loggedIn prepares the member and the file cache folders
 * and must come first in each test. editorFromMain and talkView open screens as the app's own
 * buttons would. feedTalkNos, lastToast and newestTalk read back what the screens or StubServer's
 * state hold. feedTalkNos reaches into OpenTalkMain's private adapter by reflection, and later
 * advances the paused main looper's clock rather than sleeping.
 */
package com.torrivex.writing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.manager.SimpleFileCacheManager;
import com.torrivex.net.saxhandler.data.TalkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowToast;

import server.State;
import server.StubServer;

/** Shared steps of the writing tests: a logged-in member and what the backend then holds. */
final class WriteRun {

    private WriteRun() {
    }

    /** Starts the backend, adds a member and saves its login with a live session, as after sign-in. */
    static State.User loggedIn(String id) {
        State.User u = AppRun.loggedIn(id, "pass1234");
        // The picture folders the launcher sets up before any screen runs.
        SimpleFileCacheManager.getInstance().setTempPath(AppRun.context().getCacheDir() + File.separator + "tempHiThere");
        SimpleFileCacheManager.getInstance().setPhotoPath(
                AppRun.context().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "HiThere");
        return u;
    }

    /** Numbers of the talks the hub's feed adapter holds now. */
    static List<String> feedTalkNos(OpenTalkMain main) {
        List<String> out = new ArrayList<>();
        try {
            // Reads the private talkUserAdapter field; a rename turns into an AssertionError here.
            // Items that are not TalkInfo are skipped.
            Field f = OpenTalkMain.class.getDeclaredField("talkUserAdapter");
            f.setAccessible(true);
            ArrayAdapter<?> adapter = (ArrayAdapter<?>) f.get(main);
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof TalkInfo) {
                    out.add(((TalkInfo) adapter.getItem(i)).getTalkNo());
                }
            }
        } catch (ReflectiveOperationException e) {
            // Wraps reflective failures so callers need not declare them, and the test simply
            // fails.
            throw new AssertionError(e);
        }
        return out;
    }

    /** The talk editor started as the hub's write button starts it on the real-time tab. */
    static OpenTalkEdit editorFromMain() {
        Intent intent = new Intent(AppRun.context(), OpenTalkEdit.class);
        // Without EXTRA_PHOTO_POS, which the GIF test adds, the editor opens for plain writing;
        // settle gives its start-up work 300 ms.
        intent.putExtra("mode", OpenTalkEdit.Talk.TAGABLE.getType());
        OpenTalkEdit edit = AppRun.start(intent);
        AppRun.settle(300);
        return edit;
    }

    /** Lets the main looper's clock run on, for work the screens post with a delay. */
    static void later(long millis) {
        // idleFor moves the clock and runs the tasks falling due: later(200) runs a task posted
        // with a 200 ms delay but not one posted with 250.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The text of the last toast the app showed (its toasts carry their own view), or null. */
    static String lastToast() {
        return AppRun.toast();
    }

    /** The talk view as a feed row opens it. */
    static TalkView talkView(State.Talk t) {
        Intent row = new Intent(AppRun.context(), TalkView.class);
        row.putExtra("talkViewMode", 1);
        row.putExtra("TalkViewIndexKey", String.valueOf(t.no));
        row.putExtra("TalkViewUserNO", String.valueOf(t.userno));
        TalkView view = AppRun.start(row);
        // Waits until the view has loaded the talk's head, which the edit tests then pass on to
        // the editor.
        AppRun.waitUntil(() -> view.tokViewHead != null);
        return view;
    }

    /** The newest live talk the backend holds, or null. */
    static State.Talk newestTalk() {
        java.util.List<State.Talk> l = StubServer.state().talkList();
        // Takes index 0 as the newest, so this depends on talkList returning newest first; gives
        // null only when the backend holds no talk.
        return l.isEmpty() ? null : l.get(0);
    }
}
