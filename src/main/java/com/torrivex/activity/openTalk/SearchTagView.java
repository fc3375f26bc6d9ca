/*
 * Turns typed or tapped input into one chosen tag. onCreate reads the intent once to fix the mode,
 * wires the list, the keyboard action and the text watcher, and starts the recommended-tag
 * request. The input changing, the server replying, a history row being deleted and the result
 * screen returning all lead to showList, which rebuilds the adapter from the stored history or
 * from mRecommendTags. selectTag is the single exit for both typed and tapped tags.
 */
package com.torrivex.activity.openTalk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.DiaryTagSearchView;
import com.torrivex.log.KLog;
import com.torrivex.manager.SearchTagViewHistoryManager;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.net.saxhandler.data.TagInfo;
import com.torrivex.utility.KeyboardUtils;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.data.SearchTagViewHistoryData;

import java.util.ArrayList;

/**
 * 태그 검색 화면.
 * With an empty search field the list shows the recently searched tags (each with a delete
 * button); while typing it shows the recommended tags that start like the input. A chosen tag is
 * kept in the history and then either returned to the caller (result 102, extra "tagkey", when
 * started with "intent_extra_finish_flag") or opened in SearchResultView. The people tab
 * ("intent_extra_tabtype" = "intent_extra_tabtype_people") keeps its own history and opens the
 * people list.
 */
public class SearchTagView extends SuperActivity {
	public static final String INTENT_EXTRA_TABTYPE = "intent_extra_tabtype";
	public static final String INTENT_EXTRA_TABTYPE_PEOPLE = "intent_extra_tabtype_people";
	public static final String INTENT_EXTRA_FINISH_FLAG = "intent_extra_finish_flag";
	public static final String INTENT_EXTRA_TAG_PARAM = "intent_extra_tag_param";
	/**
	 * setResult uses this code in place of RESULT_OK, so the caller sees 102 together with the
	 * "tagkey" extra.
	 */
	public static final int RESULT_SEARCHTAG = 102;
	/**
	 * Used by selectTag when it starts the result screen; onActivityResult refreshes the list only
	 * for this code.
	 */
	private static final int REQUEST_SEARCHRESULT = 1007;

	private EditText mSearchText;
	private ListView mListView;
	private TextView mNoData;
	private TagListAdapter mAdapter;

	/**
	 * Both flags are set from the intent in onCreate and never change afterwards.
	 */
	private boolean mIsPeople = false;
	private boolean mFinishFlag = false;
	/**
	 * This pair goes unchanged to every history read, add and remove. The people tab and the tag
	 * tab use different pairs, so their histories never mix.
	 */
	private String mHistoryDir;
	private String mHistoryArray;
	/**
	 * Filled only by the recommendation reply and empty until then, so typed input shows no rows
	 * and the no-data text until the reply arrives.
	 */
	private ArrayList<String> mRecommendTags = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");
		setContentView(R.layout.activity_interest_talk_searchtag);
		setEmptyTopView();

		Intent intent = getIntent();
		mIsPeople = StringUtils.equals(intent.getStringExtra(INTENT_EXTRA_TABTYPE), INTENT_EXTRA_TABTYPE_PEOPLE);
		mFinishFlag = intent.getBooleanExtra(INTENT_EXTRA_FINISH_FLAG, false);
		mHistoryDir = mIsPeople ? SearchTagViewHistoryData.SEARCHTAGVIEW_PEOPLEHISTORY_DIR : SearchTagViewHistoryData.SEARCHTAGVIEW_TAGHISTORY_DIR;
		mHistoryArray = mIsPeople ? SearchTagViewHistoryData.SEARCHTAGVIEW_PEOPLEHISTORY_ARRAY : SearchTagViewHistoryData.SEARCHTAGVIEW_TAGHISTORY_ARRAY;
		// The returned instance is discarded, so the call only creates the manager with the
		// application context before the static addHistory in selectTag is used.
		SearchTagViewHistoryManager.getInstance(getApplicationContext());

		mSearchText = (EditText) findViewById(R.id.searchTagText);
		mListView = (ListView) findViewById(R.id.bookMarkListView);
		mNoData = (TextView) findViewById(R.id.searchtagview_tv_nodata);

