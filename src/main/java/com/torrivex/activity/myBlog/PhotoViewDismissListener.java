/*
 * Clears the owner's m_photoViewDialog field when the dialog it listens to is dismissed, so the
 * owner no longer holds the closed dialog.
 */
package com.torrivex.activity.myBlog;

import android.content.DialogInterface;

class PhotoViewDismissListener implements DialogInterface.OnDismissListener {
	
	final MyBlogNoteDetail owner;

	PhotoViewDismissListener(final MyBlogNoteDetail owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if( owner.m_photoViewDialog != null)
			owner.m_photoViewDialog = null;
	}
}
