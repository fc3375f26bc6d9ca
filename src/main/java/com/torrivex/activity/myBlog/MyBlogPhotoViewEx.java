/*
 * Shows a user's profile photos full screen and lets the user swipe between them, mark one as the
 * main profile photo, delete one, replace one with a picker or crop result, and save the shown
 * image. init copies a start index, a URL list and a matching list of UserImage records from the
 * launching intent. onCreate then builds one flipper page per URL and tags each page with its URL,
 * so moveToNext, moveToPrevious and checkMainProfile find pages by tag rather than by position.
 * m_iCurrentIndex indexes both lists at once, so edits remove or insert at the same position in
 * each. Every exit path calls finishAndSetIntentData, which returns the main URL, the removed URLs
 * and the edited records to the caller.
 */
package com.torrivex.activity.myBlog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.example.lib_imagecrop.cropper.CropImage;
import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.conf.ActivityCode;
import com.torrivex.log.KLog;
import com.torrivex.manager.BitmapMemCacheManger;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.photo.ImagePicker;
import com.torrivex.utility.Utility;
import com.torrivex.widget.TokEditPhotoViewDialog;
import com.torrivex.widget.customgallery.CustomGalleryManager;
import com.torrivex.widget.customgallery.TokEditPhotoViewActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

public class MyBlogPhotoViewEx extends SuperActivity implements CustomGalleryManager.ICustomGalleryEventListener {

    /**
     * Holds one FrameLayout page per photo. After a set-profile reorder the page order no longer
     * matches m_viewingUrl, so pages are looked up by their URL tag.
     */
    private ViewFlipper m_vfFlipper = null;
    /**
     * Position of the shown photo in both m_viewingUrl and m_uiProfileUrl. It stays -1 until init
     * reads "mainProfileIndex", which defaults to 0.
     */
    private int m_iCurrentIndex = -1;
    /**
     * An empty string means no main photo. The value is compared with equals on its own instance,
     * so init replaces a null extra with "".
     */
    private String m_strMainProfileUrl = "";
    private ArrayList<String> m_viewingUrl = new ArrayList<String>();
    /**
     * Filled together with m_deleteProfileIdxs, one URL and one imageIdx for each deleted or
     * replaced photo, in the same order.
     */
    private ArrayList<String> m_deleteProfileUrl = new ArrayList<String>();
    private ArrayList<String> m_deleteProfileIdxs = new ArrayList<String>();
    /**
     * Kept aligned with m_viewingUrl, so the record at index i describes the URL at index i.
     */
    private ArrayList<UserImage> m_uiProfileUrl = new ArrayList<UserImage>();

    private GestureDetector gestureDetector = null;
    private View mSave, mClose;

    /**
     * A show-press toggles the menu tab. A mostly horizontal fling moves the current index with
     * wraparound and shows the matching page.
     */
    public class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * The values are raw pixels from MotionEvent coordinates, and the velocity is in pixels
         * per second. A fling counts only if horizontal travel exceeds 50, vertical drift is at
         * most 300 and horizontal speed exceeds 100.
         */
        private static final int SWIPE_MIN_DISTANCE = 50;
        private static final int SWIPE_MAX_OFF_PATH = 300;
        private static final int SWIPE_THRESHOLD_VELOCITY = 100;

