/*
 * Full-screen translucent dialog that loads a URL into a WebView, with an optional checkbox and an
 * OK button. Clicking OK calls the OnOkListener before dismissing, so the listener can still read
 * isChecked.
 */
package com.torrivex.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torrivex.R;

public class WebNoticeDialog extends Dialog {
	Context m_Context;
	
	public WebNoticeDialog(Context context, OnOkListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		m_Context = context;

		setContentView(R.layout.dialog_web_notice);
		// Pads the root view by the system bar insets so content stays clear of them, then
		// consumes the insets so they are not applied again further down.
		ViewCompat.setOnApplyWindowInsetsListener(
			getWindow().getDecorView().getRootView(),
			(v, insets) -> {
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
				v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
				v.setBackgroundColor(Color.TRANSPARENT);

				return WindowInsetsCompat.CONSUMED;
			}
		);
		
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// listener is read at click time, so assigning it after this handler is set still
				// reaches it.
				WebNoticeDialog.this.listener.onOk(WebNoticeDialog.this);
				dismiss();
			}
		});
		this.listener = listener;
	}
	
	public WebNoticeDialog(Context context, OnOkListener listener, String strUrl) {
		this(context, listener);
		setUrl(strUrl);
	}
	
	public void setUrl(String strUrl) {
		WebView view = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled for whatever page strUrl points to.
        view.getSettings().setJavaScriptEnabled(true);
        
        view.setVerticalScrollbarOverlay(true);
        view.setHorizontalScrollbarOverlay(true);
        
        view.loadUrl(strUrl);
	}
	
	public void showCheckBox(boolean bShow, boolean bChecked) {
		CheckBox cb = (CheckBox) findViewById(R.id.view_check);
		
		cb.setVisibility(bShow ? View.VISIBLE : View.GONE);
		// When hidden, the checkbox keeps its previous checked state, and isChecked still returns
		// that state.
		if(bShow)
			cb.setChecked(bChecked);
	}
	
	public boolean isChecked() {
		CheckBox cb = (CheckBox) findViewById(R.id.view_check);
		
		return cb.isChecked();
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	public interface OnOkListener {
		public void onOk(WebNoticeDialog dlg);
	}
	private OnOkListener listener;
}
