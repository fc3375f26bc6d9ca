package com.torrivex.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Platform PopupMenu subclass whose constructor passes a fixed translucent theme style in the
 * style-attribute position.
 */
public class PopupMenuCustom extends PopupMenu
{
	public PopupMenuCustom(Context context, View anchor, int gravity, int popupStyleAttr, int popupStyleRes)
	{
		super(context, anchor, gravity, android.R.style.Theme_Translucent_NoTitleBar, popupStyleRes);
	}
}
