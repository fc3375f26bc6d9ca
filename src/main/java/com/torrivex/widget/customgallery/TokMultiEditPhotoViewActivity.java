/*
 * Shows the gallery's current image list in a full-screen pager that wraps around, and lets the
 * user pick images up to a remaining limit, then returns the picks to the caller. onCreate pads
 * the shared list so swiping wraps and reads the already-picked items and the limit from the
 * intent. It then wires the save, close, numbering and page-change handlers. Each page change,
 * pick, removal or crop result goes through resetAlreadyAddedUrlsNumbering, which renumbers the
 * picked list and redraws the numbering and save buttons 100 ms later. Save returns plain path
 * strings; close and back return the picked item list itself.
 */
package com.torrivex.widget.customgallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.example.lib_imagecrop.cropper.CropImage;
import com.torrivex.R;
import com.torrivex.log.KLog;
import com.torrivex.manager.BitmapMemCacheManger;
import com.torrivex.photo.ImagePicker;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomPopupDialog_PhotoWarning;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class TokMultiEditPhotoViewActivity extends TokEditPhotoViewActivity
    implements Animation.AnimationListener, View.OnClickListener{

    /**
     * Intent key used both for the picked items passed in and for the picked list returned on
     * close or back.
     */
    public static final String m_strTOKMULTIEDIT_INTENT_KEY_SELECTEDIMAGES = "selectedimageurls";
    /**
     * Intent key for how many more images may be picked; when the caller leaves it out, the limit
     * stays at CustomGalleryGridFragment.m_nMAXCHECK.
     */
    public static final String m_strTOKMULTIEDIT_INTENT_KEY_CHECKABLECOUNT = "checkablecount";

    ImageView m_ivNumbering = null;
    /**
     * Picked items in pick order; an item's index plus one is the number shown on its page, and
     * changeOrgImageUrls relies on that to find the item to update.
     */
    protected ArrayList<CustomGalleryParcelItem> m_arCheckedImageUrls = null;
    // 現在選択中アイテムの数
    int m_nCurrentCheckCount = 0;
    // 選択できる残りの数
    int m_nCheckableCount = CustomGalleryGridFragment.m_nMAXCHECK;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        KLog.e("==========[onCreate]==========");

        mContext = this;

        m_arCheckedImageUrls = new ArrayList<CustomGalleryParcelItem>();

        // The padding below inserts into this list in place.
        orgImageUrls =  CustomGalleryManager.getInstance().getCurrentImageListData();

        try
        {
            // Pads the list for wrap-around swiping: [A, B, C] becomes [C, A, B, C, A], so real
            // items sit at indexes 1 to size-2. The identity checks skip a list whose first
            // element is already the same object as its second-to-last, or whose last is already
            // its second, as it is after padding. A two-item list [A, B] is always padded to [B,
            // A, B, A], because there first is trivially beforeLast.
            if(orgImageUrls != null && orgImageUrls.size()>1)
            {
                CustomGalleryParcelItem first = orgImageUrls.get(0);
                CustomGalleryParcelItem second = orgImageUrls.get(1);
                CustomGalleryParcelItem last = orgImageUrls.get(orgImageUrls.size()-1);
                CustomGalleryParcelItem beforeLast = orgImageUrls.get(orgImageUrls.size()-2);
                boolean bTwoItems = orgImageUrls.size() == 2;

                if(bTwoItems || first != beforeLast)
                    orgImageUrls.add(0, last);
                if(bTwoItems || last !=  second)
                    orgImageUrls.add(first);
            }
            if (getIntent() != null) {

                if(orgImageUrls!=null) {
                    if (orgImageUrls.size() > 0) {
                        photos = new Drawable[orgImageUrls.size()];
                        for (Drawable photo : photos) {
                        }

                        int nRequestCode = getIntent().getIntExtra("requestcode", 0);

                        setPhotos(new Drawable[orgImageUrls.size()]);
                        setActivityResultInfo(nRequestCode, Activity.RESULT_OK, getIntent());

                    }
                }

                // Items the caller had already picked; their count seeds m_nCurrentCheckCount,
                // which decides whether save starts enabled.
                m_arCheckedImageUrls = (ArrayList)getIntent().getExtras().get(m_strTOKMULTIEDIT_INTENT_KEY_SELECTEDIMAGES);
                if( m_arCheckedImageUrls != null ) {
                    m_nCurrentCheckCount = m_arCheckedImageUrls.size();
                }

                // Replaces the default limit only when the caller sent one.
                if( getIntent().getExtras().get(m_strTOKMULTIEDIT_INTENT_KEY_CHECKABLECOUNT) != null ) {
                    m_nCheckableCount = (int)getIntent().getExtras().get(m_strTOKMULTIEDIT_INTENT_KEY_CHECKABLECOUNT);
                }
                ArrayList<String> imageUrls = (ArrayList<String>)getIntent().getExtras().get("imageurls");
                int nRequestCode = getIntent().getIntExtra("requestcode", 0);

                if(imageUrls != null && imageUrls.size()>0 &&
                        orgImageUrls != null && orgImageUrls.size()>0)
                {
                    // Searches only the real items, indexes 1 to size-2, for the first requested
                    // URL, matching either an item's path or its temp copy. The pager then opens
                    // on a real page rather than a padding copy; with no match, initPos is left
                    // unchanged.
                    for(int i=1; i<orgImageUrls.size()-1;i++)
                    {
                        if(imageUrls.get(0).equals(orgImageUrls.get(i).getImageUrl()) || imageUrls.get(0).equals(orgImageUrls.get(i).getImageUrlInTemp()))
                        {
                            initPos = i;
                            break;
                        }
                    }
                }
            }
        }
        catch( Exception e ) {

        }

        // Assigned before super.onCreate runs, so the layout id is already in place when the
        // superclass starts.
        nContentViewId = R.layout.view_tokmultiedit_photoviewdialog;
        super.onCreate(savedInstanceState);

        setCanLeftSwipe(false);

        // The button starts with an empty tag, which means the shown page is not picked; onClick
        // reads the tag to choose between adding and removing.
        if( m_ivNumbering == null ) {
            m_ivNumbering = (ImageView) findViewById(R.id.imageview_tokedit_photodialog_numbering);
            m_ivNumbering.setOnClickListener(this);
            m_ivNumbering.setTag("");
        }

        // 既に入っているURLの番号を設定
        resetAlreadyAddedUrlsNumbering();

        // SAVEボタンのクリックイベント
        ImageView ivSave = (ImageView)findViewById(R.id.imageview_tokedit_photodialog_save_button);
        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();

                // Copies each temp path from the page list onto the picked item with the same
                // original path, so edits made after an item was picked reach the result.
                for(CustomGalleryParcelItem item :orgImageUrls)
                {
                    for(CustomGalleryParcelItem item2 : m_arCheckedImageUrls)
                    {
                        if(item2.getImageUrl()!=null && item.getImageUrl()!=null) {
                            if (item2.getImageUrl().equals(item.getImageUrl()))
                                item2.setImageUrlInTemp(item.getImageUrlInTemp());
                        }
                    }
                }

                if (m_arCheckedImageUrls != null) {

                    ArrayList<Object> setResultList = new ArrayList<Object>();
                    // Returns path strings, preferring an item's temp copy when it is non-empty;
                    // an item with path P and temp T yields T.
                    for (CustomGalleryParcelItem item : m_arCheckedImageUrls) {
                        String url = item.getImageUrl();
                        if (StringUtils.isNotEmpty(item.getImageUrlInTemp()))
                            url = item.getImageUrlInTemp();
                        setResultList.add(url);
                    }

                    intent.putExtra("imageurls", setResultList); // 選択したアイテムのURL
                    intent.putExtra("customgalleryresponsetype", ImagePicker.REQUEST_CODE_GALLERY);
                    setResult(CustomGalleryManager.g_nRESULT_CUSTOMGALLERY_MULTIEDITOPEN_ACCEPT, intent);

                }
                finish();
            }
        });

        // CLOSEボタンのクリックイベント
        mClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mViewPager.getChildCount() > 1) {
                    if (mViewPager.getCurrentItem() < 2) {

                    }
                }

                if (mViewPager.getCurrentItem() == 0) {

                }

                // Close returns the picked item objects themselves under the selected-images key
                // with the BACK result code, unlike save, which returns strings.
                if (m_arCheckedImageUrls != null) {

                    Intent intent = new Intent();
                    intent.putExtra(m_strTOKMULTIEDIT_INTENT_KEY_SELECTEDIMAGES, m_arCheckedImageUrls); // 選択したアイテムのURL
                    setResult(CustomGalleryManager.g_nRESULT_CUSTOMGALLERY_MULTIEDITOPEN_BACK, intent);
                }

                finish();

            }
        });  // end of mClose.setOnClickListener(...)

        // ViewPager RollingEvent
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                isChange = true;
                mPosition = position;
                // Resets every pager child to its minimum zoom, with animation, so a page swiped
                // back into view is not left zoomed.
                for (int i = mViewPager.getChildCount() - 1; i >= 0; i--) {
                    PhotoView photoview = (PhotoView) mViewPager.getChildAt(i);
                    photoview.setScale(photoview.getMinimumScale(), true);
                }

                // Maps the pager position to a list index through the adapter before reading the
                // URL.
                String strUrl = orgImageUrls.get(adapter.getItemIndex(mPosition)).getImageUrl();

                // Pages whose path is under either temp edit folder always hide mSave; other pages
                // show it only when the memory cache holds a non-empty byte array for the original
                // URL.
                if( !strUrl.contains("temp_image/my_blog_edit") && !strUrl.contains("temp_image/open_talk_edit")) {

                    byte[] pOrgImageByteArray = BitmapMemCacheManger.getInstance().get(orgImageUrls.get(adapter.getItemIndex(mPosition)).getImageUrl());
                    if(pOrgImageByteArray == null || pOrgImageByteArray.length < 1) {
                        // 元画像が見つからない場合
                        mSave.setVisibility(View.GONE);
                    } else {
                        mSave.setVisibility(View.VISIBLE);
                    }
                }
                else {

                    mSave.setVisibility(View.GONE);
                }

                changePage(mPosition);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {


                // With more than one page, the numbering button is disabled whenever the scroll
                // state changes, so it cannot be tapped mid-swipe.
                if (m_ivNumbering != null && m_ivNumbering.isEnabled() && adapter.getCount() > 1 ) {
                    m_ivNumbering.setEnabled(false);
                }

                if (adapter.getCount() > 1) {
                    // When scrolling settles after movement, landing on a padding page jumps to
                    // its real copy. With [C, A, B, C, A] (size 5), position 0 goes to 3 and
                    // position 4 goes to 1. The numbering button is then re-enabled.
                    if (state == ViewPager.SCROLL_STATE_IDLE && previousScrollState != ViewPager.SCROLL_STATE_IDLE) {
                        int index = mPosition;

                        if (mPosition == 0) {
                            index = orgImageUrls.size() - 2;
                            changePage(index);
                        } else if ((orgImageUrls.size() - 1) == mPosition) {
                            index = 1;
                            changePage(index);
                        }

                        if (m_ivNumbering != null && m_ivNumbering.isEnabled() == false ) {
                            m_ivNumbering.setEnabled(true);
                        }

                    }


                    // Recorded only when there is more than one page; onClick ignores numbering
                    // taps unless this is idle.
                    previousScrollState = state;
                }

            }
        });  // end of mViewPager.setOnPageChangeListener(...)

    } // end of onCreate(...)

    @Override
    protected void changePage(int index) {
        // Every page change also refreshes the numbering, so the button shows whether the newly
        // shown page is picked.
        super.changePage(index);

        resetAlreadyAddedUrlsNumbering();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imageview_tokedit_photodialog_numbering: {

                if( previousScrollState != ViewPager.SCROLL_STATE_IDLE ) {  // ViewPager移動中の場合は画像追加せず、return
                    return;
                }

                if(mViewPager == null )
                    return;

                try {
                    // A GIF animation cannot be picked; a dialog with only an OK button says so,
                    // and nothing else changes.
                    if(ImagePicker.isGifAnimation(mCurrentUrl))
                    {
                        CustomPopupDialog_PhotoWarning dialog =  new CustomPopupDialog_PhotoWarning(this);
                        dialog.setUseCheckboxShowOnce(false);
                        dialog.setUseCancelButton(false,null,null);
                        dialog.setUseOKButton(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        },getString(R.string.ok),null);
                        dialog.setMessage(getString(R.string.dlg_msg_gif_animation_warning)
                                ,null,null);
                        dialog.setUseBackgroundClose(false);
                        dialog.show();
                        return;
                    }

                    CustomGalleryParcelItem item = null;

                    // Takes the current page's item from the manager's list by raw pager position,
                    // so that list must carry the same padding as the pager.
                    ArrayList<CustomGalleryParcelItem> arImageList = CustomGalleryManager.getInstance().getCurrentImageListData();
                    int nCurrentItem = mViewPager.getCurrentItem();

                    item = arImageList.get(nCurrentItem);

                    // First writes the page's current path back onto the item, into the temp field
                    // when the path lies under the open-talk edit folder, so a picked item carries
                    // the edited path.
                    if(mCurrentUrl.contains("temp_image/open_talk_edit"))
                        item.setImageUrlInTemp(mCurrentUrl);
                    else
                        item.setImageUrl(mCurrentUrl);

                    ImageView iv = (ImageView) v;
                    // A null or non-empty tag means the page is already picked, so the tap removes
                    // it; an empty tag means the tap adds it.
                    if( iv.getTag() == null || iv.getTag().equals("") == false) {
                        // 削除処理
                        iv.setTag("");
                        iv.setImageResource(R.drawable.album_view_select);
                        CustomGalleryParcelItem item1 = null;
                        for (CustomGalleryParcelItem item2 : m_arCheckedImageUrls) {
                            // Compared from mCurrentUrl, so a checked item with a null path
                            // simply does not match.
                            if (mCurrentUrl.equals(item2.getImageUrl()) || mCurrentUrl.equals(item2.getImageUrlInTemp()))
                            {
                                item1 = item2;
                                break;
                            }
                        }
                        // A slot is given back only when a matching item was found, and the
                        // remaining count never goes above m_nMAXCHECK.
                        if(item1 != null) {
                            m_arCheckedImageUrls.remove(item1);
                            m_nCheckableCount++;
                            if (m_nCheckableCount > CustomGalleryGridFragment.m_nMAXCHECK)
                                m_nCheckableCount = CustomGalleryGridFragment.m_nMAXCHECK;
                        }
                    } else {
                        File picture = new File(mCurrentUrl);
                        // Files over 15 MiB (15 × 1024 × 1024 = 15,728,640 bytes) are refused with
                        // a toast that shows the size in decimal megabytes; 20,000,000 bytes shows
                        // as "20.0M".
                        if(picture.length() > 1024*1024*15  ) {
                            Object[] args = new Object[]{String.format("%.1f", picture.length()/1000000f)+"M"};
                            Utility.ToastEx(this, String.format(this.getResources().getString(R.string.image_upload_warning2),args) );
                        }
                        else {
                            // 追加処理
                            // すでに上限に達しているとき以下の処理を行わない。
                            if (m_nCheckableCount == 0)
                                return;
                            // The page item is added as it is, and the remaining count is clamped
                            // at zero after the decrement.
                            m_arCheckedImageUrls.add(item);
                            m_nCheckableCount--;
                            if (m_nCheckableCount < 0)
                                m_nCheckableCount = 0;
                        }
                    }

                    // Recounts from the list, then redraws the buttons, which also re-tags the
                    // numbering button for the next tap.
                    m_nCurrentCheckCount = m_arCheckedImageUrls.size();
                    resetAlreadyAddedUrlsNumbering();
                } catch (Exception e) {
                }
            }break;

        }
    }

    @Override
    public void onBackPressed() {

        // Back behaves like close: it returns the picked item objects with the BACK code.
        Intent intent = new Intent();
        intent.putExtra(m_strTOKMULTIEDIT_INTENT_KEY_SELECTEDIMAGES, m_arCheckedImageUrls);
        setResult(CustomGalleryManager.g_nRESULT_CUSTOMGALLERY_MULTIEDITOPEN_BACK, intent);
        finish();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a crop returns, the numbers are refreshed only in multimode.
        if( requestCode == ImagePicker.REQUEST_CODE_CROP_IMAGE  ||  requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE ) {
            // multimodeの場合のみ番号表示を更新する
            if( m_strSelectMode.equals("multimode") ) {
                resetAlreadyAddedUrlsNumbering();
            }
        }
    }

    // 既に入っているURLの番号を設定
    protected void resetAlreadyAddedUrlsNumbering() {

        // The work runs 100 ms later through a Handler bound to the calling thread's looper, so it
        // sees the state as it is by then, and each call schedules its own redraw.
        Handler pHandler = new Handler();
        pHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    if(m_arCheckedImageUrls!=null) {
                        // Numbers follow list order: the first picked item gets "1", the second
                        // "2", and so on. Removing an item therefore shifts every later number
                        // down by one.
                        for (int i = 0; i < m_arCheckedImageUrls.size(); i++) {        // 順番に番号を設定
                            CustomGalleryParcelItem item = m_arCheckedImageUrls.get(i);
                            item.setCheckedImageNumbering(String.valueOf(i + 1));
                        }
                        // Resets the button to unpicked before looking for the current page, so a
                        // page with no matching picked item ends up with an empty tag and
                        // m_nCurrentNumbering at -1.
                        if( m_ivNumbering != null ) {
                            m_ivNumbering.setImageResource(R.drawable.album_view_select);
                            m_ivNumbering.setTag("");
                            m_nCurrentNumbering = -1;
                        }

                        // Matches the current page's original path against each picked item's path
                        // or temp path, and stops at the first hit.
                        if( m_arCheckedImageUrls != null && orgImageUrls != null && mPosition < orgImageUrls.size() ) {

                            String strCurrentUrl = orgImageUrls.get(mPosition).getImageUrl();
                            for( CustomGalleryParcelItem item : m_arCheckedImageUrls ) {
                                if( strCurrentUrl.equals(item.getImageUrl()) || strCurrentUrl.equals(item.getImageUrlInTemp()) ) {

                                    if( m_ivNumbering != null ) {

                                        // In multimode only the numbers 1 to 3 have their own
                                        // image, so an item numbered higher leaves the button
                                        // unpicked. Other modes show a single check mark and set
                                        // tag and number to 1 for any non-empty number.
                                        if(m_strSelectMode.equals("multimode") ) {

                                            if (item.getCheckedImageNumbering().equals("1")) {
                                                m_ivNumbering.setImageResource(R.drawable.album_view_select1);  // 選択番号画像設定
                                                m_ivNumbering.setTag("1");
                                                m_nCurrentNumbering = 1;
                                            } else if (item.getCheckedImageNumbering().equals("2")) {
                                                m_ivNumbering.setImageResource(R.drawable.album_view_select2);
                                                m_ivNumbering.setTag("2");
                                                m_nCurrentNumbering = 2;
                                            } else if (item.getCheckedImageNumbering().equals("3")) {
                                                m_ivNumbering.setImageResource(R.drawable.album_view_select3);
                                                m_ivNumbering.setTag("3");
                                                m_nCurrentNumbering = 3;
                                            }
                                        }
                                        else {

                                            if( item.getCheckedImageNumbering().equals("") == false ) {

                                                m_ivNumbering.setImageResource(R.drawable.album_view_select_check);
                                                m_ivNumbering.setTag("1");
                                                m_nCurrentNumbering = 1;

                                            }
                                        }
                                    }

                                    break;
                                }
                            }

                            if( m_ivNumbering != null ) {
                                // When no slots remain, only a button tagged 1, 2 or 3 stays
                                // active, so an already-picked page can still be removed. Any
                                // other button is disabled and faded to 30% opacity.
                                if( m_nCheckableCount == 0 ) {
                                    // 上限に達した時、番号の付いていないボタンは無効
                                    if( m_ivNumbering.getTag().equals("1") || m_ivNumbering.getTag().equals("2") || m_ivNumbering.getTag().equals("3") ) {
                                        m_ivNumbering.setEnabled(true);
                                        m_ivNumbering.setAlpha(1f);
                                    }
                                    else {
                                        m_ivNumbering.setEnabled(false);
                                        m_ivNumbering.setAlpha(0.3f);
                                    }
                                }
                                else {
                                    m_ivNumbering.setEnabled(true);
                                    m_ivNumbering.setAlpha(1f);
                                }
                            }

                            // Save is enabled only while m_nCurrentCheckCount is above zero.
                            ImageView ivSave = (ImageView)findViewById(R.id.imageview_tokedit_photodialog_save_button);     // SAVEボタンの有効/無効
                            if( ivSave != null ) {
                                if( m_nCurrentCheckCount == 0 ) {
                                    ivSave.setEnabled(false);
                                    ivSave.setImageResource(R.drawable.makegif_save_disable);
                                }
                                else {
                                    ivSave.setEnabled(true);
                                    ivSave.setImageResource(R.drawable.makegif_save_selector);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, 100);
    }


    @Override
    protected void changeOrgImageUrls( int nPos, String strPath ) {

        super.changeOrgImageUrls(nPos, strPath);

        // After the superclass records the new path, the same path goes into the picked item for
        // the current page. That item sits at index m_nCurrentNumbering - 1, because numbers are
        // list index plus one; number 2 updates the second picked item. Unpicked pages, with
        // number -1 or an empty tag, are left alone.
        if ( m_arCheckedImageUrls != null && m_nCurrentNumbering > 0 ) {

            if(m_ivNumbering.getTag().equals(""))
                return;

            if( strPath.contains("temp_image/open_talk_edit") )
                m_arCheckedImageUrls.get( m_nCurrentNumbering - 1  ).setImageUrlInTemp(strPath);
            else
                m_arCheckedImageUrls.get( m_nCurrentNumbering - 1  ).setImageUrl(strPath);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Sets the manager's current list data to null when this screen is destroyed.
        CustomGalleryManager.getInstance().setCurrentImageListData("imagearraydeltemps", null);
    }
}
