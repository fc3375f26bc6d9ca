// Stand-in for com.example.lib_imagecrop.cropper.CropImage (the image-crop library module):
// starts CropImageActivity for an image with request code 203 and reads back its result.
package com.example.lib_imagecrop.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropImage {
    /** The request code the crop activity is started with. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String CROP_IMAGE_EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";
    static final String CROP_IMAGE_EXTRA_ROTATION = "CROP_IMAGE_EXTRA_ROTATION";
    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The result in the data of the crop activity's answer, or null when there is none.
     */
    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? (ActivityResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    public static final class ActivityBuilder {
        private final Uri mSource;
        private CropImageView.Guidelines mGuidelines = CropImageView.Guidelines.ON_TOUCH;
        private int mRotationDegrees;

        private ActivityBuilder(Uri source) {
            mSource = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            mGuidelines = guidelines;
            return this;
        }

        /**
         * Degrees the image is turned clockwise before it is cropped.
         */
        public ActivityBuilder setRotationDegrees(int degrees) {
            mRotationDegrees = degrees;
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        private Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, mSource);
            intent.putExtra(CROP_IMAGE_EXTRA_GUIDELINES, mGuidelines);
            intent.putExtra(CROP_IMAGE_EXTRA_ROTATION, mRotationDegrees);
            return intent;
        }
    }

    /**
     * What the crop activity answers: the image it was given and the file the cropped image was
     * saved to.
     */
    public static final class ActivityResult implements Parcelable {
        private final Uri mOriginalUri;
        private final Uri mUri;
        private final int mRotation;

        ActivityResult(Uri originalUri, Uri uri, int rotation) {
            mOriginalUri = originalUri;
            mUri = uri;
            mRotation = rotation;
        }

        public Uri getUri() {
            return mUri;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(mOriginalUri, flags);
            dest.writeParcelable(mUri, flags);
            dest.writeInt(mRotation);
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                Uri originalUri = in.readParcelable(Uri.class.getClassLoader());
                Uri uri = in.readParcelable(Uri.class.getClassLoader());
                return new ActivityResult(originalUri, uri, in.readInt());
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
