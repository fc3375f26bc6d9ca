/*
 * Shows a version-information screen with two rows, the installed version and the latest version,
 * separated by a thin divider. onCreate builds both rows from the same item layout, with the
 * latest row showing "-" at first. Each onResume asks the server for the latest version. A
 * successful response fills that row and picks its click action: open the store link when the
 * server's code is higher, otherwise show a toast. An error or a non-"0000" result shows a retry
 * message and closes the screen.
 */
package com.torrivex.activity.tips;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.log.KLog;
import com.torrivex.net.SimpleRequester;
import com.torrivex.net.SimpleRequesterParse;
import com.torrivex.utility.Utility;

import org.xml.sax.helpers.DefaultHandler;

/**
 *
 * 방명 : 버전정보
 *
 */
public class VersionViewActivity extends SuperActivity {

	/**
	 * The response handler rewrites m_newLayout, so it must already be inflated; onCreate runs
	 * before onResume starts the request.
	 */
	private LinearLayout	m_currentLayout		= null;					// 현재버전
	private LinearLayout	m_newLayout			= null;					// 최신버전

	/**
	 * Filled only from a "0000" response; m_upappver is checked for null before use.
	 */
	private String			m_upappver			= "";					// 최신버전
	private String			m_marketurl			= "";					// 최신버전 다운로드 링크
	private String			m_tstoreflag		= "";					// TStore 업데이트 유무

	// App 최신버전 다운로드 변수
	private View.OnClickListener m_evtUpdate = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			String marketUrl;
			
			if (m_marketurl == null || m_marketurl.length() == 0) {
				// default
				marketUrl = "market://details?id=" + VersionViewActivity.this.getPackageName(); 
			}
			else {
				marketUrl = m_marketurl;
			}

			Uri uri = Uri.parse(marketUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	};

	// 현재가 최신버전인 경우 클릭 이벤트
	private View.OnClickListener m_evtCurrentNew = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Utility.ToastEx(mContext, "현재 최신 버전입니다.");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		KLog.e("==========[onCreate]==========");

		setContentView(R.layout.activity_versionview);
		setEmptyTopView();
		
		findViewById(R.id.imageview_versionview_back_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		LinearLayout layoutRoot = (LinearLayout)findViewById(R.id.layoutRoot);	

		String strVersion = "";

		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 현재버전
		m_currentLayout = (LinearLayout)inflater.inflate(R.layout.view_version_list_item, null); 
		// The installed version code is fixed here as "1287", which parseVersionCode shows as
		// "12.8.7".
		strVersion = parseVersionCode("1287");
		setLayoutText(m_currentLayout, getResString(R.string.versionviewactivity_current_version), strVersion, false);

		// 최신버전
		m_newLayout = (LinearLayout)inflater.inflate(R.layout.view_version_list_item, null); 
		// The latest row shows "-" with no arrow until the server answers.
		setLayoutText(m_newLayout, getResString(R.string.versionviewactivity_new_version), "-", false);

		layoutRoot.addView(m_currentLayout);
		layoutRoot.addView(makeLine());
		layoutRoot.addView(m_newLayout);
	}

	/**
	 * 구분선
	 *
	 * @return 구분선 뷰
	 */
	public View makeLine() {
		// A full-width, 1-pixel-high view with 13 dp side margins serves as the divider between
		// the two rows.
		View line = new View(getBaseContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		
		int margin = dipToPixel(13.f);
		lp.setMargins(margin, 0, margin, 0);
		
		line.setLayoutParams(lp);
		line.setBackgroundColor(0xFFC9C9C9);
		
		return line;
	}

	/**
	 *
	 * @param item
	 * @param title
	 * @param content
	 * @param showArrow
	 */
	public void setLayoutText(LinearLayout item, String title, String content, boolean showArrow) {
		// Errors such as a missing child view are printed and swallowed, which can leave the row
		// only partly updated.
		try {
			if (title != null) {
				((TextView)item.findViewById(R.id.tvTitle)).setText(title);
			}

			if (content != null) {
				((TextView)item.findViewById(R.id.tvContent)).setText(content);
			}

			item.findViewById(R.id.ivIcon).setVisibility(showArrow ? View.VISIBLE : View.GONE);
			// This clears any click listener, so a caller that wants the row clickable must set
			// the listener after this call, as the response handler does.
			item.setOnClickListener(null);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onResume() {
		// Runs on every resume, so coming back from the store checks the latest version again.
		super.onResume();

		// 애플리케이션 최신버전 요청
		netCmdGetUpdateVersion();
	}
	
	@Override
	protected void onTopButtonClick(int position) {
	}

	/**
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any activity started with request code 10 closes this screen when it returns, whatever
		// its result code.
		if (requestCode == 10) {
			finish();
		}
	}

	/**
	 * 버전 스트링으로 가져오기
	 *
	 * @param code
	 * @return
	 */
	public static String parseVersionCode(String code) {
		String ret = "";

		try {
			int src = 0, temp = 0;

			// The code is split into hundreds-and-up, tens and ones. For 1287: n100=12, temp=87,
			// n10=8, n1=7, giving "12.8.7". For 120 the result is "1.2", because a zero ones digit
			// is left out. Non-numeric input is caught and returns "".
			src = Integer.parseInt(code);

			int n100 = src / 100;
			temp = src - (n100 * 100);

			int	n10	 = temp / 10;
			int n1	 = src - ((n100*100) + (n10*10));

			StringBuilder sb = new StringBuilder("");
			sb.append(n100);
			sb.append(".");
			sb.append(n10);

			if (n1 > 0) {
				sb.append(".");
				sb.append(n1);
			}

			ret = sb.toString();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 현재 버전이 최신버전인지 확인
	 */
	private void netCmdGetUpdateVersion() {
		SimpleRequester.OnResultListener result = new SimpleRequester.OnResultListener() {
			@Override
			public void onResponse(String returnBodyCode, DefaultHandler returnData) {
				SimpleRequesterParse parse = (SimpleRequesterParse) returnData;

				String resultCode = parse.getElement("resultCode");
				// Only "0000" counts as success; any other or missing code shows a toast and
				// finishes.
				if (resultCode != null && "0000".equals(resultCode)) {
					m_upappver	= parse.getElement("upappver");
					m_marketurl	= parse.getElement("marketurl");
					m_tstoreflag	= parse.getElement("tstoreflag");

					if (m_upappver != null) {
						// Compares integer codes rather than formatted strings. A higher server
						// code shows the arrow and links to the update; an equal or lower one
						// shows the server version and a toast saying the app is current.
						if (Integer.parseInt("1287") < Integer.parseInt(m_upappver)) {
							setLayoutText(m_newLayout, getResString(R.string.versionviewactivity_new_version), parseVersionCode(m_upappver), true);
							m_newLayout.setOnClickListener(m_evtUpdate);
						}
						else {
							setLayoutText(m_newLayout, getResString(R.string.versionviewactivity_new_version), parseVersionCode(m_upappver), false);
							m_newLayout.setOnClickListener(m_evtCurrentNew);
						}
					}
				}
				else {
					Utility.ToastEx(mContext, getResString(R.string.versionviewactivity_try_again));
					finish();
				}
			}

			@Override
			public void onError() {
				Utility.ToastEx(mContext, getResString(R.string.versionviewactivity_try_again));
				finish();
			}
		};

		// Both callbacks update the UI, and they may finish this activity.
		new NetUpdateVersion(mContext, result).request();
	}
}
