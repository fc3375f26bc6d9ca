/*
 * Shows a web page in a WebView under a title image, with a top-left button that closes the
 * screen. The URL and an optional title drawable id come from the launching intent. The
 * WebViewClient hands market links to the system and closes this screen. It turns http links on
 * LINK_HOST that carry n, r and k query parameters into the app's blog or talk screens, and every
 * other link loads in the WebView. Back steps through the page history before leaving.
 */
package com.torrivex.activity.openTalk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Browser;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.log.KLog;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.ViewHelper;

public class NoticeWebActivity extends SuperActivity
{
	public static String					INTENT_DATA_TITLE_REID			= "title_resid";
	public static String 					INTENT_DATA_URL 				= "url";

	/**
	 * Only http links whose host equals this value are checked for in-app navigation.
	 */
	private final String					LINK_HOST = "app.example";

	private int								mTitleResId						= 0;
	private String							mUrl							= "";
	private WebView							mWebView						= null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		KLog.e( "==========[onCreate]==========" );
		
		setContentView(R.layout.activity_web_view);
		
		// A single top-left button at index 0, handled in onTopButtonClick.
		setLeftTopButtons(new TopBarButtonPref[]{
				new TopBarButtonPref(null, ViewHelper.makeStateListDrawable(mContext, R.drawable.button_text_prev, R.drawable.button_text_prev_sel), 0)
		});
		
		readIntentData(getIntent());
		
		initWebView((WebView)findViewById(R.id.webView));

		// Without a title resource id, the notice title image is used.
		if(mTitleResId == 0)
		{
			setTitle(getResources().getDrawable(R.drawable.title_top_notice));
		}
		else
		{
			setTitle(getResources().getDrawable(mTitleResId));
		}
		

		if(StringUtils.isNotEmpty(mUrl))
		{
			mWebView.loadUrl(mUrl);
		}
	}

	private void readIntentData(Intent intent)
	{
		mTitleResId = intent.getIntExtra(INTENT_DATA_TITLE_REID, 0);
		mUrl = intent.getStringExtra(INTENT_DATA_URL);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(WebView webView)
	{
		mWebView = webView;
		
		mWebView.getSettings().setJavaScriptEnabled( true );

		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.setHorizontalScrollbarOverlay(true);
		
		mWebView.setWebViewClient( new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading( WebView view, String url )
			{
				// Any exception, such as a URL with no scheme making getScheme return null, is
				// caught and the link is left to the WebView.
				try
				{
					Uri uri = Uri.parse(url);
					
					// Market links open outside the app and this screen finishes.
					if(uri.getScheme().equals("market" ))
					{
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.putExtra(Browser.EXTRA_APPLICATION_ID, "HI_THERE");
						startActivity(intent);
						finish();
						
						return true;
					}
					else if(uri.getScheme().equals("http" ))
					{
						if(uri.getHost().equals(LINK_HOST))
						{

							String resultType	= uri.getQueryParameter("n");	// n: t, b, etc...
							String resultNo 	= uri.getQueryParameter("r");
							String indexKey 	= uri.getQueryParameter("k");

							// Without r, the link loads in the WebView as usual.
							if(StringUtils.isEmpty(resultNo))
								return false;
							if(StringUtils.isNotEmpty(resultType))
							{
								if("b".equals(resultType))
								{
									//블로그 페이지 이동
									Intent intent = new Intent(getBaseContext(), BlogMainNew.class);
									intent.putExtra("blogno", resultNo);
									startActivity(intent);
									return true;
								}
								else if("t".equals(resultType) && StringUtils.isNotEmpty(indexKey))
								{
									//TalkView 이동
									Intent intent = new Intent(mContext, TalkView.class);
									intent.putExtra("talkViewMode", 2);
									intent.putExtra("TalkViewUserNO", resultNo);
									intent.putExtra("TalkViewIndexKey", indexKey);
									startActivity(intent);
									return true;
								}
							}

						}						
					}
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				// Returning false lets the WebView load the URL itself.
				return false;
			}
			  
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
			}
			
			@Override
		    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) 
			{
		        super.onReceivedSslError(view, handler, error);
		    }
		});
	}
	
	@Override
	public void onBackPressed()
	{
		// Back navigates the page history first and leaves only when there is no history left.
		if(mWebView.canGoBack())
			mWebView.goBack();
		else
			super.onBackPressed();
	}

	@Override
	protected void onTopButtonClick(int index)
	{
		switch (index)
		{
			case 0:
				finish();
		}
	}
}
