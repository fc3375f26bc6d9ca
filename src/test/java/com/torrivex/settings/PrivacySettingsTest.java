/*
 * Covers the message-permission screen and the block list. Tests seed the member's state in the
 * stub, such as the noteflag setting or the blocks set, and open the screen through the hub. They
 * then assert both the rendered views and the backend state after the user's action. Lists fill
 * asynchronously, so a wait on the count text is followed by a settle to let the rows lay out
 * before they are read.
 */
package com.torrivex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.myBlog.MyBlogSettingBlock;
import com.torrivex.activity.myBlog.MyBlogSettingNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** Who may message me, and the block list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivacySettingsTest {

    @Test
    public void messagePolicyIsShownAndSaved() throws Exception {
        State.User u = SettingsRun.login("note01", "pass1234");
        // With noteflag 2 the second radio button should be checked. Picking the third button
        // saves 3, so the value follows the button's position.
        u.settings.put("noteflag", "2");
        MyBlogSettingNote note = SettingsRun.openFromHub("쪽지 설정");
        RadioButton friendsOnly = note.findViewById(R.id.myBlogSettingRadio2);
        AppRun.waitUntil(friendsOnly::isChecked);
        AppRun.shot(note, "settings-note");

        RadioButton nobody = note.findViewById(R.id.myBlogSettingRadio3);
        // The radio buttons exclude each other: checking the third one clears the second.
        nobody.performClick();
        assertFalse(friendsOnly.isChecked());
        ((ViewGroup) note.findViewById(R.id.leftTopViewContainer)).getChildAt(0).performClick();

        AppRun.waitUntil(() -> "3".equals(u.settings.get("noteflag")));
        AppRun.waitUntil(note::isFinishing);
        assertEquals("설정되었습니다.", SettingsRun.toast());
    }

    @Test
    public void blockedMemberIsUnblocked() throws Exception {
        State.User u = SettingsRun.login("block01", "pass1234");
        State.User other = StubServer.state().addUser("pest01", "pass1234");
        // Blocks are stored by user number, while the list screen is expected to show the blocked
        // member's id.
        u.blocks.add(other.no);
        MyBlogSettingBlock block = SettingsRun.openFromHub("차단하기");
        TextView count = block.findViewById(R.id.textViewCnt);
        AppRun.waitUntil(() -> "차단한 친구 1명".equals(count.getText().toString()));
        AppRun.settle(200);
        assertTrue(AppRun.texts(block).contains("pest01"));
        AppRun.shot(block, "settings-block");

        ListView list = block.findViewById(R.id.block_list);
        // The only row's unblock button asks for confirmation before any request is sent.
        list.getChildAt(0).findViewById(R.id.buttonDeblock).performClick();
        AppRun.settle(100);
        Dialog d = SettingsRun.dialog();
        d.findViewById(R.id.custompopup_btn_ok).performClick();

        AppRun.waitUntil(() -> "차단한 친구 0명".equals(count.getText().toString()));
        assertTrue(u.blocks.isEmpty());
        AppRun.settle(200);
        // After the last unblock the list shows an empty text that differs from the one shown when
        // it loads empty, as in emptyBlockListSaysSo.
        assertTrue(AppRun.texts(block).contains("차단한 사용자가 없습니다."));
        assertFalse(AppRun.texts(block).contains("pest01"));
    }

    @Test
    public void emptyBlockListSaysSo() {
        SettingsRun.login("block02", "pass1234");
        MyBlogSettingBlock block = SettingsRun.openFromHub("차단하기");
        // Waits for request 00033005 to arrive, then settles so its empty answer is rendered.
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00033005"));
        AppRun.settle(300);
        assertTrue(AppRun.texts(block).contains("차단한 친구가 없습니다."));
        assertEquals("차단한 친구 0명", ((TextView) block.findViewById(R.id.textViewCnt)).getText().toString());
    }
}
