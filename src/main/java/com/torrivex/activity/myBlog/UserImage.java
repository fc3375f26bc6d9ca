/*
 * Holds one photo slot and moves it between screens as a Parcelable. writeToParcel and CREATOR
 * must write and read the same fields in the same order, or every field after a mismatch is read
 * wrongly.
 */
package com.torrivex.activity.myBlog;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One photo slot of a profile or a talk: the server url and index of an uploaded image, or the
 * picked local files (original, middle, thumbnail) of a new one, and the drawable shown for it.
 * The drawable is not parcelled; the screens rebuild it from the url or the files.
 */
public class UserImage implements Parcelable {

    public String url;
    public String imageIdx;
    public String prevImageIdx;
    public Drawable drawable;
    /**
     * Three slots by default, each null until a file is picked.
     */
    public File[] files = new File[3];

    public UserImage() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are needed.
        return 0;
    }

    /** Order: url, imageIdx, prevImageIdx, files (count, then each path; -1 for no array). */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(imageIdx);
        dest.writeString(prevImageIdx);
        if (files == null) {
            // -1 lets the reading side tell a null array apart from an empty one.
            dest.writeInt(-1);
        } else {
            dest.writeInt(files.length);
            for (File file : files) {
                // Null slots are written as null strings and come back as null.
                dest.writeString(file == null ? null : file.getPath());
            }
        }
    }

    public static final Parcelable.Creator<UserImage> CREATOR = new Parcelable.Creator<UserImage>() {
        @Override
        public UserImage createFromParcel(Parcel in) {
            UserImage image = new UserImage();
            image.url = in.readString();
            image.imageIdx = in.readString();
            image.prevImageIdx = in.readString();
            // Read back as written: -1 restores null, and 3 restores three slots.
            int count = in.readInt();
            if (count < 0) {
                image.files = null;
            } else {
                image.files = new File[count];
                for (int i = 0; i < count; i++) {
                    String path = in.readString();
                    image.files[i] = path == null ? null : new File(path);
                }
            }
            return image;
        }

        @Override
        public UserImage[] newArray(int size) {
            return new UserImage[size];
        }
    };
}
