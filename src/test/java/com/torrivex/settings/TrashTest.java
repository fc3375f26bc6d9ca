/*
 * One Robolectric scenario through the trash. A talk deleted from its talk view is listed there
 * beside a talk already marked deleted, while a live talk stays out. The first talk is then
 * restored and the other purged after a confirm dialog. The test holds the same State objects the
 * stub server serves, so each step waits on a server-side flag or on the talks map before it moves
 * on. byTag finds menu bar buttons by their tag.
 */
package com.torrivex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.myBlog.TrashActivity;
import com.torrivex.activity.talk.TalkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import server.State;
import server.StubServer;

/** Trash: my deleted talks, one restored, the rest purged. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrashTest {

    @Test
    public void selectedTalkIsRestoredAndTheRestPurged() throws Exception {
        State.User u = SettingsRun.login("trash01", "pass1234");
        State.Talk keep = SettingsRun.talk(u, "되살릴 톡");
        State.Talk drop = SettingsRun.talk(u, "지울 톡");
        // Marking the talk deleted directly in server state sends it to the trash without going
        // through the UI.
        drop.deleted = true;
        // A live talk, kept as the control that must never show in the trash.
        SettingsRun.talk(u, "살아 있는 톡");
        // The member deletes a talk from its talk view (menu, delete, OK).
        TalkView view = AppRun.start(new Intent(AppRun.context(), TalkView.class).putExtra("talkViewMode", 1)
                .putExtra("TalkViewIndexKey", String.valueOf(keep.no)).putExtra("TalkViewUserNO", String.valueOf(u.no)));
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00001036"));
        // The extra 500 ms lets the menu bar be built before it is searched by tag.
        AppRun.settle(500);
        // The button tagged 4 starts the delete flow that the OK press below confirms.
        byTag(view.findViewById(R.id.menuButton), 4).performClick();
        AppRun.settle(300);
        SettingsRun.dialog().findViewById(R.id.ok_button).performClick();
        AppRun.waitUntil(() -> keep.deleted);

        TrashActivity trash = SettingsRun.openFromHub("휴지통");
        AppRun.waitUntil(() -> AppRun.texts(trash).contains("되살릴 톡") && AppRun.texts(trash).contains("지울 톡"));
        assertFalse(AppRun.texts(trash).contains("살아 있는 톡"));
        AppRun.shot(trash, "settings-trash");

        ListView list = trash.findViewById(R.id.listView);
        // Only laid-out rows are searched, which covers both trash rows here; ll_deletecheck
        // toggles the row's selection.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (SettingsRun.textsOf(list.getChildAt(i)).contains("되살릴 톡")) {
                list.getChildAt(i).findViewById(R.id.ll_deletecheck).performClick();
            }
        }
        SettingsRun.click(trash, R.id.textview_trash_restore_button);
        AppRun.waitUntil(() -> !keep.deleted);
        AppRun.waitUntil(() -> !AppRun.texts(trash).contains("되살릴 톡"));
        // Restore acts only on the checked talk, so the other one stays deleted.
        assertTrue(drop.deleted);

        SettingsRun.click(trash, R.id.textview_trash_delete_button);
        AppRun.settle(100);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The first text in the dialog's window is its message, which counts the single talk left.
        assertEquals("1개의 톡을 완전히 삭제하시겠습니까?", SettingsRun.textsOf(confirm.getWindow().getDecorView()).get(0));
        // The test confirms with the negative button and then expects the purge.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // A purge removes the talk from the server's talks map rather than only flagging it.
        AppRun.waitUntil(() -> StubServer.state().talks.get(drop.no) == null);
        AppRun.waitUntil(() -> AppRun.texts(trash).contains("휴지통이 비어 있습니다."));
        assertNull(StubServer.state().talks.get(drop.no));
        assertFalse(keep.deleted);
    }

    /**
     * Depth-first, pre-order search that returns the first view whose tag equals the one given, or
     * null. equals is called on the argument, so an autoboxed 4 matches only an Integer tag.
     */
    private static View byTag(View root, Object tag) {
        if (tag.equals(root.getTag())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = byTag(((ViewGroup) root).getChildAt(i), tag);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
