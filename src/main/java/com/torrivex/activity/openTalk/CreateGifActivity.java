/*
 * Full-screen camera screen that records a burst of frames, turns them into scaled bitmaps,
 * previews them in a GifDialog and, on save, encodes three GIF files and returns their paths as
 * the activity result. A record tap calls mPreview.collectBitmap; the preview reports progress and
 * finally hands over frame files through OnBitmapLoadDone, which decodes them in an AsyncTask and
 * opens the dialog. Saving runs encodeGif on its own thread, which ends in onEncodeDone,
 * setResult(RESULT_OK) and finish. The flags isSave and isProgress are shared: isSave tells the
 * dialog's dismiss listener whether to reopen the camera, and isProgress blocks the back button
 * while a recording is in progress.
 */
package com.torrivex.activity.openTalk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.widget.CameraSurfaceView;
import com.torrivex.widget.GifDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jalmevia.giffle.Giffle;

public class CreateGifActivity extends SuperActivity {
    /**
     * Intent extra keys; the three path extras are put on the result intent once encoding
     * finishes.
     */
    public static final String INTENT_EXTRA_IS_PHOTO_LUNCH = "intent_extra_is_photo_lunch";
    public static final String INTENT_EXTRA_ORIGIN_GIFPATH = "intent_extra_origin_gifpath";
    public static final String INTENT_EXTRA_MIDDLE_GIFPATH = "intent_extra_middle_gifpath";
    public static final String INTENT_EXTRA_THUMB_GIFPATH = "intent_extra_thumb_gifpath";
    /**
     * Result code set when the camera button is tapped instead of recording, so the caller can
     * tell it apart from RESULT_OK.
     */
    public static final int INTENT_RESULT_LUNCH_PHOTO = 1048570;
    private CameraSurfaceView mPreview;
    private ProgressBar progress;
    private ProgressBar encodeProgress;
    /**
     * Recreated for each finished recording in onPostExecute.
     */
    GifDialog dialog;
    /**
     * Written by the dialog's save, cancel and close handlers just before dismiss, and read by the
     * dismiss listener.
     */
    boolean isSave = false;
    /**
     * True from a record tap until the dialog is dismissed without saving; while true,
     * onBackPressed does nothing.
     */
    boolean isProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KLog.e("==========[onCreate]==========");

        // Screen size in pixels, used later as the preview size.
        DisplayMetrics datao = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(datao);
        final int screenWidth = datao.widthPixels;
        final int screenHeight = datao.heightPixels;

        setEmptyTopView();

        // Full-screen flags are set before setContentView so the layout is inflated into the
        // full-screen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_create_gif);

        boolean isPhotoLunch = getIntent().getBooleanExtra(INTENT_EXTRA_IS_PHOTO_LUNCH, false);

