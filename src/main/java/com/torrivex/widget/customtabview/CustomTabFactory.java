/*
 * Creates a new CustomTabButton in the given context for CustomTabLayout's row.
 */
package com.torrivex.widget.customtabview;

import android.content.Context;

public class CustomTabFactory {
    public static CustomTabButton makeCustomTabButton(Context context, float nWeight) {
        return new CustomTabButton(context);
    }
}
