/*
 * Holds the shared state and constants of the custom gallery: intent keys, event codes passed to
 * onEvent, request and result codes, the cached folder list, and the current image list.
 * startGallery stores the caller's context, checks the camera permission, and packs options into
 * an intent for CustomGalleryMainActivity. The launch then goes through runFolderFindingAsyncTask,
 * which scans MediaStore folders on a background thread only when the folder cache is empty, and
 * only then starts the activity. Later, setCurrentImageListData fills the current image list from
 * all images or from one cached folder. That step and the scan both use the context saved by
 * startGallery, so startGallery must run first.
 */
package com.torrivex.widget.customgallery;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torrivex.activity.myBlog.UserImage;
import com.torrivex.log.KLog;
import com.torrivex.utility.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class CustomGalleryManager {

    /** * * * * * * * * * * * * * * * * 로컬 변수 * * * * * * * * * * * * * * * *   */
    //Singleton
    public static CustomGalleryManager instance;

    /** gallery event listener */
    public static final int g_nEVENT_FINISH = 100;
    /**
     * These are the event codes that fragments send to onEvent. CustomGalleryMainActivity has
     * cases for FINISH, ACCEPT, CROP, ADDDIRECTLY and MULTIEDIT; any other code falls through its
     * switch.
     */
    public static final int g_nEVENT_ACCEPT = 101;
    public static final int g_nEVENT_CROP = 102;
    public static final int g_nEVENT_OPENIMAGEEDIT = 103;
    public static final int g_nEVENT_CHANGECHECK_ADD = 104;
    public static final int g_nEVENT_CHANGECHECK_REMOVE = 105;
    public static final int g_nEVENT_ADDDIRECTLY = 106;
    public static final int g_nEVENT_MULTIEDIT = 107;

    /** general variables for MainActivity */
    public final static String g_strGALLERY_MODE_CROPWIDTH = "cropwidth";
    public final static String g_strGALLERY_MODE_CROPHEIGHT = "cropheight";
    /**
     * The value under this key is either g_strGALLERY_MODE_IMAGEFILETYPE_ALL or
     * g_strGALLERY_MODE_IMAGEFILETYPE_NOGIF.
     */
    public final static String g_strGALLERY_IMAGEFILETYPE_MODE = "imagefiletype"; //이미지 파일타입 모드
    public final static String g_strGALLERY_MODE_IMAGEFILETYPE_ALL = "imagefileall";
    public final static String g_strGALLERY_MODE_IMAGEFILETYPE_NOGIF = "imagefilenogif";

    /**
     * The value under this key is one of the three camera mode strings defined on the following
     * lines.
     */
    public final static String g_strGALLERY_CAMERA_USE_MODE = "camerausemode";  //카메라 사용 모드
    public final static String g_strGALLERY_MODE_NOT_USE_CAMERA = "notusecamera";   //사진만 선택하는 모드
    public final static String g_strGALLERY_MODE_CAMERA_ONLY = "cameraonly";    //카메라만 실행
    public final static String g_strGALLERY_MODE_CAMERA_MOVIE = "cameramovie";  //동영상 촬영 가능

    /**
     * The extra under this key carries the request code of the path that produced the result, for
     * example REQUEST_CODE_GALLERY or REQUEST_CODE_CROP_IMAGE.
     */
    public final static String g_strGALLERY_RESPONSE_TYPE = "customgalleryresponsetype";

    //현재 등록된 이미지 수 전달 값
    public final static String g_strGALLERY_VALUE_CURRENTIMAGES = "currentimages";
    public final static String g_strGALLERY_VALUE_CURRENTIMAGELISTS = "currentimagelists";
    public final static String g_strGALLERY_VALUE_MAXCHECKIMAGECOUNT = "maxcheckimagecount";

    /**
     * These are the actions for setCurrentImageListData. Any other non-null string, including
     * SPECIFIC, takes the folder-index branch.
     */
    public final static String g_strGALLERY_VALUE_CURRENTIMAGEARRAY_ALL = "imagearrayall";
    public final static String g_strGALLERY_VALUE_CURRENTIMAGEARRAY_SPECIFIC = "imagearrayspecific";
    public final static String g_strGALLERY_VALUE_CURRENTIMAGEARRAY_CLEAR = "imagearrayclear";
    public final static String g_strGALLERY_VALUE_CURRENTIMAGEARRAY_DELTEMPS = "imagearraydeltemps";

    /** fragment tag */
    public final static String g_str_GRID = "grid";

    /** 멀티 모드(default값) */
    public final static String g_strGALLERY_MODE_SELECTMODE = "selectmode";
    public final static String g_strGALLERY_MODE_SELECTMODE_MULTI = "multimode";    //멀티 모드
    public final static String g_strGALLERY_MODE_SELECTMODE_SINGLE = "singlemode";   //싱글 모드
    public final static String g_strGALLERY_MODE_SELECTMODE_CHANGE = "changemode";  //이미지 변경 모드

    /** 멀티 이미지 에디트뷰 대응 */
    public final static int g_nREQUEST_CUSTOMGALLERY_MULTIEDITOPEN = 3001;
    /**
     * These are the result codes the multi-edit screen answers with; CustomGalleryMainActivity
     * handles only these two codes.
     */
    public final static int g_nRESULT_CUSTOMGALLERY_MULTIEDITOPEN_BACK = 4000;
    public final static int g_nRESULT_CUSTOMGALLERY_MULTIEDITOPEN_ACCEPT = 4001;

    /**
     * This request code is used when the gallery activity is started, so the caller's
     * onActivityResult must match it.
     */
    public final static int g_nREQUEST_CUSTOMGALLERY = 3000;
    /**
     * The context is set by startGallery and later cast to Activity to launch the gallery, so it
     * must be an Activity.
     */
    Context m_Context = null;

    /** folder list */
    private ArrayList<String> m_arImageFolderPathList = new ArrayList<String>();

    /** event */
    private ICustomGalleryEventListener m_eventListener = null;

    /** 이미지 선택 모드(multi(default) or single) */
    private String m_strCurrentSelectMode = g_strGALLERY_MODE_SELECTMODE_MULTI;

    Thread m_threadInternalMemoryPathFinding = null;
    Thread m_threadExternalMemoryPathFinding = null;
    Thread m_threadExternalMemoryPathFinding2 = null;

    /**
     * Gallery result Data holding object
     */

    ArrayList<CustomGalleryParcelItem> m_arCurrentImageListData = null;

    /**
     * getInstance
     * @return
     */
    public static CustomGalleryManager getInstance() {
        // The instance is created on first use and reused afterwards, so all state below lives for
        // as long as the process does.
        if (instance == null) {
            instance = new CustomGalleryManager();
        }
        return instance;
    }

    /**
     * 커스텀 갤러리 실행
     * @param context
     * @param strImageType
     * @param strCameraUseMode
     * @param strSelectMode (멀티 선택 또는 싱글 선택(결과로 반응하는 매개변수 차이 있음)
     * @param strCropWidth
     * @param strCropHeight
     * @param object (기선택된 이미지 갯수, 기등록 이미지 리스트, 최대 가능 사진 수)
     */
    public void startGallery(Context context, String strImageType, String strCameraUseMode, String strSelectMode, String strCropWidth, String strCropHeight, Object... object) {
        // The context is saved before the permission check, so it is already set even when the
        // method returns early.
        m_Context = context;

        //퍼미션 체크
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 10);
            return;
        }

        Intent intent = new Intent(context, CustomGalleryMainActivity.class);

        if(strImageType != null) intent.putExtra(g_strGALLERY_IMAGEFILETYPE_MODE, strImageType);
        if(strCameraUseMode != null) intent.putExtra(g_strGALLERY_CAMERA_USE_MODE, strCameraUseMode);
        // The select mode is remembered in the singleton. A null argument keeps the mode from the
        // previous call, and the maximum-count rule below depends on that mode.
        if(strSelectMode != null) {
            m_strCurrentSelectMode = strSelectMode;
            intent.putExtra(g_strGALLERY_MODE_SELECTMODE, strSelectMode);
        }

        if(strCropWidth != null) intent.putExtra(g_strGALLERY_MODE_CROPWIDTH, strCropWidth);
        if(strCropHeight != null) intent.putExtra(g_strGALLERY_MODE_CROPHEIGHT, strCropHeight);

        // The varargs are positional: index 0 is a String count of images already registered,
        // index 1 is an ArrayList of UserImage, and index 2 is an Integer maximum count.
        if((object != null) && (object.length > 0)) {   //Object배열
            Object object0 = object[0];	//기등록 이미지 수

            if(object0 != null) {
                // A non-String value here throws ClassCastException.
                intent.putExtra(g_strGALLERY_VALUE_CURRENTIMAGES, (String)object0);
            }

            //기등록된 이미지 리스트 전달
            if(object.length > 1) {
                Object object1 = object[1];
                if(object1 != null) {
                    ArrayList<CustomGalleryParcelItem> arParcelItem = new ArrayList<CustomGalleryParcelItem>();  //기등록된 리스트 객체
                    // Each entry prefers its local file and falls back to its URL, and entries
                    // with neither are skipped. Any exception drops the whole list, so no list
                    // extra is sent.
                    try {
                        ArrayList<UserImage> arUserImage = (ArrayList<UserImage>)object1;   //기등록 이미지 리스트
                        for(int i=0;i<arUserImage.size();i++) {
                            if (arUserImage.get(i).files[0] != null) {
                                arParcelItem.add(new CustomGalleryParcelItem(arUserImage.get(i).files[0].getAbsolutePath(), ""));
                            } else if (arUserImage.get(i).url != null) {
                                arParcelItem.add(new CustomGalleryParcelItem(arUserImage.get(i).url, ""));
                            }
                        }
                    } catch(Exception e) {
                        arParcelItem = null;
                    }

                    //객체 매핑
                    if(arParcelItem != null) intent.putParcelableArrayListExtra(g_strGALLERY_VALUE_CURRENTIMAGELISTS, arParcelItem);
                }
            }

            //최대 가능 사진 수
            if(m_strCurrentSelectMode.equals(g_strGALLERY_MODE_SELECTMODE_MULTI)) {
                // Only multi mode reads the maximum from index 2. When no varargs are given at
                // all, no maximum is sent, and the activity then defaults to 1.
                if(object.length > 2) {
                    Object object2 = object[2];        //최대가능 수

                    if(object2 != null) {
                        intent.putExtra(g_strGALLERY_VALUE_MAXCHECKIMAGECOUNT, (int)object2);
                    }
                }
            } else {    //싱글 모드 체크시 갤러리 최대 사진 수 1로 고정
                intent.putExtra(g_strGALLERY_VALUE_MAXCHECKIMAGECOUNT, 1);
            }
        }

        // The launch is routed through the folder scan so that the folder list is ready before the
        // gallery screen appears.
        runFolderFindingAsyncTask(intent);
    }

    /**
     * add fragment
     * @param context
     * @param nLayoutId
     * @param fragment
     * @param strTag
     */
    public void addFragment(Context context, int nLayoutId, Fragment fragment, String strTag) {
        // This uses the framework fragment manager, and commit schedules the transaction rather
        // than running it immediately.
        FragmentTransaction fragmentTransaction = ((Activity) context).getFragmentManager().beginTransaction();
        fragmentTransaction.add(nLayoutId, fragment, strTag);
        fragmentTransaction.commit();
    }

    /**
     * replace fragment
     * @param context
     * @param nLayoutId
     * @param fragment
     * @param strTag
     * @param strAddToBackStack
     */
    public void replaceFragment(Context context, int nLayoutId, CustomGalleryFragment fragment, String strTag, String strAddToBackStack) {
        FragmentTransaction fragmentTransaction = ((Activity) context).getFragmentManager().beginTransaction();
        fragmentTransaction.replace(nLayoutId, fragment, strTag);
        fragmentTransaction.commit();
    }

    /**
     * getPathOfAllImages : Builds list of all images present in the device storage + sd card
     * @param context
     * @return
     */
    public ArrayList<String> getPathOfAllImages(Context context) {

        ArrayList<String> imageUrlList = new ArrayList<String>();
        String absolutePathOfImage = null;
        String nameOfFile = null;

        Uri uriExternal = null;
        // On Android 10 (Q) and later, the content URI is built for the combined external volume;
        // earlier versions use the fixed external URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uriExternal = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            uriExternal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        String[] projection = { MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME };

        // Rows are sorted by DATE_ADDED in descending order, so the newest images come first in
        // the returned list.
        Cursor cursor = context.getContentResolver().query(uriExternal, projection, null,
                null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
        // A null cursor results in an empty list rather than an exception.
        if (cursor == null) return imageUrlList;

        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        int column_index_display_name = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);

        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(column_index_data);
            nameOfFile = cursor.getString(column_index_display_name);
            KLog.e("========> absolutePathOfImage:" + absolutePathOfImage + ", nameOfFile:" + nameOfFile);
            if(nameOfFile != null && absolutePathOfImage != null) {
                int nPosition = absolutePathOfImage.lastIndexOf(nameOfFile);
                if (nPosition < 0) {
                    int nLength = nameOfFile.length();
                }
            }

            //hi_there_temp.jpg 임시 파일은 목록에서 제외
            if(TextUtils.isEmpty(absolutePathOfImage) || absolutePathOfImage.contains("hi_there_temp.jpg")) continue;

            // Only rows with a non-empty path that do not contain the temporary file name are
            // kept.
            imageUrlList.add(absolutePathOfImage);
        }
        cursor.close();
        return imageUrlList;
    }

    /**
     * get image directories
     * @param context
     */
    public void getImageDirectories(Context context) {
        // Which image properties are we querying
        String[] projection = new String[] {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.ImageColumns.DATE_ADDED
        };

        Cursor c = null;

        // Get the cursor
        Uri uriExternal = null;

        // The content URI is chosen per SDK level in the same way as in getPathOfAllImages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uriExternal = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            uriExternal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        c = context.getContentResolver().query(uriExternal,
                projection,
                null,
                null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");

        // On the first scan, a label entry is placed at index 0, so cached folders start at index
        // 1 and a later scan does not add the label again.
        if(m_arImageFolderPathList != null && m_arImageFolderPathList.size() == 0) {
            m_arImageFolderPathList.add("/갤러리");
        }

        String fullFilePath = "";

        // Extract the proper column results
        if (c != null) {

            // Rewind once
            if (c.moveToFirst()) {
                int data = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                // If any one column is null probably none of them are, probably the case of a corrupt image
                // So skip it
                do {
                    // The `continue` inside this do-while still reaches moveToNext, so a null path
                    // only skips its own row.
                    fullFilePath = c.getString(data);

                    if(fullFilePath == null) {
                        continue;
                    }

                    // The parent folder is found by removing "/" plus the last path segment; for
                    // example, "/sdcard/DCIM/Camera/a.jpg" becomes "/sdcard/DCIM/Camera".
                    String[] arFileName = fullFilePath.split("/");
                    if(arFileName != null && arFileName.length > 0) {
                        fullFilePath = fullFilePath.replace("/" + arFileName[arFileName.length-1], "");
                        // The contains check keeps each folder only once, in the order it was
                        // first seen, which is newest first.
                        if(m_arImageFolderPathList != null && m_arImageFolderPathList.contains(fullFilePath) == false) {
                            m_arImageFolderPathList.add(fullFilePath);
                        }
                    }
                } while (c.moveToNext());
            }

            c.close();
        }
    }

    public ArrayList<String> getImageFilesInSpecificFolder(String strImageFolderPath) {
        File directory = new File(strImageFolderPath);

        // listFiles returns null for a path that is not a readable directory, and the method then
        // returns an empty list.
        File[] files = directory.listFiles();

        ArrayList<String> fileList = null;
        fileList = new ArrayList<String>();

        if(files != null) {
            for(File file : files) {
                // Only direct children are listed. The extension check is case-sensitive, so a
                // file ending in ".JPG" is not included.
                if(file.isFile()==true) {
                    if(file.getAbsolutePath().endsWith(".jpg") || file.getAbsolutePath().endsWith(".png") || file.getAbsolutePath().endsWith(".gif")) {
                        fileList.add(file.getPath());
                    }
                }
            }
        }

        return fileList;
    }

    /**
     * Images Folder Path ArrayList
     * @return
     */
    public ArrayList<String> getImageFolderPathArrayList() {
        // The live list is returned, not a copy, so changes made by callers affect the cache.
        return m_arImageFolderPathList;
    }

    /**
     * 로컬 이미지 데이터 수집
     */
    public void runFolderFindingAsyncTask(Intent intent) {
        // The scan runs only while the cache is empty. Because a scan always adds the label entry,
        // later calls launch the gallery at once using the cached folders.
        if(CustomGalleryManager.getInstance().getImageFolderPathArrayList().size() == 0) {
            //데이터가 업거나 처음 상태시 데이터 수집 작업 한다.
            AsyncTask<Intent, Void, Intent> runAsyncTask = new AsyncTask<Intent, Void, Intent>() {
                private boolean isCanceled = false;

                @Override
                protected void onPreExecute() {
                    // The loading indicator is shown before the scan, and onPostExecute hides it
                    // again.
                    if(m_eventListener != null) {
                        m_eventListener.onShowLoading(true);
                    }

                    isCanceled = false;
                }

                @Override
                protected Intent doInBackground(Intent... intent) {
                    // This runs on a worker thread and fills the folder list there, using the
                    // context saved by startGallery.
                    getImageDirectories(m_Context);
                    return intent[0];
                }

                @Override
                protected void onProgressUpdate(Void... values) {
                }

                @Override
                protected void onPostExecute(Intent result) {
                    if(m_eventListener != null) {
                        m_eventListener.onShowLoading(false);
                    }

                    // The gallery is started from the saved context with g_nREQUEST_CUSTOMGALLERY,
                    // so its result returns to that activity.
                    if(result != null) {
                        ((Activity)m_Context).startActivityForResult(result, g_nREQUEST_CUSTOMGALLERY);
                    }
                }

                @Override
                protected void onCancelled() {
                    isCanceled = true;
                }
            };

            runAsyncTask.execute(intent);
        } else {
            if(intent != null) {
                ((Activity)m_Context).startActivityForResult(intent, g_nREQUEST_CUSTOMGALLERY);
            }
        }
    }

    /**
     * set custom gallery event listener
     * @param listener
     */
    public void setCustomGalleryEventListener(ICustomGalleryEventListener listener) {
        m_eventListener = listener;
    }

    /**
     * get custom gallery event listener
     * @return
     */
    public ICustomGalleryEventListener getCustomGalleryEventListener() {
        return m_eventListener;
    }

    /**
     * getCurrentSelectMode
     * @return
     */
    public String getCurrentSelectMode() {
        return m_strCurrentSelectMode;
    }

    /** curent data clear or copy */
    public void setCurrentImageListData(String strAction, String strFolderIndex) {
        // A null action leaves the current list untouched.
        if(strAction != null) {
            if(m_arCurrentImageListData == null) m_arCurrentImageListData = new ArrayList<CustomGalleryParcelItem>();

            ArrayList<String> arTemp = new ArrayList<String>();
            ArrayList<CustomGalleryParcelItem> arTempRelease = new ArrayList<CustomGalleryParcelItem>();    //release temp

            // ALL replaces the list with one item for each image path, each with an empty second
            // field, newest first.
            if(strAction.equals(g_strGALLERY_VALUE_CURRENTIMAGEARRAY_ALL)) {
                arTemp = getPathOfAllImages(m_Context);

                for(int i=0;i<arTemp.size();i++) {
                    CustomGalleryParcelItem customGalleryParcelItem = new CustomGalleryParcelItem(arTemp.get(i), "");
                    arTempRelease.add(customGalleryParcelItem);
                }
                m_arCurrentImageListData = arTempRelease;
            } else if(strAction.equals(g_strGALLERY_VALUE_CURRENTIMAGEARRAY_CLEAR)) {
                // CLEAR empties the existing list object in place, so anyone still holding a
                // reference to it sees it empty.
                if(m_arCurrentImageListData != null) m_arCurrentImageListData.clear();
            } else if(strAction.equals(g_strGALLERY_VALUE_CURRENTIMAGEARRAY_DELTEMPS)) {
                // DELTEMPS keeps the items but resets each item's temporary URL and its rotation
                // to 0.
                if(m_arCurrentImageListData != null) {
                    if(m_arCurrentImageListData.size() > 0) {
                        for(CustomGalleryParcelItem customGalleryParcelItem : m_arCurrentImageListData) {
                            customGalleryParcelItem.setImageUrlInTemp("");
                            customGalleryParcelItem.setRotate(0);
                        }
                    }
                }
            } else {
                // The index string selects a cached folder: empty means 0, which is the label
                // entry, and "2" means the third entry. A non-numeric string throws
                // NumberFormatException, and an index past the end throws
                // IndexOutOfBoundsException.
                if(StringUtils.isEmpty(strFolderIndex)) strFolderIndex = "0";

                arTemp = getInstance().getImageFilesInSpecificFolder(CustomGalleryManager.getInstance().getImageFolderPathArrayList().get(Integer.parseInt(strFolderIndex)));

                for(int i=0;i<arTemp.size();i++) {
                    CustomGalleryParcelItem customGalleryParcelItem = new CustomGalleryParcelItem(arTemp.get(i), "");
                    arTempRelease.add(customGalleryParcelItem);
                }
                m_arCurrentImageListData = arTempRelease;
            }
        }
    }

    /**
     * 기존 리스트 변경시 대응
     * @param arrayList
     */
    public void changeCurrentImageListDataItem(ArrayList<CustomGalleryParcelItem> arrayList) {
        if(arrayList != null) {
            // The reference is replaced and no copy is made; a null argument is ignored.
            m_arCurrentImageListData = arrayList;
        }
    }

    /**
     * 리스트 특정 아이템 변경
     * @param item
     * @param nIndex
     */
    public void changeCurrentImageListDataItemByIndex(CustomGalleryParcelItem item, int nIndex) {
        // The item at nIndex is swapped in place, which keeps the order of the other items. On a
        // null or empty list this does nothing, and an index of size or more throws
        // IndexOutOfBoundsException.
        if(m_arCurrentImageListData != null && m_arCurrentImageListData.size() > 0) {
            m_arCurrentImageListData.remove(nIndex);
            m_arCurrentImageListData.add(nIndex, item);
        }
    }

    /**
     * currentImageListData
     * @return
     */
    public ArrayList<CustomGalleryParcelItem> getCurrentImageListData() {
        // This returns the live list, which may be null before the first action.
        return m_arCurrentImageListData;
    }
    /** End --- curent data clear or copy */

    public interface ICustomGalleryEventListener {
        /**
         * This is called with true just before the folder scan starts and with false once it has
         * finished.
         */
        void onShowLoading(boolean bShowLoading);
    }
}
