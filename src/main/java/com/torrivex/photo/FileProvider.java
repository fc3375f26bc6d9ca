/*
 * Subclasses the AndroidX FileProvider and builds a content Uri for a path under the authority
 * package name plus ".fileProvider".
 */
package com.torrivex.photo;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider extends androidx.core.content.FileProvider {
	public static Uri getFileUri(Context context, String data) {
		return androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(data));
	}
}
