/*
 * Hosts the custom gallery screen: it copies the launch options from its intent into the arguments
 * of a grid fragment and attaches that fragment through the CustomGalleryManager singleton. The
 * fragment reports user actions back through onEvent. Each event either ends the activity with a
 * result or opens an edit screen for the picked images. onActivityResult turns the edit screen's
 * answer into this activity's own result, or refreshes the grid when the user backs out of the
 * multi-edit screen. When the activity is destroyed, it clears the image list that the singleton
 * holds, because that list outlives the activity.
 */
package com.torrivex.widget.customgallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.torrivex.R;
import com.torrivex.activity.openTalk.CreateGifActivity;
import com.torrivex.log.KLog;
import com.torrivex.photo.ImagePicker;
import com.torrivex.utility.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class CustomGalleryMainActivity extends FragmentActivity implements View.OnClickListener, ICustomGalleryFragmentEventListener {

    /** back button */
    ImageView m_btnBack;

    /** grid fragment */
    CustomGalleryGridFragment m_fgGrid;

    /** 선택모드(변경용 여부) */
    String m_strSelectMode = CustomGalleryManager.g_strGALLERY_MODE_SELECTMODE_MULTI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==========[onCreate]==========");
        setContentView(R.layout.activity_custom_gallery_main);

        // init runs after setContentView because it looks up views in this layout and attaches the
        // fragment into a container that the layout provides.
        init();
    }

    /**
     * initialization
     */
    private void init() {

        //find views
        m_btnBack = (ImageView) findViewById(R.id.customgallery_main_back);

        //manage
        m_fgGrid = new CustomGalleryGridFragment();
        // The listener is set before the fragment is attached, so the fragment's events arrive in
        // onEvent below.
        m_fgGrid.setOnEventListener(this);

        Bundle bundle = new Bundle();

        //mode value
        String strImageFileType = getIntent().getStringExtra(CustomGalleryManager.g_strGALLERY_IMAGEFILETYPE_MODE);
        // Only extras that are present are copied, so the fragment finds the key missing rather
        // than mapped to null.
        if(strImageFileType != null) {
            bundle.putString(CustomGalleryManager.g_strGALLERY_IMAGEFILETYPE_MODE, strImageFileType);
        }

        String strCameraUseMode = getIntent().getStringExtra(CustomGalleryManager.g_strGALLERY_CAMERA_USE_MODE);
        if(strCameraUseMode != null) {
            bundle.putString(CustomGalleryManager.g_strGALLERY_CAMERA_USE_MODE, strCameraUseMode);
        }

        String strSelectMode = getIntent().getStringExtra(CustomGalleryManager.g_strGALLERY_MODE_SELECTMODE);
        // The field is overwritten even when the extra is absent, which replaces the multi-mode
        // default with null; the multi-edit case below checks for an empty value before comparing.
        m_strSelectMode = strSelectMode;
        if(strSelectMode != null) {
            bundle.putString(CustomGalleryManager.g_strGALLERY_MODE_SELECTMODE, strSelectMode);
        }

        String strCropWidth = getIntent().getStringExtra(CustomGalleryManager.g_strGALLERY_MODE_CROPWIDTH);
        String strCropHeight = getIntent().getStringExtra(CustomGalleryManager.g_strGALLERY_MODE_CROPHEIGHT);

        // The crop size is passed only as a pair; if only one of the two values is given, neither
        // is forwarded.
        if(strCropWidth != null && strCropHeight != null) {
            bundle.putString(CustomGalleryManager.g_strGALLERY_MODE_CROPWIDTH, strCropWidth);
            bundle.putString(CustomGalleryManager.g_strGALLERY_MODE_CROPHEIGHT, strCropHeight);
        }

        //현재 등록된 이미지 관련 처리
        String strCurrentImages = getIntent().getStringExtra(CustomGalleryManager.g_strGALLERY_VALUE_CURRENTIMAGES);
        if(strCurrentImages != null) {
            bundle.putString(CustomGalleryManager.g_strGALLERY_VALUE_CURRENTIMAGES, strCurrentImages);
        }

        ArrayList<CustomGalleryParcelItem> arCurrentImages = getIntent().getParcelableArrayListExtra(CustomGalleryManager.g_strGALLERY_VALUE_CURRENTIMAGELISTS);
        if(arCurrentImages != null) {
            bundle.putParcelableArrayList(CustomGalleryManager.g_strGALLERY_VALUE_CURRENTIMAGELISTS, arCurrentImages);
        }

        //갤러리에서 등록 가능한 최대 사진 개수(멀티 모드 전용 옵션값)
        int maxCheckCount = getIntent().getIntExtra(CustomGalleryManager.g_strGALLERY_VALUE_MAXCHECKIMAGECOUNT, 1);
        // The maximum count goes through a setter rather than the bundle, and it defaults to 1
        // when the caller sent no value.
        m_fgGrid.setMaxCheck(maxCheckCount);

        //put options
        m_fgGrid.setArguments(bundle);

        // The fragment is added under the tag g_str_GRID into the layout's fragment container.
        CustomGalleryManager.getInstance().addFragment(this, R.id.customgallery_fragmentmanager_layout, m_fgGrid, CustomGalleryManager.g_str_GRID);
    }

    @Override
    public void onClick(View view) {
        // Only the back view's id is handled, and it closes the activity without setting a result.
        switch(view.getId()) {
            case R.id.customgallery_main_back: {
                finish();
            } break;
        }
    }

    @Override
    public void onEvent(int nEvent, Object... object) {
        switch(nEvent) {
            // Finishing without setResult gives the caller RESULT_CANCELED.
            case CustomGalleryManager.g_nEVENT_FINISH: {
                 finish();
            } break;
            case CustomGalleryManager.g_nEVENT_ACCEPT: {
                ArrayList<CustomGalleryParcelItem> imageUrlListData = null;

                // The first argument, when present, is the selected item list, which is returned
                // under "imageurls".
                if(object.length > 0) {
                    imageUrlListData = (ArrayList<CustomGalleryParcelItem>)object[0];
                }

                Intent i = new Intent();
                if(imageUrlListData != null) {
                    i.putExtra("imageurls", imageUrlListData);
                }

                // The response type defaults to REQUEST_CODE_GALLERY unless a non-null second
                // argument supplies another code, which is unboxed to an int.
                int nReponseType = ImagePicker.REQUEST_CODE_GALLERY;
                if(object.length > 1 && object[1] != null) {
                    nReponseType = (int)object[1];
                }
                i.putExtra(CustomGalleryManager.g_strGALLERY_RESPONSE_TYPE, nReponseType);
                setResult(Activity.RESULT_OK, i);
                finish();
            } break;
            case CustomGalleryManager.g_nEVENT_CROP: {
                // The crop event expects at least three arguments: index 1 holds a code that is
                // used as the result code, and index 2 holds the intent to return.
                int nRequestCode = (int)object[1];
                Intent intent = (Intent)object[2];
                intent.putExtra(CustomGalleryManager.g_strGALLERY_RESPONSE_TYPE, ImagePicker.REQUEST_CODE_GALLERY);
                setResult(nRequestCode, intent);
                finish();
            } break;
            case CustomGalleryManager.g_nEVENT_ADDDIRECTLY: {
                // The first path in the list is copied through ImagePicker and opened in the
                // single-photo editor; its answer comes back through the CROP_IMAGE branch of
                // onActivityResult.
                Intent intent = new Intent(this, TokEditPhotoViewActivity.class);
                ArrayList<String> imageUrls = null;
                if(object.length > 0) {
                    imageUrls = (ArrayList<String>)object[0];
                }
                intent.setData(ImagePicker.copyFile(this, new File(imageUrls.get(0))));
                intent.putExtra("imageurls", imageUrls);
                intent.putExtra("editphotoviewmode", TokEditPhotoViewActivity.BUTTON_MODE_IMG_CHOICE);
                intent.putExtra("requestcode", ImagePicker.REQUEST_CODE_CROP_IMAGE);
                startActivityForResult(intent, ImagePicker.REQUEST_CODE_CROP_IMAGE);
            } break;
            case CustomGalleryManager.g_nEVENT_MULTIEDIT: {
                Intent intent = new Intent(this, TokMultiEditPhotoViewActivity.class);

                ArrayList<String> imageUrls = null;
                if(object.length > 0) {
                    imageUrls = (ArrayList<String>)object[0];
                    intent.putExtra("imageurls", imageUrls);
                }


                ArrayList<CustomGalleryParcelItem> selectedImageUrls = new ArrayList<CustomGalleryParcelItem>();
                // If a second argument exists, it is the selected list. Otherwise a single path is
                // wrapped as one selected item; for example, ["/a.jpg"] becomes one item
                // ("/a.jpg", "1"). Two or more paths with no second argument leave the list empty.
                if(object.length > 1) {
                    selectedImageUrls = (ArrayList<CustomGalleryParcelItem>)object[1];
                } else {
                    if(object.length == 1) {
                        if(imageUrls.size() == 1) {
                            for(int i=0;i<imageUrls.size();i++) selectedImageUrls.add(new CustomGalleryParcelItem(imageUrls.get(i), "1"));
                        }
                    }
                }

                intent.putExtra("selectedimageurls", selectedImageUrls);

                //Crop mode(정방향 크롭)
                intent.putExtra("editphotoviewmode", TokEditPhotoViewActivity.BUTTON_MODE_IMG_CHOICE);
                intent.putExtra("requestcode", ImagePicker.REQUEST_CODE_CROP_IMAGE);

                //multi select mode
                intent.putExtra("selectmode", m_strSelectMode);

                // Change mode limits the editor to one checkable image. In other modes, the third
                // argument sets the limit when given, and otherwise no limit extra is sent.
                if(StringUtils.isNotEmpty(m_strSelectMode) && m_strSelectMode.equals(CustomGalleryManager.g_strGALLERY_MODE_SELECTMODE_CHANGE)) {
                    intent.putExtra("checkablecount", 1);
                } else {
                    if(object.length > 2) {
                        intent.putExtra("checkablecount", (int)object[2]);
                    }
                }

                // The editor's answer returns through the MULTIEDITOPEN branch of
                // onActivityResult.
                this.startActivityForResult(intent, CustomGalleryManager.g_nREQUEST_CUSTOMGALLERY_MULTIEDITOPEN);
            } break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For a camera capture, a null data intent is replaced so that ImagePicker gets a non-null
        // intent. ImagePicker fills the files list, and the first captured file is then copied and
        // opened in the editor under the crop request code.
        if(requestCode == ImagePicker.REQUEST_CODE_CAMERA) {
            if(data == null) {
                data = new Intent();
            }

            Intent i = new Intent(this, TokEditPhotoViewActivity.class);
            ArrayList<File> files = new ArrayList<File>(3);
            android.graphics.drawable.Drawable file = ImagePicker.handleActivityResult(this, "temp_image/open_talk_edit", requestCode, resultCode, data, files);

            if(file != null) {
                if(files != null){
                    if(files.size() > 0){
                        ArrayList<String> imagePaths = new ArrayList<String>();
                        imagePaths.add(files.get(0).getAbsolutePath());
                        i.setData(ImagePicker.copyFile(this, new File(files.get(0).getAbsolutePath())));
                        i.putExtra("imageurls", imagePaths);
                        i.putExtra("editphotoviewmode", TokEditPhotoViewActivity.BUTTON_MODE_IMG_CHOICE);
                        i.putExtra("requestcode", ImagePicker.REQUEST_CODE_CROP_IMAGE);
                        startActivityForResult(i, ImagePicker.REQUEST_CODE_CROP_IMAGE);
                    }
                }
            }
        } else if(requestCode == ImagePicker.REQUEST_CODE_MAKEGIF || requestCode == ImagePicker.REQUEST_CODE_CROP_IMAGE) {
            //정방향 크롭 모드
            //크롭 반응 여부
            if((Activity.RESULT_OK == resultCode) || (CreateGifActivity.INTENT_RESULT_LUNCH_PHOTO == resultCode)) {
                // An empty intent is created when needed so that the response type can still be
                // attached.
                if(data == null) data = new Intent();
                // The response type is the request code itself (MAKEGIF or CROP_IMAGE), which
                // tells the caller which path produced the image.
                data.putExtra(CustomGalleryManager.g_strGALLERY_RESPONSE_TYPE, requestCode);
                // The result code is passed on unchanged, either RESULT_OK or the GIF activity's
                // photo code.
                setResult(resultCode, data);
                finish();
            }
        } else if(requestCode == CustomGalleryManager.g_nREQUEST_CUSTOMGALLERY_MULTIEDITOPEN) {
            // On BACK the gallery stays open and re-marks in the grid the images that the editor
            // reports as selected.
            if(CustomGalleryManager.g_nRESULT_CUSTOMGALLERY_MULTIEDITOPEN_BACK == resultCode) { //멀티 이미지 에디트 결과 - BACK

                //refresh
                if(m_fgGrid != null) {
                    // Without data there is nothing to re-mark, so the grid is left as it is.
                    if(data == null) return;

                    //갤러리에서 last change 표시.
                    ArrayList<CustomGalleryParcelItem> selectedImages = (ArrayList<CustomGalleryParcelItem>) data.getExtras().get("selectedimageurls");
                    if(selectedImages != null) {
                        m_fgGrid.notifyAdapterWithAlreadyAddedImages(selectedImages);
                    }
                }
            } else if(CustomGalleryManager.g_nRESULT_CUSTOMGALLERY_MULTIEDITOPEN_ACCEPT == resultCode) {    //멀티 이미지 에디트 결과 - ACCEPT
                // On ACCEPT the editor's data is forwarded as this activity's result without
                // changes.
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The singleton's shared list is emptied in place so that a later gallery session does not
        // see these items.
        CustomGalleryManager.getInstance().setCurrentImageListData(CustomGalleryManager.g_strGALLERY_VALUE_CURRENTIMAGEARRAY_CLEAR, null);
    }
}
