// Stand-in for com.example.lib_imagecrop.cropper.CropImageActivity (the image-crop library
// module). It shows the given image turned by the requested degrees; its Crop button saves the
// image inside the crop window (here the whole turned image) as a JPEG in the cache folder and
// answers RESULT_OK with a CropImage.ActivityResult holding that file's Uri. Back answers
// RESULT_CANCELED, and so does an image that cannot be read.
package com.example.lib_imagecrop.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private Uri mSource;
    private int mRotation;
    private Bitmap mBitmap;
    private Rect mCropRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mSource = intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        // The guidelines extra is never read here, so no grid lines are drawn whatever mode was
        // set.
        mRotation = intent.getIntExtra(CropImage.CROP_IMAGE_EXTRA_ROTATION, 0);

        mBitmap = decodeRotated(mSource, mRotation);
        if (mBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The crop window is always the whole image here; the library lets the user move and
        // resize it.
        mCropRect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        CropImageView cropImageView = new CropImageView(this);
        cropImageView.setScaleType(CropImageView.ScaleType.FIT_CENTER);
        cropImageView.setImageBitmap(mBitmap);
        layout.addView(cropImageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button cropButton = new Button(this);
        cropButton.setText("Crop");
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        layout.addView(cropButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private Bitmap decodeRotated(Uri source, int degrees) {
        if (source == null) {
            return null;
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void crop() {
        Bitmap cropped = Bitmap.createBitmap(mBitmap, mCropRect.left, mCropRect.top,
                mCropRect.width(), mCropRect.height());
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(mSource, Uri.fromFile(file), mRotation));
        setResult(RESULT_OK, data);
        finish();
    }
}
