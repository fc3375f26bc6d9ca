/*
 * Builds a phone-number verification form inside a vertical LinearLayout and reports user actions
 * through OnEventListener. initialize inflates the form, fills both country spinners through
 * CustomAdapter, and wires the request and confirm buttons. It runs from the setLayoutParams
 * overload, so the form exists only after layout params are set that way. The request button
 * checks the country code and the phone number length before calling onClickRequestCertifyNumber.
 * The confirm button passes the code on only when its length matches m_iCertifyNumberLength. The
 * other methods look up the inflated widgets by id to read values, move focus, toggle enabled
 * state and show warnings or toasts.
 */
package com.torrivex.activity.myBlog;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.msg.MyBlogInternationalNum;
import com.torrivex.utility.StringUtils;

//*********************************************************************************************
/// 설명 : 전화번호 인증 입력 뷰
///엑티비티가 이벤트를 받을 수 있게 할 수 있도록 리스너 를 설정 
//*********************************************************************************************
public class CertifyView extends LinearLayout {
	
	/**
	 * Warning label from the inflated layout. It stays null until initialize runs, which is why
	 * both setWarningText overloads check it first.
	 */
	private TextView m_tvWarning;
	/**
	 * Exact length the confirm button demands. With the default of 6, a 5- or 7-character entry is
	 * dropped silently.
	 */
	private int m_iCertifyNumberLength 	= 6;		// 인증번호 자리수
	/**
	 * When false, the request button's validation failures return without a toast.
	 */
	private boolean m_bShowToast 		= true;		// 입력에 대한 경고창 표시
	/**
	 * The mode is only stored and returned here. initialize resets it to eMODE_NONE, and callers
	 * decide what each value means.
	 */
	private int m_iMode					= eMODE_NONE;

	/**
	 * Shortcuts for the LinearLayout size constants, usable with getDefaultLinearlayParam.
	 */
	public static int FILL_PARENT = LayoutParams.FILL_PARENT;
	public static int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
	
	public static final int eMODE_NONE = 0;
	public static final int eMODE_CHECK_CERTIFYNUMBER = 1;		// 인증 번호 입력상태
	public static final int eMODE_CERTIFY_SUCCESS  = 2;			// 인증완료상태
	/**
	 * Indexes accepted by setFocusEditText and getEditText to pick the phone field or the code
	 * field.
	 */
	public static final int eFOCUS_IDX_PHONENUMBER = 0;
	public static final int eFOCUS_IDX_CERTIFYNUMBER = 1;
	
	/**
	 * Receives the button events after validation. It may be null, in which case valid clicks are
	 * simply dropped.
	 */
	private OnEventListener m_onEventListener = null;
	/**
	 * Flag only stored and returned by setSkip and getSkip; nothing in this view reads it.
	 */
	private boolean m_bSkip = false;
	/**
	 * Set in initialize from the inflated layout, or replaced through setDefaultPhoneLayout.
	 */
	private LinearLayout defaultPhoneLayout;
	
//---------------------------------------------------------------------------------------------
	public interface OnEventListener {
		// 클라이언트 인증 요청 버튼을 눌렀다.
		public void onClickRequestCertifyNumber(View v, String nationNumber, String clientNumber);
		// 인증번호 확인 버튼을 눌렀다.
		public void onClickCheckCertifyNumber(View v, String certifyNumber);
	}

	//---------------------------------------------------------------------------------------------
	public class CustomAdapter extends ArrayAdapter<String>{

