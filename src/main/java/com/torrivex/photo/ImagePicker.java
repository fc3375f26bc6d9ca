/*
 * Turns an image chosen through the camera, the gallery, a share intent, the cropper or the GIF
 * maker into three files in an app-private temp directory (an original, a smaller middle copy and
 * a thumbnail) and returns a Drawable to preview it. showImageDialog and the crop helpers start
 * the outside activities with request codes that handleActivityResult later matches to pick a
 * branch, and the caller passes the same temp directory name to both. All three names of one image
 * share a System.nanoTime prefix, and each name is appended to the caller's list, where GIF
 * branches overwrite slots. The other helpers list, count, delete and look up files in the same
 * private directories, ordering them by name through FileSotredSet. The camera and crop branches
 * share IMAGE_PATH_TO_CAMERA as the file they decode.
 */
package com.torrivex.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;

import com.example.lib_imagecrop.cropper.CropImage;
import com.example.lib_imagecrop.cropper.CropImageView;
import com.torrivex.R;
import com.torrivex.activity.myBlog.MyBlogEdit;
import com.torrivex.activity.myBlog.MyBlogPhotoViewEx;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.activity.openTalk.CreateGifActivity;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.manager.SimpleFileCacheManager;
import com.torrivex.net.PooledHttpClient;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.TokEditPhotoViewDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.jalmevia.giffle.Giffle;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Every method is static, so callers use the class as a utility and pass the Activity or Context
 * on each call.
 */
public class ImagePicker {
    public static final String IMAGEPICKER_BITMAP_USEFULLSIZE="bitmapusefullsize";
    /**
     * These codes go to startActivityForResult and come back to handleActivityResult, whose
     * else-if chain compares them one by one. The codes must therefore differ from each other and
     * from the crop library's own request code, which shares the crop branch with
     * REQUEST_CODE_CROP_IMAGE and REQUEST_CODE_CUSTOMGALLERY_CROP_IMAGE.
     */
    public static final int REQUEST_CODE_CAMERA = 240;
    public static final int REQUEST_CODE_GALLERY = 241;
    public static final int REQUEST_CODE_SHARE_GALLERY = 242;
    public static final int REQUEST_CODE_MAKEGIF = 243;
    public static final int REQUEST_CODE_CROP_IMAGE = 244;
    public static final int REQUEST_CODE_CUSTOMGALLERY_ADDDIRECTLY = 245;
    public static final int REQUEST_CODE_CUSTOMGALLERY_CROP_IMAGE=249;

    /**
     * JPEG quality values on the 0–100 scale of Bitmap.compress: 100 for the original, 80 for the
     * middle copy and 90 for the thumbnail, so the middle copy is saved with the strongest
     * compression.
     */
    public static final int JPG_COMPRESS_RATE = 100;
    public static final int MIDDLE_JPG_COMPRESS_RATE = 80;
    public static final int THUMBNAIL_JPG_COMPRESS_RATE = 90;
    /**
     * Read once when the class loads. The camera intent writes its photo here, and both the camera
     * branch and the crop branch decode from this one path, so a later capture or crop overwrites
     * the earlier file.
     */
    public static final String IMAGE_PATH_TO_CAMERA = SimpleFileCacheManager.getInstance().getPhotoFile();
    /**
     * 15 * 1024 * 1024 = 15,728,640 bytes. A copied GIF original above this size is refused, but
     * the warning text divides by 1,000,000, so a 16,000,000-byte file is shown as "16.0M".
     */
    private static final long GIF_DATASIZE_LIMIT = 1024*1024*15;
    private static String currentPhotoPath;

    /**
     * Picks the message in showWarnningDialog: GIF_IMAGESIZE and GIF_DATASIZE put one
     * caller-supplied value into their string, and JPG uses a fixed text.
     */
    enum WarningType{
        GIF_IMAGESIZE,GIF_DATASIZE,JPG
    }

    /**
     * Passes a null file list, so the three paths reach the caller only as files on disk in the
     * temp directory and not as list entries.
     */
    public static Drawable handleActivityResult(final Activity activity, String tempImageSavePath,
                                                int requestCode, int resultCode,
                                                Intent data) {
        return handleActivityResult(activity, tempImageSavePath, requestCode, resultCode, data, null);
    }


    /**
     * Builds a caution dialog with a single OK button whose null listener just dismisses it. For
     * both GIF types messages[0] is read, so calling them with no message throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void showWarnningDialog(Activity activity, WarningType type,
                                    final String... messages) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.icon);
        builder.setTitle(R.string.caution);

        switch (type){
            case GIF_IMAGESIZE:
                builder.setMessage(String.format(activity.getText(R.string.image_upload_warning3).toString(), messages[0]));
                break;
            case GIF_DATASIZE:
                builder.setMessage(String.format(activity.getText(R.string.image_upload_warning2).toString(), messages[0]));
                break;
            case JPG:
                builder.setMessage(activity.getText(R.string.image_upload_warning1));
                break;
        }

        builder.setNeutralButton(activity.getText(R.string.ok), null);

        // Back and outside taps do not close the dialog, so the user must press OK. The dialog is
        // shown without blocking, and the calling method carries on and returns its result while
        // it is visible.
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Returns a preview Drawable and writes the original, middle and thumbnail files. For still
     * images the result wraps the middle bitmap, which is never recycled here. For GIFs it is a
     * GifDrawable. Null comes back on cancel, on an unmatched request code, on a non-OK result, on
     * an oversized GIF, or when any exception inside a branch is caught and printed.
     */
    public static Drawable handleActivityResult(final Activity activity, String tempImageSavePath,
                                                int requestCode, int resultCode,
                                                Intent data, List<File> imlist) {
        KLog.e("======> class Name:" + activity.getPackageName() + ", requestCode:" + requestCode + ", resultCode:" + resultCode + ", tempDirName:" + tempImageSavePath + ", files count:" + (imlist != null ? imlist.size() : 0));


        // A cancelled result returns before the directory is made or the list is touched. Other
        // non-OK codes go on and still append the three paths to imlist before every branch
        // declines them.
        if (resultCode == Activity.RESULT_CANCELED) return null;

        Bitmap bitmap = null;
        Bitmap middle = null;
        Bitmap thumbnail = null;


        // getDir with MODE_PRIVATE yields the app's private directory, and tempImageSavePath names
        // a subfolder under it. removeAllTempImages, getFiles and the other helpers build the same
        // path from the same name.
        File tempdir = new File(activity.getDir("", Context.MODE_PRIVATE), tempImageSavePath);
        if (!tempdir.exists()) tempdir.mkdirs();

        // One stamp prefixes all three names, for example 123456789_org.jpg, 123456789_mid.jpg and
        // 123456789_thumb.jpg. Under FileSotredSet's name order these sort as _mid, _org, _thumb
        // within one stamp.
        long now = System.nanoTime();

        File origin = new File(tempdir, now + "_org.jpg");
        File middleImageFile = new File(tempdir, now + "_mid.jpg");
        File thumbImageFile = new File(tempdir, now + "_thumb.jpg");

        // The three files are appended in the order origin, middle, thumbnail. The GIF and
        // make-gif branches later overwrite some of these slots.
        if (imlist != null) {
            // The entries are added before any decoding, so when a later step throws they stay in
            // the list even though the files behind them may not have been written.
            imlist.add(origin);
            imlist.add(middleImageFile);
            imlist.add(thumbImageFile);
        }

        // camera
        if (requestCode == REQUEST_CODE_CAMERA) {
            // Decodes the photo the camera saved at IMAGE_PATH_TO_CAMERA, not anything carried in
            // the result Intent.
            if (resultCode == Activity.RESULT_OK) {
                FileOutputStream fos = null;
                try {

                    // decodeFileInSize is given the configured minimum and maximum resolutions.
                    // The size is logged right away, so a null decode raises a
                    // NullPointerException that the catch below prints, and the method ends by
                    // returning null.
                    bitmap = BitmapUtil.decodeFileInSize(IMAGE_PATH_TO_CAMERA, GConf.IMAGE_RESOLUTION_MIN, GConf.IMAGE_RESOLUTION_MAX);

                    KLog.e("REQUEST_CODE_CAMERA IMAGE: " + bitmap.getWidth() + "x" + bitmap.getHeight() + ", " + bitmap.getByteCount());

                    fos = null;
                    fos = new FileOutputStream(origin);
                    // The original is written at full quality before any scaling. Its order
                    // matters: the source bitmap is recycled once the thumbnail has been made, so
                    // every use of it has to come first.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, JPG_COMPRESS_RATE, fos);
                    fos.close();

                    int iWidth = bitmap.getWidth();
                    int iHeight = bitmap.getHeight();

                    // The middle copy is half size on each side by integer division, e.g.
                    // 3000x4000 becomes 1500x2000, a quarter of the pixels.
                    middle = Bitmap.createScaledBitmap(bitmap, iWidth / 2, iHeight / 2, GConf.BITMAP_SCALE_FILTER);

                    fos = new FileOutputStream(middleImageFile);
                    middle.compress(Bitmap.CompressFormat.JPEG, MIDDLE_JPG_COMPRESS_RATE, fos);
                    fos.close();

                    // The thumbnail height follows the aspect ratio: W * height / width in integer
                    // math, multiplying first so the ratio is not cut to zero. With W = 240, a
                    // 1500x2000 source gives 240 * 2000 / 1500 = 320.
                    thumbnail = Bitmap.createScaledBitmap(bitmap, GConf.BITMAP_THUMBNAIL_WIDTH, GConf.BITMAP_THUMBNAIL_WIDTH * bitmap.getHeight() / bitmap.getWidth(), GConf.BITMAP_SCALE_FILTER);
                    // Frees the pixel memory of the large source as soon as the last bitmap scaled
                    // from it exists; any read of bitmap after this would fail.
                    bitmap.recycle();

                    fos = new FileOutputStream(thumbImageFile);
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, THUMBNAIL_JPG_COMPRESS_RATE, fos);
                    fos.close();

                    thumbnail.recycle();

                    // The check uses the decoded height, so images over 4000 pixels tall still get
                    // all three files saved and still return a drawable; the dialog only warns.
                    if(iHeight > 4000){
                        showWarnningDialog(activity, WarningType.JPG);
                    }

                    // middle stays unrecycled because the returned BitmapDrawable draws from it.
                    return new BitmapDrawable(middle);
                } catch (Exception exp) {
                    exp.printStackTrace();
                } finally {
                    // Closes a stream left open when compress or a write threw partway. On success
                    // every stream was already closed above, and closing a FileOutputStream twice
                    // has no effect.
                    try {
                        if (fos != null)
                            fos.close();
                        fos = null;
                    } catch (Exception ex) {
                    }
                }
            }
        }

