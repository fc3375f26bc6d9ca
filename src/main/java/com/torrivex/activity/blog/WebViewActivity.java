/*
 * Shows one web page in a WebView, set up from three intent extras: a title drawable id, a title
 * string and a URL. onCreate reads the extras first, then wires the WebView, then chooses between
 * a title image and a title text, and loads the URL last, so mWebView is already set before any
 * load or back press. Followed links stay in the same WebView, and page start and finish call the
 * inherited toggleLoadingOnScreen and toggleLoadingOffScreen. The on-screen back button and the
 * system back key both step back through the WebView history before closing the screen.
 */
package com.torrivex.activity.blog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.log.KLog;
import com.torrivex.utility.StringUtils;

public class WebViewActivity extends SuperActivity
{
	public static String INTENT_DATA_TITLE_REID = "title_resid"; //웹뷰 타이틀 리소스 id로 받는 자료
	public static String INTENT_DATA_TITLE_STRING = "title_string"; //웹뷰 타이틀 문자열로 받는 자료
	public static String INTENT_DATA_URL = "url"; //웹뷰 url로 받는 자료
	
	private int mTitleResId = 0;
	private String m_strTitle = "";
	private String mUrl = "";
	private WebView mWebView = null;
	
	public WebViewActivity()
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");
		setContentView(R.layout.activity_web_view);
		findViewById(R.id.imageview_webview_back_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Walks back one page in the WebView history while there is one, and closes the
				// screen only once the history is used up.
				if(mWebView.canGoBack())
					mWebView.goBack();
			
				else finish();
			}
		});
		
		setEmptyTopView();
		// Must run before the title logic below, which reads mTitleResId and m_strTitle.
		readIntentData(this.getIntent());
		initWebView((WebView)findViewById(R.id.webView));
		
		ImageView ivTitle = (ImageView)findViewById(R.id.imageview_webview_title_image);
		ivTitle.setVisibility(View.VISIBLE);
		
		TextView tvTitleString = (TextView)findViewById(R.id.tv_titlestring);
		// An id of 0 means the extra was absent, so the default title image is shown.
		if(mTitleResId == 0)
			ivTitle.setImageResource(R.drawable.title_top_notice);
		else	ivTitle.setImageResource(mTitleResId);
		
		//타이틀 문자열이 있으면 이미지 대신 텍스트로 표시
		if(StringUtils.isNotEmpty(m_strTitle))
		{
			ivTitle.setVisibility(View.GONE);
			tvTitleString.setVisibility(View.VISIBLE);
			tvTitleString.setText(m_strTitle);
			
			// A negative id acts as a style flag rather than a resource. For example, the -1 sent
			// by the privacy link in AcceptOfTermsActivity gives the title string the default
			// typeface and grey text.
			if(mTitleResId < 0)
			{
				//폰트 및 글씨색 수정
				tvTitleString.setTypeface(Typeface.DEFAULT);
				tvTitleString.setTextColor(Color.parseColor("#9A9A9A"));
			}
		}
		
		if(StringUtils.isNotEmpty(mUrl))
			mWebView.loadUrl(mUrl);
	}
	
	private void readIntentData(Intent intent)
	{
		// A missing title id defaults to 0, which onCreate treats as "use the default image".
		mTitleResId = intent.getIntExtra(INTENT_DATA_TITLE_REID, 0); 
		mUrl = intent.getStringExtra(INTENT_DATA_URL);
		
		m_strTitle = intent.getStringExtra(INTENT_DATA_TITLE_STRING);	
	}
	
	private void initWebView(WebView webView)
	{
		mWebView = webView;
		mWebView.getSettings().setJavaScriptEnabled(true);
		
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.setHorizontalScrollbarOverlay(true);
		mWebView.setWebViewClient(new WebViewClient()
		{
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)  
			{
				super.onPageStarted(view, url, favicon);
				toggleLoadingOnScreen();
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Loads every followed link in this same WebView and returns true, so the system
				// never hands the link to another app.
				mWebView.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) 
			{
				super.onPageFinished(view, url);
				toggleLoadingOffScreen();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) 
			{
				super.onReceivedSslError(view, handler, error);
			}
			
		});
	}
	
	@Override
	protected void onTopButtonClick(int pos)
	{
		
	}
	
	@Override
	public void onBackPressed() 
	{
		// Same history rule as the on-screen back button: go back a page if possible, otherwise
		// use the normal back handling.
		if(mWebView.canGoBack())
		{
			mWebView.goBack();
		}
		else super.onBackPressed();
	}
	
}
