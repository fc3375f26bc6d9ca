/*
 * Lets the user enter up to three diary tags and returns them to the caller, suggesting the user's
 * earlier tags in a horizontal list. Tags passed in under EXTRA_KEY_TAGS prefill the three fields.
 * A server request then loads the user's tag list. Each time a field gains or loses focus,
 * sortTags orders that list and filters out what is already typed. Saving runs checkTags to
 * validate and deduplicate the fields before all three strings go back. The static helpers
 * isAlike, split and isHangul compare Hangul text by prefix, using each syllable's parts.
 */
package com.torrivex.activity.openTalk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.log.KLog;
import com.torrivex.net.pojo.TagData;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.BackInterceptEditText;
import com.torrivex.widget.HorizontalListView;
import com.torrivex.xml.TokXML;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 *
 * 일기 태그 입력/수정 Activity 클래스
 *
 */

public class InputTagAcitivity extends Activity implements BackInterceptEditText.OnImeBackKeyListener
{
	public static final String	EXTRA_KEY_TAGS		= "tags";
	/**
	 * Fields are filled in onCreate in screen order, and this index order is the order in which
	 * tags are saved and returned.
	 */
	private	BackInterceptEditText[]					tagEditTexts				= new BackInterceptEditText[3];
	private final static int							MAX_TAG_COUNT 				= 3;
	private	gridAdapter 								tagAdapter;
	private HorizontalListView							mTagScrollView;

	/**
	 * Field that last gained focus, where suggestion clicks write their text; null until a field
	 * is focused.
	 */
	private BackInterceptEditText						mCurrentEditText;
	/**
	 * Full tag list from the server, replaced on a successful response; sortTags works on a copy,
	 * so this list keeps its order.
	 */
	private ArrayList<TagData>							mOriginTagsArr				= new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		KLog.e("==========[onCreate]==========");

		setContentView(R.layout.alert_tag_view);

