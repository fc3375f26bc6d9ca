// Stand-in for com.example.lib_imagecrop.cropper.CropImageView (the image-crop library module):
// the view that shows the image being cropped, and its guideline modes.
package com.example.lib_imagecrop.cropper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A plain ImageView here, without the library's movable crop window.
 */
public class CropImageView extends ImageView {

    /** When the crop window shows its grid lines. */
    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
