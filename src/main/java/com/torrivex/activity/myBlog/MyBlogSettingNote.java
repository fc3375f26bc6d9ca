/*
 * Lets the user pick one of four note settings with radio buttons, loading the current value from
 * the server and saving it back only when it changed. onCreate wires all four buttons to one
 * listener that keeps a single selection, then posts a fetch whose response checks the matching
 * button and stores the loaded value in firstRadioButton. Leaving by a top button, back or a left
 * swipe compares the current choice with that stored value: equal reports success with no request,
 * different posts a save whose success callback finishes the activity. Two Handler subclasses
 * repeat the load and finish steps for messages whose what is 2.
 */
package com.torrivex.activity.myBlog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.log.KLog;
import com.torrivex.net.SimpleRequester;
import com.torrivex.net.SimpleRequesterHandler;
import com.torrivex.net.SimpleRequesterParse;
import com.torrivex.utility.Utility;

import java.util.ArrayList;
import java.util.Hashtable;

import org.xml.sax.helpers.DefaultHandler;

public class MyBlogSettingNote extends SuperActivity {

	/**
	 * Only one of these four stays checked, and that is kept by setRadioCheckedChanged.
	 */
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RadioButton radioButton4;
	/**
	 * Holds the value the server reported, which may lie outside "1" to "4"; it stays "" until the
	 * fetch response arrives.
	 */
	private String firstRadioButton = "";
	private BannerAdView adView = null;