		mTagScrollView = (HorizontalListView) findViewById(R.id.taginput_taglist_list);
		mTagScrollView.setHorizontalFadingEdgeEnabled(true);  // ListView의 좌우 FadeEdge를 표시한다.
		mTagScrollView.setFadingEdgeLength(Utility.convertingDpToPixels(this, 20F));
		mTagScrollView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (mCurrentEditText != null) {
					// Picking a suggestion replaces the field's text. Focus then moves to the next
					// field only if that field is empty; from the third field the keyboard is
					// hidden instead.
					mCurrentEditText.setText(tagAdapter.getItem(position));

					if(mCurrentEditText.equals(tagEditTexts[0]) && tagEditTexts[1].getText().toString().trim().equals(""))
						tagEditTexts[1].requestFocus();
					else if(mCurrentEditText.equals(tagEditTexts[1]) && tagEditTexts[2].getText().toString().trim().equals(""))
						tagEditTexts[2].requestFocus();
					else if(mCurrentEditText.equals(tagEditTexts[2])){
						InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
					}
				}
			}
		});

		tagAdapter = new gridAdapter(this);
		mTagScrollView.setAdapter(tagAdapter);

		tagEditTexts[0] = (BackInterceptEditText)findViewById(R.id.tagEditText1);
		tagEditTexts[1] = (BackInterceptEditText)findViewById(R.id.tagEditText2);
		tagEditTexts[2] = (BackInterceptEditText)findViewById(R.id.tagEditText3);

		for (final BackInterceptEditText edit : tagEditTexts) {
			edit.setOnImeBackKey(this);
			edit.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					// Runs both when a field gains focus and when it loses it, so the suggestion
					// list is rebuilt and drops any tag just typed.
					sortTags(edit.getText().toString().trim());

					if(hasFocus) {
						mCurrentEditText = edit;
						// The cursor goes to the end so that further typing appends.
						mCurrentEditText.setSelection(mCurrentEditText.length());
					}
				}
			});
		}

		// Only the third field saves on the IME enter key.
		tagEditTexts[2].setOnImeEnterKey(new BackInterceptEditText.OnImeEnterKeyListener() {
			@Override
			public boolean onImeEnterKey(EditText edit) {

				onTagSave(edit);

				return true;
			}
		});

		Intent intent = getIntent();
		String[] tags = intent.getStringArrayExtra(EXTRA_KEY_TAGS);
		if (tags != null) {
			int i=0;
			// Tags beyond three are ignored. Focus goes to the first slot after the passed tags,
			// so one tag focuses the second field; with three or more tags the first field is
			// focused.
			for (i=0; i < Math.min(tags.length, MAX_TAG_COUNT); i++) {
				tagEditTexts[i].setText(tags[i]);
			}
			if(i < MAX_TAG_COUNT) {
				tagEditTexts[i].requestFocus();
			}
			else {
				tagEditTexts[0].requestFocus();
			}
		}
		else {
			// Without a tags extra the screen closes.
			finish();
		}

		/**
		 * 사용자가 보유한 TAG 항목을 불러온다.
		 */
		ProtocolRequester.request00021027(this, new ProtocolRequester.ResponseListener() {
			@Override
			public void response(int resultCode, XMLheader xml, Object result) {
				// Code 2 is treated as success and the result is read as a list of TagData; other
				// codes leave the current list unchanged.
				switch (resultCode) {
					case 2:
						mOriginTagsArr = (ArrayList<TagData>) result;

						if(mOriginTagsArr.size() > 0) {
							mTagScrollView.setVisibility(View.VISIBLE);
							sortTags(mCurrentEditText.getText().toString().trim());
						}
						else {
							mTagScrollView.setVisibility(View.GONE);
						}
						break;

					default:
						break;
				}
			}
		}, RequestCode.DIARY_TAGLIST, TokXML.getInstance(this).getUserno(), "2");
	}

	/**
	 * 태그를 체크한다.
	 */
	private boolean checkTags() {
		// Spaces are stripped and written back into each field before the character check, so the
		// saved text matches what is shown.
		for (EditText edit : tagEditTexts) {
			String text = edit.getText().toString();
			text = text.replace(" ", "");
			edit.setText(text);

			// Each field may hold only digits, Latin letters, Hangul syllables and hyphens, and an
			// empty field passes. The first field that fails stops the check with a warning.
			if(!text.matches("[0-9|a-z|A-Z|가-힣|\\-]*")) {
				Utility.ToastEx(InputTagAcitivity.this, R.string.alert_opentalk_waring_tag_key, Toast.LENGTH_SHORT);
				return false;
			}
		}

		// Keys keep insertion order, so the first spelling of a tag wins and later duplicates that
		// differ only in case are dropped.
		LinkedHashMap<String, Object> tagSet = new LinkedHashMap<String, Object>();
		int count = 0;

		for (EditText edit : tagEditTexts) {
			String tag = edit.getText().toString();
			boolean OK = true;
			if (tag.length() > 0) {
				for (String item : tagSet.keySet()) {
					if (StringUtils.equalsIgnoreCase(tag, item))
						OK = false;
				}

				if (OK)
					tagSet.put(tag, null);

				count++;		// 공백아닌 태그 수
			}
		}

		// Fewer unique tags than non-empty fields means there is a duplicate. Example: Cat, cat
		// and an empty field give one key against a count of two. The fields become Cat, empty,
		// empty, with the unique tags packed to the front.
		if (tagSet.size() != count) {
			Iterator<String> iter = tagSet.keySet().iterator();

			for (int i=0; i < MAX_TAG_COUNT; i++) {
				if (iter.hasNext()) {
					tagEditTexts[i].setText(iter.next());
				}
				else {
					tagEditTexts[i].setText("");
				}
			}
			Utility.ToastEx(InputTagAcitivity.this, R.string.alert_opentalk_waring_same_tag, Toast.LENGTH_SHORT);
			return false; // 중복되는 태그는 삭제처리
		}
		return true;
	}

	/**
	 * 태그를 저장하고 결과를 돌려준다.
	 * @param view
	 */
	public void onTagSave(View view) {
		// The keyboard is hidden first, and the result is posted 150 ms later so the keypad can
		// close before the activity finishes.
		if (checkTags()) {
			InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);

			// 키패드가 내려갈때 까지 잠시 대기한다.
			findViewById(android.R.id.content).postDelayed(new Runnable() {
				@Override
				public void run() {
					// All three slots are returned, with empty ones as empty strings.
					String[] tags = new String[3];
					for (int i=0; i < MAX_TAG_COUNT; i++) {
						tags[i] = tagEditTexts[i].getText().toString();
					}
					Intent intent = new Intent();
					intent.putExtra(EXTRA_KEY_TAGS, tags);
					setResult(RESULT_OK, intent);
					finish();
				}
			}, 150);
		}
	}
	
	/**
	 * 백버튼 이벤트 리스너
	 */
	@Override
	public boolean onImeBackKey(EditText edit) {

		// Finishing without setResult leaves the caller with RESULT_CANCELED.
		InputTagAcitivity.this.finish();

		return true;
	}

	/*
	 * 사용자가 정의한 태그를 선택할 수 있도록 조회한다.
	 */
	private class gridAdapter extends ArrayAdapter<String> {

		gridAdapter(Context context) {
			// Resource id 0 is passed because getView inflates its own row layout.
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row is inflated only when no recycled view is given.
				convertView = getLayoutInflater().inflate(R.layout.view_input_tag_item, null);
			}

			String item = getItem(position);
			((TextView) convertView.findViewById(R.id.textview_tag_item_text)).setText(item);

			return convertView;
		}
	}

	/**
	 * 태그 목록을 정렬하고 입력된 태그를 제외한다.
	 * @param standard
	 */
	private void sortTags(String standard){

		// The adapter is rebuilt from scratch on every call.
		tagAdapter.clear();

		ArrayList<TagData> sortArray = new ArrayList<>();

		for (TagData tag : mOriginTagsArr) {

			sortArray.add(tag);
		}
		// 한글로 시작하는 태그를 앞에 둔다.
		Collections.sort(sortArray, new Comparator<TagData>() {
			@Override
			public int compare(TagData tagData, TagData tagData2) {

				String left = tagData.getTag();
				String right = tagData2.getTag();

				if (left.length() == 0 || right.length() == 0) {
					return -1;
				}

				// Tags that start with a Hangul syllable sort before all others; within each group
				// String.compareTo orders them by UTF-16 code units.
				if (left.substring(0, 1).matches("[가-힣]*") && !right.substring(0, 1).matches("[가-힣]*")) {
					return -1;
				} else if (!left.substring(0, 1).matches("[가-힣]*") && right.substring(0, 1).matches("[가-힣]*")) {
					return 1;
				} else {
					return left.compareTo(right);
				}
			}
		});

		for (TagData text : sortArray) {
			tagAdapter.add(text.getTag());
		}

		// Removes the first matching suggestion for each field's trimmed text, so tags already
		// entered are not offered again.
		for (BackInterceptEditText tagEdit : tagEditTexts) {
			tagAdapter.remove(tagEdit.getText().toString().trim());
		}

		if (tagAdapter.getCount() <= 0) {
			return;
		}

		tagAdapter.notifyDataSetChanged();
	}

	/**
	 * 입력값 typed 가 target 의 앞부분과 일치하는지 확인한다. (자음만 입력된 경우 초성으로 비교)
	 * @param typed
	 * @param target
	 */
	public static boolean isAlike(String typed, String target) {
		// A typed string longer than the target can never be its prefix.
		if(typed.length() > target.length()) return false;

		for (int i = 0; i < typed.length(); i++) {
			char charA = typed.charAt(i);
			char charB = target.charAt(i);

			if(isHangul(charA) && isHangul(charB)) {
				// When either character is a compatibility jamo, a typed jamo must equal a jamo in
				// the target or the initial consonant of a target syllable, so ㄱ matches 각.
				if((charA >= ㄱ && charA < JAMO_END) || (charB >= ㄱ && charB < JAMO_END)) {

					if(charA >= ㄱ && charA < JAMO_END) {
						if((charB >= ㄱ && charB < JAMO_END)) {
							if(charA != charB) return false;
						}
						else {
							int[] bSplit = split(charB);
							if(charA != firstSounds[bSplit[0]]) return false;
						}
					}
				}
				else {
					// When both are syllables, the initial and medial indices must match, and the
					// final is compared only when the typed syllable has one. So 가 matches 각, but
					// 각 does not match 간.
					int[] aSplit = split(charA);
					int[] bSplit = split(charB);

					for (int splitNum= 0; splitNum < aSplit.length; splitNum++) {

						if((splitNum == aSplit.length - 1 ? aSplit[splitNum] > 0 : aSplit[splitNum] >= 0) && bSplit[splitNum] >= 0) {
							if(aSplit[splitNum] != bSplit[splitNum]) return false;
						}
					}
				}
			}
			else {
				// Non-Hangul characters must match exactly, case included.
				if(charA != charB) return false;
			}
		}
		return true;
	}

	private static final char ㄱ = 0x3131;		// 호환용 한글 자모 범위 시작
	private static final char JAMO_END = 0x318E;	// 호환용 한글 자모 범위 끝 (미포함)



	/**
	 * Initial consonants in Unicode initial-index order, so firstSounds[split(c)[0]] is the
	 * initial consonant of syllable c.
	 */
	private static final char[] firstSounds = new char[] { 'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ',
			'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ' };

	/**
	 * Splits a precomposed Hangul syllable by the Unicode formula into initial, medial and final
	 * indices, where final 0 means no final. Example: 0xAC01 gives offset 1, then 1/588=0,
	 * (1%588)/28=0 and 1%28=1. Characters outside the syllable block give indices outside these
	 * ranges, and negative ones below it.
	 */
	public static int[] split(char word) {
		int[] resultArray = new int[3];
		int start 	= 0xAC00;
		int firstSoundTerm 		= 	21 * 28;
		int secondSoundTerm 	= 	28;
		int sound 	= 	word - start;
		int firstSound 	= 	sound / firstSoundTerm;
		int secondSound = (	sound % firstSoundTerm) / secondSoundTerm;
		int thirdSound 	= 	sound % 28;

		resultArray[0] = firstSound;
		resultArray[1] = secondSound;
		resultArray[2] = thirdSound;
		return resultArray;
	}

	/**
	 * 한글을 체크한다.
	 * @param str
	 */
	public static boolean isHangul(char str) {
		// Accepts precomposed syllables and the compatibility jamo range, so a lone consonant such
		// as ㄱ counts as Hangul.
		return (str >= 0xAC00 && str <= 0xD7A3) ||
				(str >= ㄱ && str < JAMO_END);
	}
}
