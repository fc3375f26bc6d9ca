/*
 * A tag picker screen that receives a tag list through an intent extra, shows it in a grid, and
 * filters it as the user types, letting typed Hangul initial consonants or partial syllables match
 * the start of a tag. The grid adapter works on a cloned copy, while mOriginTagsArr stays the full
 * list that each filter pass and each selection check reads from. A tag chosen by tapping it, or
 * by pressing search on an exact name, is put back into the launching intent and returned with
 * result code 179 before the activity finishes.
 */
package com.torrivex.activity.blog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.openTalk.BookMarkData;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.log.KLog;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DiaryTagSearchView extends SuperActivity
{
	private EditText searchTagText;
	private gridAdapter tagAdapter;
	private GridView gridViewTags;
	private ArrayList <BookMarkData> mOriginTagsArr;
	public static final String INTENT_EXTRA_TAG_LIST	= "intent_extra_tag_list";
	private BannerAdView adView;
	
	private TextView m_tvNoData = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");
		setContentView(R.layout.activity_diary_searchtag);
		setEmptyTopView();
		
		// The adapter gets a clone because ArrayAdapter's clear and add edit the list they were
		// built with; without it, filtering would empty the list that later refiltering depends
		// on.
		@SuppressWarnings("unchecked")
		ArrayList<BookMarkData>  tagsArr =(ArrayList<BookMarkData>) 
				((ArrayList<BookMarkData>)getIntent().getSerializableExtra(INTENT_EXTRA_TAG_LIST)).clone();
		mOriginTagsArr 		= (ArrayList<BookMarkData>)getIntent().getSerializableExtra(INTENT_EXTRA_TAG_LIST);
		searchTagText 		= (EditText) findViewById(R.id.edittext_diary_search_textinput);
		
		// Search action: empty input shows a toast, and an exact match with an original tag
		// returns it. Otherwise the input is only cleared, and true is returned so the action is
		// consumed.
		searchTagText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean bExist = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					String tagStr 	= searchTagText.getText().toString().trim();
					// Clearing the field fires afterTextChanged, which restores the full
					// unfiltered grid.
					searchTagText.setText("");
					
					if (tagStr.equals(""))
					{
						Utility.ToastEx((Activity) mContext, getResString(R.string.bookmark_input_alert), 2);
					}
					else
					{
						for(BookMarkData item : mOriginTagsArr){
							if (StringUtils.equals(tagStr, item.getTagName()))
								bExist =true;
						}
						
						if(bExist)
						{

							hideKeyboard();

							// The result reuses the launching intent, so its original extras,
							// including the tag list, go back to the caller along with the
							// selected tag.
							Intent returnIntent = getIntent();
							if(returnIntent == null)
								returnIntent = new Intent();
							returnIntent.putExtra("intent_extra_diary_selecttag", tagStr);
							setResult(179, returnIntent);
							finish();
						}
					}
					return true;
				}
				return false;
			}
		});
		
		searchTagText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				// tagAdapter must already be assigned when this runs. An empty query restores
				// every original tag in its original order; any other query keeps the isAlike
				// prefix matches, sorted.
				String str = s.toString().trim();
				tagAdapter.clear();
				
				if(str.length() == 0) {
					if (m_tvNoData != null)
						m_tvNoData.setVisibility(View.GONE);
					if (gridViewTags != null)
						gridViewTags.setVisibility(View.VISIBLE);
					
					findViewById(R.id.icon_tag).setVisibility(View.VISIBLE);
					for(BookMarkData item : mOriginTagsArr) {
						tagAdapter.add(item);					
					}
				}
				else {
					findViewById(R.id.icon_tag).setVisibility(View.GONE);
					ArrayList <BookMarkData> tempArr = new ArrayList<BookMarkData>();
					
					for(BookMarkData item : mOriginTagsArr) {
						if(isAlike(str , item.getTagName())){
							tempArr.add(item);
						}
					}
					
					// Tags starting with a Hangul syllable sort before all others, and ties fall
					// back to String.compareTo. For example, "가방" vs "apple" returns -1, so "가방"
					// comes first. An empty tag on either side returns -1.
					Collections.sort(tempArr, new Comparator<BookMarkData>() {
					    @Override
					    public int compare(BookMarkData lhs, BookMarkData rhs) {
					    	String lhsStr = lhs.getTagName(), rhsStr = rhs.getTagName();
					    	
					    	if(lhsStr.length() == 0 || rhsStr.length() == 0) {
					    		return -1;
					    	}
					    	
					    	if(lhsStr.substring(0, 1).matches("[가-힣]*") == true && 
					    			rhsStr.substring(0, 1).matches("[가-힣]*") != true) {
					    		return -1;
					    	}
					    	else if(lhsStr.substring(0, 1).matches("[가-힣]*") != true && 
					    			rhsStr.substring(0, 1).matches("[가-힣]*") == true) {
					    		return 1;
					    	}
					    	
					    	return lhsStr.compareTo(rhsStr);
					    }
					});
					
					for(BookMarkData item : tempArr) {
						if(isAlike(str , item.getTagName())){
							tagAdapter.add(item);
						}
					}

					// With no matches, the grid is hidden and the no-data text is shown instead.
					if (tagAdapter.getCount() == 0) {
						m_tvNoData.setVisibility(View.VISIBLE);
						gridViewTags.setVisibility(View.GONE);
					}
					else {
						m_tvNoData.setVisibility(View.GONE);
						gridViewTags.setVisibility(View.VISIBLE);
					}
				}
				tagAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{}			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){}
		});
		
		tagAdapter = new gridAdapter(this , R.layout.list_item_notice_grid,  tagsArr);
		gridViewTags = (GridView) findViewById(R.id.gridview_diary_tag_list);
		gridViewTags.setSelector(R.drawable.myblog_set_middle);
		gridViewTags.setVerticalFadingEdgeEnabled(false);
		gridViewTags.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Starting a touch scroll on the grid dismisses the keyboard.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
				{
					hideKeyboard();
				}
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount)
			{}
		});
		gridViewTags.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Position indexes the adapter's current filtered, sorted list, not
				// mOriginTagsArr.
				String selectTag = tagAdapter.getItem(position).getTagName(); 
				hideKeyboard();
				boolean bExist = false;
				for(BookMarkData item : mOriginTagsArr){
					if (StringUtils.equals(selectTag, item.getTagName()))
						bExist =true;
				}
				
				if(bExist)
				{
					Intent returnIntent = getIntent();
					if(returnIntent == null)
						returnIntent = new Intent();
					returnIntent.putExtra("intent_extra_diary_selecttag", selectTag);
					setResult(179, returnIntent);
					finish();
				}
			}
		});
		
		gridViewTags.setAdapter(tagAdapter);
		
		// The keyboard request for the search field is posted to run 200 ms later instead of
		// immediately.
		searchTagText.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchTagText, 0);				
			}
		}, 200);
		
		// Runs once at the end of onCreate, so the no-data text starts hidden.
		if(m_tvNoData == null)
		{
			m_tvNoData = (TextView) findViewById(R.id.searchtagview_tv_nodata);
			m_tvNoData.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume(){
		// The banner lifecycle is forwarded only when a banner view exists.
		if( adView != null )
			adView.resume();	
		super.onResume();
	}

	@Override
	protected void onPause() {
		if( adView != null )
			adView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if( adView != null )
			adView.destory();
		super.onDestroy();
	}
	
	// Closes the keyboard before the swipe-back is handled
	@Override
	protected boolean doLeftSwipe() {
		this.hideKeyboard();
		return true;
	}

	/**
	 * Hides the soft keyboard
	 */
	public void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchTagText.getWindowToken(), 0);
	}
	
	@Override
	protected void onTopButtonClick(int id) {}
	
	
	 //리스트 어뎁터
	private class gridAdapter extends ArrayAdapter<BookMarkData> {
		public gridAdapter(Context context,int textViewResourceId, ArrayList<BookMarkData> tagArr)
		{
			super(context, textViewResourceId , tagArr);
		}
		
		/**
		 * Rows are striped in groups of three positions: position / 3 is integer division, then
		 * 1.0 is added. Position 4 gives 1 + 1.0 = 2.0, which is even, so it gets list_set_grid;
		 * positions 0 to 2 give 1.0 and stay white.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			if (v == null) {
				LayoutInflater vi;
				vi = getLayoutInflater();
				v = vi.inflate(R.layout.list_item_notice_grid, null);
			}
			String tagStr = getItem(position).getTagName();
			TextView tiptextview = (TextView) v.findViewById(R.id.tipsTextViewNoticeGrid);
			Double rowCount = ((position) / 3) + 1.0;
			if(rowCount % 2 == 0){
				v.setBackgroundResource(R.drawable.list_set_grid);
			}else{
				v.setBackgroundColor(Color.WHITE);
			}
			tiptextview.setText(tagStr);
			return v;
		}
	}
	
	// 초성 중성 종성 : 0 ~ 18, 0 ~ 20, 0 ~ 27 
	private static final char[] firstSounds = {
	    0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e
	};

	private static final char[] middleSounds =  {
	    0x314f, 0x3150, 0x3151, 0x3152, 0x3153, 0x3154, 0x3155, 0x3156, 0x3157, 0x3158, 0x3159, 0x315a, 0x315b, 0x315c, 0x315d, 0x315e, 0x315f, 0x3160, 0x3161, 0x3162, 0x3163
	};

	private static final char[] lastSounds =   {
	    ' ',    0x3131, 0x3132, 0x3133, 0x3134, 0x3135, 0x3136, 0x3137, 0x3139, 0x313a, 0x313b, 0x313c, 0x313d, 0x313e, 0x313f, 0x3140, 0x3141, 0x3142, 0x3144, 0x3145, 0x3146, 0x3147, 0x3148, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e
	};

	// Matches strSource against the start of strDest, letting a bare initial consonant match a full syllable
	public static boolean isAlike(final String strSource, final String strDest)
	{
	    // A query longer than the tag can never be a prefix of it.
	    if(strSource.length() > strDest.length()) {
	        return false;
	    }

	    for(int i = 0; i < strSource.length(); ++i)
	    {
	        final char chSource = strSource.charAt(i);
	        // Characters are compared at the same index, so the query only has to match the
	        // beginning of the tag. Any non-Hangul pair must be equal; a Hangul pair is resolved
	        // by the branches below.
	        final char chDest = strDest.charAt(i);

	        // 한글인지 비교
	        if(!(DiaryTagSearchView.isHangul(chSource) && DiaryTagSearchView.isHangul(chDest)))
	            if(chSource != chDest)
	                return false;

	        // 초성이 포함되어 있는지 비교
	        if(((chSource >= 0x3131 && chSource < 0x318E) || (chDest >= 0x3131 && chDest < 0x318E)))
	        {
	            // A typed jamo must equal a jamo in the tag, or equal the jamo for the tag
	            // syllable's initial consonant. When only the tag side is a jamo, nothing more is
	            // checked for this position.
	            if(chSource >= 0x3131 && chSource < 0x318E)
	            {
	                // 초성 / 초성 
	                if(chDest >= 0x3131 && chDest < 0x318E)
	                {
	                    if(chSource != chDest)
	                        return false;
	                }
	                // 초성 / 글자
	                else 
	                {
	                    int[] DestChs = split(chDest);

	                    // split(chDest)[0] is the initial-consonant index. Typing the jamo stored
	                    // at firstSounds[k] matches any syllable whose initial index is k; for
	                    // example, firstSounds[0] matches 0xAC00 through 0xAC1B.
	                    if(chSource != firstSounds[DestChs[0]])
	                        return false;
	                }
	            }
	        }

	        // 다른 글자인지 비교
	        else
	        {
	            // 초성 비교
	            int[] SourceChs = split(chSource);
	            // For a pair outside the syllable block, such as Latin letters already found
	            // equal, split yields only negative parts, which the loop skips.
	            int[] DestChs = split(chDest);

	            // 종성이라면 모두 통과
	            for(int j = 0; j < SourceChs.length; ++j)
	            {
	                // An initial or medial index is checked when it is non-negative, but a final
	                // index only when it is above 0, so a syllable typed without its final
	                // consonant still matches. Source 0xAC00 [0,0,0] matches dest 0xAC01 [0,0,1],
	                // while the reverse fails at j == 2.
	                if((j == 2 && SourceChs[j] > 0) || (j != 2 && SourceChs[j] >= 0))
	                {
	                    if(SourceChs[j] != DestChs[j] && DestChs[j] >= 0)
	                        return false;
	                }
	            }
	        }
	    }

	    // Every query character matched, so the tag starts with the query.
	    return true;
	}

	public static int[] split(final char ch)
	{
	    int[] chs = new int[3];

	    // Syllable codes are laid out as 0xAC00 + (initial * 21 + medial) * 28 + final, with index
	    // 0 for final meaning none. For example, 0xAC01 gives uniVal 1, and the result is [0,0,1].
	    // Input below 0xAC00 gives negative parts.
	    final int uniVal = ch - 0xAC00;

	    chs[0] = uniVal / (21 * 28);
	    chs[1] = uniVal % (21 * 28) / 28;
	    chs[2] = uniVal % (21 * 28) % 28;

	    return chs;
	}

	public static boolean isHangul(final char ch)
	{
	    // True for the precomposed syllable block 0xAC00 to 0xD7A3, or for compatibility jamo from
	    // 0x3131 up to but not including 0x318E.
	    return (ch >= 0xAC00 && ch <= 0xD7A3) || (ch >= 0x3131 && ch < 0x318E);
	}
}
