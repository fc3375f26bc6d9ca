/*
 * Callback through which gallery fragments hand an event code and its varying arguments to a
 * listener.
 */
package com.torrivex.widget.customgallery;

/**
 * Receives the gallery fragments' events (CustomGalleryManager.g_nEVENT_*) with their arguments.
 */
public interface ICustomGalleryFragmentEventListener {
	void onEvent(int nEvent, Object... args);
}
