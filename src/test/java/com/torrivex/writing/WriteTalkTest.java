/*
 * Drives the talk editor against StubServer. Each test logs in its own member, works OpenTalkEdit
 * and the screens it opens through their views, then checks StubServer's state, the opcodes it
 * received, or the toast shown on a refusal. Screens the app starts for a result are only recorded
 * by Robolectric. They are launched by hand from the recorded intent, and their result is handed
 * back with receiveResult.
 */
package com.torrivex.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.openTalk.InputTagAcitivity;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.widget.HorizontalListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.State;
import server.StubServer;

/** Writing a talk from the hub's write button and editing it from the talk view; its tags and mention. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriteTalkTest {

    @Test
    public void writeFromMainIsListedInFeed() throws Exception {
        State.User me = WriteRun.loggedIn("writer01");
        // setup runs the hub through create, start and resume; settle gives its first feed load a
        // second before the button is clicked.
        OpenTalkMain main = Robolectric.buildActivity(OpenTalkMain.class, new Intent()).setup().get();
        AppRun.settle(1000);
        main.findViewById(R.id.talkWriteBtn).performClick();
        // The write button's start is only recorded; the editor is launched from that intent
        // below.
        Intent intent = AppRun.nextStarted(main);
        assertEquals(OpenTalkEdit.class.getName(), intent.getComponent().getClassName());

        OpenTalkEdit edit = AppRun.start(intent);
        AppRun.settle(500);
        ((EditText) edit.findViewById(R.id.editTextContent)).setText("오늘 날씨 맑음");
        AppRun.shot(edit, "writing-talk-edit");
        edit.findViewById(R.id.tv_save).performClick();
        AppRun.waitUntil(edit::isFinishing);

        State.Talk t = WriteRun.newestTalk();
        assertNotNull(t);
        assertEquals("오늘 날씨 맑음", t.content);
        assertEquals(me.no, t.userno);
        // Result code 100 and the new talk's number in the context key are what the hub is handed
        // below.
        assertEquals(100, shadowOf(edit).getResultCode());
        String key = shadowOf(edit).getResultIntent().getStringExtra(OpenTalkEdit.INTENT_EXTRA_TALK_CONTEXTKEY);
        assertEquals(String.valueOf(t.no), key);

        // Back on the hub the feed is asked again and lists it; the talk view (00001036) that a
        // feed row opens shows it.
        shadowOf(main).receiveResult(intent, 100, shadowOf(edit).getResultIntent());
        // The hub gets the editor's result with the same intent it started, then is polled until
        // its feed adapter holds the new talk.
        AppRun.waitUntil(() -> WriteRun.feedTalkNos(main).contains(String.valueOf(t.no)));
        Intent row = new Intent(main, TalkView.class);
        row.putExtra("talkViewMode", 1);
        row.putExtra("TalkViewIndexKey", String.valueOf(t.no));
        row.putExtra("TalkViewUserNO", String.valueOf(me.no));
        // Built the same way as WriteRun.talkView, but with the hub as context.
        TalkView view = Robolectric.buildActivity(TalkView.class, row).setup().get();
        AppRun.waitUntil(() -> view.tokViewHead != null);
        AppRun.shot(view, "writing-talk-view");
        assertEquals("오늘 날씨 맑음", view.tokViewHead.getContent());

        // Edit from the talk view's menu: the intent it builds carries the loaded head.
        Intent editIntent = new Intent(view, OpenTalkEdit.class);
        editIntent.putExtra("tokViewHead", view.tokViewHead);
        OpenTalkEdit again = Robolectric.buildActivity(OpenTalkEdit.class, editIntent).setup().get();
        AppRun.settle(300);
        EditText content = again.findViewById(R.id.editTextContent);
        // The editor prefills its text from the head passed in, so this exercises the edit path
        // rather than a blank new talk.
        assertEquals("오늘 날씨 맑음", content.getText().toString());
        content.setText("오늘 날씨 흐림");
        again.findViewById(R.id.tv_save).performClick();
        AppRun.waitUntil(again::isFinishing);
        assertEquals(100, shadowOf(again).getResultCode());
        // The edit reached the backend as 00001016, changed the talk in place and added no new
        // one.
        assertTrue(StubServer.opcodesReceived().contains("00001016"));
        assertEquals("오늘 날씨 흐림", StubServer.state().talks.get(t.no).content);
        assertEquals(1, StubServer.state().talkList().size());
    }

    @Test
    public void tagsPickedFromOwnTagsGoWithTheTalk() throws Exception {
        State.User me = WriteRun.loggedIn("writer02");
        // An earlier talk tagged 맛집 gives the member exactly one own tag to suggest.
        StubServer.state().addTalk(me.no, "지난 글", "맛집");
        OpenTalkEdit edit = WriteRun.editorFromMain();
        edit.findViewById(R.id.edit_bottombar_iv_tag).performClick();
        // The tag button starts InputTagAcitivity for a result; it is launched from that intent,
        // and its result is fed back below.
        ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(InputTagAcitivity.class.getName(), asked.intent.getComponent().getClassName());

        InputTagAcitivity input = AppRun.start(asked.intent);
        HorizontalListView suggestions = input.findViewById(R.id.taginput_taglist_list);
        // Polls until the suggestions show the one tag from the member's earlier talk.
        AppRun.waitUntil(() -> suggestions.getAdapter().getCount() == 1);
        assertEquals("맛집", suggestions.getAdapter().getItem(0));
        // Clicking suggestion 0 fills a tag slot before a second tag is typed; the joined text
        // checked below holds both.
        suggestions.performItemClick(null, 0, 0);
        ((EditText) input.findViewById(R.id.tagEditText2)).setText("서울");
        AppRun.shot(input, "writing-tags");
        input.findViewById(R.id.taginput_save).performClick();
        // Moves the looper 200 ms so a finish posted with a delay up to that long has run.
        WriteRun.later(200);
        assertTrue(input.isFinishing());

        shadowOf(edit).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        // Compared character for character, the two spaces after the comma included, so changing
        // how the editor joins tags breaks this check.
        assertEquals("맛집,  서울", ((TextView) edit.findViewById(R.id.interestTagEditText)).getText().toString());
        ((EditText) edit.findViewById(R.id.editTextContent)).setText("점심 먹은 곳");
        edit.findViewById(R.id.tv_save).performClick();
        AppRun.waitUntil(edit::isFinishing);

        State.Talk t = WriteRun.newestTalk();
        assertEquals("점심 먹은 곳", t.content);
        assertEquals(Arrays.asList("맛집", "서울"), t.tags);
        // Tags are kept in the order picked, and a talk with tags is sent in TAG mode even though
        // the editor opened in TAGABLE.
        assertEquals(OpenTalkEdit.Talk.TAG.getSendString(), t.talkmode);
    }

    @Test
    public void mentionedFriendIsPickedFromSearchAndStored() throws Exception {
        State.User me = WriteRun.loggedIn("writer03");
        State.User friend = StubServer.state().addUser("mintcandy", "pass1234");
        // Only one of the two members matches the typed prefix, so the list must settle at one
        // row.
        StubServer.state().addUser("lemonade", "pass1234");
        OpenTalkEdit edit = WriteRun.editorFromMain();
        edit.findViewById(R.id.edit_bottombar_iv_mention).performClick();
        EditText mention = edit.findViewById(R.id.edit_mention);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.edit_ll_mention).getVisibility());

        mention.setText("mint");
        // The friend search opens as a PopupWindow, found through the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.list_friend);
        // Polls until the search reply fills the list; 00030026 must have been received on the
        // way.
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(StubServer.opcodesReceived().contains("00030026"));
        // A RecyclerView creates its child views only on layout, so it is measured and laid out at
        // 320x300 by hand; without this, getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 300);
        assertEquals("mintcandy", ((TextView) list.getChildAt(0).findViewById(R.id.textViewName)).getText().toString());
        list.getChildAt(0).performClick();
        // Picking a row closes the popup and puts the name in the mention field.
        assertFalse(popup.isShowing());
        assertEquals("mintcandy", mention.getText().toString());

        ((EditText) edit.findViewById(R.id.editTextContent)).setText("같이 가요");
        edit.findViewById(R.id.tv_save).performClick();
        AppRun.waitUntil(edit::isFinishing);
        State.Talk t = WriteRun.newestTalk();
        // Mentions are keyed by member number with the name as value, and the mentioned member
        // gets an alarm of type M.
        assertEquals("mintcandy", t.mentions.get(friend.no));
        assertEquals(1, t.mentions.size());
        assertTrue(StubServer.state().alarms.stream().anyMatch(a -> a.userno == friend.no && "M".equals(a.type)));
    }

    @Test
    public void emptyTalkAndQuickRepeatAreNotSent() {
        WriteRun.loggedIn("writer04");
        OpenTalkEdit edit = WriteRun.editorFromMain();
        // Saving with no text shows a toast and sends nothing: 00001014 is not received by the
        // backend.
        edit.findViewById(R.id.tv_save).performClick();
        AppRun.settle(200);
        assertEquals(AppRun.context().getString(R.string.alert_opentalk_waring_talkeditnocontext), WriteRun.lastToast());
        assertFalse(StubServer.opcodesReceived().contains("00001014"));

        ((EditText) edit.findViewById(R.id.editTextContent)).setText("첫 글");
        edit.findViewById(R.id.tv_save).performClick();
        AppRun.waitUntil(edit::isFinishing);

        // A second talk within ten seconds of the first is refused on the device.
        OpenTalkEdit again = WriteRun.editorFromMain();
        ((EditText) again.findViewById(R.id.editTextContent)).setText("둘째 글");
        again.findViewById(R.id.tv_save).performClick();
        AppRun.settle(200);
        // The refusal leaves the second editor open with a toast, and the backend still holds only
        // one talk.
        assertFalse(again.isFinishing());
        assertEquals(AppRun.context().getString(R.string.moim_edit_duplicate), WriteRun.lastToast());
        assertEquals(1, StubServer.state().talkList().size());
    }

    @Test
    public void secretPickedFromTheModeListIsWrittenSecret() throws Exception {
        WriteRun.loggedIn("writer09");
        OpenTalkEdit edit = WriteRun.editorFromMain();
        ((EditText) edit.findViewById(R.id.editTextContent)).setText("나만 볼 글");
        AppRun.tap(edit, edit.findViewById(R.id.edit_bottombar_iv_talkmode));
        Dialog modes = ShadowDialog.getLatestDialog();
        AppRun.shot(modes, "writing-talk-modes");
        // Picks the list's second row by position, so reordering the modes changes what is picked.
        // The dialog closes on the pick, and the talk is stored with publicyn N.
        AppRun.tap(modes, ((ListView) modes.findViewById(R.id.roundlist_list)).getChildAt(1));
        assertFalse(modes.isShowing());
        edit.findViewById(R.id.tv_save).performClick();
        AppRun.waitUntil(edit::isFinishing);
        assertEquals("N", WriteRun.newestTalk().publicyn);
    }

    @Test
    public void someoneElsesTalkIsNotChanged() throws Exception {
        WriteRun.loggedIn("writer05");
        State.User other = StubServer.state().addUser("owner05", "pass1234");
        // The talk belongs to another member, while the logged-in member opens its editor.
        State.Talk theirs = StubServer.state().addTalk(other.no, "남의 글");
        TalkView view = WriteRun.talkView(theirs);
        Intent editIntent = new Intent(view, OpenTalkEdit.class);
        editIntent.putExtra("tokViewHead", view.tokViewHead);
        OpenTalkEdit edit = AppRun.start(editIntent);
        ((EditText) edit.findViewById(R.id.editTextContent)).setText("바꾼 글");
        edit.findViewById(R.id.tv_save).performClick();
        // Polls until the edit request reaches the backend, then settles so the refusal is
        // handled.
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00001016"));
        AppRun.settle(300);
        assertFalse(edit.isFinishing());
        // Compared with a literal rather than a string resource, unlike the other toasts here. The
        // editor stays open and the content is unchanged.
        assertEquals("수정할 수 없는 글입니다.", WriteRun.lastToast());
        assertEquals("남의 글", StubServer.state().talks.get(theirs.no).content);
    }

    @Test
    public void repeatedOrSymbolTagsAreRefused() {
        WriteRun.loggedIn("writer06");
        Intent intent = new Intent(AppRun.context(), InputTagAcitivity.class);
        // Started directly with three empty tag slots.
        intent.putExtra("tags", new String[]{"", "", ""});
        InputTagAcitivity input = AppRun.start(intent);
        EditText first = input.findViewById(R.id.tagEditText1);
        EditText second = input.findViewById(R.id.tagEditText2);
        first.setText("Cafe");
        // The two tags differ only in case and are refused as the same tag, so the comparison
        // ignores case; the second slot is cleared.
        second.setText("cafe");
        input.findViewById(R.id.taginput_save).performClick();
        AppRun.settle(200);
        assertEquals(AppRun.context().getString(R.string.alert_opentalk_waring_same_tag), WriteRun.lastToast());
        assertEquals("", second.getText().toString());

        // A tag with a symbol is refused with its own toast, and even 200 ms later the screen has
        // not finished.
        second.setText("커피!");
        input.findViewById(R.id.taginput_save).performClick();
        AppRun.settle(200);
        assertEquals(AppRun.context().getString(R.string.alert_opentalk_waring_tag_key), WriteRun.lastToast());
        WriteRun.later(200);
        assertFalse(input.isFinishing());
    }

    @Test
    public void resumeMayBeSavedEmpty() {
        State.User me = WriteRun.loggedIn("writer07");
        // The blog's resume tab opens the editor in resume mode for a member with no resume yet.
        Intent intent = new Intent(AppRun.context(), OpenTalkEdit.class);
        // In resume mode the tag button is hidden and saving with no text is allowed, unlike a
        // talk. The resume is stored with empty content and RESUME's send string.
        intent.putExtra("mode", OpenTalkEdit.Talk.RESUME.getType());
        OpenTalkEdit edit = AppRun.start(intent);
        assertEquals(View.GONE, edit.findViewById(R.id.edit_bottombar_iv_tag).getVisibility());
        edit.findViewById(R.id.tv_save).performClick();
        AppRun.waitUntil(edit::isFinishing);
        State.Talk t = WriteRun.newestTalk();
        assertEquals(me.no, t.userno);
        assertEquals("", t.content);
        assertEquals(OpenTalkEdit.Talk.RESUME.getSendString(), t.talkmode);
    }
}
