/*
 * Full-screen dialog that pages through a list of image URLs in a looping pager, lets the user
 * zoom, rotate, crop or save the current image, and reports the chosen action back to the screen
 * that opened it. The adapter adds a copy of the last image before the first and a copy of the
 * first after the last, and the page-change listener jumps to the matching real page once a scroll
 * settles, so swiping wraps around. Images come from the in-memory byte cache when present,
 * otherwise from BitmapLoader, with the passed-in drawables as fallback. Button mode is read in
 * onCreate, so setBtnMode must run before the first show(); activity results arrive through
 * setActivityResultInfo and are forwarded to the host on save.
 */
package com.torrivex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.myBlog.MyBlogEdit;
import com.torrivex.activity.myBlog.MyBlogPhotoViewEx;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.activity.openTalk.CreateGifActivity;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.manager.BitmapMemCacheManger;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.photo.BitmapUtil;
import com.torrivex.photo.FileProvider;
import com.torrivex.photo.ImagePicker;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.view.photo.ViewPagerEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class TokEditPhotoViewDialog extends Dialog implements Animation.AnimationListener {

    /**
     * Commands handed to the host screen through setPhotoViewDlgCommand, together with the data
     * index of the page that was showing.
     */
    public static final int COMMAND_CANCLE = 0;
    public static final int COMMAND_IMG_CHANGE = 1;
    public static final int COMMAND_IMG_DELETE = 2;
    /**
     * Button layouts chosen in setButton: modify shows change, delete and gallery-save controls;
     * choice shows rotate, crop and confirm controls for a freshly picked or captured image.
     */
    public static final int BUTTON_MODE_IMG_MODIFY = 1;
    public static final int BUTTON_MODE_IMG_CHOICE = 2;

    private Context mContext;
    private ImageView mRotation;
    private ImageView mClose;
    private ImageView mSave;
    private ImageView btnCrop;

    private ViewPagerEx mViewPager;
    private String mCurrentUrl;
    private PhotoViewAdpater adapter;
    /**
     * Fallback drawables indexed like orgImageUrls; loadImage overwrites entries as loads finish,
     * and a failed page load shows the entry for its index.
     */
    private Drawable[] photos;
    /**
     * Source image paths or URLs; the adapter, the save buttons and every index computation read
     * from this array.
     */
    private String[] orgImageUrls;
    private Animation[] outAnimations;
    private Animation inAnimation;
    private int initPos;
    private int btnMode = 0;
    /**
     * Last selected pager position, not a data index; convert it with adapter.getItemIndex before
     * indexing orgImageUrls.
     */
    private int mPosition;
    private boolean isChange = false;

    /**
     * Source of the image that was cropped, remembered so the back action after a crop can reopen
     * the gallery or camera rather than the cropper.
     */
    private int prevRequestCode;
    private int requestCode;
    private int resultCode;
    /**
     * Last activity result stored by setActivityResultInfo and handed unchanged to the host screen
     * when the user confirms.
     */
    private Intent data;

    /**
     * When true, dismiss finishes the host activity instead of closing the dialog; the back, crop
     * and confirm handlers clear it before acting.
     */
    private boolean isLunchPhoto = false;

    /**
     * A positive animationType is used as the window animation style resource; zero keeps the
     * theme's default. The owner activity is set only for an Activity context, and both the image
     * loads and the camera and gallery launches rely on getOwnerActivity.
     */
    public TokEditPhotoViewDialog(final Context context, final Drawable[] photos, final String[] orgImageUrls, final int initPos, int animationType) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        if (animationType > 0)
            this.getWindow().getAttributes().windowAnimations = animationType;

        if (context instanceof Activity)
            setOwnerActivity((Activity) context);
        this.photos = photos;
        this.orgImageUrls = orgImageUrls;
        this.initPos = initPos;
        mContext = context;
    }

    public TokEditPhotoViewDialog(final Context context, final Drawable[] photos, final int initPos) {
        this(context, photos, null, initPos, 0);
        mContext = context;
    }

    public TokEditPhotoViewDialog(final Context context, final Drawable[] photos, final String[] orgImageUrls, final int initPos) {
        this(context, photos, orgImageUrls, initPos, 0);
        mContext = context;
    }

    public TokEditPhotoViewDialog(final Context context) {
        this(context, null, null, 0, 0);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==========[onCreate]==========");

        setContentView(R.layout.view_tokedit_photoviewdialog);

        // Pads the root view by the system bar insets so the buttons do not sit under the status
        // or navigation bar; returning CONSUMED stops the children from applying the same insets a
        // second time.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), (v, i) -> {
            Insets inset = i.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(inset.left, inset.top, inset.right, inset.bottom);
            v.setBackgroundColor(Color.TRANSPARENT);
            return i.CONSUMED;
        });

        // The buttons must be wired before the adapter exists, because instantiateItem attaches a
        // listener to mRotation and may change mSave's visibility.
        setButton();
        mViewPager = (ViewPagerEx) findViewById(R.id.viewPagerEx);
        adapter = new PhotoViewAdpater();
        mViewPager.setAdapter(adapter);
        mViewPager.setPageMargin(BitmapUtil.dipToPixel(getContext(), 10.0f));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int previousScrollState = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Every attached child is a PhotoView made by instantiateItem, so the cast holds;
                // resetting all of them to minimum scale means a page swiped back into view is
                // never left zoomed.
                isChange = true;
                mPosition = i;

                for (int j = mViewPager.getChildCount() - 1; j >= 0; j--) {
                    PhotoView pv = (PhotoView) mViewPager.getChildAt(j);
                    pv.setScale(pv.getMinimumScale(), true);
                }

                // Images under the local temp_image edit folders are the user's own drafts, so
                // saving to the gallery is offered only for other images whose full bytes already
                // sit in the memory cache.
                if (orgImageUrls[adapter.getItemIndex(mPosition)].contains("temp_image/my_blog_edit") || orgImageUrls[adapter.getItemIndex(mPosition)].contains("temp_image/open_talk_edit")) {
                    mSave.setVisibility(View.GONE);
                } else {
                    byte[] data = BitmapMemCacheManger.getInstance().get(orgImageUrls[adapter.getItemIndex(mPosition)]);
                    if (data != null && data.length > 0) {
                        mSave.setVisibility(View.VISIBLE);
                    } else {
                        mSave.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Wrap around: the first and last pages are copies of the opposite ends
                if (adapter.getCount() > 1) {
                    if (state == ViewPager.SCROLL_STATE_IDLE && previousScrollState != ViewPager.SCROLL_STATE_IDLE) {
                        mViewPager.setCurrentItem(adapter.getItemIndex(mViewPager.getCurrentItem()) + 1, false);
                    }
                    // The previous state is tracked so the jump happens only on the transition
                    // into idle, not on every idle report.
                    previousScrollState = state;
                }
            }
        });
        // A single image has no wrap copies, so its only position is 0; otherwise initPos is
        // shifted by one past the leading copy of the last image.
        mViewPager.setCurrentItem(orgImageUrls.length == 1 ? 0 : (initPos + 1));
        mViewPager.setBackgroundColor(Color.BLACK);

        if (orgImageUrls != null) {
            for (int i = 0; i < orgImageUrls.length; i++) {
                // Loads start only after the pager is set up, because each completed load resets
                // the pager adapter.
                loadImage(i, getOwnerActivity(), orgImageUrls);
            }
        }
    }

    public void setLunchPhoto(boolean isLunchPhoto) {
        this.isLunchPhoto = isLunchPhoto;
    }

    public void setBtnMode(int btnMode) {
        this.btnMode = btnMode;
    }

    public void setPhotos(Drawable[] photos) {
        this.photos = photos;
    }

    public void setOrgImageUrls(String[] orgImageUrls) {
        this.orgImageUrls = orgImageUrls;
    }

    public void setInitPos(int initPos) {
        this.initPos = initPos;
    }

    /**
     * Unlike the adapter's method of the same name, this re-runs loadImage for every URL, and each
     * completed load rebuilds the pages.
     */
    public void notifyDataSetChanged() {
        if (orgImageUrls != null) {
            for (int i = 0; i < orgImageUrls.length; i++) {
                loadImage(i, getOwnerActivity(), orgImageUrls);
            }
        }
    }

    /**
     * Set by a rotation click and cleared only after saveRotationImage has rewritten the files, so
     * crop and confirm know whether the file on disk still lags the on-screen rotation.
     */
    private boolean mIsRotate = false;

    private void setButton() {
        mRotation = (ImageView) findViewById(R.id.imageview_tokedit_photodialog_rotation_button);
        mClose = (ImageView) findViewById(R.id.imageview_tokedit_photodialog_cancel_button);
        mSave = (ImageView) findViewById(R.id.imageview_save_button);
        TextView backButton = (TextView)findViewById(R.id.textview_tokedit_photodialog_back);
        btnCrop = (ImageView) findViewById(R.id.imageview_tokedit_photodialog_crop_button);
        ImageView saveBtn = (ImageView)findViewById(R.id.imageview_tokedit_photodialog_save_button);

        LinearLayout llChange = (LinearLayout) findViewById(R.id.photoviewdialog_ll_change_button);
        LinearLayout llDelete = (LinearLayout) findViewById(R.id.photoviewdialog_ll_delete_button);

        // Modify mode makes the gallery-save button act on the current page and uses a smaller
        // close-button padding than the other modes.
        if (btnMode == BUTTON_MODE_IMG_MODIFY) {
            mSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BitmapLoader.getInstance().saveGallery(mContext,orgImageUrls[adapter.getItemIndex(mPosition)]);
                }
            });
            int padding = Utility.convertingDpToPixels(getContext(), 12.0f);
            mClose.setPadding(padding, padding, padding, padding);
        } else {
            mSave.setVisibility(View.GONE);

            int padding = Utility.convertingDpToPixels(getContext(), 20.0f);
            mClose.setPadding(padding, padding, padding, padding);
        }
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While more than one page view is attached the current item sits one past its
                // data index because of the leading wrap copy; with a single attached view the
                // position is used as is.
                int currPos = 0;
                if (mViewPager.getChildCount() > 1) {
                    currPos = mViewPager.getCurrentItem() - 1;
                } else {
                    currPos = mViewPager.getCurrentItem();
                }
                setPhotoViewDlgCommand(COMMAND_CANCLE, currPos);
                dismiss();
            }
        });

        // Every optional control is hidden first and the switch below re-enables only those the
        // mode needs, so an unknown mode leaves just the close button.
        mRotation.setVisibility(View.GONE);
        llChange.setVisibility(View.GONE);
        llDelete.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        btnCrop.setVisibility(View.GONE);
        saveBtn.setVisibility(View.GONE);

        switch (btnMode) {
            case BUTTON_MODE_IMG_MODIFY:
                llChange.setVisibility(View.VISIBLE);
                llDelete.setVisibility(View.VISIBLE);

                llChange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currPos = 0;
                        if (mViewPager.getChildCount() > 1) {
                            currPos = mViewPager.getCurrentItem() - 1;
                        } else {
                            currPos = mViewPager.getCurrentItem();
                        }
                        setPhotoViewDlgCommand(COMMAND_IMG_CHANGE, currPos);
                        dismiss();
                    }
                });

                llDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currPos = 0;
                        if (mViewPager.getChildCount() > 1) {
                            currPos = mViewPager.getCurrentItem() - 1;
                        } else {
                            currPos = mViewPager.getCurrentItem();
                        }
                        setPhotoViewDlgCommand(COMMAND_IMG_DELETE, currPos);
                        dismiss();
                    }
                });
                break;
            case BUTTON_MODE_IMG_CHOICE:
                mRotation.setVisibility(View.VISIBLE);
                btnCrop.setVisibility(View.VISIBLE);
                saveBtn.setVisibility(View.VISIBLE);

                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-launches whichever source produced the current result, so the user
                        // can pick or shoot again; the dialog itself stays open and waits for a
                        // new setActivityResultInfo.
                        isLunchPhoto = false;
                        switch (requestCode) {
                            case ImagePicker.REQUEST_CODE_CAMERA: {
                                // camera
                                prevRequestCode = ImagePicker.REQUEST_CODE_CAMERA;
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                cameraIntent.putExtra(
                                        MediaStore.EXTRA_OUTPUT,
                                        FileProvider.getFileUri(
                                                (Activity) mContext,
                                                ImagePicker.IMAGE_PATH_TO_CAMERA));
                                getOwnerActivity().startActivityForResult(cameraIntent, ImagePicker.REQUEST_CODE_CAMERA);
                                break;
                            }
                            case ImagePicker.REQUEST_CODE_GALLERY: {
                                // album
                                prevRequestCode = ImagePicker.REQUEST_CODE_GALLERY;
                                Intent albumIntent = new Intent(Intent.ACTION_PICK);
                                albumIntent.setType(MediaStore.Images.Media.CONTENT_TYPE);
                                getOwnerActivity().startActivityForResult(albumIntent, ImagePicker.REQUEST_CODE_GALLERY);
                                break;
                            }
                            case ImagePicker.REQUEST_CODE_MAKEGIF:
                                Intent intent = new Intent(getOwnerActivity(), CreateGifActivity.class);
                                getOwnerActivity().startActivityForResult(intent, ImagePicker.REQUEST_CODE_MAKEGIF);
                                break;
                            case ImagePicker.REQUEST_CODE_CROP_IMAGE:
                                // after cropping, go back to where the image came from
                                switch (prevRequestCode) {
                                    case ImagePicker.REQUEST_CODE_GALLERY:
                                        prevRequestCode = ImagePicker.REQUEST_CODE_GALLERY;
                                        Intent albumIntent = new Intent(Intent.ACTION_PICK);
                                        albumIntent.setType(MediaStore.Images.Media.CONTENT_TYPE);
                                        getOwnerActivity().startActivityForResult(albumIntent, ImagePicker.REQUEST_CODE_GALLERY);
                                        break;
                                    case ImagePicker.REQUEST_CODE_CAMERA:
                                        prevRequestCode = ImagePicker.REQUEST_CODE_CAMERA;
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        cameraIntent.putExtra(
                                                MediaStore.EXTRA_OUTPUT,
                                                FileProvider.getFileUri(
                                                        (Activity) mContext,
                                                        ImagePicker.IMAGE_PATH_TO_CAMERA));
                                        getOwnerActivity().startActivityForResult(cameraIntent, ImagePicker.REQUEST_CODE_CAMERA);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

                btnCrop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rotation is written to the file first so the copy handed to the
                        // cropper already carries it.
                        saveRotationImage();
                        isLunchPhoto = false;
                        // Cropping an already cropped image keeps the earlier source, so back
                        // still returns to the gallery or camera.
                        if (requestCode != ImagePicker.REQUEST_CODE_CROP_IMAGE) {
                            prevRequestCode = requestCode;
                        }
                        ImagePicker.showCropImageIntent(getOwnerActivity(), ImagePicker.copyFile(getOwnerActivity(), new File(mCurrentUrl)), ImagePicker.REQUEST_CODE_CROP_IMAGE);
                    }
                });

                saveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writes any pending rotation before the host reads the file, then passes
                        // the stored activity result to whichever host screen type matches; any
                        // other host gets nothing before the dialog closes.
                        saveRotationImage();
                        isLunchPhoto = false;
                        if (mContext instanceof OpenTalkEdit) {
                            ((OpenTalkEdit) mContext).addImage(requestCode, resultCode, data);
                        } else if (mContext instanceof CommentWrite) {
                            ((CommentWrite) mContext).addImage(requestCode, resultCode, data);
                        } else if (mContext instanceof MyBlogEdit) {
                            ((MyBlogEdit) mContext).setImages(requestCode, resultCode, data);
                        } else if (mContext instanceof MyBlogPhotoViewEx) {
                            ((MyBlogPhotoViewEx) mContext).changePhoto(requestCode, resultCode, data, false);
                        }
                        dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The entry animation runs each time the dialog starts, and only if setAnimation supplied
        // one beforehand.
        if (inAnimation != null)
            mViewPager.startAnimation(inAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // The exit animation is picked by the current data index; if that animation is already
        // running the call does nothing, and the real dismiss happens in onAnimationEnd. Without a
        // matching animation the dialog closes at once.
        if (isLunchPhoto) {
            ((Activity) mContext).finish();
        } else {
            int index = getCurrentItemIndex();
            if (outAnimations != null && index < outAnimations.length && index >= 0 && outAnimations[index] != null) {
                if (!outAnimations[index].hasStarted() || outAnimations[index].hasEnded()) {
                    outAnimations[index].setAnimationListener(this);
                    mViewPager.startAnimation(outAnimations[index]);
                }
            } else {
                super.dismiss();
            }
        }

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the current page's exit animation completes the dismissal, matched by identity, so
        // other animations reported to this listener are ignored.
        if (animation == outAnimations[getCurrentItemIndex()])
            super.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Reads the attached child count, not the adapter count: one attached view means a single
     * image at index 0, otherwise the wrap copy ahead of the first image shifts positions by one.
     */
    private int getCurrentItemIndex() {
        if (mViewPager.getChildCount() == 1) {
            return 0;
        } else {
            return mViewPager.getCurrentItem() - 1;
        }
    }

    public void setAnimation(Animation inAnim, Animation[] outAnim) {
        inAnimation = inAnim;
        outAnimations = outAnim;
    }

    /**
     * The loaded drawable replaces the fallback entry, and the adapter is set again on the UI
     * thread so every page is rebuilt, restoring the current item so the user stays on the same
     * page.
     */
    private void loadImage(final int targetIdx, final Activity context, String[] orgImageUrls) {
        String url = orgImageUrls[targetIdx];
        BitmapLoader.getInstance().loadBitmap(context, url, new BitmapLoader.OnLoadedBitmap() {
            @Override
            public void onSuccessed(Drawable drawable) {
                TokEditPhotoViewDialog.this.photos[targetIdx] = drawable;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int currentItem = mViewPager.getCurrentItem();
                        mViewPager.setAdapter(adapter);
                        mViewPager.setCurrentItem(currentItem);
                    }
                });
            }

            @Override
            public void onFailed() {
            }
        });
    }

    class PhotoViewAdpater extends PagerAdapter {

        /**
         * With n images, position p maps to (p + n - 1) mod n: position 0 is the copy of the last
         * image, positions 1..n are the images in order, and n + 1 is the copy of the first.
         */
        public int getItemIndex(int position) {
            if (getCount() == 1) {
                return 0;
            } else {
                return (position + orgImageUrls.length - 1) % orgImageUrls.length;
            }
        }

        @Override
        public int getCount() {
            // One image gets no wrap copies; any other count gets two extra pages, one at each
            // end.
            if (orgImageUrls.length == 1) {
                return 1;
            } else {
                return orgImageUrls.length + 2;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final PhotoView photoView = new PhotoView(getContext());
            photoView.setBackgroundColor(Color.TRANSPARENT);
            // Several pages can share a URL because of the wrap copies, so each builds its own
            // view from the same source.
            final String url = orgImageUrls[getItemIndex(position)];

            byte[] bytes = BitmapMemCacheManger.getInstance().get(url);
            Drawable drawable = null;
            // Cached bytes are tried as a GIF first so animations keep playing; when GifDrawable
            // rejects them with an IOException they are decoded as a downsampled still bitmap.
            if (bytes != null) {
                try {
                    drawable = new GifDrawable(bytes);
                } catch (IOException ex) {
                    drawable = decodeByteArrayByBest(bytes);
                }
            }
            if (drawable != null) {
                photoView.setImageDrawable(drawable);

                // The gallery-save button appears when the page being built is the selected one
                // and holds a non-draft image.
                if (btnMode == BUTTON_MODE_IMG_MODIFY) {
                    if (mPosition == position) {
                        if (!(url.contains("temp_image/my_blog_edit") || url.contains("temp_image/open_talk_edit"))) {
                            mSave.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // No full-size bytes cached, so a cached middle-size version is shown as a
                // placeholder while BitmapLoader fetches the full image into the view.
                byte[] bytesMid = BitmapMemCacheManger.getInstance().get(GConf.getMiddleImageUrl(url));
                if (bytesMid != null) {
                    try {
                        drawable = new GifDrawable(bytesMid);
                    } catch (IOException ex) {
                        drawable = decodeByteArrayByBest(bytesMid);
                    }
                }

                if (drawable != null) {
                    photoView.setImageDrawable(drawable);
                }
                BitmapLoader.getInstance().setBitmapImage(getOwnerActivity(), photoView, url, -1, -1, null, new BitmapLoader.OnLoadedBitmap() {
                    @Override
                    public void onSuccessed(Drawable drawable) {
                        if (btnMode == BUTTON_MODE_IMG_MODIFY) {
                            if (mPosition == position) {
                                if (!(url.contains("temp_image/my_blog_edit") || url.contains("temp_image/open_talk_edit"))) {
                                    mSave.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        // On failure the fallback drawable for this data index is shown instead,
                        // posted to the UI thread since the callback may not arrive there.
                        mSave.setVisibility(View.GONE);
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photoView.setImageDrawable(photos[getItemIndex(position)]);
                            }
                        });
                    }
                });
            }

            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // A tap on a zoomed image, one displayed wider than the view, snaps it back to
                    // minimum scale; taps at normal size do nothing.
                    int viewWidth = photoView.getMeasuredWidth();
                    RectF displayRect = photoView.getDisplayRect();
                    float displayWidth = (int) displayRect.right - displayRect.left;
                    if (displayWidth > viewWidth) {
                        photoView.setScale(photoView.getMinimumScale(), true);
                    }
                }
            });
            photoView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
                @Override
                public void onMatrixChanged(RectF rectF) {
                    // While the image is wider than the view the pager ignores touches, so a drag
                    // pans the zoomed image instead of changing pages.
                    int dwidth = photoView.getMeasuredWidth();
                    int rwidth = (int) (rectF.right - rectF.left);
                    if (rwidth <= dwidth) {
                        mViewPager.setIgnoreTouchEvent(false);
                    } else {
                        mViewPager.setIgnoreTouchEvent(true);
                    }
                }
            });

            // Creating any page resets the rotation angle tag and replaces the button's listener,
            // which captures this page's view and url, so the button acts on the most recently
            // created page.
            mRotation.setTag(0.0f);
            mRotation.setOnClickListener(new View.OnClickListener() {
                private float scale = -1.0f;
                public float saveRotation = 0.0f;

                @Override
                public void onClick(final View v) {
                    // Rotation needs a local file; if the url cannot be decoded as one, the click
                    // is ignored.
                    Bitmap bitmap = BitmapFactory.decodeFile(url);
                    if (bitmap == null) {
                        return;
                    }
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    if (scale < 0) {
                        // The aspect ratio is computed once per listener and used as the scale for
                        // sideways orientations, so a 4000x3000 image gets 1.333.
                        scale = w / (float) h;
                    }

                    float startRotation = 0f;
                    float toRotation = 0f;
                    float startScale = 1f;
                    float toScale = 1f;

                    // The page's tag holds {rotation, scale} from the last click. Each click turns
                    // another -90 degrees and toggles the scale between 1 and the ratio: for
                    // 4000x3000 the first click goes 0 to -90 at 1 to 1.333, the second -90 to
                    // -180 at 1.333 to 1.
                    if (photoView.getTag() == null) {
                        startRotation = 0f;
                        toRotation = startRotation - 90;

                        startScale = 1;
                        toScale = scale;
                    } else {
                        startRotation = ((float[]) photoView.getTag())[0];
                        // Bringing a start below -360 up by 360 keeps the angle from growing
                        // without bound; the visual result is the same.
                        if (startRotation < -360f) {
                            startRotation += 360;
                        }
                        toRotation = startRotation - 90;

                        startScale = ((float[]) photoView.getTag())[1];
                        if (startScale == 1.0f) {
                            startScale = 1;
                            toScale = scale;
                        } else {
                            toScale = 1;
                            startScale = scale;
                        }
                    }

                    AnimationSet set = new AnimationSet(true);

                    set.setFillAfter(true);
                    set.setFillEnabled(true);
                    // A zero duration with fill-after applies the turn instantly and keeps it once
                    // the animation ends.
                    set.setDuration(0);

                    final float startRotationFinal = startRotation;
                    final float toRotationFinal = toRotation;

                    RotateAnimation r = new RotateAnimation(startRotationFinal, toRotationFinal, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ScaleAnimation s = new ScaleAnimation(startScale, toScale, startScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    set.addAnimation(r);
                    set.addAnimation(s);

                    float[] flags = new float[2];
                    flags[0] = toRotationFinal;
                    flags[1] = toScale;

                    // The first click after a save starts the file rotation from zero, since the
                    // earlier angle is already in the file; the old value is kept in saveRotation.
                    if (!mIsRotate) {
                        if (v.getTag() != null) {
                            saveRotation = (Float) v.getTag();
                            v.setTag(0.0f);
                        }
                    }

                    // The button's tag accumulates the total angle that saveRotationImage applies
                    // to the file, normalised the same way as the view angle.
                    float mRotate = (Float) v.getTag();
                    mRotate = mRotate - 90;

                    if (mRotate < -360f) {
                        mRotate += 360;
                    }

                    v.setTag(mRotate);
                    photoView.setTag(flags);
                    photoView.startAnimation(set);

                    mIsRotate = true;
                }
            });
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The primary page decides mCurrentUrl, which crop and saveRotationImage use. A URL
            // ending in ".gif" disables crop and rotate; for a URL with no dot the whole string is
            // compared and so never matches.
            mCurrentUrl = orgImageUrls[getItemIndex(position)];
            String[] mTemp = mCurrentUrl.split("\\.");

            if (mTemp.length > 0 && StringUtils.equals("gif", mTemp[mTemp.length - 1])) {
                btnCrop.setImageResource(R.drawable.upload_crop_disable);
                btnCrop.setClickable(false);

                mRotation.setImageResource(R.drawable.upload_rotation_disable);
                mRotation.setClickable(false);
            } else {
                btnCrop.setImageResource(R.drawable.tokedit_crop_selector);
                btnCrop.setClickable(true);

                mRotation.setImageResource(R.drawable.tokedit_rotate_selector);
                mRotation.setClickable(true);
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so new
            // activity results and loaded images show up immediately.
            return POSITION_NONE;
        }
    }

    /**
     * Stores a result that the host delivered to its activity and redraws the pages; before
     * onCreate the adapter is null and only the values are kept.
     */
    public void setActivityResultInfo(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Decodes the bytes into a drawable, downsampled and scaled to the configured resolution.
     */
    private Drawable decodeByteArrayByBest(byte[] bytes) {
        // Decodes in two passes: a bounds-only pass to choose a power-of-two sample size, then a
        // real decode followed by an exact scale. If the bytes cannot be decoded the second decode
        // returns null and so does this method.
        int IMAGE_RESOLUTION_MAX = GConf.IMAGE_RESOLUTION_MAX;
        int IMAGE_RESOLUTION_MIN = GConf.IMAGE_RESOLUTION_MIN;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = GConf.BITMAP_CONFIG;
        options.inPreferQualityOverSpeed = GConf.BITMAP_PREFER_QUALITY;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // The sample size depends on how far the shorter relative side exceeds the minimum
        // resolution: a ratio of 8 gives sqrt 2.83, floor 2, sample size 4; a ratio of 2 gives
        // sample size 2; below 2 the image is decoded at full size.
        double minRatio = Math.min(width / (double) IMAGE_RESOLUTION_MIN, height / (double) IMAGE_RESOLUTION_MIN);
        if (minRatio >= 2.0d) {
            options.inSampleSize = (int) Math.pow(2, Math.floor(Math.sqrt(minRatio)));
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmapOrg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmapOrg == null) {
            return null;
        }

        double scale = 1.0d;
        width = bitmapOrg.getWidth();
        height = bitmapOrg.getHeight();
        // If either side exceeds the maximum, the larger overshoot sets the scale, so 2×max by
        // 1×max gives scale 2 and halves both sides; otherwise the image shrinks until its shorter
        // relative side reaches the minimum. A scale of 1 or less leaves the bitmap unscaled.
        if (width > IMAGE_RESOLUTION_MAX || height > IMAGE_RESOLUTION_MAX) {
            scale = Math.max(width / (double) IMAGE_RESOLUTION_MAX, height / (double) IMAGE_RESOLUTION_MAX);
        } else {
            scale = Math.min(width / (double) IMAGE_RESOLUTION_MIN, height / (double) IMAGE_RESOLUTION_MIN);
        }

        Bitmap bitmap;
        if (scale > 1.0d) {
            Matrix matrix = new Matrix();
            scale = 1.0d / scale;
            matrix.postScale((float) scale, (float) scale);
            bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
            // The unscaled decode is recycled once the scaled copy exists, so only one full bitmap
            // stays in memory.
            bitmapOrg.recycle();
            bitmapOrg = null;
        } else {
            bitmap = bitmapOrg;
        }
        return new BitmapDrawable(bitmap);
    }

    /**
     * Applies the accumulated on-screen rotation to the current file and regenerates its sibling
     * files: the original is overwritten, the "_mid" file is half size and the "_thumb" file has a
     * fixed width.
     */
    private void saveRotationImage() {
        if (mIsRotate) {
            Bitmap bitmap = BitmapFactory.decodeFile(mCurrentUrl);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            Matrix matrix = new Matrix();
            // The angle is the total stored on the rotation button, such as -90 after one click or
            // -180 after two.
            matrix.postRotate((Float) mRotation.getTag());

            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

            try {
                long start = System.nanoTime();

                File orgFile = new File(mCurrentUrl);
                File midFile = new File(mCurrentUrl.replace("_org", "_mid"));
                File thumbFile = new File(mCurrentUrl.replace("_org", "_thumb"));

                FileOutputStream fos = new FileOutputStream(orgFile);
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, ImagePicker.JPG_COMPRESS_RATE, fos);
                fos.close();

                int height1 = resizedBitmap.getHeight();
                int width1 = resizedBitmap.getWidth();

                Bitmap resizedMidBitmap = Bitmap.createScaledBitmap(resizedBitmap, width1 / 2, height1 / 2, GConf.BITMAP_SCALE_FILTER);
                fos = new FileOutputStream(midFile);
                resizedMidBitmap.compress(Bitmap.CompressFormat.JPEG, ImagePicker.MIDDLE_JPG_COMPRESS_RATE, fos);
                fos.close();

                int thumWidth = GConf.BITMAP_THUMBNAIL_WIDTH;
                // The thumbnail height keeps the rotated aspect ratio: a 3000x4000 result gives
                // height = width × 4000 / 3000, truncated by integer division.
                int thumHeight = (thumWidth * height1) / width1;
                Bitmap resizedThumbBitmap = Bitmap.createScaledBitmap(resizedBitmap, thumWidth, thumHeight, GConf.BITMAP_SCALE_FILTER);
                fos = new FileOutputStream(thumbFile);
                resizedThumbBitmap.compress(Bitmap.CompressFormat.JPEG, ImagePicker.THUMBNAIL_JPG_COMPRESS_RATE, fos);
                fos.close();

                bitmap.recycle();
                resizedBitmap.recycle();
                resizedMidBitmap.recycle();
                resizedThumbBitmap.recycle();

                bitmap = null;
                resizedBitmap = null;
                resizedMidBitmap = null;
                resizedThumbBitmap = null;

                // Cleared only after all three files are written, so a failed write leaves the
                // rotation pending and the next crop or confirm tries again.
                mIsRotate = false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        int currPos = 0;
        // Back behaves like the close button: it reports cancel with the current data index and
        // then dismisses.
        if (mViewPager.getChildCount() > 1) {
            currPos = mViewPager.getCurrentItem() - 1;
        } else {
            currPos = mViewPager.getCurrentItem();
        }
        setPhotoViewDlgCommand(COMMAND_CANCLE, currPos);
        dismiss();
    }

    private void setPhotoViewDlgCommand(int command, int currentPos) {
        // Cancelling in choice mode reopens the gallery picker on the host instead of reporting to
        // it; any other command goes to the first matching host screen type, and other hosts
        // receive nothing.
        if (getButtonMode() == BUTTON_MODE_IMG_CHOICE && command == COMMAND_CANCLE) {
            ((SuperActivity) mContext).manualCallCustomGallery();
            return;
        }

        if (mContext instanceof OpenTalkEdit) {
            ((OpenTalkEdit) mContext).setPhotoViewDlgCommand(command, currentPos);
        } else if (mContext instanceof MyBlogEdit) {
            ((MyBlogEdit) mContext).setPhotoViewDlgCommand(command, currentPos);
        } else if (mContext instanceof CommentWrite) {
            ((CommentWrite) mContext).setPhotoViewDlgCommand(command, currentPos);
        } else if (mContext instanceof MyBlogPhotoViewEx) {
            ((MyBlogPhotoViewEx) mContext).setPhotoViewDlgCommand(command, currentPos);
        }
    }

    public int getButtonMode() {
        return btnMode;
    }
}