	/**
	 * One listener serves all four buttons; the setChecked calls it triggers come back here with
	 * checked false and are ignored.
	 */
	private CompoundButton.OnCheckedChangeListener radioCheckedChange = new CompoundButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton button, boolean checked) {
			setRadioCheckedChanged(button,checked);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		KLog.e("==========[onCreate]==========");

		// 设置页面布局
		setContentView(R.layout.activity_my_blog_setting_note);
		// 设置画面最上位置的标题
		setTitle(getResString(R.string.myblog_setup_note));
		// 设置左上部按钮
		setLeftTopButtons(new TopBarButtonPref[] {
				new TopBarButtonPref(null, getDrawable(R.drawable.myblog_friends_back_selector), 0)
		});


		// 通知设置单选按钮的处理设置
		radioButton1 = (RadioButton)findViewById(R.id.myBlogSettingRadio1);
		radioButton2 = (RadioButton)findViewById(R.id.myBlogSettingRadio2);
		radioButton3 = (RadioButton)findViewById(R.id.myBlogSettingRadio3);
		radioButton4 = (RadioButton)findViewById(R.id.myBlogSettingRadio4);
		radioButton1.setOnCheckedChangeListener(radioCheckedChange);
		radioButton2.setOnCheckedChangeListener(radioCheckedChange);
		radioButton3.setOnCheckedChangeListener(radioCheckedChange);
		radioButton4.setOnCheckedChangeListener(radioCheckedChange);

		// 取得对象数据（网络对应）显示基本设置
		netCmdPushXMLNoteEnabled();
	}

	@Override
	protected void onResume() {
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destory();
		}
		super.onDestroy();
	}

	@Override
	protected void onTopButtonClick(int buttonIdx) {
		// buttonIdx is not used, so every top button runs this same check; with nothing selected
		// the click does nothing.
		String currentRadioButton = getCheckedRadioButton();
		if (currentRadioButton.equals("")) return;
		//首次的值和当前选择的值是否一致
		if (firstRadioButton.trim().equals(currentRadioButton))
		{
			Utility.ToastEx(this, getResString(R.string.alert_common_setup_success));
			setResult(RESULT_OK);
			finish();
		}
		else
		{
			// The activity stays open here and is finished only by the save's success callback.
			netCmdPushXMLNoteSave(currentRadioButton);
		}
	}

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs in every branch, so the screen closes without waiting for a
        // save response; if nothing was loaded and nothing is checked, "" equals "" and success is
        // shown.
        String currentRadioButton = getCheckedRadioButton();
        //首次的值和当前选择的值是否一致
        if (firstRadioButton.trim().equals(currentRadioButton))
        {
            Utility.ToastEx(this, getResString(R.string.alert_common_setup_success));
            setResult(RESULT_OK);
        }
        else if (!currentRadioButton.equals(""))
        {
            netCmdPushXMLNoteSave(currentRadioButton);
        }
        super.onBackPressed();
    }

    /**
     * Returns the code of the first checked button in order, "1" to "4", matching the noteflag
     * values sent and received, or "" when none is checked.
     */
    private String getCheckedRadioButton()
	{
		String ret= "";
		if (radioButton1.isChecked()) ret = "1";
		else if (radioButton2.isChecked()) ret = "2";
		else if (radioButton3.isChecked()) ret = "3";
		else if (radioButton4.isChecked()) ret = "4";
		return ret;
	}

	/**
	 * When a button becomes checked, the other three are cleared; unchecked events are ignored,
	 * which stops the clearing calls from recursing, and unknown ids fall through.
	 */
	private void setRadioCheckedChanged(CompoundButton button, boolean checked)
	{
		switch (button.getId())
		{
			case R.id.myBlogSettingRadio1:
				if (checked)
				{
					radioButton1.setChecked(true);
					radioButton2.setChecked(false);
					radioButton3.setChecked(false);
					radioButton4.setChecked(false);
				}
				break;
			case R.id.myBlogSettingRadio2:
				if (checked)
				{
					radioButton1.setChecked(false);
					radioButton2.setChecked(true);
					radioButton3.setChecked(false);
					radioButton4.setChecked(false);
				}
				break;
			case R.id.myBlogSettingRadio3:
				if (checked)
				{
					radioButton1.setChecked(false);
					radioButton2.setChecked(false);
					radioButton3.setChecked(true);
					radioButton4.setChecked(false);
				}
				break;
			case R.id.myBlogSettingRadio4:
				if (checked)
				{
					radioButton1.setChecked(false);
					radioButton2.setChecked(false);
					radioButton3.setChecked(false);
					radioButton4.setChecked(true);
				}
				break;
		}
	}

	/**
	 * 发送获取通知设置的网络请求
	 * 00030028
	 */
	public void netCmdPushXMLNoteEnabled() {
		// The body is empty; the opcode alone selects the fetch.
		Hashtable<String, String> bodyValues = new Hashtable<String, String>();

		// 注册回调方法和字段列表
		ArrayList<String> listResult = new ArrayList<>();
		listResult.add("result");
		listResult.add("noteflag");

		SimpleRequester.OnResultListener resultListener = new SimpleRequester.OnResultListener() {
			@Override
			public void onResponse(String response, DefaultHandler handler) {
				String result;
				SimpleRequesterParse parse = (SimpleRequesterParse) handler;
				result = parse.getElement("result");

				// Any non-null result other than "0001" counts as success; for example "0000"
				// continues, while null or "0001" shows a toast and closes.
				if (result != null && !result.equals("0001")) {//请求成功
					String noteflag = parse.getElement("noteflag");
					// A value such as "5" selects button 2 but is stored as "5", so leaving later
					// sees a difference and saves "2".
					if (noteflag.equals("1")) setRadioCheckedChanged(radioButton1, true);
					else if (noteflag.equals("2")) setRadioCheckedChanged(radioButton2, true);
					else if (noteflag.equals("3")) setRadioCheckedChanged(radioButton3, true);
					else if (noteflag.equals("4")) setRadioCheckedChanged(radioButton4, true);
					else setRadioCheckedChanged(radioButton2, true);
					firstRadioButton = noteflag;
				} else {//请求失败
					Utility.ToastEx(MyBlogSettingNote.this, getResString(R.string.none_data));
					((Activity) mContext).finish();
				}
			}

			// A network error is handled like a failed result: toast and close, since there is
			// nothing to show.
			@Override
			public void onError() {
				// 网络异常处理
				Utility.ToastEx(MyBlogSettingNote.this, getResString(R.string.none_data));
				((Activity) mContext).finish();
			}
		};

		SimpleRequesterParse parse = new SimpleRequesterParse(listResult);
		SimpleRequesterHandler handler = new SimpleRequesterHandler(parse, resultListener);

		// 提交请求
		SimpleRequester requester;
		requester = new SimpleRequester(mContext, handler);
		requester.setOpCode( "00030028");//获取blog的通知设定
		requester.setBodyTag(bodyValues);
		requester.doPost();
	}

	public void netCmdPushXMLNoteSave(String sNoteFlag)
	{
		Hashtable<String, String> param = new Hashtable<>();
		// The value is always one of "1" to "4", since callers return early or skip the save when
		// nothing is checked.
		param.put("noteflag", sNoteFlag);

		// 注册回调方法和字段列表
		ArrayList<String> listResult = new ArrayList<>();
		listResult.add("result");

		SimpleRequester.OnResultListener resultListener = new SimpleRequester.OnResultListener() {
			@Override
			public void onResponse(String response, DefaultHandler handler) {
				String result;
				SimpleRequesterParse parse = (SimpleRequesterParse) handler;
				result = parse.getElement("result");

				// Same success rule as the fetch; on failure the screen stays open so the user can
				// try again.
				if (result != null && !result.equals("0001")) {//请求成功
					Utility.ToastEx(MyBlogSettingNote.this, getResString(R.string.alert_common_setup_success));
					setResult(RESULT_OK);
					finish();
					// Called right after finish so the closing uses the slide-right animation.
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				} else {//请求失败
					Utility.ToastEx(MyBlogSettingNote.this, getResString(R.string.fail_save));
				}
			}

			@Override
			public void onError() {
				// 网络异常处理
				Utility.ToastEx(MyBlogSettingNote.this, getResString(R.string.fail_save));
			}
		};

		SimpleRequesterParse parse = new SimpleRequesterParse(listResult);
		SimpleRequesterHandler handler = new SimpleRequesterHandler(parse, resultListener);

		// 提交请求
		SimpleRequester requester;
		requester = new SimpleRequester(mContext, handler);
		requester.setOpCode( "00030029");//保存blog的通知设定
		requester.setBodyTag(param);
		requester.doPost();
	}

	/**
	 * Returns true when no save is needed, because the choice is unchanged or nothing is selected,
	 * and false after posting a save.
	 */
	@Override
	protected boolean doLeftSwipe()
	{
		String currentRadioButton = getCheckedRadioButton();
		//首次的值和当前选择的值是否一致
		if (firstRadioButton.trim().equals(currentRadioButton))
		{
			Utility.ToastEx(this, getResString(R.string.alert_common_setup_success));
			setResult(RESULT_OK);
			return true;
		}
		else if (!currentRadioButton.equals(""))
		{
			netCmdPushXMLNoteSave(currentRadioButton);
			return false;
		}
		return true;
	}

	/**
	 * Reads noteflag from raw XML in msg.obj instead of the parser, then applies it like the fetch
	 * callback.
	 */
	public class NoteEnabledHandler extends Handler {
		@Override          
		public void handleMessage(Message msg) {           
			super.handleMessage(msg);       
			switch(msg.what){              
				case 2:  
					String ret;
					String sXmlText = (String)msg.obj;
					int nStart = 0, nEnd = 0;
					//开头
					nStart = sXmlText.lastIndexOf("<noteflag>") + 10;
					//结尾
					nEnd = sXmlText.lastIndexOf("</noteflag>");
					//取得值
					ret = sXmlText.substring(nStart, nEnd);

					if (ret.equals("1")) setRadioCheckedChanged(radioButton1, true);
					else if (ret.equals("2")) setRadioCheckedChanged(radioButton2, true);
					else if (ret.equals("3")) setRadioCheckedChanged(radioButton3, true);
					else if (ret.equals("4")) setRadioCheckedChanged(radioButton4, true);
					else setRadioCheckedChanged(radioButton2, true);
					firstRadioButton = ret;

					break;    
			}
		}      
	}


	/**
	 * On what 2 it shows success and finishes, but unlike the save callback it sets no result and
	 * no transition.
	 */
	public class NoteSaveHandler extends Handler {
		@Override          
		public void handleMessage(Message msg) {           
			super.handleMessage(msg);       
			switch(msg.what){              
				case 2:  
					Utility.ToastEx(MyBlogSettingNote.this, getResString(R.string.alert_common_setup_success));
					finish();
					break;    
			}
		}      
	}
}
