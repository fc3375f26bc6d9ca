/*
 * Opens StrangerDiary, MyBlogNoteDetail and MyDiary with the intents other screens build, then
 * checks lists, dialogs and switches against StubServer's state. diaryIntent copies what a tag tap
 * in TalkView sends. The photo test preselects the photo list through a preference stored under
 * MyDiary.PREF_SELECTTALK. The last test walks from a message screen into the diary and through
 * its list and calendar buttons. Every check follows a wait on the opcode whose reply changes the
 * screen.
 */
package com.torrivex.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.blog.MyDiary;
import com.torrivex.activity.blog.StrangerDiary;
import com.torrivex.activity.myBlog.MyBlogNoteDetail;
import com.torrivex.adapter.CalendarDayAdapter;
import com.torrivex.widget.DiaryPhotoDialog;
import com.torrivex.widget.HeaderFooterGridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.State;
import server.StubServer;

/** Another member's diary opened from a talk's tag, its secret-member switch and photo pager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiaryTest {

    /** The intent TalkView builds when a tag of another member's talk is tapped. */
    private static Intent diaryIntent(State.User owner, String tag) {
        Intent intent = new Intent(AppRun.context(), StrangerDiary.class);
        intent.putExtra("blogno", String.valueOf(owner.no));
        intent.putExtra("intent_extra_diary_selecttag", tag);
        // -1 goes in as the previous selection and is an int extra, unlike the string extras above
        // it.
        intent.putExtra("intent_extra_diary_prevselect", -1);
        return intent;
    }

    @Test
    public void strangerDiaryListsTaggedTalksAndTogglesSecretMember() {
        State.User me = BlogRun.loggedIn("reader01");
        State.User owner = StubServer.state().addUser("writer01", "pass1234");
        StubServer.state().addTalk(owner.no, "바다 이야기", "바다");
        StubServer.state().addTalk(owner.no, "산 이야기", "산");

        StrangerDiary diary = AppRun.start(diaryIntent(owner, "바다"));
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00021028"));
        AppRun.settle(500);
        List<String> texts = AppRun.texts(diary);
        assertTrue(texts.toString().contains("바다 이야기"));
        assertFalse(texts.toString().contains("산 이야기"));

        // The secret switch is tapped only after 00030039 has been answered, so the tap acts on
        // the loaded state.
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00030039"));
        AppRun.settle(300);
        AppRun.tap(diary, diary.findViewById(R.id.imageview_secret_button));
        // The switch is stored server-side as a setting keyed by the owner's number, for owner 12
        // "secretmember.12", and it must become "Y".
        AppRun.waitUntil(() -> "Y".equals(me.settings.get("secretmember." + owner.no)));
        AppRun.settle(300);
        assertTrue(diary.findViewById(R.id.imageview_secret_button).isSelected());
    }

    @Test
    public void photoTabOpensThePhotoPager() {
        BlogRun.loggedIn("reader02");
        State.User owner = StubServer.state().addUser("writer02", "pass1234");
        State.Talk talk = StubServer.state().addTalk(owner.no, "사진 이야기");
        AppRun.addPhoto(talk, 77);
        // Stores the photo button's ordinal under MyDiary.PREF_SELECTTALK before the diary starts;
        // commit writes synchronously, so the value is there when the screen reads its
        // preferences.
        AppRun.context().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).edit()
                .putInt(MyDiary.PREF_SELECTTALK, MyDiary.SelectButton.PHOTO.ordinal()).commit();

        StrangerDiary diary = AppRun.start(diaryIntent(owner, null));
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00030040"));
        AppRun.settle(500);
        HeaderFooterGridView list = diary.findViewById(R.id.listView);
        // The first grid cell's first child is the view whose tap opens the photo dialog.
        AppRun.tap(diary, ((ViewGroup) list.getChildViewForIndex(0)).getChildAt(0));
        AppRun.settle(500);

        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof DiaryPhotoDialog && d.isShowing());
        assertTrue(BlogRun.texts(d).contains("사진 이야기"));
    }

    @Test
    public void messageScreenOpensTheDiaryWhoseSwitchesChangeIt() {
        State.User me = BlogRun.loggedIn("reader03");
        State.User owner = StubServer.state().addUser("writer03", "pass1234");
        State.Talk talk = StubServer.state().addTalk(owner.no, "사진 이야기");
        AppRun.addPhoto(talk, 78);
        StubServer.state().addNote(owner.no, me.no, "일기 보러 와요");
        // The intent of a message row of the alarm list (AlarmListAdapter, type N).
        Intent note = new Intent(AppRun.context(), MyBlogNoteDetail.class);
        note.putExtra("frienduserno", String.valueOf(owner.no));
        note.putExtra("readFlag", "1");
        note.putStringArrayListExtra("userList", new ArrayList<String>());
        MyBlogNoteDetail detail = AppRun.start(note);
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00030012"));
        AppRun.settle(300);

        // The diary area in the note header leads to the owner's diary.
        AppRun.tap(detail, detail.findViewById(R.id.myblognotedetail_header_fl_diary));
        Intent next = AppRun.nextStarted(detail);
        assertEquals(MyDiary.class.getName(), next.getComponent().getClassName());
        // MyDiary is started from the exact intent the message screen built.
        MyDiary diary = AppRun.start(next);
        AppRun.settle(500);
        HeaderFooterGridView list = diary.findViewById(R.id.listView);
        assertTrue(AppRun.texts(diary).contains("사진 이야기"));

        AppRun.tap(diary, diary.findViewById(R.id.Button02));
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00030040"));
        AppRun.settle(300);
        assertTrue(diary.findViewById(R.id.Button02).isSelected());
        // With Button02 selected the grid shows three columns and the talk text is no longer among
        // the shown texts.
        assertEquals(3, list.getNumColumns());
        assertFalse(AppRun.texts(diary).contains("사진 이야기"));

        AppRun.tap(diary, diary.findViewById(R.id.Button03));
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00030033"));
        AppRun.settle(300);
        // Button03 swaps the grid's adapter for a CalendarDayAdapter, and Button02 loses its
        // selection.
        assertTrue(list.getUsedAdapter() instanceof CalendarDayAdapter);
        assertFalse(diary.findViewById(R.id.Button02).isSelected());
    }
}
