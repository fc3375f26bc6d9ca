/*
 * Terms-acceptance screen with four included forms (age, license, privacy and location), each
 * holding a title, an optional embedded terms page and a checkbox. The all-agree checkbox m_cbAll
 * and the four form checkboxes are kept in step. Checking the master sets every form, unchecking a
 * form clears the master, and checking the last unchecked form sets the master. The next button
 * goes on only when all four are checked, starting MyBlogAccount for a result. When that request
 * returns, this screen closes. The privacy form shows no inline page and opens its full text in
 * WebViewActivity instead.
 */
package com.torrivex.activity.myBlog;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.WebViewActivity;
import com.torrivex.activity.tips.WebUrlFactory;
import com.torrivex.log.KLog;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.ViewHelper;

public class AcceptOfTermsActivity extends SuperActivity{
	private ScrollView mScrollView = null;
	/**
	 * Holds the four forms filled in by initialize. isAllChecked and setAllCheck read every slot,
	 * so each slot must be assigned before any checkbox is clicked.
	 */
	private View [] mIncludeForms = new View[4];
	
	CheckBox m_cbAll;
	
	public AcceptOfTermsActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		KLog.e("==========[onCreate]==========");
		
		setContentView(R.layout.activity_accept_of_terms);
		setTitle(getResources().getDrawable(R.drawable.title_join));
		mScrollView = (ScrollView)findViewById(R.id.scrollView);
		
		TopBarButtonPref[] lbList = new TopBarButtonPref[1];
		// The single left button sits at position 0, which onTopButtonClick treats as close.
		lbList[0] = new TopBarButtonPref(null, getDrawable(R.drawable.post_back_selector), 0);
		setLeftTopButtons(lbList);
		
		initialize();
	}
	
	public void initialize() {
		m_cbAll = (CheckBox)findViewById(R.id.cb_all);
		m_cbAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores the master's own toggled state and decides from the forms. If any form
				// is unchecked, all four become checked; if all four are already checked, all are
				// cleared. For example, with 3 of 4 checked, one click checks all four.
				if(!isAllChecked(false)){
					setAllCheck(true);
				}else{
					setAllCheck(false);
				}
			}
		});
		
		mIncludeForms[0] = findViewById(R.id.include_over_age);
		initIncludeForms(mIncludeForms[0], getResString(R.string.accept_list0_title), WebUrlFactory.get(WebUrlFactory.UrlIndex.MINORSCLAUSE), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unchecking any form clears the master. Checking a form sets the master only if
				// it completes the set, and no toast is shown here.
				if(!((CheckBox)v).isChecked()){
					m_cbAll.setChecked(false);
				}else{
					if(isAllChecked(false))
						m_cbAll.setChecked(true);
				}
			}
		});
		
		mIncludeForms[1] = findViewById(R.id.includeLicense);
		initIncludeForms(mIncludeForms[1], getResString(R.string.accept_list1_title), WebUrlFactory.get(WebUrlFactory.UrlIndex.LICENSE), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!((CheckBox)v).isChecked()){
					m_cbAll.setChecked(false);
				}else{
					if(isAllChecked(false))
						m_cbAll.setChecked(true);
				}
			}
		});
		
		mIncludeForms[2] = findViewById(R.id.includProtectPrivacy);
		mIncludeForms[2].findViewById(R.id.full_tv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Title id -1 tells WebViewActivity to show the title string in plain grey text
				// instead of an image.
				Intent i = new Intent(mContext, WebViewActivity.class);
				i.putExtra(WebViewActivity.INTENT_DATA_URL, WebUrlFactory.get(WebUrlFactory.UrlIndex.PRIVACY));
				i.putExtra(WebViewActivity.INTENT_DATA_TITLE_REID, -1);
				i.putExtra(WebViewActivity.INTENT_DATA_TITLE_STRING, getString(R.string.accept_privacy_full_title));
				startActivity(i);
			} 			
		});
		// The URL is null, so no inline terms page is loaded for the privacy form; only its title
		// and checkbox are set up.
		initIncludeForms(mIncludeForms[2], getResString(R.string.accept_list3_title), null, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!((CheckBox)v).isChecked()){
					m_cbAll.setChecked(false);
				}else{
					if(isAllChecked(false))
						m_cbAll.setChecked(true);
				}
			}
		});
		
		mIncludeForms[3] = findViewById(R.id.includeLocation);
		initIncludeForms(mIncludeForms[3], getResString(R.string.accept_list4_title), WebUrlFactory.get(WebUrlFactory.UrlIndex.LOCATION), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!((CheckBox)v).isChecked()){
					m_cbAll.setChecked(false);
				}else{
					if(isAllChecked(false))
						m_cbAll.setChecked(true);
				}
			}
		});
		
		findViewById(R.id.ivNext).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passing true shows the "agree to all" toast when any form is still unchecked.
				if(isAllChecked(true)){
					Intent i = new Intent(AcceptOfTermsActivity.this, MyBlogAccount.class);
					i.putExtra("accountmode", 1);
					startActivityForResult(i,255);
				}
			}
		});
	}
	
	public void initIncludeForms(View v, String title, String url, View.OnClickListener listener) {
		// Any failure, such as a view missing from the included layout, is printed and the rest of
		// the setup is skipped. Because the checkbox listener is attached last, a failure in the
		// WebView setup leaves that form's checkbox without a listener.
		try
		{
			TextView tvTitle = (TextView)v.findViewById(R.id.tvTitle);
			tvTitle.setText(title);
			tvTitle.setPaintFlags(tvTitle.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			
			// Only a non-null, non-empty URL gets an inline page with JavaScript enabled.
			if(url != null && StringUtils.isNotEmpty(url))
			{
				WebView webView = (WebView)v.findViewById(R.id.webView);
				webView.getSettings().setJavaScriptEnabled(true);
				// 약관 웹뷰를 터치하는 동안 바깥 스크롤뷰가 터치를 가로채지 않도록 함
				webView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Interception is allowed again on finger lift. Returning false still lets
						// the WebView handle every event itself.
						if (event.getAction() == MotionEvent.ACTION_UP) {
							mScrollView.requestDisallowInterceptTouchEvent(false);
						} else {
							mScrollView.requestDisallowInterceptTouchEvent(true);
						}
						return false;
					}
				});
				
				webView.loadUrl(url);
			}
			
			if(listener != null)
			{
				CheckBox checkBox = ((CheckBox)v.findViewById(R.id.checkBox));
				checkBox.setOnClickListener(listener);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Stops at the first unchecked form, so at most one toast is shown per call.
	 */
	private boolean isAllChecked(boolean isToasted){
		for(View v : mIncludeForms){
			if(!((CheckBox)v.findViewById(R.id.checkBox)).isChecked()){
				if(isToasted)
					ViewHelper.showToast(getBaseContext(), getResString(R.string.accept_check_agreeall), Toast.LENGTH_SHORT);
				return false;
			}
		}
		
		return true;
	}
	
	private void setAllCheck(boolean bCheck){
		for(View v : mIncludeForms){
			((CheckBox)v.findViewById(R.id.checkBox)).setChecked(bCheck);
		}
	}

	@Override
	protected void onTopButtonClick(int pos) {
		if(pos == 0)
			finish();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any return from the request-255 account screen closes this screen. Only result code 255
        // is passed back, together with its data; for any other code, no result is set here.
        if (requestCode == 255)
        {
        	if(resultCode == 255){
        		setResult(255, data);
        	}
        	
            finish();
        }
    }
}
