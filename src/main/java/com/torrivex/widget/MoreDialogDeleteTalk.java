/*
 * Offers a single delete action on top of MoreDialogReply's content layout and positioning. The
 * constructor sets its own layout, then looks up the content and delete views. A tap on the
 * content area is forwarded to the delete image's listener. The reported width is 65 dp converted
 * to pixels, and the height stays -1.
 */
package com.torrivex.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrivex.R;
import com.torrivex.utility.Utility;

public class MoreDialogDeleteTalk extends MoreDialogReply {


	ImageView m_ivDelete = null;		//	삭제버튼
	int m_nDialogWidth  = -1;
	int m_nDialogHeight = -1;

	public MoreDialogDeleteTalk(Context context) {
		super(context);
		
		// The base constructor sets no layout, so this one must set it before init can find any
		// views.
		setContentView(R.layout.dialog_moredialogdeletetalk_main);
		init();
	}


	protected void init()
	{
		// The width is fixed at 65 dp converted to pixels; nothing in this class sets the height,
		// so getDialogHeight returns -1.
		m_nDialogWidth = Utility.convertingDpToPixels(m_Context, 65);
		if (m_llContents == null)
		{
			m_llContents    =         (LinearLayout) findViewById(R.id.moredialog_deletetalk_content);
		}
		if (m_ivDelete == null)
		{
			m_ivDelete        =         (ImageView) findViewById(R.id.moredialog_deletetalk_iv_delete);
		}

		findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}


	public void setDeleteListener(View.OnClickListener listener) {
		if (m_llContents != null) {
			m_llContents.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Forwards the tap to the delete image, so both areas run the one listener set
					// on m_ivDelete.
					m_ivDelete.performClick();
				}
			});
		}
		if (m_ivDelete != null) {
			m_ivDelete.setOnClickListener(listener);
		}
	}

	public int getDialogWidth() {
		return m_nDialogWidth;
	}

	public int getDialogHeight() {
		return m_nDialogHeight;
	}

}
