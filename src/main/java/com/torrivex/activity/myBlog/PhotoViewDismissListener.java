package com.torrivex.activity.myBlog;

import android.content.DialogInterface;

class PhotoViewDismissListener implements DialogInterface.OnDismissListener {
	
	final MyBlogNoteDetail.MyBlogNoteDetailAdapter.ImageEventListener.ClickEventVipZoomDown owner;

	PhotoViewDismissListener(final MyBlogNoteDetail.MyBlogNoteDetailAdapter.ImageEventListener.ClickEventVipZoomDown owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The activity's dialog reference is cleared on dismiss, so it no longer holds the closed
		// dialog.
		if( owner.adapter.activity.m_photoViewDialog != null)
			owner.adapter.activity.m_photoViewDialog = null;
	}
}
