/*
 * A clickable span with a no-op click that draws underlined in one fixed color when public, and
 * without underline in another color otherwise.
 */
package com.torrivex.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TagSpan extends ClickableSpan {
	private boolean isPublic;

	public TagSpan(boolean isPublic) {
		super();
		this.isPublic = isPublic;
	}
	
	@Override
	public void onClick(View widget) {
		
	}
	
	@Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if(isPublic) {
        	ds.setUnderlineText(true);
        	ds.setColor(0xFF2693E0);
        } else {
        	ds.setUnderlineText(false);
        	ds.setColor(0xFFC2C2C2);
        }
    }
}