		mAdapter = new TagListAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectTag(mAdapter.getItem(position));
			}
		});

		mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Both the search key and the done key submit, and returning true consumes them.
				// Input of only spaces trims to "", shows a toast and selects nothing.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
					String tag = mSearchText.getText().toString().trim();
					if (tag.length() == 0) {
						Utility.ToastEx((Activity) mContext, getResString(R.string.bookmark_input_alert), 2);
					} else {
						selectTag(tag);
					}
					return true;
				}
				return false;
			}
		});
		mSearchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit rebuilds the list, so clearing the field switches straight back to
				// the history.
				showList();
			}
		});

		// A tag passed by the caller prefills the field with the cursor at its end; setText also
		// fires the text watcher.
		String tagParam = intent.getStringExtra(INTENT_EXTRA_TAG_PARAM);
		if (StringUtils.isNotEmpty(tagParam)) {
			mSearchText.setText(tagParam);
			mSearchText.setSelection(tagParam.length());
		}
		// The list is shown before the request so the history or the no-data text appears at once;
		// the reply calls showList again.
		showList();
		requestRecommendTags();
	}

	private void requestRecommendTags() {
		ProtocolRequester.request00001107(this, new ProtocolRequester.ResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void response(int requestCode, XMLheader header, Object data) {
				// Only a reply with requestCode 2 and a successful header replaces the list; any
				// other reply leaves mRecommendTags as it was.
				if (requestCode != 2 || header == null || !header.isResultSuccess()) {
					return;
				}
				mRecommendTags.clear();
				// The data is read as an Object[] whose first entry is the TagInfo list; entries
				// with an empty tag are dropped.
				for (TagInfo info : (ArrayList<TagInfo>) ((Object[]) data)[0]) {
					if (StringUtils.isNotEmpty(info.getTag())) {
						mRecommendTags.add(info.getTag());
					}
				}
				showList();
			}
		}, RequestCode.RECOMMEND_TAGLIST);
	}

	@SuppressWarnings("unchecked")
	private ArrayList<String> readHistory() {
		ArrayList<String> tags = new ArrayList<String>();
		// readObject may give null when nothing is stored yet, which yields an empty list. Null
		// items and empty tags are skipped and the stored order is kept.
		ArrayList<SearchTagViewHistoryData> history = (ArrayList<SearchTagViewHistoryData>) Utility.readObject(mContext, mHistoryDir, mHistoryArray);
		if (history != null) {
			for (SearchTagViewHistoryData item : history) {
				if (item != null && StringUtils.isNotEmpty(item.getTag())) {
					tags.add(item.getTag());
				}
			}
		}
		return tags;
	}

	/**
	 * Empty input lists the history; otherwise the recommended tags that match the input.
	 */
	private void showList() {
		String input = mSearchText.getText().toString().trim();
		// isHistory is set before the rows are added because getView reads it to decide whether
		// the delete buttons show.
		mAdapter.isHistory = input.length() == 0;
		mAdapter.clear();
		if (mAdapter.isHistory) {
			mAdapter.addAll(readHistory());
		} else {
			for (String tag : mRecommendTags) {
				// Matches keep the server's order; the rule for what counts as alike belongs to
				// isAlike.
				if (DiaryTagSearchView.isAlike(input, tag)) {
					mAdapter.add(tag);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
		// The no-data text shows whenever the count is 0, in either mode.
		mNoData.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	private void selectTag(String tag) {
		// The tag is recorded before the branch, so both returning it and opening the result
		// screen save it to the history.
		KeyboardUtils.hideKeyboard(this, mSearchText);
		SearchTagViewHistoryManager.addHistory(tag, mHistoryDir, mHistoryArray);
		if (mFinishFlag) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("tagkey", tag);
			setResult(RESULT_SEARCHTAG, returnIntent);
			finish();
			return;
		}
		Intent intent = new Intent(this, SearchResultView.class);
		intent.putExtra("tagkey", tag);
		// The people tab opens the people list type and every other tab opens the normal one.
		intent.putExtra("listtype", mIsPeople ? SearchResultView.LIST_TYPE_PEOPLE : SearchResultView.LIST_TYPE_NORMAL);
		startActivityForResult(intent, REQUEST_SEARCHRESULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SEARCHRESULT) {
			// 검색결과 화면에서 돌아오면 최근 검색 목록을 다시 보여준다.
			showList();
		}
	}

	@Override
	protected void onTopButtonClick(int id) {}

	private class TagListAdapter extends ArrayAdapter<String> {
		boolean isHistory = true;

		TagListAdapter() {
			// Each row uses list_item_bookmark, and ArrayAdapter writes the tag into bookMarkLabel
			// inside super.getView.
			super(SearchTagView.this, R.layout.list_item_bookmark, R.id.bookMarkLabel, new ArrayList<String>());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			final String tag = getItem(position);
			// The listener is set again on every bind with that row's final tag, so a recycled row
			// always deletes its current item. The deletion goes through the manager instance and
			// then rebuilds the list.
			View delete = v.findViewById(R.id.bookMarkDeleteButton);
			delete.setVisibility(isHistory ? View.VISIBLE : View.GONE);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SearchTagViewHistoryManager.getInstance(getApplicationContext()).removeHistory(tag, mHistoryDir, mHistoryArray);
					showList();
				}
			});
			return v;
		}
	}
}