		/**
		 * Uses the app's own simple_spinner_item row layout; the caller sets the drop-down layout
		 * separately.
		 */
		public CustomAdapter(Context context, String[] items) {
			super(context, R.layout.simple_spinner_item, items);
		}
		
		
		/**
		 * Shortens the closed spinner's label for every row except row 0. The text from the last
		 * space onward, space included, replaces the whole label, so "A B" shows " B". A label
		 * with no space, or whose only space is at index 0, keeps its full text. The row layout's
		 * root must be a TextView, because the view is cast to one.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			
			if( view == null) {
				view = super.getView(position, null, parent);
			}
			
			TextView tv = (TextView)view;
			
			if( position > 0) {
				// The cast requires the label to be a plain String.
				String strText = (String)tv.getText();
				int iPos = strText.lastIndexOf(" ");
				
				if( iPos > 0) {
					tv.setText(strText.substring(iPos, strText.length()));
				}
			}
			
			return view;
		}
	}
	
	//---------------------------------------------------------------------------------------------
	public CertifyView(Context context) {
		// Neither constructor builds the form. initialize must run, through setLayoutParams,
		// before any method that looks up a child by id.
		super(context);
	}

	//---------------------------------------------------------------------------------------------
	public CertifyView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	//---------------------------------------------------------------------------------------------
	public void initialize() {
		// Each call inflates a new copy of view_certify_phonenumber and adds it as a child, then
		// rebinds defaultPhoneLayout and m_tvWarning to that copy.
		final LayoutInflater inf = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View defaultPhoneNumber = inf.inflate(R.layout.view_certify_phonenumber, null);
		
		
		defaultPhoneLayout = (LinearLayout)defaultPhoneNumber.findViewById(R.id.defaultPhoneLayout);
		TextView tvDefaultPhoneTitle = (TextView)defaultPhoneNumber.findViewById(R.id.defaultPhoneTitle);
		// The title is wrapped in a size-18 black font tag by makeHtmlTextTag and rendered with
		// Html.fromHtml.
		tvDefaultPhoneTitle.setText(Html.fromHtml(makeHtmlTextTag(18, "#000000", getContext().getResources().getString(R.string.certify_phone_number_current))));
		
		
		TextView tvPhoneNumberTitle = (TextView)defaultPhoneNumber.findViewById(R.id.tvPhoneNumber);
		String strHtml = makeHtmlTextTag(18, "#000000", getContext().getResources().getString(R.string.certify_phone_number));
		// The hint is appended as a second, smaller font tag, so the title and the hint share one
		// TextView.
		strHtml += makeHtmlTextTag(12, "#000000", getContext().getResources().getString(R.string.certify_phone_number_hint));
		
		tvPhoneNumberTitle.setText(Html.fromHtml(strHtml));
		
		Spinner spinner = (Spinner)defaultPhoneNumber.findViewById(R.id.defaultCountryNum);
		
		// The country list is chosen by the countrycode string resource.
		String[] nCountryCodeString = MyBlogInternationalNum.internationalNumber(getContext().getString(R.string.countrycode));
		
		CustomAdapter myAdapter = new CustomAdapter(this.getContext(), nCountryCodeString);
		myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.removeAllViewsInLayout();
		spinner.setAdapter(myAdapter);
		
	
		// spCountryNum is the spinner that getCountryNumberValue reads. It gets its own adapter
		// over a fresh array built the same way as the default spinner's.
		Spinner spinner1 = (Spinner) defaultPhoneNumber.findViewById(R.id.spCountryNum);
		nCountryCodeString = MyBlogInternationalNum.internationalNumber(getContext().getString(R.string.countrycode));
		CustomAdapter myAdapter1 = new CustomAdapter(this.getContext(), nCountryCodeString);
		myAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.removeAllViewsInLayout();
		spinner1.setAdapter(myAdapter1);
		
		
		// 임의의 클라이언트 전화번호가 입력된 상태에서 클라이언트에게 
		// 인증번호 전송을 위한 버튼
		Button btnRequestCertifyNumber = (Button)defaultPhoneNumber.findViewById(R.id.btnRequestCertifyNumber);
		btnRequestCertifyNumber.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// findViewById on this view searches the added child. By the time a click arrives,
				// addView below has already run.
				EditText et = (EditText)findViewById(R.id.etPhoneNumber);
				String strPN = et.getText().toString();
				
				String strCountryNumber = getCountryNumberValue();
				
				// An empty country code stops here with a toast and no listener call.
				if( strCountryNumber.length() <= 0) {
					if(m_bShowToast == true)
						showToastMsg(getContext().getResources().getString(R.string.certify_check_nation_number));
				} else {
					// 입력된 전화번호가 올바르지 않은 경우 디폴트로 보여지는 hint 값으로 설정한다.
					if(isPhoneNumber(strPN) == false) {
						// Example: typed "12345" fails the 10–15 length test. If the hint is
						// "1234567890", the hint passes and is sent instead; otherwise a toast is
						// shown and nothing is sent.
						CharSequence cs = et.getHint();
						if( cs != null && isPhoneNumber(cs.toString()) == true) {
							strPN = cs.toString();
						} else {
							if(m_bShowToast == true)
								showToastMsg(getContext().getResources().getString(R.string.certify_check_phone_number));
							return;
						}
					}
					
					// The listener gets the code from getCountryNumberValue and either the typed
					// number or the hint.
					if( m_onEventListener != null)
						m_onEventListener.onClickRequestCertifyNumber(v, strCountryNumber, strPN);
				}
			}
		});
		
		ImageView btnConfirmCertify = (ImageView)defaultPhoneNumber.findViewById(R.id.ivConfirmCertify);
		btnConfirmCertify.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					EditText etCertifyNumber = (EditText)findViewById(R.id.etCertifyNumber);
					String strCN = etCertifyNumber.getText().toString();
					// A wrong-length code is ignored with no toast. Only the length is compared,
					// not the characters.
					if(strCN.length() != m_iCertifyNumberLength)
						return;
					
					if( m_onEventListener != null)
						m_onEventListener.onClickCheckCertifyNumber(v, strCN);
				}
			});
		
		// Vertical orientation stacks the inflated form as a single child.
		setOrientation(VERTICAL);
		
		addView(defaultPhoneNumber);
		setMode(eMODE_NONE);
		// The warning label is looked up only after the form is added; before this line,
		// setWarningText does nothing.
		m_tvWarning = (TextView)defaultPhoneNumber.findViewById(R.id.certify_tv_warning);
	}
	

	//---------------------------------------------------------------------------------------------
	public void setWarningText(String string) {
		// Non-empty text shows the label. Empty text hides it with GONE, so it takes no space, and
		// clears the old text.
		if(m_tvWarning == null)
			return;
		
		m_tvWarning.setLinkTextColor(Color.BLACK);
		if(StringUtils.isNotEmpty(string)) {
			m_tvWarning.setVisibility(View.VISIBLE);
			m_tvWarning.setText(string);
		} else {
			m_tvWarning.setVisibility(View.GONE);
			m_tvWarning.setText("");
		}
	}
	
	//---------------------------------------------------------------------------------------------
	public void setWarningText(Spanned spanned) {
		if(m_tvWarning == null) return;
		
		m_tvWarning.setLinkTextColor(Color.BLACK);
		
		// Emptiness is judged on the plain text, so styling alone does not keep the label visible.
		if(StringUtils.isNotEmpty(spanned.toString()) ) {
			m_tvWarning.setVisibility(View.VISIBLE);
			m_tvWarning.setText(spanned);
		} else {
			m_tvWarning.setVisibility(View.GONE);
			m_tvWarning.setText("");
		}
	}
	
	//---------------------------------------------------------------------------------------------
	public TextView getWarningText() {
		return m_tvWarning;
	}
	
	//---------------------------------------------------------------------------------------------
	public void setMode(int iMode) {
		m_iMode = iMode;		
	}
	
	//---------------------------------------------------------------------------------------------
	public int getMode() {
		return m_iMode;
	}
	
	
	//---------------------------------------------------------------------------------------------
	public void setCertityNumberLength(int iLength) {
		// Takes effect on the next confirm click, since the length is read there each time.
		m_iCertifyNumberLength = iLength;
	}
	
	//---------------------------------------------------------------------------------------------
	public int getCertifyNumberLength() {
		return m_iCertifyNumberLength;
	}
	
	//---------------------------------------------------------------------------------------------
	public Spinner getCountrySpinner() {
		// Returns the spinner whose selection getCountryNumberValue reads.
		return (Spinner) findViewById(R.id.spCountryNum);
	}
	
	
	//---------------------------------------------------------------------------------------------
	public Spinner getSpinner() {
		// Returns the default-number spinner; nothing in this view reads its selection.
		return (Spinner) findViewById(R.id.defaultCountryNum);
	}
	
	//---------------------------------------------------------------------------------------------
	public EditText getInputPhoneNumber() {
		return (EditText)findViewById(R.id.etPhoneNumber);
	}
	
	//---------------------------------------------------------------------------------------------
	public EditText getInput() {
		return (EditText)findViewById(R.id.defaultPhoneNumber);
	}
		
	//---------------------------------------------------------------------------------------------
	public EditText getCertifyNumberEdit() {
		return (EditText)findViewById(R.id.etCertifyNumber);
	}
	
	//---------------------------------------------------------------------------------------------
	public Button getRequestCertifyButton() {
		return (Button)findViewById(R.id.btnRequestCertifyNumber);
	}
	
	//---------------------------------------------------------------------------------------------
	public String getInputPhoneNumberOrHint() {
		// Returns the typed number, or the hint when nothing is typed. Unlike the request button,
		// it makes no length check, so a short typed value is returned as is.
		EditText et = (EditText)findViewById(R.id.etPhoneNumber);
		String strText = et.getText().toString();
		if( strText.length() == 0) {
			CharSequence cs = et.getHint();
			if( cs == null)
				return "";
			
			return cs.toString();
		} else {
			return strText;
		}
	}
	
	//---------------------------------------------------------------------------------------------
	// iMode 에 따라 해당 EditBox에 포거스를 준다.
	public void setFocusEditText(int iMode) {
		// Both focus targets depend on the phone field. If that field is missing or disabled,
		// nothing gets focus, even for eFOCUS_IDX_CERTIFYNUMBER. Any other index does nothing.
		EditText etClientNumber = (EditText)findViewById(R.id.etPhoneNumber);
		EditText etCertifyNumber = (EditText)findViewById(R.id.etCertifyNumber);
		
		if( etClientNumber == null || etClientNumber.isEnabled() == false)
			return;
		
		switch(iMode) {
		case eFOCUS_IDX_PHONENUMBER : {
			etClientNumber.requestFocus();
			break;
		}
		case eFOCUS_IDX_CERTIFYNUMBER : {
			etCertifyNumber.requestFocus();
			break;
		}
		}
	}
	
	//---------------------------------------------------------------------------------------------
	public String getEditText(int iMode) {		
		EditText etClientNumber = (EditText)findViewById(R.id.etPhoneNumber);
		EditText etCertifyNumber = (EditText)findViewById(R.id.etCertifyNumber);
		String strResult = "";
		// A disabled phone field gives an empty result for either index. An unknown index also
		// gives an empty result.
		if( etClientNumber.isEnabled() == false)
			return strResult;
		
		switch(iMode) {
		case eFOCUS_IDX_PHONENUMBER : {
			strResult = etClientNumber.getText().toString();
			// An empty phone field falls back to its hint, as getInputPhoneNumberOrHint does.
			if( strResult.length() == 0) {
				CharSequence cs = etClientNumber.getHint();
				strResult = (cs == null) ? "" : cs.toString();
			}
			break;
		}
		case eFOCUS_IDX_CERTIFYNUMBER : {
			strResult = etCertifyNumber.getText().toString();
			break;
		}
		}
		
		return strResult;
	}
	
	//---------------------------------------------------------------------------------------------
	public String getCountryNumberValue() {
		Spinner spinner = (Spinner) findViewById(R.id.spCountryNum);
		String[] nCountryCodeString = MyBlogInternationalNum.internationalNumber();
		
		// The selected position indexes the array from the no-argument internationalNumber call.
		// That array must list its entries in the same order as the spinner's adapter, which was
		// built from the countrycode-keyed call. Example: selecting row 3 returns element 3 of
		// this array.
		return nCountryCodeString[spinner.getSelectedItemPosition()];
	}
	
	//---------------------------------------------------------------------------------------------
	public void setOnEventListener(OnEventListener listener) {
		m_onEventListener = listener;
	}
	
	//---------------------------------------------------------------------------------------------
	public void setEditTextEnable(final EditText et, final boolean bEnable) {
		// Toggles every input flag together, so a disabled field also loses touch focus, the
		// cursor and selection. A null field is ignored.
		if( et == null)
			return;
		
		et.setSelected(bEnable);
		et.setClickable(bEnable);
		et.setEnabled(bEnable);
		et.setCursorVisible(bEnable);
		et.setFocusable(bEnable);
		et.setFocusableInTouchMode(bEnable);
	}
	
	//---------------------------------------------------------------------------------------------
	public void setEnableForInputPhoneNumber(boolean bEnable) {
		findViewById(R.id.tvPhoneNumber).setEnabled(bEnable);
		// The spinner and the request button are only made unclickable; their enabled state is
		// left as it is.
		findViewById(R.id.spCountryNum).setClickable(bEnable);
		findViewById(R.id.btnRequestCertifyNumber).setClickable(bEnable);
		setEditTextEnable((EditText)findViewById(R.id.etPhoneNumber), bEnable);
	}
	
	//---------------------------------------------------------------------------------------------
	public void setEnableForInputCertifyNumber(boolean bEnable) {
		findViewById(R.id.tvCertifyNumber).setEnabled(bEnable);
		findViewById(R.id.ivConfirmCertify).setClickable(bEnable);
		setEditTextEnable((EditText)findViewById(R.id.etCertifyNumber), bEnable);
	}
	
	//---------------------------------------------------------------------------------------------
	public void setEnableForAllInputWnd(boolean bEnable) {
		// Applies the same flag to both input groups, phone group first.
		setEnableForInputPhoneNumber(bEnable);
		setEnableForInputCertifyNumber(bEnable);
	}
	
	//---------------------------------------------------------------------------------------------
	public void setLayoutParams(LinearLayout.LayoutParams p) {
		// This overload is chosen only when the argument's static type is
		// LinearLayout.LayoutParams. It builds the form before applying the params, and every call
		// runs initialize again.
		initialize();
		super.setLayoutParams(p);
	}
	
	//---------------------------------------------------------------------------------------------
	public LinearLayout.LayoutParams getDefaultLinearlayParam(int iWidth, int iHeight) {
		return new LinearLayout.LayoutParams(iWidth, iHeight);
	}
	
	//---------------------------------------------------------------------------------------------
	public void showToastMsg(String strMsg) {
		showToastMsg(strMsg, Toast.LENGTH_SHORT);
	}
	
	//---------------------------------------------------------------------------------------------
	public void showToastMsg(String strMsg, int iTimeMode) {
		// Shows the message in the custom util_layout_toast_root view, centred vertically.
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.util_layout_toast_root, null);
	 
		// set a message
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(strMsg);
	 
	 
		Toast toast = new Toast(getContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	
	//---------------------------------------------------------------------------------------------
	public String makeHtmlTextTag(int iSize, String strColor, String strText) {
		// Example: makeHtmlTextTag(18, "#000000", "Hi") gives <font color="#000000"
		// size="18">Hi</font>. The text is inserted as is.
		return "<font color=\"" + strColor + "\" size=\"" + iSize + "\">" + strText + "</font>";
	}
	
	//---------------------------------------------------------------------------------------------
	public boolean isPhoneNumber(String strPhoneNumber) {
		// Only the length is checked: 10 to 15 characters inclusive passes, so 9 or 16 fails, and
		// letters are accepted.
		if( strPhoneNumber.length() == 0)
			return false;
		
		if( strPhoneNumber.length() < 10 || strPhoneNumber.length() > 15)
			return false;

		
		return true;
	}
	public LinearLayout getDefaultPhoneLayout(){
		return defaultPhoneLayout;
	}
	public void setDefaultPhoneLayout(LinearLayout defaultPhoneLayout){
		this.defaultPhoneLayout = defaultPhoneLayout;
	}
	public void setSkip(boolean bSkip)
	{
		m_bSkip = bSkip;
		return;
	}
	public boolean getSkip()
	{
		return m_bSkip;
	}
}
