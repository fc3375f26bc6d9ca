/*
 * A full-screen translucent dialog with no title bar, built from a yes/no layout, with setters for
 * the title, the message and the two buttons. Each choice exists in the layout as both an image
 * and a text button. The listener setters attach to both forms, and the text setters switch a
 * choice from its image to its text button. The constructor inflates the layout before looking up
 * the views, so every setter can rely on the view fields being filled.
 */
package com.torrivex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivex.R;

import java.util.ArrayList;

public class BaseDialog_YesNo extends Dialog {
	
	
	// region memeber
	// /////////////////////////////////////////////////////////////////////////////////////////
	// Member
	Context		m_context	= null;
	
	/**
	 * Each choice is a pair: an image form and a text form, and only the text setters change which
	 * one is visible.
	 */
	ImageView m_ivNoButton		= null;
	Button m_btnNo	= null;

	ImageView m_ivOKButton	= null;
	Button m_btnOK	= null;

	TextView	m_tvTitle	= null;
	TextView	m_tvMessage	= null;

	private ArrayList<View> checkViews= new ArrayList<View>();
	// /////////////////////////////////////////////////////////////////////////////////////////
	// endregion
	
	
	// region public function
	// /////////////////////////////////////////////////////////////////////////////////////////
	// Public function

	public BaseDialog_YesNo(Context context) {
		// The platform theme gives a translucent window with no title bar, so the layout supplies
		// its own title view.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		// The content must be set before initControl runs; otherwise findViewById finds nothing
		// and every setter would hit a null view.
		setContentView(R.layout.dialog_base_yesno);
		
		this.m_context	= context;
		
		initControl();
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	// endregion

	// region private function
	// /////////////////////////////////////////////////////////////////////////////////////////
	// Private function

	private void initControl(){
		m_ivNoButton	= (ImageView)findViewById( R.id.baseyesno_iv_no);
		m_btnNo		= (Button)findViewById( R.id.baseyesno_btn_no);

		m_ivOKButton	= (ImageView)findViewById( R.id.baseyesno_iv_ok);
		m_btnOK		= (Button)findViewById( R.id.baseyesno_btn_ok);
		
		m_tvTitle		= (TextView)findViewById( R.id.baseyesno_tv_title);
		m_tvMessage	= (TextView)findViewById( R.id.baseyesno_tv_message);
	}
	
	// /////////////////////////////////////////////////////////////////////////////////////////
	// endregion

	// region override function
	// /////////////////////////////////////////////////////////////////////////////////////////
	// Override function

	@Override
	public void setTitle(CharSequence title) {
		// A null title hides the title view; the else branch only sets text, so a view hidden
		// earlier stays GONE.
		if(title == null){
			m_tvTitle.setVisibility(View.GONE);
		}else{
			m_tvTitle.setText(title);
		}
	}
	
	// /////////////////////////////////////////////////////////////////////////////////////////
	// endregion
	
	public void setDesc(String desc){
		m_tvMessage.setText(desc);
	}

	public void setOKButtonListener(android.view.View.OnClickListener msgOKClickListener) {
		// The same listener goes on both forms so a click works whichever one is currently
		// visible.
		m_ivOKButton.setOnClickListener(msgOKClickListener);
		m_btnOK.setOnClickListener(msgOKClickListener);
	}

	public void setOKButtonText(String msg) {
		// Setting text switches this choice to its text form: the image is hidden and the text
		// button is shown.
		m_ivOKButton.setVisibility(View.GONE);
		m_btnOK.setVisibility(View.VISIBLE);
		m_btnOK.setText(msg);
	}
	public void setNoButtonListener(android.view.View.OnClickListener msgNoClickListener) {
		m_ivNoButton.setOnClickListener(msgNoClickListener);
		m_btnNo.setOnClickListener(msgNoClickListener);
	}
	
	public void setNOButtonText(String msg) {
		// Same switch as the OK button: the image is hidden and the text button is shown with the
		// given text.
		m_ivNoButton.setVisibility(View.GONE);
		m_btnNo.setVisibility(View.VISIBLE);
		m_btnNo.setText(msg);
	}

}