        @Override
        public void onShowPress(MotionEvent e) {
            LinearLayout layoutMenuTab = (LinearLayout) findViewById(R.id.layoutMenuTab);

            if (layoutMenuTab != null) {
                // The check mark and save button are refreshed before the tab becomes visible, so
                // the tab reflects the photo now shown.
                if (layoutMenuTab.getVisibility() != View.VISIBLE) {
                    checkMainProfile();
                    layoutMenuTab.setVisibility(View.VISIBLE);
                } else {
                    layoutMenuTab.setVisibility(View.GONE);
                }
            }

            super.onShowPress(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // With zero or one photo there is nothing to flip to. The fling is consumed and
                // only the buttons are refreshed.
                if (m_viewingUrl.size() <= 1) {
                    checkMainProfile();
                    return true;
                }
                // Returning false leaves the gesture unhandled when it drifts too far vertically.
                if ((Math.abs(e1.getY() - e2.getY())) > SWIPE_MAX_OFF_PATH)
                    return false;

                // A right-to-left drag moves forward. For example, with 3 photos at index 2 the
                // index becomes 3 and wraps to 0.
                if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    m_iCurrentIndex++;
                    if (m_iCurrentIndex >= m_viewingUrl.size())
                        m_iCurrentIndex = 0;

                    moveToNext();
                } else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    m_iCurrentIndex--;
                    if (m_iCurrentIndex < 0)
                        m_iCurrentIndex = m_viewingUrl.size() - 1;

                    moveToPrevious();
                }
                checkMainProfile();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
    }

    /**
     * Ids for the children that makeContentView creates in code. They let loadImage find the image
     * view and spinner inside a given page with findViewById.
     */
    private static final int CHILD_ID_IMAGEVIEW = 10001, CHILD_ID_PROGRESS = 10002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==========[onCreate]==========");
        setContentView(R.layout.activity_blog_photo_view_ex);

        setMenuTabVisibility(View.VISIBLE);

        setEmptyTopView();

        setCanLeftSwipe(false);

        // init must run first, because it fills m_vfFlipper, both lists and the index that the
        // listeners and the page loop below use.
        init();

        mClose = findViewById(R.id.imageview_tokedit_photodialog_cancel_button);
        mSave = findViewById(R.id.imageview_save_button);
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the image at the current index. checkMainProfile shows this button only
                // for non-edit URLs whose bytes are in the memory cache.
                BitmapLoader.getInstance().saveGallery(mContext, m_viewingUrl.get(m_iCurrentIndex));
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finishAndSetIntentData sets the result and calls finish() itself before the
                // finish() that follows.
                finishAndSetIntentData();
                finish();
            }
        });
        LinearLayout layoutSetProfile = (LinearLayout) findViewById(R.id.linearlayout_myblogphoto_setprofile_button);
        layoutSetProfile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Choosing the photo that is already main only shows a toast and changes nothing.
                if (m_strMainProfileUrl.equals(m_viewingUrl.get(m_iCurrentIndex))) {
                    Utility.ToastEx(MyBlogPhotoViewEx.this, getString(R.string.profilephoto_check_same), Toast.LENGTH_SHORT);
                } else {
                    Utility.ToastEx(MyBlogPhotoViewEx.this, getString(R.string.profilephoto_select), Toast.LENGTH_SHORT);
                    m_strMainProfileUrl = m_viewingUrl.get(m_iCurrentIndex);
                    // The new main photo is moved to the front of both lists so they stay aligned,
                    // but the flipper pages keep their places. For example, [A,B,C] at index 2
                    // becomes [C,A,B] at index 0 while the flipper still shows C. At index 0 only
                    // the main URL changes.
                    if (m_iCurrentIndex > 0) {
                        m_viewingUrl.remove(m_iCurrentIndex);
                        m_viewingUrl.add(0, m_strMainProfileUrl);

                        UserImage image = m_uiProfileUrl.get(m_iCurrentIndex);
                        m_uiProfileUrl.remove(m_iCurrentIndex);
                        m_uiProfileUrl.add(0, image);
                        m_iCurrentIndex = 0;
                    }

                    checkMainProfile();
                }

            }
        });

        LinearLayout layoutChange = (LinearLayout) findViewById(R.id.linearlayout_myblogphoto_change_button);
        layoutChange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomGalleryManager.getInstance().setCustomGalleryEventListener(MyBlogPhotoViewEx.this);
                // This activity is registered as the manager's event listener before the gallery
                // opens, so onShowLoading and manualCallCustomGallery are called on this screen.
                CustomGalleryManager.getInstance().startGallery(MyBlogPhotoViewEx.this, "imagefileall", "cameramovie", "changemode", null, null, "0");
            }
        });

        LinearLayout layoutDelete = (LinearLayout) findViewById(R.id.linearlayout_myblogphoto_delete_button);
        layoutDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deletePhoto();
            }
        });

        // Pages are built in list order, so page i starts out matching URL i.
        for (int i = 0; i < m_viewingUrl.size(); i++) {
            m_vfFlipper.addView(makeContentView(i));
        }

        // The intent's start index is used as a flipper child position without a range check.
        m_vfFlipper.setDisplayedChild(m_iCurrentIndex);

        checkMainProfile();
    }

    /**
     * Records the current photo's URL and imageIdx as deleted, drops its record and appends an
     * empty UserImage, so m_uiProfileUrl keeps its length while m_viewingUrl shrinks. Deleting the
     * only photo clears the main URL and closes with the result. Otherwise the next photo is
     * shown, and the first remaining photo becomes main if the deleted one was main.
     */
    private void deletePhoto() {

        if (m_viewingUrl == null || m_viewingUrl.size() == 0)
            return;

        if (m_uiProfileUrl == null || m_uiProfileUrl.size() == 0)
            return;

        // The deletion is recorded before the last-photo check below, so even the final photo
        // reaches the returned "deleteProfileUrls".
        m_deleteProfileUrl.add(m_viewingUrl.get(m_iCurrentIndex));
        m_deleteProfileIdxs.add(m_uiProfileUrl.get(m_iCurrentIndex).imageIdx);
        m_uiProfileUrl.remove(m_iCurrentIndex);
        m_uiProfileUrl.add(new UserImage());

        Utility.ToastEx(MyBlogPhotoViewEx.this, getString(R.string.profilephoto_delete), Toast.LENGTH_SHORT);

        if (m_viewingUrl.size() <= 1) {
            m_strMainProfileUrl = "";
            finishAndSetIntentData();
            finish();
            return;
        }

        boolean isMainProfile = false;

        // Must be read before the removal below, while the current index still points at the
        // deleted URL.
        if (m_viewingUrl.get(m_iCurrentIndex).equals(m_strMainProfileUrl))
            isMainProfile = true;

        m_viewingUrl.remove(m_iCurrentIndex);
        // Removing the last entry wraps to the first. For example, [A,B,C] at index 2 becomes
        // [A,B] at index 0. Otherwise the following photo moves into the current index.
        if (m_iCurrentIndex >= m_viewingUrl.size())
            m_iCurrentIndex = 0;

        if (isMainProfile) {
            m_strMainProfileUrl = m_viewingUrl.get(0);
        }

        // The deleted page stays in the flipper. moveToNext shows whichever page is tagged with
        // the URL now at the current index.
        moveToNext();

        checkMainProfile();
    }

    /**
     * Replaces the current photo with an image decoded from a picker or crop result and puts it at
     * the same index in both lists. The old URL and imageIdx are recorded as deleted. The new
     * record gets imageIdx "0", the output files, a null url and the decoded drawable. Any
     * exception is swallowed, so the state stays as it was at the point of failure. A true flag
     * also returns the result and closes.
     */
    public void changePhoto(int requestCode, int resultCode, Intent data, boolean flag) {

        if (m_viewingUrl == null || m_viewingUrl.size() == 0)
            return;

        if (m_uiProfileUrl == null || m_uiProfileUrl.size() == 0)
            return;

        try {
            // The ImagePicker helpers fill this list with the output files, and the first file's
            // absolute path becomes the new URL.
            ArrayList<File> fileList = new ArrayList<File>(3);
            Drawable drawable = null;

            // 203: result of the crop screen
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                Uri uri = null;
                CropImage.ActivityResult result = CropImage.getActivityResult(data);

                if (result != null) {
                    uri = result.getUri();
                }

                if (uri != null) {
                    Object value = data.getExtras().get(TokEditPhotoViewActivity.m_strKEY_ROTATEVALUE);
                    // The rotation extra is optional. It is cast to Float when present, and 0 is
                    // used when absent.
                    float rotate = (value != null) ? (Float) value : 0;
                    drawable = ImagePicker.getMultiChoiceImage(this, "temp_image/my_blog_edit", uri, fileList, rotate);
                }
            } else {
                drawable = ImagePicker.handleActivityResult(this, "temp_image/my_blog_edit", requestCode, resultCode, data, fileList);
            }

            // Each "imageurls" entry is decoded into a fresh fileList, so only the last selected
            // image's drawable and files remain.
            if (drawable == null && data.getData() == null) {
                Bundle bundle = data.getExtras();
                ArrayList<String> selectedImageUrlList = (ArrayList<String>) bundle.get("imageurls");
                Uri imageUri = null;
                for (String url : selectedImageUrlList) {
                    imageUri = Utility.getUriFromPath(this, url);
                    fileList = new ArrayList<File>(3);
                    drawable = ImagePicker.getMultiChoiceImage(this, "temp_image/my_blog_edit", imageUri, fileList);
                }
            }

            if (drawable != null) {
                m_deleteProfileUrl.add(m_viewingUrl.get(m_iCurrentIndex));
                m_deleteProfileIdxs.add(m_uiProfileUrl.get(m_iCurrentIndex).imageIdx);

                m_uiProfileUrl.remove(m_iCurrentIndex);

                String strOldUrl = m_viewingUrl.remove(m_iCurrentIndex);
                int iChildIndex = m_iCurrentIndex;
                // The old page is found by its URL tag, because pages can sit at other positions
                // after a reorder. If no tag matches, the current index is used as the slot.
                for (int i = 0; i < m_vfFlipper.getChildCount(); i++) {
                    if (strOldUrl.equals(m_vfFlipper.getChildAt(i).getTag())) {
                        iChildIndex = i;
                        break;
                    }
                }
                m_vfFlipper.removeViewAt(iChildIndex);

                // The replacement takes the same position in both parallel lists and the old
                // view's slot in the flipper, which is found by its URL tag.
                m_uiProfileUrl.add(m_iCurrentIndex, new UserImage());
                m_viewingUrl.add(m_iCurrentIndex, fileList.get(0).getAbsolutePath());

                m_uiProfileUrl.get(m_iCurrentIndex).imageIdx = "0";
                m_uiProfileUrl.get(m_iCurrentIndex).prevImageIdx = null;

                // Copies the output files into the record's files array in order, one slot per
                // file.
                for (int a = 0; a < fileList.size(); a++) {
                    m_uiProfileUrl.get(m_iCurrentIndex).files[a] = fileList.get(a);
                }

                m_uiProfileUrl.get(m_iCurrentIndex).url = null;
                m_uiProfileUrl.get(m_iCurrentIndex).drawable = drawable;

                // The page is built from the updated list, so it is tagged with the new file path
                // and goes into the old page's slot.
                m_vfFlipper.addView(makeContentView(m_iCurrentIndex), iChildIndex);

                // moveToNext runs size-1 times, and each call shows the page tagged with the
                // current URL. The net effect is showing the replacement page. With a single photo
                // the loop does not run.
                int iLastIndex = m_viewingUrl.size() - 1;

                for (int i = 0; i < iLastIndex; i++) {
                    moveToNext();
                }

                checkMainProfile();
            }

            // Both call sites in this file pass false.
            if (flag) {
                finishAndSetIntentData();
            }

        } catch (Exception e) {
            // nothing
        }

    }

    public void setMenuTabVisibility(int visibility) {
        LinearLayout layoutMenuTab = (LinearLayout) findViewById(R.id.layoutMenuTab);

        if (layoutMenuTab != null) {
            layoutMenuTab.setVisibility(visibility);
        }
    }

    /**
     * Refreshes the save button and the main-photo check mark, and returns whether the displayed
     * page is the main photo. Save is visible only when the current URL contains neither
     * "temp_image/my_blog_edit" nor "temp_image/open_talk_edit" and the memory cache holds
     * non-empty bytes for it. The check compares the main URL with the displayed page's tag, not
     * with the list entry. If any lookup throws, the method returns false.
     */
    public boolean checkMainProfile() {

        boolean returnValue = false;

        try {

            if (!m_viewingUrl.get(m_iCurrentIndex).contains("temp_image/my_blog_edit") && !m_viewingUrl.get(m_iCurrentIndex).contains("temp_image/open_talk_edit")) {
                byte[] data = BitmapMemCacheManger.getInstance().get(m_viewingUrl.get(m_iCurrentIndex));
                if (data != null && data.length > 0) {
                    mSave.setVisibility(View.VISIBLE);
                } else {
                    mSave.setVisibility(View.GONE);
                }
            } else {
                mSave.setVisibility(View.GONE);
            }


            String strMainProfileUrl = m_strMainProfileUrl;

            ImageView ivCheck = (ImageView) findViewById(R.id.imageview_myblogphoto_setprofile_check);
            ivCheck.setSelected(false);

            if (strMainProfileUrl.equals(m_vfFlipper.getCurrentView().getTag())) {
                ivCheck.setSelected(true);
                returnValue = true;
            }
        } catch (Exception e) {
        }

        return returnValue;
    }

    @Override
    public void onBackPressed() {
        finishAndSetIntentData();
        // The result is set before super.onBackPressed() so it reaches the caller.
        super.onBackPressed();
    }

    @Override
    protected void onTopButtonClick(int nID) {
        // No Implementation
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Reuses the launching intent when there is one, so its original extras go back with
     * "mainProfileUrl", "deleteProfileUrls" and "profileUserimages" overwritten. The result code
     * is ActivityCode.RESULT_MYBLOGPHOTOVIEW_DATA, not RESULT_OK.
     */
    private void finishAndSetIntentData() {

        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("mainProfileUrl", m_strMainProfileUrl);
        intent.putExtra("deleteProfileUrls", m_deleteProfileUrl);
        intent.putParcelableArrayListExtra("profileUserimages", m_uiProfileUrl);
        setResult(ActivityCode.RESULT_MYBLOGPHOTOVIEW_DATA, intent);

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the folder path list held by the shared CustomGalleryManager instance, but only
        // when the list exists and has entries.
        if (CustomGalleryManager.getInstance().getImageFolderPathArrayList() != null && CustomGalleryManager.getInstance().getImageFolderPathArrayList().size() > 0) {
            CustomGalleryManager.getInstance().getImageFolderPathArrayList().clear();
        }
    }

    /**
     * Reads the start index (default 0), the URL list, the record list and the main URL from the
     * intent, turning a null main URL into "". The gesture detector is created last, so an earlier
     * failure leaves it null. Any exception is printed and closes the activity.
     */
    public void init() {
        m_vfFlipper = (ViewFlipper) findViewById(R.id.vfFlipper);
        try {
            Intent intent = getIntent();
            m_iCurrentIndex = intent.getIntExtra("mainProfileIndex", 0);
            m_viewingUrl = intent.getStringArrayListExtra("profileUrls");
            m_uiProfileUrl = intent.getParcelableArrayListExtra("profileUserimages");
            m_strMainProfileUrl = intent.getStringExtra("mainProfileUrl");
            if (m_strMainProfileUrl == null) {
                m_strMainProfileUrl = "";
            }
            gestureDetector = new GestureDetector(this, new SimpleGestureListener());
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A touch that no child view consumed goes to the gesture detector first. The superclass
        // handler runs only when the detector does not consume the touch.
        if (gestureDetector.onTouchEvent(event))
            return true;

        return super.onTouchEvent(event);
    }

    /**
     * Builds a full-size page with a centred, fit-to-centre image view and a 25dp centred spinner,
     * then starts loading the image for the given position.
     */
    private FrameLayout makeContentView(final int iPosition) {

        FrameLayout layout = new FrameLayout(mContext);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        ImageView ivImageView = new ImageView(mContext);
        ivImageView.setId(CHILD_ID_IMAGEVIEW);
        FrameLayout.LayoutParams lpImageView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lpImageView.gravity = Gravity.CENTER;

        ivImageView.setLayoutParams(lpImageView);
        ivImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(ivImageView);

        ProgressBar pbProgress = new ProgressBar(mContext);
        pbProgress.setId(CHILD_ID_PROGRESS);
        FrameLayout.LayoutParams lpProgress = new FrameLayout.LayoutParams(dipToPixel(25.0F), dipToPixel(25.0F));
        lpProgress.gravity = Gravity.CENTER;

        pbProgress.setLayoutParams(lpProgress);
        layout.addView(pbProgress);

        loadImage(layout, iPosition);

        return layout;

    }

    /**
     * Tags the page with its URL, which is the key every later page lookup uses, shows the spinner
     * and loads the image asynchronously. Both callbacks post their view changes with
     * runOnUiThread. An out-of-range position returns early, leaving the page untagged and the
     * spinner visible.
     */
    public void loadImage(final FrameLayout layout, final int iPosition) {

        final ImageView ivImageView = (ImageView) layout.findViewById(CHILD_ID_IMAGEVIEW);
        final ProgressBar pbProgress = (ProgressBar) layout.findViewById(CHILD_ID_PROGRESS);

        if (iPosition < 0 || iPosition >= m_viewingUrl.size())
            return;

        final String imageUrl = m_viewingUrl.get(iPosition);

        layout.setTag(imageUrl);

        pbProgress.setVisibility(View.VISIBLE);

        BitmapLoader.getInstance().loadBitmap(MyBlogPhotoViewEx.this, imageUrl, new BitmapLoader.OnLoadedBitmap() {
            @Override
            public void onSuccessed(final Drawable drawable) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Tries to open the URL as a GIF file path. An IOException, such as
                            // for a non-GIF or a remote URL, falls back to the drawable the loader
                            // delivered.
                            GifDrawable gifDrawable = new GifDrawable(imageUrl);
                            ivImageView.setImageDrawable(gifDrawable);
                        } catch (IOException e) {
                            ivImageView.setImageDrawable(drawable);
                        }

                        pbProgress.setVisibility(View.INVISIBLE);

                        // The save button is shown only if this page is the current one and the
                        // current URL is not a local edit file. Unlike checkMainProfile, this
                        // check does not consult the memory cache.
                        if (!m_viewingUrl.get(m_iCurrentIndex).contains("temp_image/my_blog_edit") && !m_viewingUrl.get(m_iCurrentIndex).contains("temp_image/open_talk_edit")) {
                            if (iPosition == m_iCurrentIndex) {
                                mSave.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

            }

            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure placeholder is centred without scaling, replacing the page's
                        // FIT_CENTER.
                        ivImageView.setScaleType(ImageView.ScaleType.CENTER);

                        ivImageView.setImageResource(R.drawable.img_photo_none);
                        pbProgress.setVisibility(View.INVISIBLE);
                    }
                });

            }
        });
    }

    /**
     * Sets the left-push animations and shows the page whose tag equals the URL at the current
     * index. The index must be updated first, and if no tag matches the displayed page stays the
     * same.
     */
    private void moveToNext() {

        m_vfFlipper.setInAnimation(mContext, R.anim.push_left_in);
        m_vfFlipper.setOutAnimation(mContext, R.anim.push_left_out);

        String imageUrl = m_viewingUrl.get(m_iCurrentIndex);

        for (int i = 0; i < m_vfFlipper.getChildCount(); i++) {
            if (imageUrl.equals(m_vfFlipper.getChildAt(i).getTag())) {
                m_vfFlipper.setDisplayedChild(i);
                return;
            }
        }

    }

    /**
     * Mirrors moveToNext but with the right-push animations, used when the index has moved
     * backward.
     */
    private void moveToPrevious() {

        m_vfFlipper.setInAnimation(mContext, R.anim.push_right_in);
        m_vfFlipper.setOutAnimation(mContext, R.anim.push_right_out);

        String imageUrl = m_viewingUrl.get(m_iCurrentIndex);

        for (int i = 0; i < m_vfFlipper.getChildCount(); i++) {
            if (imageUrl.equals(m_vfFlipper.getChildAt(i).getTag())) {
                m_vfFlipper.setDisplayedChild(i);
                return;
            }
        }

    }

    /**
     * For picker and crop codes, any showing edit dialog is dismissed and a new one is created. On
     * RESULT_OK the result is decoded once here to test whether it yields an image, and
     * changePhoto then decodes it again and swaps it in. Custom-gallery results are re-dispatched
     * with their response type as the request code. That recursive call lands in the first branch,
     * so recursion goes only one level deep.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int responseType = -1;
        switch (requestCode) {
            case ImagePicker.REQUEST_CODE_GALLERY:
            case ImagePicker.REQUEST_CODE_CAMERA:
            case ImagePicker.REQUEST_CODE_CROP_IMAGE:
            case ImagePicker.REQUEST_CODE_MAKEGIF:
            case ImagePicker.REQUEST_CODE_CUSTOMGALLERY_CROP_IMAGE:
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
            case ImagePicker.REQUEST_CODE_CUSTOMGALLERY_ADDDIRECTLY: {
                if (tokEditDialog != null && tokEditDialog.isShowing()) {
                    tokEditDialog.dismiss();
                    tokEditDialog = null;
                }

                tokEditDialog = new TokEditPhotoViewDialog(this);
                if (resultCode == Activity.RESULT_OK) {

                    ArrayList<File> fileList = new ArrayList<File>(3);
                    // The edit screen may report which request produced the data; without that
                    // extra the original request code is used.
                    int iTokEditRequestCode = data != null ? data.getIntExtra(TokEditPhotoViewActivity.m_strKEY_TOKEDITPHOTO_REQUESTCODE, requestCode) : requestCode;
                    Drawable drawable = null;
                    if (iTokEditRequestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                        Uri uri = null;
                        CropImage.ActivityResult result = CropImage.getActivityResult(data);

                        if (result != null) {
                            uri = result.getUri();
                        }

                        if (uri != null) {
                            Object value = data.getExtras().get(TokEditPhotoViewActivity.m_strKEY_ROTATEVALUE);
                            float rotate = (value != null) ? (Float) value : 0;

                            drawable = ImagePicker.getMultiChoiceImage(this, "temp_image/my_blog_edit", uri, fileList, rotate);
                        }
                    } else {
                        drawable = ImagePicker.handleActivityResult(this, "temp_image/my_blog_edit", requestCode, resultCode, data, fileList);
                    }

                    if (drawable != null) {
                        changePhoto(iTokEditRequestCode, resultCode, data, false);
                    } else if (data != null && data.getData() == null) {
                        ArrayList<String> images = (ArrayList<String>) data.getExtras().get("imageurls");
                        if (images != null) {
                            for (String url : images) {
                                Uri imageUri = Utility.getUriFromPath(this, url);
                                drawable = ImagePicker.getMultiChoiceImage(this, "temp_image/my_blog_edit", imageUri, new ArrayList<File>(3));
                                if (drawable != null) {
                                    changePhoto(requestCode, resultCode, data, false);
                                }
                            }
                        }
                    }
                }

                // A nonzero command from setPhotoViewDlgCommand runs changePhoto whatever the
                // resultCode. changePhoto returns early on empty lists and swallows its own
                // exceptions.
                if (photoviewdialog_command != 0) {
                    changePhoto(requestCode, resultCode, data, false);
                }
                break;
            }
            case CustomGalleryManager.g_nREQUEST_CUSTOMGALLERY: {
                if (data != null) {
                    responseType = data.getIntExtra("customgalleryresponsetype", -1);
                }

                // Only the listed picker response types are forwarded, and a missing extra leaves
                // -1, which matches none of them.
                if ((ImagePicker.REQUEST_CODE_GALLERY == responseType) || (ImagePicker.REQUEST_CODE_CAMERA == responseType) ||
                        (ImagePicker.REQUEST_CODE_MAKEGIF == responseType) || (ImagePicker.REQUEST_CODE_CROP_IMAGE == responseType) ||
                        (ImagePicker.REQUEST_CODE_CUSTOMGALLERY_CROP_IMAGE == responseType) ||
                        (CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE == responseType) ||
                        (ImagePicker.REQUEST_CODE_CUSTOMGALLERY_ADDDIRECTLY == responseType)) {
                    onActivityResult(responseType, resultCode, data);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onShowLoading(boolean loading) {
        if (loading) toggleLoadingOnScreen();
        else toggleLoadingOffScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        toggleLoadingOffScreen();
    }

    private int photoviewdialog_command = 0;
    /**
     * Package-private and recreated for each picker result in onActivityResult.
     */
    TokEditPhotoViewDialog tokEditDialog;

    public void setPhotoViewDlgCommand(int cmd, int destuid) {
        photoviewdialog_command = cmd;
    }

    @Override
    public void manualCallCustomGallery() {
        // Unlike the change button, this uses the manager's current select mode instead of
        // "changemode".
        CustomGalleryManager.getInstance().setCustomGalleryEventListener(this);
        CustomGalleryManager.getInstance().startGallery(this, "imagefileall", "cameramovie", CustomGalleryManager.getInstance().getCurrentSelectMode(), null, null, "0");
    }
}
