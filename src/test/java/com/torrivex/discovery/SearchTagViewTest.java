/*
 * Tests SearchTagView in its two roles. Opened from the hub with the people tab extra, a search
 * starts SearchResultView and records the tag in a history list; a later instance shows that
 * history and can delete from it. Opened from the results screen with the finish flag, choosing a
 * suggestion finishes with RESULT_SEARCHTAG and the tag, and the results screen then loads that
 * tag. Searches go through the field's IME search action, and blank input is refused with a toast.
 */
package com.torrivex.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.openTalk.SearchResultView;
import com.torrivex.activity.openTalk.SearchTagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** Searching tags: from the hub (opens the results) and from the results (returns the tag); the history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTagViewTest {

    /** As the hub's tag search button opens it (people tab, for result 1007). */
    private static SearchTagView openFromHub() {
        Intent i = new Intent(AppRun.context(), SearchTagView.class);
        // These are the flags and tab extra the hub's button sends; the people tab later decides
        // the results list type.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("intent_extra_tabtype", "intent_extra_tabtype_people");
        return Robolectric.buildActivity(SearchTagView.class, i).setup().get();
    }

    private static void search(SearchTagView view, String text) {
        EditText field = view.findViewById(R.id.searchTagText);
        field.setText(text);
        // Sending IME_ACTION_SEARCH to the field acts as pressing search on the keyboard.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchFromHubOpensResultsAndKeepsHistory() throws Exception {
        DiscoveryRun.loggedIn("tagger01");
        SearchTagView view = openFromHub();
        search(view, "산책");
        Intent next = AppRun.nextStarted(view);
        assertEquals(SearchResultView.class.getName(), next.getComponent().getClassName());
        assertEquals("산책", next.getStringExtra("tagkey"));
        // The people tab must become LIST_TYPE_PEOPLE in the started intent.
        assertEquals(SearchResultView.LIST_TYPE_PEOPLE, next.getIntExtra("listtype", -1));

        // Returning RESULT_OK and then clearing the field brings back the history list, which must
        // now contain 산책.
        shadowOf(view).receiveResult(next, Activity.RESULT_OK, new Intent());
        ((EditText) view.findViewById(R.id.searchTagText)).setText("");
        AppRun.waitUntil(() -> AppRun.texts(view).contains("산책"));
        AppRun.shot(view, "discovery-searchtag-history");

        // A fresh instance must load the same history, so the entry outlives the first activity.
        SearchTagView again = openFromHub();
        ListView list = again.findViewById(R.id.bookMarkListView);
        AppRun.waitUntil(() -> DiscoveryRun.row(list, "산책") != null);
        DiscoveryRun.row(list, "산책").findViewById(R.id.bookMarkDeleteButton).performClick();
        // Deleting the only entry must empty the adapter, and the no-data view then becomes
        // visible.
        AppRun.waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.searchtagview_tv_nodata).getVisibility());
    }

    @Test
    public void suggestionChosenFromResultsReturnsTagAndReloadsResults() throws Exception {
        DiscoveryRun.loggedIn("tagger02");
        State.User other = DiscoveryRun.member("tagger03", "2");
        DiscoveryRun.talk(other, "둘레길 산책", "산책");
        DiscoveryRun.talk(other, "주말 산행", "산행");
        DiscoveryRun.talk(other, "김치찌개", "점심");

        SearchResultView results = SearchResultViewTest.open("점심", SearchResultView.LIST_TYPE_NORMAL);
        AppRun.waitUntil(() -> DiscoveryRun.shows(results, "김치찌개"));
        EditText field = results.findViewById(R.id.searchTagText);
        long t = SystemClock.uptimeMillis();
        // A down/up touch pair on the results screen's search field is what opens SearchTagView
        // here, with the finish flag set.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent searchIntent = AppRun.nextStarted(results);
        assertEquals(SearchTagView.class.getName(), searchIntent.getComponent().getClassName());
        assertTrue(searchIntent.getBooleanExtra(SearchTagView.INTENT_EXTRA_FINISH_FLAG, false));

        SearchTagView view = AppRun.start(searchIntent);
        // The current tag is prefilled. Typing 산 must then suggest 산책 and 산행 but not 점심.
        assertEquals("점심", ((EditText) view.findViewById(R.id.searchTagText)).getText().toString());
        ((EditText) view.findViewById(R.id.searchTagText)).setText("산");
        ListView list = view.findViewById(R.id.bookMarkListView);
        AppRun.waitUntil(() -> DiscoveryRun.row(list, "산책") != null && DiscoveryRun.row(list, "산행") != null);
        AppRun.shot(view, "discovery-searchtag-suggest");
        assertNull(DiscoveryRun.row(list, "점심"));

        View row = DiscoveryRun.row(list, "산책");
        list.performItemClick(row, list.indexOfChild(row), 0);
        // Picking a suggestion in this mode finishes the activity with a result instead of
        // starting a results screen.
        assertTrue(view.isFinishing());
        assertEquals(SearchTagView.RESULT_SEARCHTAG, shadowOf(view).getResultCode());
        Intent chosen = shadowOf(view).getResultIntent();
        assertEquals("산책", chosen.getStringExtra("tagkey"));

        // Feeding the chosen intent back to the results screen must replace the 점심 list with the
        // 산책 talks.
        shadowOf(results).receiveResult(searchIntent, SearchTagView.RESULT_SEARCHTAG, chosen);
        AppRun.waitUntil(() -> DiscoveryRun.shows(results, "둘레길 산책"));
        assertFalse(DiscoveryRun.shows(results, "김치찌개"));
        assertTrue(StubServer.opcodesReceived().contains("00001107"));
    }

    @Test
    public void emptySearchIsRefused() {
        DiscoveryRun.loggedIn("tagger04");
        SearchTagView view = openFromHub();
        // Whitespace-only text counts as empty: no activity starts and the bookmark_input_alert
        // toast shows.
        search(view, "   ");
        AppRun.settle(300);
        assertNull(shadowOf(view).getNextStartedActivity());
        assertEquals(view.getString(R.string.bookmark_input_alert), DiscoveryRun.toastText());
    }
}
