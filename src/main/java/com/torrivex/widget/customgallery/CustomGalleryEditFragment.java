/*
 * Subclass of CustomGalleryFragment that adds nothing of its own.
 */
package com.torrivex.widget.customgallery;

public class CustomGalleryEditFragment extends CustomGalleryFragment {
}