        // gallery
        else if (requestCode == REQUEST_CODE_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                // The URI comes from the result Intent and is read before the try, so a null
                // Intent here throws to the caller instead of being caught below.
                Uri dataUri = data.getData();
                FileOutputStream fos = null;
                try {
                    // BitmapUtil resolves the content URI to a file system path. The GIF check and
                    // the decode both work on that path.
                    String filemanagerstring = BitmapUtil.getRealPathFromImageURI(activity, dataUri);

                    // MEDIA GALLERY
                    String selectedImagePath = filemanagerstring;
                    KLog.e("path:" + selectedImagePath);

                    boolean bGif = false;
                    // GIF detection goes only by the text after the last dot. "/sdcard/a.b.gif"
                    // splits into "/sdcard/a", "b" and "gif", while a path with no dot is left as
                    // one piece and compared whole.
                    String[] fext = selectedImagePath.split("\\.");

                    if (fext.length > 0 && StringUtils.equals("gif", fext[fext.length - 1])) {
                        bGif = true;
                    }

                    // A still bitmap is decoded even for GIFs. In the GIF path it is only logged
                    // and recycled, and the frames are read from the copied file instead.
                    bitmap = BitmapUtil.decodeFileInSize(selectedImagePath, GConf.IMAGE_RESOLUTION_MIN, GConf.IMAGE_RESOLUTION_MAX);

                    KLog.e("REQUEST_CODE_GALLERY IMAGE: " + bitmap.getWidth() + "x" + bitmap.getHeight() + ", " + bitmap.getByteCount());

                    if (bGif) {
                        GifDrawable gifFromBitmap = null;
                        int iFramesCount = 0;
                        // The GIF original gets a .gif name and replaces the first of the three
                        // slots just added, which sit at size()-3, size()-2 and size()-1.
                        origin = new File(tempdir, now + "_org.gif");
                        if (imlist != null) imlist.set(imlist.size() - 3, origin);
                        // The GIF is copied byte for byte, so the full animation is kept in the
                        // original instead of being re-encoded.
                        Utility.copyFile(new File(selectedImagePath), origin);

                        gifFromBitmap = new GifDrawable(origin);
                        gifFromBitmap.setDither(true);
                        gifFromBitmap.setFilterBitmap(true);

                        // The size limit is tested only when at least one frame exists. An
                        // oversized file shows the warning and returns null, leaving the copied
                        // .gif on disk and its three paths in imlist.
                        if(gifFromBitmap.getNumberOfFrames() > 0){
                            gifFromBitmap.seekToFrameAndGet(0);

                            if(origin.length() > GIF_DATASIZE_LIMIT){
                                String datasize = String.format("%.1f", origin.length() / 1000000.0f) + "M";
                                showWarnningDialog(activity, WarningType.GIF_DATASIZE, datasize);
                                return null;
                            }
                        }

                        List<Bitmap> middleFrames = new ArrayList<Bitmap>();
                        List<Bitmap> thumbFrames = new ArrayList<Bitmap>();

                        // On a 10-frame GIF only indices 0, 2, 4, 6 and 8 are kept, 5 frames in
                        // all. A GIF of 3 frames or fewer keeps every frame.
                        for (iFramesCount = 0; iFramesCount < gifFromBitmap.getNumberOfFrames(); iFramesCount++) {

                            try {
                                // long animations keep only every second frame
                                if (gifFromBitmap.getNumberOfFrames() > 3 && iFramesCount % 2 == 1) {
                                    continue;
                                }

                                Bitmap seekBitmap = gifFromBitmap.seekToFrameAndGet(iFramesCount);
                                // Each kept frame is scaled from its own size: half on each side
                                // for the middle copy, and width W with a matching height for the
                                // thumbnail. A frame whose decode or scale throws is skipped by
                                // the inner catch, so the encoded animation can hold fewer frames.
                                middleFrames.add(Bitmap.createScaledBitmap(seekBitmap, seekBitmap.getWidth() / 2, seekBitmap.getHeight() / 2, GConf.BITMAP_SCALE_FILTER));
                                thumbFrames.add(Bitmap.createScaledBitmap(seekBitmap, GConf.BITMAP_THUMBNAIL_WIDTH, GConf.BITMAP_THUMBNAIL_WIDTH * seekBitmap.getHeight() / seekBitmap.getWidth(), GConf.BITMAP_SCALE_FILTER));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        Giffle giffle = new Giffle();
                        // The per-frame delay is the total duration divided by the kept frame
                        // count, so dropping frames stretches the remaining ones. For example,
                        // 2000 ms over 5 kept frames gives 400 ms each, and the play time stays
                        // 2000 ms. An empty frame list divides by zero, and the outer catch turns
                        // that into a null result. The _mid.jpg and _thumb.jpg names are kept
                        // though the files hold GIF data.
                        giffle.encode(middleImageFile.getAbsolutePath(), middleFrames, gifFromBitmap.getDuration() / middleFrames.size(), null);

                        giffle = new Giffle();
                        giffle.encode(thumbImageFile.getAbsolutePath(), thumbFrames, gifFromBitmap.getDuration() / thumbFrames.size(), null);

                        // Recycling waits until both encodes have read the frame bitmaps.
                        bitmap.recycle();

                        for (Bitmap frame : middleFrames) {
                            frame.recycle();
                        }

                        for (Bitmap frame : thumbFrames) {
                            frame.recycle();
                        }
                        // The caller receives the drawable of the copied original, still open, and
                        // is responsible for it from here on.
                        return gifFromBitmap;
                    } else {
                        // The still-image path is the same three-step pipeline as the camera
                        // branch, writing the original first at quality 100.
                        fos = new FileOutputStream(origin);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, JPG_COMPRESS_RATE, fos);
                        fos.close();
                        KLog.e("orgFile file Size:" + origin.length());

                        int iWidth = bitmap.getWidth();
                        int iHeight = bitmap.getHeight();

                        // Multiplying by 0.5f and casting to int truncates the same way as integer
                        // halving for positive sizes, e.g. 1001 becomes 500.
                        middle = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.5f), (int) (bitmap.getHeight() * 0.5f), GConf.BITMAP_SCALE_FILTER );
                        fos = new FileOutputStream(middleImageFile);
                        middle.compress(Bitmap.CompressFormat.JPEG, MIDDLE_JPG_COMPRESS_RATE, fos);
                        fos.close();
                        KLog.e("orgFile file Size:" + middleImageFile.length());

                        // When width ≤ W, W * height / width is never below height, so the second
                        // test is false whenever the first is. The branch therefore scales only
                        // sources wider than W. Narrower images are written unscaled at thumbnail
                        // quality and are never enlarged. For example, with W = 240 a 200x300
                        // image goes to the else path, since 240 * 300 / 200 = 360 is not below
                        // 300.
                        if (bitmap.getWidth() > GConf.BITMAP_THUMBNAIL_WIDTH
                                || bitmap.getHeight() > GConf.BITMAP_THUMBNAIL_WIDTH * bitmap.getHeight() / bitmap.getWidth()) {
                            thumbnail = Bitmap.createScaledBitmap(bitmap, GConf.BITMAP_THUMBNAIL_WIDTH, GConf.BITMAP_THUMBNAIL_WIDTH * bitmap.getHeight() / bitmap.getWidth(), GConf.BITMAP_SCALE_FILTER);
                            bitmap.recycle();

                            fos = new FileOutputStream(thumbImageFile);
                            thumbnail.compress(Bitmap.CompressFormat.JPEG, THUMBNAIL_JPG_COMPRESS_RATE, fos);
                            fos.close();
                            thumbnail.recycle();
                        } else {
                            // The unscaled bitmap serves as the thumbnail and is recycled only
                            // after it has been written.
                            fos = new FileOutputStream(thumbImageFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, THUMBNAIL_JPG_COMPRESS_RATE, fos);
                            fos.close();
                            bitmap.recycle();
                        }

                        KLog.e("orgFile file Size:" + thumbImageFile.length());
                        // The same height threshold as the camera branch, checked after all files
                        // are written.
                        if(iHeight > 4000){
                            showWarnningDialog(activity, WarningType.JPG);
                        }

                        return new BitmapDrawable(middle);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                } finally {
                    try {
                        if (fos != null)
                            fos.close();
                        fos = null;
                    } catch (Exception ex) {
                    }
                }
            }
        }
        // gallery
        else if (requestCode == REQUEST_CODE_SHARE_GALLERY && resultCode == Activity.RESULT_OK) {
            // A shared image comes in as the EXTRA_STREAM extra rather than as getData. The extras
            // are read outside the try, so a missing Bundle throws to the caller.
            Bundle extras = data.getExtras();
            Uri imagePath = (Uri) extras.get(Intent.EXTRA_STREAM);
            FileOutputStream fos = null;
            try {
                // From here on the code follows the gallery branch step for step: resolve the
                // path, detect a GIF by extension, decode, then write three files.
                String selectedImagePath = BitmapUtil.getRealPathFromImageURI(activity, imagePath);

                boolean bGif = false;
                String[] fext = selectedImagePath.split("\\.");

                if (fext.length > 0 && StringUtils.equals("gif", fext[fext.length - 1])) {
                    bGif = true;
                }

                bitmap = BitmapUtil.decodeFileInSize(selectedImagePath, GConf.IMAGE_RESOLUTION_MIN, GConf.IMAGE_RESOLUTION_MAX);

                KLog.e("REQUEST_CODE_SHARE_GALLERY IMAGE: " + bitmap.getWidth() + "x" + bitmap.getHeight() + ", " + bitmap.getByteCount());

                if (bGif) {
                    GifDrawable gifFromBitmap = null;
                    int iFramesCount = 0;
                    origin = new File(tempdir, now + "_org.gif");
                    // As in the gallery branch, this image's first slot becomes the .gif original.
                    if (imlist != null) imlist.set(imlist.size() - 3, origin);
                    Utility.copyFile(new File(selectedImagePath), origin);

                    gifFromBitmap = new GifDrawable(origin);
                    // This branch does not call setDither or setFilterBitmap before reading
                    // frames; otherwise the size check works the same way.
                    if(gifFromBitmap.getNumberOfFrames() > 0){
                        gifFromBitmap.seekToFrameAndGet(0);

                        if(origin.length() > GIF_DATASIZE_LIMIT){
                            String datasize = String.format("%.1f", origin.length() / 1000000.0f) + "M";
                            showWarnningDialog(activity, WarningType.GIF_DATASIZE, datasize);
                            return null;
                        }
                    }

                    List<Bitmap> middleFrames = new ArrayList<Bitmap>();
                    List<Bitmap> thumbFrames = new ArrayList<Bitmap>();

                    for (iFramesCount = 0; iFramesCount < gifFromBitmap.getNumberOfFrames(); iFramesCount++) {

                        try {
                            // Like the gallery branch, this keeps even-indexed frames when there
                            // are more than three.
                            if (gifFromBitmap.getNumberOfFrames() > 3 && iFramesCount % 2 == 1) {
                                continue;
                            }

                            Bitmap seekBitmap = gifFromBitmap.seekToFrameAndGet(iFramesCount);
                            middleFrames.add(Bitmap.createScaledBitmap(seekBitmap, seekBitmap.getWidth() / 2, seekBitmap.getHeight() / 2, GConf.BITMAP_SCALE_FILTER));
                            thumbFrames.add(Bitmap.createScaledBitmap(seekBitmap, GConf.BITMAP_THUMBNAIL_WIDTH, GConf.BITMAP_THUMBNAIL_WIDTH * seekBitmap.getHeight() / seekBitmap.getWidth(), GConf.BITMAP_SCALE_FILTER));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    Giffle giffle = new Giffle();
                    // The delay is again total duration divided by kept frames, so the animation
                    // runs for the same total time with fewer, longer frames.
                    giffle.encode(middleImageFile.getAbsolutePath(), middleFrames, gifFromBitmap.getDuration() / middleFrames.size(), null);

                    giffle = new Giffle();
                    giffle.encode(thumbImageFile.getAbsolutePath(), thumbFrames, gifFromBitmap.getDuration() / thumbFrames.size(), null);

                    bitmap.recycle();

                    for (Bitmap frame : middleFrames) {
                        frame.recycle();
                    }

                    for (Bitmap frame : thumbFrames) {
                        frame.recycle();
                    }
                    return gifFromBitmap;
                } else {
                    // Writes the original and a half-size middle copy and applies the width-only
                    // thumbnail rule, as in the gallery branch.
                    fos = new FileOutputStream(origin);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, JPG_COMPRESS_RATE, fos);
                    fos.close();

                    int iWidth = bitmap.getWidth();
                    int iHeight = bitmap.getHeight();
                    middle = Bitmap.createScaledBitmap(bitmap, iWidth / 2, iHeight / 2, GConf.BITMAP_SCALE_FILTER);

                    fos = new FileOutputStream(middleImageFile);
                    middle.compress(Bitmap.CompressFormat.JPEG, MIDDLE_JPG_COMPRESS_RATE, fos);
                    fos.close();

                    if (bitmap.getWidth() > GConf.BITMAP_THUMBNAIL_WIDTH || bitmap.getHeight() > GConf.BITMAP_THUMBNAIL_WIDTH * bitmap.getHeight() / bitmap.getWidth()) {
                        thumbnail = Bitmap.createScaledBitmap(bitmap, GConf.BITMAP_THUMBNAIL_WIDTH, GConf.BITMAP_THUMBNAIL_WIDTH * bitmap.getHeight() / bitmap.getWidth(), GConf.BITMAP_SCALE_FILTER);
                        bitmap.recycle();

                        fos = new FileOutputStream(thumbImageFile);
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, THUMBNAIL_JPG_COMPRESS_RATE, fos);
                        fos.close();
                        thumbnail.recycle();
                    } else {
                        fos = new FileOutputStream(thumbImageFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, THUMBNAIL_JPG_COMPRESS_RATE, fos);
                        fos.close();
                        bitmap.recycle();
                    }

                    if(iHeight > 4000){
                        showWarnningDialog(activity, WarningType.JPG);
                    }

                    return new BitmapDrawable(middle);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            } finally {
                try {
                    if (fos != null)
                        fos.close();
                    fos = null;
                } catch (Exception ex) {
                }
            }
        }
        // crop_photo
        else if (requestCode == REQUEST_CODE_CUSTOMGALLERY_CROP_IMAGE ||
                requestCode == REQUEST_CODE_CROP_IMAGE ||
                requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is decoded from IMAGE_PATH_TO_CAMERA and the result Intent is
            // ignored, so this branch reads whatever was last written to that shared path.
            if (resultCode == Activity.RESULT_OK) {
                KLog.e("----------------> load crop image data ");
                FileOutputStream fos = null;
                try {

                    // The size is logged before the null check below, so a failed decode is caught
                    // as an exception and the method returns null.
                    bitmap = BitmapUtil.decodeFileInSize(IMAGE_PATH_TO_CAMERA, GConf.IMAGE_RESOLUTION_MIN, GConf.IMAGE_RESOLUTION_MAX);

                    KLog.e("REQUEST_CODE_CROP_IMAGE IMAGE: " + bitmap.getWidth() + "x" + bitmap.getHeight() + ", " + bitmap.getByteCount());

                    if (bitmap != null) {
                        fos = new FileOutputStream(origin);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, JPG_COMPRESS_RATE, fos);
                        fos.close();

                        int iWidth = bitmap.getWidth();
                        int iHeight = bitmap.getHeight();
                        // Half-size middle copy by integer division, then the same thumbnail rule,
                        // which scales only when the width is over W.
                        middle = Bitmap.createScaledBitmap(bitmap, iWidth / 2, iHeight / 2, GConf.BITMAP_SCALE_FILTER);
                        fos = new FileOutputStream(middleImageFile);
                        middle.compress(Bitmap.CompressFormat.JPEG, MIDDLE_JPG_COMPRESS_RATE, fos);
                        fos.close();

                        if (bitmap.getWidth() > GConf.BITMAP_THUMBNAIL_WIDTH || bitmap.getHeight() > GConf.BITMAP_THUMBNAIL_WIDTH * bitmap.getHeight() / bitmap.getWidth()) {
                            thumbnail = Bitmap.createScaledBitmap(bitmap, GConf.BITMAP_THUMBNAIL_WIDTH, GConf.BITMAP_THUMBNAIL_WIDTH * bitmap.getHeight() / bitmap.getWidth(), GConf.BITMAP_SCALE_FILTER);
                            bitmap.recycle();

                            fos = new FileOutputStream(thumbImageFile);
                            thumbnail.compress(Bitmap.CompressFormat.JPEG, THUMBNAIL_JPG_COMPRESS_RATE, fos);
                            fos.close();
                            thumbnail.recycle();
                        } else {
                            fos = new FileOutputStream(thumbImageFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, THUMBNAIL_JPG_COMPRESS_RATE, fos);
                            fos.close();
                            bitmap.recycle();
                        }

                        if(iHeight > 4000){
                            showWarnningDialog(activity, WarningType.JPG);
                        }

                        return new BitmapDrawable(middle);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                } finally {
                    try {
                        if (fos != null)
                            fos.close();
                        fos = null;
                    } catch (Exception ex) {
                    }
                }
            }
        }
        // make gif
        else if (requestCode == REQUEST_CODE_MAKEGIF) {
            // The GIF maker returns three finished file paths as string extras. This branch writes
            // no files; it swaps the three nanoTime paths for the returned ones.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String originPath = data.getStringExtra("intent_extra_origin_gifpath");
                    String middlePath = data.getStringExtra("intent_extra_middle_gifpath");
                    String thumbPath = data.getStringExtra("intent_extra_thumb_gifpath");

                    origin = new File(originPath);
                    middleImageFile = new File(middlePath);
                    thumbImageFile = new File(thumbPath);

                    // The three set calls replace this call's entries in place, so the list length
                    // stays as it was. With a null imlist the NullPointerException is caught below
                    // and null is returned.
                    imlist.set(imlist.size() - 3, origin);
                    imlist.set(imlist.size() - 2, middleImageFile);
                    imlist.set(imlist.size() - 1, thumbImageFile);


                    // Unlike the other GIF paths, the preview is built from the middle file, not
                    // from the original.
                    GifDrawable gifFromBitmap = new GifDrawable(middleImageFile);

                    return gifFromBitmap;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Reached when no branch returns: an unmatched request code, a non-OK result, or a failure
        // caught inside a branch.
        return null;
    }

    /**
     * Deletes each entry listed in the temp directory but keeps the directory itself. File.delete
     * leaves any non-empty subdirectory in place.
     */
    public static void removeAllTempImages(final Activity activity, String tempDirName) {
        File tempdir = new File(activity.getDir("", Context.MODE_PRIVATE) + File.separator + tempDirName);
        if (tempdir.exists() && tempdir.isDirectory()) {
            File[] flist = tempdir.listFiles();
            for (File f : flist) f.delete();
        }
    }

    /**
     * Decodes every original whose name contains "_org.jpg", in name order, at full resolution
     * through BitmapFactory with no size cap. GIF originals end in _org.gif and are left out by
     * the filter. Files that fail to decode are skipped.
     */
    public static List<Bitmap> getTempImageBitmapList(Activity ctx, String tempDirName) {
        FileSotredSet fset = new FileSotredSet();
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();

        File dir = new File(ctx.getDir("", Context.MODE_PRIVATE) + File.separator + tempDirName);
        if (dir.exists() && dir.isDirectory()) {
            File[] srcfiles = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.contains("_org.jpg");
                }
            });

            // listFiles returns null on an I/O error, which leaves the set empty and the result an
            // empty list.
            if (srcfiles != null) Collections.addAll(fset, srcfiles);

            Bitmap bmp = null;
            for (File file : fset) {
                bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bmp != null) {
                    if (bmp != null)
                        bitmaps.add(bmp);
                }
            }
        }
        return bitmaps;
    }

    /**
     * Counts every entry in the directory, not images. An image whose three files were all written
     * counts as three.
     */
    public static int getTempImageCountDir(Activity ctx, String tempDirName) {
        File dir = new File(ctx.getDir("", Context.MODE_PRIVATE) + File.separator + tempDirName);
        if (dir.exists() && dir.isDirectory()) {
            File[] srcfiles = dir.listFiles();
            if (srcfiles == null) return 0;
            return srcfiles.length;
        }
        return 0;
    }

    /**
     * The menu calls this only when built in delete mode and the first item is tapped.
     */
    public interface ImageDialogDeleteListener {
        void onDelete();
    }

    /**
     * Shows the photo menu: make a GIF, pick from the gallery or take a photo,
     * or only delete when a delete listener is given.
     *
     * @param activity
     */
    public static void showImageDialog(final Activity activity, final ImageDialogDeleteListener deleteListener) {

        // With a delete listener the items are delete and cancel. Without one, onClick maps index
        // 0 to the GIF maker, 1 to the gallery and 2 to the camera. The last item, cancel, matches
        // no case, so a tap on it only closes the menu.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(activity.getString(R.string.photopicker_title));

        String[] items = deleteListener != null
                ? new String[] { activity.getString(R.string.photopicker_delete), activity.getString(R.string.cancel) }
                : new String[] { activity.getString(R.string.video_select_dialog_item3), activity.getString(R.string.video_select_dialog_item2), activity.getString(R.string.video_select_dialog_item1),
                activity.getString(R.string.cancel) };

        alertDialog.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (deleteListener != null) {
                    if (which == 0) {
                        deleteListener.onDelete();
                    }
                } else {
                    if (which == 1) {
                        try {
                            // Asks for any app that can pick from the image collection. If none is
                            // installed, startActivityForResult throws ActivityNotFoundException,
                            // and the catch shows a toast instead.
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("vnd.android.cursor.dir/image");
                            activity.startActivityForResult(intent, REQUEST_CODE_GALLERY);
                        } catch (Exception e) {
                            Utility.ToastEx(activity, R.string.image_picker_no_app);
                        }
                    } else if (which == 2) {
                        // The camera saves its full-size photo to the URI for
                        // IMAGE_PATH_TO_CAMERA, which the camera branch of handleActivityResult
                        // then decodes. This launch has no try, so a missing camera app throws to
                        // the caller.
                        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getFileUri(activity, IMAGE_PATH_TO_CAMERA));
                        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
                    } else if (which == 0) {
                        // The GIF maker's result comes back under REQUEST_CODE_MAKEGIF, carrying
                        // the three path extras read in handleActivityResult.
                        Intent intent = new Intent(activity, CreateGifActivity.class);
                        activity.startActivityForResult(intent, REQUEST_CODE_MAKEGIF);
                    }
                }
            }
        });

        // Runs when the menu is cancelled with back or an outside tap, not when an item closes it.
        // It tells the four known editor screens to cancel their photo view, and any other
        // activity gets no notice.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface d) {
                if(activity instanceof OpenTalkEdit){
                    ((OpenTalkEdit)activity).setPhotoViewDlgCommand(TokEditPhotoViewDialog.COMMAND_CANCLE, 0);

                }else if(activity instanceof CommentWrite){
                    ((CommentWrite)activity).setPhotoViewDlgCommand(TokEditPhotoViewDialog.COMMAND_CANCLE, 0);
                }else if(activity instanceof MyBlogEdit){
                    ((MyBlogEdit)activity).setPhotoViewDlgCommand(TokEditPhotoViewDialog.COMMAND_CANCLE, 0);
                }else if(activity instanceof MyBlogPhotoViewEx){
                    ((MyBlogPhotoViewEx)activity).setPhotoViewDlgCommand(TokEditPhotoViewDialog.COMMAND_CANCLE, 0);
                }
            }
        });

        alertDialog.show();
    }

    /**
     * A TreeSet ordered only by file name, so two files with the same name from different
     * directories collapse into one entry. Names compare as strings, so "10_x" sorts before "9_x".
     * getFiles and removeTempImage rely on this order for stable indexes.
     */
    public static class FileSotredSet extends TreeSet<File> {
        private static final long serialVersionUID = 3167432800685505850L;

        public FileSotredSet() {
            super(new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    return file1.getName().compareTo(file2.getName());
                }
            });
        }
    }

    /**
     * Opens the crop screen with guidelines that appear on touch. The result comes back under the
     * crop library's request code and is handled by the crop branch of handleActivityResult.
     */
    public static void showCropImageIntent(Activity activity,
                                           Uri sourceImageUri, int downSampSize) {
        CropImage.activity(sourceImageUri).setGuidelines(CropImageView.Guidelines.ON_TOUCH).start(activity);
    }

    /**
     * Like showCropImageIntent, but the crop screen starts with the image turned by rotation
     * degrees.
     */
    public static void showRotatedCropImageIntent(Activity activity,
                                           Uri sourceImageUri, int downSampSize, int rotation) {
        Uri outputFileUri = Uri.fromFile(new File(activity.getCacheDir(), "cropped"));
        CropImage.activity(sourceImageUri).setGuidelines(CropImageView.Guidelines.ON_TOUCH).setRotationDegrees(rotation).start(activity);
    }

    /**
     * Downloads the image at the URL, after GConf.getChangingImageDomain rewrites it, into
     * <private dir>/<tempDirName>/<filename>.jpg and returns it decoded at full size. Null is
     * returned for a non-200 status, a network or write exception, or a file that cannot be
     * decoded.
     */
    public static Bitmap saveUrlImage(Context ctx, String url, String tempDirName, String filename) {
        DefaultHttpClient client = PooledHttpClient.getInstnce().getHttpClient();

        HttpParams httpParams = client.getParams();
        // The connect and socket timeouts are set on the client's parameters before the request is
        // sent.
        HttpConnectionParams.setConnectionTimeout(httpParams, GConf.HTTP_IMG_CONN_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, GConf.HTTP_IMG_SO_TIMEOUT);

        HttpGet req = new HttpGet(GConf.getChangingImageDomain(url));

        FileOutputStream fos = null;
        try {
            HttpResponse res = PooledHttpClient.execute(client, req);

            if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = res.getEntity();

                String dir = ctx.getDir("", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + tempDirName;
                File tempdir = new File(dir);
                if (!tempdir.exists()) tempdir.mkdirs();

                String fullname = dir + File.separator + filename + ".jpg";
                File file = new File(fullname);

                // Streams the body in 1 KB chunks until read returns -1, so the whole response is
                // on disk before it is decoded.
                InputStream is = entity.getContent();
                byte[] b = new byte[1024];
                int n;
                try {
                    fos = new FileOutputStream(file);

                    while ((n = is.read(b)) != -1) fos.write(b, 0, n);
                } catch (Exception e) {
                    // A write failure returns null at once, leaving any partly written file. The
                    // finally block still closes the stream.
                    return null;
                }

                try {
                    fos.close();
                } catch (Exception e) {
                }

                return BitmapFactory.decodeFile(fullname);
            }

            // Aborting on a non-200 status releases the connection without reading the body.
            req.abort();
        } catch (Exception exp) {
            req.abort();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (Exception ex) {
            }
        }

        return null;
    }

    /**
     * Finds a file for the URI through getImageFile, copies it into IMAGE_PATH_TO_CAMERA and
     * returns the URI of that path. When no file is found, the same URI comes back with nothing
     * copied, so it points at whatever was last stored there.
     */
    public static Uri copyFile(Activity activity, Uri sourceUri) {
        File sourceFile = getImageFile(activity,sourceUri);
        Uri outputFileUri = FileProvider.getFileUri(activity, IMAGE_PATH_TO_CAMERA);
        if (sourceFile == null) return outputFileUri;

        File destFile = new File(outputFileUri.getPath());

        try {
            InputStream in = new FileInputStream(sourceFile);
            OutputStream out = new FileOutputStream(destFile);

            // Transfer bytes from in to out
            byte[] buf = new byte[4096];
            // Copies in 4 KB chunks; the loop ends only when read returns -1 at end of stream.
            int len;
            while ((len = in.read(buf)) >= 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputFileUri;
    }

    public static Uri copyFile(Activity activity, File sourceFile) {
        Uri outputFileUri;
        outputFileUri = Uri.fromFile(new File(SimpleFileCacheManager.getInstance().getTempImagePath()));
        File destFile = new File(outputFileUri.getPath());

            try {
            InputStream in = new FileInputStream(sourceFile);
            OutputStream out = new FileOutputStream(destFile);

            // Transfer bytes from in to out
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) >= 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputFileUri;
    }

    /**
     * Reads the DATA column sorted newest-modified first and keeps the first row. For a
     * single-item URI that is the item itself, and for a collection URI it is the most recently
     * modified entry. A null URI falls back to the external video collection, using the
     * volume-based lookup on Android 10 and newer. No rows gives null.
     */
    public static File getImageFile(Activity activity, Uri uri){
        String[] projection = {MediaStore.MediaColumns.DATA};
        if(uri == null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                uri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            } else {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }
        }

        Cursor cursor = activity.getContentResolver().query(uri, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if(cursor == null || cursor.getCount() < 1){
            if(cursor != null) cursor.close();
            return null;
        }

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

        cursor.moveToFirst();

        String path = cursor.getString(column_index);

        if(cursor != null){
            cursor.close();
        }
        try{
            // A null DATA value makes the File constructor throw NullPointerException, which is
            // caught, and the method returns null.
            return new File(path);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Deletes the entry at index in name order and posts 100 to the handler, or posts -100 and
     * returns false when the index is past the end. The result of delete is not checked, so 100 is
     * posted even if the file stays. Indexes count files, not images: with three files per image,
     * index 3 is the first file of the second image.
     */
    public static boolean removeTempImage(Context ctx, String dirName, int index, Handler handler) {
        FileSotredSet fset = new FileSotredSet();
        File[] files = getFiles(ctx, dirName);
        if (files != null)
            Collections.addAll(fset, files);

        if (fset.size() > index) {
            int i = 0;
            for (File file : fset) {
                if (file != null && i == index) {
                    file.delete();
                    handler.sendEmptyMessage(100);
                    return true;
                }
                i++;
            }
        }

        handler.sendEmptyMessage(-100);
        return false;
    }

    /**
     * Same lookup without a handler. It returns false when the directory cannot be listed or the
     * index is out of range; a negative index passes the size test but matches no position, which
     * also gives false.
     */
    public static boolean removeTempImage(Context ctx, String dirName, int index) {
        FileSotredSet fset = new FileSotredSet();

        File dir = new File(ctx.getDir("", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + dirName);
        File[] files = dir.listFiles();

        if (files != null) Collections.addAll(fset, files);
        else return false;

        if (fset.size() > index) {
            int i = 0;
            for (File file : fset) {
                if (i == index) {
                    return file.delete();
                }
                i++;
            }
        }

        return false;
    }

    /**
     * Returns the directory's entries in name order. A missing or unreadable directory, or any
     * exception, gives an empty array, never null, so callers can index it safely after a length
     * check.
     */
    public static File[] getFiles(Context ctx, String dirName) {
        FileSotredSet fset = null;
        File[] ret = null;
        try {
            fset = new FileSotredSet();
            File dir = new File(ctx.getDir("", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + dirName);
            File[] files = dir.listFiles();

            if (files != null) Collections.addAll(fset, files);

            ret = new File[fset.size()];

            int i = 0;
            for (File f : fset) {
                ret[i] = f;
                i++;
            }

        } catch (Exception ex) {
            ex.printStackTrace();

            ret = new File[0];
        }

        return ret;
    }

    /**
     * Finds an entry with exactly this name and builds a bitmap through getBitmapImagetByFileName.
     * That method reads the file as text holding an image URI, not as image data.
     */
    public static Bitmap getFilesByFileName(Context ctx, String dirName, String filename) {
        try {
            File dir = new File(ctx.getDir("", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + dirName);
            File[] files = dir.listFiles();

            if (files != null) {

                for (File f : files) {
                    if (f.getName().equals(filename)) {
                        return getBitmapImagetByFileName(ctx, f, filename);
                    }
                }
            }



        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Same exact-name search as getFilesByFileName, but returns the File itself, or null when
     * nothing matches.
     */
    public static File  getFileByFileName(Context ctx, String dirName, String filename) {
        try {
            File dir = new File(ctx.getDir("", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + dirName);
            File[] files = dir.listFiles();

            if (files != null) {

                for (File f : files) {
                    if (f.getName().equals(filename)) {
                        return f;
                    }

                }
            }



        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the first line of f as a URI, resolves it to a path and decodes that image at full
     * size, then turns it upright from its EXIF orientation. Any failure returns null, including a
     * Context that is not an Activity, since the cast throws and is caught.
     */
    public static Bitmap getBitmapImagetByFileName(Context ctx, File f, String filename) {
        BufferedReader rawStreamReader = null;
        FileReader rinput = null;
        String filetext = "";
        Bitmap bitmap = null;
        try {
            rinput = new FileReader(f);
            rawStreamReader = new BufferedReader(rinput);

            // the first line of the file holds the image uri
            filetext = rawStreamReader.readLine();

            Uri uri = Uri.parse(filetext);
            String filemanagerstring = BitmapUtil.getRealPathFromImageURI((Activity)ctx, uri);
            Bitmap decoded = BitmapFactory.decodeFile(filemanagerstring);
            if(decoded == null) return null;
            ExifInterface exif = new ExifInterface(filemanagerstring);
            String exifOrientation =  exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            // A missing orientation tag becomes 0, which matches none of the rotation cases below,
            // so the image is left as decoded. Flipped orientations are not handled either.
            int orientation = exifOrientation != null ? Integer.parseInt(exifOrientation) : 0;
            int iOrientation = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                iOrientation = 90;
            }else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                iOrientation = 180;
            }else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                iOrientation = 270;
            }

            KLog.e("filenamne:" + filename + ", degree:" + iOrientation);
            // Only 90, 180 and 270 rotate the bitmap; otherwise the decoded bitmap is returned as
            // is.
            bitmap = iOrientation > 0 ? BitmapUtil.rotateBitmapByDegree(decoded, iOrientation) : decoded;


        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (rawStreamReader != null) {
                    rawStreamReader.close();
                }
            } catch (Exception exp) {
            }
            try {
                if (rinput != null) {
                    rinput.close();
                }
            } catch (Exception exp) {
            }
        }


        return bitmap;
    }

    /**
     * Returns the path of a fixed file in the "images" folder under the app's files directory,
     * creating the folder and an empty file when missing. If createNewFile fails, the error is
     * printed and the path is still returned.
     */
    public static String getTempImagePath(Context context) {

        File sd = new File(context.getFilesDir(), "images");
        if (!sd.exists()) {
            sd.mkdir();
        }
        File tempfile = new File(sd + File.separator + "hi_there_temp.jpg");

        if (!tempfile.exists()){
            try {
                tempfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tempfile.getAbsolutePath();
    }

    /**
     * Does the gallery branch's work for a given content URI without going through an activity
     * result. Middle copies are two thirds of each side instead of half, e.g. 1200x900 becomes
     * 800x600. Null comes back for an oversized GIF or any caught failure.
     */
    public static Drawable getMultiChoiceImage(Activity activity, String tempImageSavePath, Uri contentUri, List<File> imlist, Object... param) {

            Bitmap bitmap = null;
            Bitmap middle = null;
            Bitmap thumbnail = null;


            File tempdir = new File(activity.getDir("", Context.MODE_PRIVATE), tempImageSavePath);
            if (!tempdir.exists()) tempdir.mkdirs();

            long now = System.nanoTime();

            File origin = new File(tempdir, now + "_org.jpg");
            File middleImageFile = new File(tempdir, now + "_mid.jpg");
            File thumbImageFile = new File(tempdir, now + "_thumb.jpg");

            if (imlist != null) {
                imlist.add(origin);
                imlist.add(middleImageFile);
                imlist.add(thumbImageFile);
            }

            FileOutputStream fos = null;
            try {
                String filemanagerstring = BitmapUtil.getRealPathFromImageURI(activity, contentUri);

                // MEDIA GALLERY
                String selectedImagePath = filemanagerstring;
                KLog.e("path:" + selectedImagePath);

                boolean bGif = false;
                String[] fext = selectedImagePath.split("\\.");

                if (fext.length > 0 && StringUtils.equals("gif", fext[fext.length - 1])) {
                    bGif = true;
                }

                bitmap = BitmapUtil.decodeFileInSize(selectedImagePath, GConf.IMAGE_RESOLUTION_MIN, GConf.IMAGE_RESOLUTION_MAX);

                KLog.e("getMultiChoiceImage IMAGE: " + bitmap.getWidth() + "x" + bitmap.getHeight() + ", " + bitmap.getByteCount());

                if (bGif) {
                    GifDrawable gifFromBitmap = null;
                    int iFramesCount = 0;
                    origin = new File(tempdir, now + "_org.gif");
                    // Replaces the list entry at index 0 with the .gif original, not the entry at
                    // size()-3 as handleActivityResult does.
                    imlist.set(0, origin);
                    Utility.copyFile(new File(selectedImagePath), origin);

                    gifFromBitmap = new GifDrawable(origin);
                    gifFromBitmap.setDither(true);
                    gifFromBitmap.setFilterBitmap(true);

                    if(gifFromBitmap.getNumberOfFrames() > 0){
                        gifFromBitmap.seekToFrameAndGet(0);

                        if(origin.length() > GIF_DATASIZE_LIMIT){
                            String datasize = String.format("%.1f", origin.length() / 1000000.0f) + "M";
                            showWarnningDialog(activity, WarningType.GIF_DATASIZE, datasize);
                            return null;
                        }
                    }

                    List<Bitmap> middleFrames = new ArrayList<Bitmap>();
                    List<Bitmap> thumbFrames = new ArrayList<Bitmap>();

                    for (iFramesCount = 0; iFramesCount < gifFromBitmap.getNumberOfFrames(); iFramesCount++) {

                        try {
                            if (gifFromBitmap.getNumberOfFrames() > 3 && iFramesCount % 2 == 1) {
                                continue;
                            }

                            Bitmap seekBitmap = gifFromBitmap.seekToFrameAndGet(iFramesCount);
                            // Each middle frame is sized to two thirds of the decoded still
                            // bitmap, not of the frame itself. Thumbnail frames still use each
                            // frame's own aspect ratio.
                            middleFrames.add(Bitmap.createScaledBitmap(seekBitmap, bitmap.getWidth() * 2 / 3, bitmap.getHeight() * 2 / 3, GConf.BITMAP_SCALE_FILTER));
                            thumbFrames.add(Bitmap.createScaledBitmap(seekBitmap, GConf.BITMAP_THUMBNAIL_WIDTH, GConf.BITMAP_THUMBNAIL_WIDTH * seekBitmap.getHeight() / seekBitmap.getWidth(), GConf.BITMAP_SCALE_FILTER));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    Giffle giffle = new Giffle();
                    giffle.encode(middleImageFile.getAbsolutePath(), middleFrames, gifFromBitmap.getDuration() / middleFrames.size(), null);

                    giffle = new Giffle();
                    giffle.encode(thumbImageFile.getAbsolutePath(), thumbFrames, gifFromBitmap.getDuration() / thumbFrames.size(), null);

                    bitmap.recycle();

                    for (Bitmap frame : middleFrames) {
                        frame.recycle();
                    }

                    for (Bitmap frame : thumbFrames) {
                        frame.recycle();
                    }

                    return gifFromBitmap;
                } else {
                    fos = new FileOutputStream(origin);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, JPG_COMPRESS_RATE, fos);
                    fos.close();
                    KLog.e("ORIG IMAGE: " + bitmap.getWidth() + "x" + bitmap.getHeight() + ", " + bitmap.getByteCount());
                    KLog.e("orgFile file Size:" + origin.length());

                    int iHeight = bitmap.getHeight();
                    // The two-thirds size uses integer math with the multiply first: 1000 * 2 / 3
                    // = 666.
                    middle = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 2 / 3, bitmap.getHeight() * 2 / 3, GConf.BITMAP_SCALE_FILTER);

                    fos = new FileOutputStream(middleImageFile);
                    middle.compress(Bitmap.CompressFormat.JPEG, MIDDLE_JPG_COMPRESS_RATE, fos);
                    fos.close();
                    KLog.e("middleBitmap IMAGE: " + middle.getWidth() + "x" + middle.getHeight() + ", " + middle.getByteCount());
                    KLog.e("middleBitmap file Size:" + middleImageFile.length());

                    // As elsewhere, this scales only when the width is over W. Narrower images are
                    // saved unscaled at thumbnail quality.
                    if (bitmap.getWidth() > GConf.BITMAP_THUMBNAIL_WIDTH || bitmap.getHeight() > GConf.BITMAP_THUMBNAIL_WIDTH * bitmap.getHeight() / bitmap.getWidth()) {
                        thumbnail = Bitmap.createScaledBitmap(bitmap, GConf.BITMAP_THUMBNAIL_WIDTH, GConf.BITMAP_THUMBNAIL_WIDTH * bitmap.getHeight() / bitmap.getWidth(),
                                GConf.BITMAP_SCALE_FILTER);
                        bitmap.recycle();

                        fos = null;
                        fos = new FileOutputStream(thumbImageFile);
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, THUMBNAIL_JPG_COMPRESS_RATE, fos);
                        fos.close();
                        thumbnail.recycle();
                    } else {
                        fos = new FileOutputStream(thumbImageFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, THUMBNAIL_JPG_COMPRESS_RATE, fos);
                        fos.close();
                        bitmap.recycle();
                    }

                    KLog.e("thumbnail file Size:" + thumbImageFile.length());

                    if (iHeight > 4000) {
                        showWarnningDialog(activity, WarningType.JPG);
                    }

                    return new BitmapDrawable(middle);
                }
            }catch (Exception exp){
                exp.printStackTrace();
            }finally {
                try {
                    if (fos != null)
                        fos.close();
                    fos = null;
                } catch (Exception ex) {
                }
            }

        return null;
    }

    /**
     * Makes the three files from a plain file path, optionally rotated first, and returns the same
     * list passed in with the three new entries added. The only null return is for an oversized
     * GIF. Any other failure is printed, and the list still comes back with the paths even if some
     * files were not written.
     */
    public static List<File> doTempFilePathSave(Activity activity, String tempImageSavePath, String filePath, List<File> imlist,Object... param) {
            Bitmap bitmap = null;
            Bitmap middle = null;
            Bitmap thumbnail = null;

            FileOutputStream fos = null;
            File tempdir = new File(activity.getDir("", Context.MODE_PRIVATE), tempImageSavePath);
            if (!tempdir.exists()) tempdir.mkdirs();

            long now = System.nanoTime();

            File origin = new File(tempdir, now + "_org.jpg");
            File middleImageFile = new File(tempdir, now + "_mid.jpg");
            File thumbImageFile = new File(tempdir, now + "_thumb.jpg");

            if (imlist != null) {
                imlist.add(origin);
                imlist.add(middleImageFile);
                imlist.add(thumbImageFile);
            }

            try {
                boolean bGif = false;
                String[] fext = filePath.split("\\.");

                if (fext.length > 0 && StringUtils.equals("gif", fext[fext.length - 1])) {
                    bGif = true;
                }

                bitmap = BitmapUtil.decodeFileInSize(filePath, GConf.IMAGE_RESOLUTION_MIN, GConf.IMAGE_RESOLUTION_MAX);

                // optional first parameter: rotation in degrees
                if (param != null && param.length > 0) {
                    // param[0] must be a Float, or the cast throws and the outer catch ends the
                    // work. Rotation is applied only when non-zero. For example, 90 on a 4000x3000
                    // image gives 3000x4000, whose height of 4000 is not over the warning
                    // threshold.
                    float rotateInfo = (Float) param[0];
                    Matrix matrix = new Matrix();
                    if (rotateInfo != 0) {
                        matrix.postRotate(rotateInfo);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                }

                if (bGif) {
                    GifDrawable gifFromBitmap = null;
                    int iFramesCount = 0;
                    origin = new File(tempdir, now + "_org.gif");
                    // As in getMultiChoiceImage, the .gif original replaces index 0 of the list,
                    // which also requires imlist to be non-null in the GIF path.
                    imlist.set(0, origin);
                    Utility.copyFile(new File(filePath), origin);

                    gifFromBitmap = new GifDrawable(origin);
                    gifFromBitmap.setDither(true);
                    gifFromBitmap.setFilterBitmap(true);

                    if (gifFromBitmap.getNumberOfFrames() > 0) {
                        gifFromBitmap.seekToFrameAndGet(0);

                        if (origin.length() > GIF_DATASIZE_LIMIT) {
                            String datasize = String.format("%.1f", origin.length() / 1000000.0f) + "M";
                            showWarnningDialog(activity, WarningType.GIF_DATASIZE, datasize);
                            return null;
                        }
                    }

                    List<Bitmap> middleFrames = new ArrayList<Bitmap>();
                    List<Bitmap> thumbFrames = new ArrayList<Bitmap>();

                    for (iFramesCount = 0; iFramesCount < gifFromBitmap.getNumberOfFrames(); iFramesCount++) {

                        try {
                            if (gifFromBitmap.getNumberOfFrames() > 3 && iFramesCount % 2 == 1) {
                                continue;
                            }

                            Bitmap seekBitmap = gifFromBitmap.seekToFrameAndGet(iFramesCount);
                            // Middle frames take two thirds of the decoded still's size after any
                            // rotation above, while the frames themselves are not rotated.
                            middleFrames.add(Bitmap.createScaledBitmap(seekBitmap, bitmap.getWidth() * 2 / 3, bitmap.getHeight() * 2 / 3, GConf.BITMAP_SCALE_FILTER));
                            thumbFrames.add(Bitmap.createScaledBitmap(seekBitmap, GConf.BITMAP_THUMBNAIL_WIDTH, GConf.BITMAP_THUMBNAIL_WIDTH * seekBitmap.getHeight() / seekBitmap.getWidth(), GConf.BITMAP_SCALE_FILTER));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    Giffle giffle = new Giffle();
                    giffle.encode(middleImageFile.getAbsolutePath(), middleFrames, gifFromBitmap.getDuration() / middleFrames.size(), null);

                    giffle = new Giffle();
                    giffle.encode(thumbImageFile.getAbsolutePath(), thumbFrames, gifFromBitmap.getDuration() / thumbFrames.size(), null);

                    bitmap.recycle();

                    for (Bitmap frame : middleFrames) {
                        frame.recycle();
                    }

                    for (Bitmap frame : thumbFrames) {
                        frame.recycle();
                    }


                } else {
                    fos = new FileOutputStream(origin);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, JPG_COMPRESS_RATE, fos);
                    fos.close();

                    int iHeight = bitmap.getHeight();
                    // The middle copy is two thirds of the possibly rotated bitmap, so the
                    // rotation carries into all three files.
                    middle = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 2 / 3, bitmap.getHeight() * 2 / 3, GConf.BITMAP_SCALE_FILTER);

                    fos = new FileOutputStream(middleImageFile);
                    middle.compress(Bitmap.CompressFormat.JPEG, MIDDLE_JPG_COMPRESS_RATE, fos);
                    fos.close();

                    if (bitmap.getWidth() > GConf.BITMAP_THUMBNAIL_WIDTH || bitmap.getHeight() > GConf.BITMAP_THUMBNAIL_WIDTH * bitmap.getHeight() / bitmap.getWidth()) {
                        thumbnail = Bitmap.createScaledBitmap(bitmap, GConf.BITMAP_THUMBNAIL_WIDTH, GConf.BITMAP_THUMBNAIL_WIDTH * bitmap.getHeight() / bitmap.getWidth(),
                                GConf.BITMAP_SCALE_FILTER);
                        bitmap.recycle();

                        fos = null;
                        fos = new FileOutputStream(thumbImageFile);
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, THUMBNAIL_JPG_COMPRESS_RATE, fos);
                        fos.close();
                        thumbnail.recycle();
                    } else {
                        fos = new FileOutputStream(thumbImageFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, THUMBNAIL_JPG_COMPRESS_RATE, fos);
                        fos.close();
                        bitmap.recycle();
                    }

                    if (iHeight > 4000) {
                        showWarnningDialog(activity, WarningType.JPG);
                    }

                }
            } catch (Exception exp) {
                exp.printStackTrace();
            } finally {
                try {
                    if (fos != null)
                        fos.close();
                    fos = null;
                } catch (Exception ex) {
                }
            }

        return imlist;
    }

    /**
     * Decodes fname at full size with BitmapFactory, with no resolution cap, rotates it by
     * param[0] when that is non-zero (otherwise it uses an identity matrix), and writes the result
     * as a new _org.jpg at quality 100. The File is returned even when decoding or writing failed,
     * so it may be missing or partly written.
     */
    public static File doRotationTempFileSave(Activity activity, String tempImageSavePath, String fname, Object... param) {

            FileOutputStream fos = null;
            File tempdir = new File(activity.getDir("", Context.MODE_PRIVATE), tempImageSavePath);
            if (!tempdir.exists()) tempdir.mkdirs();

            long now = System.nanoTime();

            File origin = new File(tempdir, now + "_org.jpg");

            try {
                Bitmap sourceBitmap = BitmapFactory.decodeFile(fname);
                Matrix matrix = new Matrix();
                Bitmap rotatedBitmap = null;
                if(param != null && param.length > 0){
                    float rotateInfo = (Float) param[0];
                    if(rotateInfo != 0){
                        matrix.postRotate(rotateInfo);
                    }
                }
                rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);

                // The height is read after rotation, so turning a 4500x3000 image by 90 degrees
                // gives a height of 4500 and triggers the warning.
                int iHeight = rotatedBitmap.getHeight();
                fos = new FileOutputStream(origin);
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, JPG_COMPRESS_RATE, fos);
                fos.close();
                rotatedBitmap.recycle();

                if(iHeight > 4000){
                    showWarnningDialog(activity, WarningType.JPG);
                }

            }catch(Exception ex){
                ex.printStackTrace();
            }finally{
                try{
                    if(fos != null) fos.close();
                }catch(Exception ex){
                }
            }

            return origin;
    }

    /**
     * Treats the argument as a local file path. It returns true only when the path ends in "gif"
     * after the last dot and the decoder reports more than one frame. Single-frame GIFs, other
     * extensions and any failure, such as a missing file, give false.
     */
    public static boolean isGifAnimation(String imageUrl){
        try {
            KLog.e("imageUrl:" + imageUrl);
            boolean bGif = false;
            String[] fext = imageUrl.split("\\.");

            if (fext.length > 0 && StringUtils.equals("gif", fext[fext.length - 1])) {
                bGif = true;

                File gifFile = new File(imageUrl);

                GifDrawable gifFromBitmap = new GifDrawable(gifFile);
                int framesNum = gifFromBitmap.getNumberOfFrames();
                KLog.e("framesCount:" + framesNum);
                if(framesNum <= 1){
                    bGif = false;
                }
            }
            return bGif;
        }catch(Exception ex){
            ex.printStackTrace();
        }

        return false;
    }
}