        ((ImageView) findViewById(R.id.imageview_camera_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the screen with INTENT_RESULT_LUNCH_PHOTO and no data, releasing the camera
                // before finishing.
                Intent intent = getIntent();
                if (intent == null) {
                    intent = new Intent();
                }
                setResult(INTENT_RESULT_LUNCH_PHOTO);
                setIntent(intent);
                mPreview.releaseCamera();
                finish();
            }
        });

        mPreview = (CameraSurfaceView) findViewById(R.id.surfaceview_camera_view);
        final ImageView recordButton = (ImageView) findViewById(R.id.imageview_create_button);
        final ImageView changeCameraButton = (ImageView) findViewById(R.id.imageview_changecamera_button);
        progress = (ProgressBar) findViewById(R.id.progressbar_creat_progress);
        final ProgressBar bitmapProgress = (ProgressBar) findViewById(R.id.progressbar_bitmap_progress);
        encodeProgress = (ProgressBar) findViewById(R.id.progressbar_encode_progress);
        final TextView encodeText = (TextView) findViewById(R.id.textview_encode_text);

        // Callbacks from CameraSurfaceView; onBitmapLoadDone receives the frame files plus the
        // rotation and front-camera flag to apply to every frame.
        CameraSurfaceView.OnBitmapLoadDone listener = new CameraSurfaceView.OnBitmapLoadDone() {
            @Override
            public void onBitmapLoadDone(final CopyOnWriteArrayList<File> bitmaps, final int rotation, final boolean isFront) {
                // Wrapped in runOnUiThread so the view changes and the AsyncTask start happen on
                // the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recordButton.setSelected(false);
                        bitmapProgress.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);

                        // The camera stays released while frames are decoded and previewed; it is
                        // reopened only if the dialog is dismissed without saving.
                        mPreview.releaseCamera();
                        new AsyncTask<CopyOnWriteArrayList<File>, Void, ArrayList<Bitmap>>() {
                            @Override
                            protected ArrayList<Bitmap> doInBackground(CopyOnWriteArrayList<File>... params) {
                                ArrayList<Bitmap> list = new ArrayList<>();
                                // Files that no longer exist or fail to decode are skipped, so the
                                // list can hold fewer bitmaps than there were frames.
                                for (int i = 0; i < params[0].size(); i++) {
                                    File f = params[0].get(i);
                                    if (f.exists()) {
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        // RGB_565 stores 2 bytes per pixel, half of ARGB_8888,
                                        // which limits memory for a whole burst.
                                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                                        Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
                                        if (b != null) {
                                            int w = b.getWidth();
                                            int h = b.getHeight();
                                            // The scale makes the longer side 512 px: a 1280x720
                                            // frame gives 0.4 and about 0.711, min 0.4, so 512x288
                                            // before rotation, or 288x512 after a 90-degree turn.
                                            float scaleWidth = ((float) 512) / w;
                                            float scaleHeight = ((float) 512) / h;
                                            float scale = Math.min(scaleWidth, scaleHeight);
                                            Matrix m = new Matrix();
                                            m.postRotate(rotation);
                                            if (isFront) {
                                                // mirror frames from the front camera
                                                m.postScale(-scale, scale);
                                            } else {
                                                m.postScale(scale, scale);
                                            }
                                            // The scaled copy is kept; the source bitmap is
                                            // recycled and its file deleted, so after this loop
                                            // the frames exist only in memory. A failed
                                            // canonical-path lookup is only logged.
                                            list.add(Bitmap.createBitmap(b, 0, 0, w, h, m, true));
                                            b.recycle();
                                            try {
                                                f.getCanonicalFile().delete();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                return list;
                            }

                            @Override
                            protected void onPostExecute(final ArrayList<Bitmap> list) {
                                // Stops here when no frame was decoded, so no dialog is built.
                                if (list.size() <= 0) {
                                    return;
                                }
                                bitmapProgress.setVisibility(View.GONE);
                                // The dialog shows the decoded bitmaps at the preview's frame
                                // delay.
                                dialog = new GifDialog(mContext, list, mPreview.getFrameDelay());
                                // On save the controls stay hidden and the camera stays released
                                // during encoding; otherwise recording is re-enabled and the
                                // camera reopened for another try.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (isSave) {
                                            progress.setVisibility(View.GONE);
                                            bitmapProgress.setVisibility(View.GONE);
                                            findViewById(R.id.imageview_create_button).setVisibility(View.GONE);
                                            changeCameraButton.setVisibility(View.GONE);
                                            mPreview.releaseCamera();
                                        } else {
                                            isProgress = false;
                                            bitmapProgress.setVisibility(View.GONE);
                                            findViewById(R.id.imageview_create_button).setVisibility(View.VISIBLE);
                                            changeCameraButton.setVisibility(View.VISIBLE);
                                            mPreview.openCamera();
                                        }
                                    }
                                });
                                dialog.setCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cleared before dismiss so the dismiss listener takes the
                                        // retry branch.
                                        isSave = false;
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setSaveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Set before dismiss because the dismiss listener reads it
                                        // right away.
                                        isSave = true;
                                        dialog.dismiss();
                                        // One nanoTime value prefixes all three files, e.g. 123
                                        // gives 123_org.gif, 123_mid.gif and 123_thumb.gif.
                                        final long now = System.nanoTime();
                                        final File origin = new File(createFilename(Image.ORIGIN, now));
                                        findViewById(R.id.framelayout_encode_layout).setVisibility(View.VISIBLE);
                                        encodeGif(list, origin, now, new OnEncode() {
                                            @Override
                                            public void onEncodeDone(String middlePath, String thumbPath) {
                                                // Runs on encodeGif's worker thread after all three
                                                // files are written; returns RESULT_OK with the
                                                // three absolute paths.
                                                Intent intent = getIntent();
                                                if (intent == null) {
                                                    intent = new Intent();
                                                }
                                                intent.putExtra(INTENT_EXTRA_ORIGIN_GIFPATH, origin.getAbsolutePath());
                                                intent.putExtra(INTENT_EXTRA_MIDDLE_GIFPATH, middlePath);
                                                intent.putExtra(INTENT_EXTRA_THUMB_GIFPATH, thumbPath);
                                                setIntent(intent);
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }

                                            @Override
                                            public void onEncodeAddFrame() {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Each encoded frame adds one, and the shown
                                                        // percentage is truncated: with 20 frames the max is
                                                        // 20+10+10=40, so after 10 frames the text reads
                                                        // 25%.
                                                        encodeProgress.incrementProgressBy(1);
                                                        float current = (float)encodeProgress.getProgress();
                                                        float max = (float) encodeProgress.getMax();
                                                        float parcent = ((current/max) * 100);
                                                        encodeText.setText( ((int) parcent) + "%");
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });

                                dialog.setCloseListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Leaves the screen without setting a result.
                                        isSave = false;
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                dialog.show();
                            }
                        }.execute(bitmaps);
                    }
                });
            }

            @Override
            public void onBitmapCollectDone() {
                // Shows the decoding spinner once capturing ends, ahead of onBitmapLoadDone.
                bitmapProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBitmapCollectProgress() {
                // One step per captured frame; the max is the preview's total frame count.
                progress.incrementProgressBy(1);
            }
        };

        mPreview.setPreviewWidth(screenWidth);
        mPreview.setPreviewHeight(screenHeight);

        mPreview.setListener(listener);

        // Max equals the total number of frames the preview collects, so a full bar means
        // capturing is complete.
        progress.setMax(mPreview.getAllFrameCount());

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state marks an active recording: it blocks a second start
                // and the camera switch below, and is cleared in onBitmapLoadDone.
                if (!recordButton.isSelected()) {
                    isProgress = true;
                    recordButton.setSelected(true);
                    findViewById(R.id.imageview_create_button).setVisibility(View.GONE);
                    changeCameraButton.setVisibility(View.GONE);
                    mPreview.collectBitmap();
                    progress.setVisibility(View.VISIBLE);
                    progress.setProgress(0);
                }
            }
        });

        changeCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!recordButton.isSelected()) {
                    mPreview.changeCamera();
                }
            }
        });

        // Returning false leaves the long press unconsumed, so the tap's click handler can still
        // run on release.
        changeCameraButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                openOptionsMenu();
                return false;
            }
        });

    }


    @Override
    protected void onStop() {
        // Releases the camera whenever the screen is no longer visible.
        mPreview.releaseCamera();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while isProgress is true, i.e. while recording or while the preview
        // dialog is open.
        isSave = false;
        if (!isProgress) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onTopButtonClick(int itemId) {

    }

    /**
     * Passed to Giffle.encode together with the frames; encodeGif itself calls onEncodeDone after
     * all three files are written.
     */
    public interface OnEncode {
        void onEncodeDone(String m, String t);
        void onEncodeAddFrame();
    }

    /**
     * Runs on a new thread: builds half-size and thumbnail frame lists, encodes thumbnail, middle
     * and full GIFs in that order, recycling each list after its encode, then calls onEncodeDone
     * from that thread. The bitmaps in list are recycled too, so callers must not use them
     * afterwards.
     */
    public void encodeGif(final List<Bitmap> list, final File origin, final long filePrefixName, final OnEncode listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Bitmap> middles = new ArrayList<Bitmap>();
                List<Bitmap> thumbs = new ArrayList<Bitmap>();
                File middle = new File(createFilename(Image.MIDDLE, filePrefixName));
                File thumb = new File(createFilename(Image.THUMB, filePrefixName));


                // middle and thumbnail GIFs use every other frame
                for (int i = 0; i < list.size(); i++) {
                    // Keeps indices 0, 2, 4 and so on, so 7 frames give 4 middle and 4 thumbnail
                    // frames.
                    if (i % 2 != 1) {
                        Bitmap bitmap = list.get(i);
                        try {
                            // Half each side: a 512x288 frame becomes 256x144.
                            int w = bitmap.getWidth() / 2;
                            int h = bitmap.getHeight() / 2;
                            middles.add(Bitmap.createScaledBitmap(bitmap, w, h, GConf.BITMAP_SCALE_FILTER));
                            int width = GConf.BITMAP_THUMBNAIL_WIDTH;
                            // Width is fixed and height keeps the aspect ratio; multiplying before
                            // dividing limits integer truncation, e.g. a width of 128 on 512x288
                            // gives 288*128/512 = 72.
                            int height = bitmap.getHeight() * width / bitmap.getWidth();
                            thumbs.add(Bitmap.createScaledBitmap(bitmap, width, height, GConf.BITMAP_SCALE_FILTER));
                        } catch (Exception e) {
                            // A frame that fails here is skipped for both reduced lists.
                            e.printStackTrace();
                        }
                    }
                }

                // Counts every frame of all three files, matching one onEncodeAddFrame step per
                // frame.
                encodeProgress.setMax(list.size() + middles.size() + thumbs.size());

                // Reduced GIFs hold every other frame, so doubling the delay keeps their playback
                // length close to the full GIF.
                new Giffle().encode(thumb.getAbsolutePath(), thumbs, 2 * mPreview.getFrameDelay(), listener);
                for (Bitmap b : thumbs) {
                    b.recycle();
                }
                new Giffle().encode(middle.getAbsolutePath(), middles, 2 * mPreview.getFrameDelay(), listener);
                for (Bitmap b : middles) {
                    b.recycle();
                }

                // The full GIF uses the original delay and is encoded last, after which the
                // dialog's bitmaps are recycled.
                new Giffle().encode(origin.getAbsolutePath(), list, mPreview.getFrameDelay(), listener);
                for (Bitmap b : list) {
                    b.recycle();
                }

                listener.onEncodeDone(middle.getAbsolutePath(), thumb.getAbsolutePath());
            }
        }).start();
    }

    /**
     * Builds an absolute path in a private app directory, creating it if missing; the name is the
     * timestamp plus a suffix for the type. Every Image value has a case, so the trailing null is
     * reached only for a type outside the switch.
     */
    private String createFilename(Image type, long now) {
        File parms = new File(getDir("", Context.MODE_PRIVATE), "temp_image/open_talk_edit");
        if (!parms.exists()) {
            parms.mkdirs();
        }
        switch (type) {
            case ORIGIN:
                return new File(parms, now + "_org.gif").getAbsolutePath();
            case MIDDLE:
                return new File(parms, now + "_mid.gif").getAbsolutePath();
            case THUMB:
                return new File(parms, now + "_thumb.gif").getAbsolutePath();
        }
        return null;
    }

    /**
     * Chooses the filename suffix in createFilename.
     */
    private enum Image{
        ORIGIN, MIDDLE, THUMB
    }

}
