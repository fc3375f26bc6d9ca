/*
 * Shows a swipeable, zoomable full-screen pager of images taken from a list of
 * CustomGalleryParcelItem, with a set of controls chosen by btnMode. In modify mode the change and
 * delete buttons send a command for the current index to the screen in mContext. In choice mode
 * the user can rotate, crop or go back to the camera or gallery, and save returns the chosen path
 * and rotation through setResult. onCreate reads the extras, sets btnMode before setButton wires
 * the controls, then attaches PhotoViewAdpater, which picks a display path for each item and loads
 * it with Glide. Rotation, crop and picker results write files whose paths go back into the item
 * and into mCurrentUrl. The pager is then rebuilt so it shows them.
 */
package com.torrivex.widget.customgallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.lib_imagecrop.cropper.CropImage;
import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.myBlog.MyBlogEdit;
import com.torrivex.activity.myBlog.MyBlogPhotoViewEx;
import com.torrivex.activity.openTalk.CommentWrite;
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
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Implements AnimationListener so that the exit animation started in onDestroy can call finish
 * once it ends.
 */
public class TokEditPhotoViewActivity extends SuperActivity implements Animation.AnimationListener{
	
	/**
	 * ViewPagerEx offers setIgnoreTouchEvent, which the adapter uses to stop page swipes while an
	 * image is zoomed wider than the view.
	 */
	protected ViewPagerEx mViewPager;	
	protected PhotoViewAdpater adapter;
	/**
	 * Index of the selected page, updated in onPageSelected; rotate, crop, save and
	 * onActivityResult all act on orgImageUrls at this index.
	 */
	protected int mPosition;
	protected Context mContext;
	/**
	 * Replaced per index by changePhotosAtIndex; the adapter draws its pages from orgImageUrls,
	 * not from this array.
	 */
	protected Drawable photos[];
	protected ArrayList<CustomGalleryParcelItem> orgImageUrls;
	protected int m_nCurrentNumbering = -1;
	protected int initPos = 0;
	/**
	 * Only setButton reads this, so it must be set before setButton runs in onCreate.
	 */
	protected int btnMode = 0;				//버튼모드(0 : 기본형, 1 : 수정형, 2: 등록형)
	protected Animation inAnimation;
	protected Animation outAnimations[];
	protected int nContentViewId = R.layout.view_tokedit_photoviewdialog;
	/**
	 * requestCode is the code of the last accepted picker or crop result, stored by
	 * setActivityResultInfo; prevRequestCode keeps the camera or gallery code from before a crop,
	 * so the back text can reopen the same source.
	 */
	protected int requestCode, prevRequestCode;
	protected int resultCode;
	/**
	 * Intent of the last accepted result; crop and saveRotationImage add the rotation value to it,
	 * and the save button returns it.
	 */
	protected Intent data;
	String m_strSelectMode;
	/**
	 * Also overwritten by setPrimaryItem each time a page settles, by every rotation and by crop
	 * results; saveRotationImage decodes the image from this path.
	 */
	protected String mCurrentUrl = "";												//수정된 이미지 경로
	/**
	 * Last scroll state seen, used to catch the change from moving to idle.
	 */
	protected int previousScrollState = 0;
	protected boolean isChange = false;
	
	public static final int BUTTON_MODE_IMG_MODIFY = 1;
	public static final int BUTTON_MODE_IMG_CHOICE = 2;
	
	/**
	 * Command codes passed to setPhotoViewDlgCommand and on to the editor screen.
	 */
	public static final int COMMAND_CANCLE = 0;
    public static final int COMMAND_IMG_CHANGE = 1;
    public static final int COMMAND_IMG_DELETE = 2;

	/**
	 * Intent extra keys; the rotation value is stored as a Float of degrees.
	 */
	public static String m_strKEY_ROTATEVALUE= "rotatevalue";
	public static String m_strKEY_TOKEDITPHOTO_REQUESTCODE = "tokeditphotorequestcode";


	/**
	 * No-argument constructor, which the Android framework uses to create the activity.
	 */
	public TokEditPhotoViewActivity() {

	}

	public TokEditPhotoViewActivity(Context context, Drawable[] photos, String[] info, int initPos) {
		this(context, photos, info, initPos, 0);
	}

	/**
	 * Stores the drawables, start page and context; a positive imageAnim is applied as the window
	 * animation style.
	 */
	public TokEditPhotoViewActivity(Context context, Drawable[] photos, String[] info, int initPos, int imageAnim) {
		if (imageAnim > 0)
		{
			this.getWindow().getAttributes().windowAnimations = imageAnim;
		}
		this.photos = photos;
		this.initPos = initPos;

		this.mContext = context;

	}

	public TokEditPhotoViewActivity(Context context, Drawable[] photos, int initPos) {
		this(context, photos, null, initPos, 0);
	}

	public TokEditPhotoViewActivity(Context context) {
		this(context, null, null, 0, 0);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		KLog.e("==========[onCreate]==========");

		// The layout must be set before setButton and the pager lookup, because both use
		// findViewById.
		setContentView(nContentViewId);
		// From here on, mContext is this activity, so the Glide calls and the casts in
		// setPhotoViewDlgCommand and onDestroy use this instance.
		mContext = this;
		
		setEmptyTopView();

		Bundle bundle = getIntent().getExtras();
		// "imageurls" holds file paths; "requestcode" and "selectmode" are read next.
		ArrayList<String> arP2PImgInfo = (ArrayList<String>)bundle.get("imageurls");

		int   nRequestCode = getIntent().getIntExtra("requestcode", 0);
		m_strSelectMode = (String)getIntent().getExtras().get("selectmode");
		// With no "selectmode" extra, only the first path is used. A resized copy is made under
		// temp_image/open_talk_edit, and the list becomes that single item.
		if(arP2PImgInfo != null && arP2PImgInfo.size() > 0 && null == m_strSelectMode)
		{
			Uri    imageUri = Utility.getUriFromPath(this, arP2PImgInfo.get(0));

			if(imageUri != null) {
				Intent intent = new Intent();
				intent.setData(imageUri);

				// ImagePicker fills this list with the files it writes; the path of the first
				// entry is used elsewhere in this class.
				ArrayList<File> arImageFile = new ArrayList<File>(3);
				Drawable drawable = ImagePicker.getMultiChoiceImage(this, "temp_image/open_talk_edit" , imageUri, arImageFile);
				if (null == drawable) {
					// Fallback: the path is passed through handleActivityResult as if a picker had
					// returned RESULT_OK with that URI.
					drawable = ImagePicker.handleActivityResult(this, "temp_image/open_talk_edit", nRequestCode, Activity.RESULT_OK, intent, arImageFile);
				}
				if (null != drawable) {
					orgImageUrls = new ArrayList<CustomGalleryParcelItem>();
					Drawable arP2POnePhoto[] = {drawable};
					setPhotos(arP2POnePhoto);

					ArrayList<CustomGalleryParcelItem> arP2POneOrgImageUrl = new ArrayList<CustomGalleryParcelItem>();
					arP2POneOrgImageUrl.add(new CustomGalleryParcelItem(arP2PImgInfo.get(0), ""));
					setOrgImageUrls(arP2POneOrgImageUrl);

					// Records the incoming request code, so the back text and the crop button know
					// which source the image came from.
					setActivityResultInfo(nRequestCode, Activity.RESULT_OK, getIntent());
				}
			}

		}

		// Only positive values replace btnMode, so a missing extra (-1) keeps the default mode 0.
		int   nEditPhotoViewMode = getIntent().getIntExtra("editphotoviewmode", -1);
		if(nEditPhotoViewMode > 0)
			setBtnMode(nEditPhotoViewMode);
		
		setButton();
		mViewPager = (ViewPagerEx) findViewById(R.id.viewPagerEx);

		// The adapter constructor replaces a null orgImageUrls with an empty list, so it must run
		// after the single-image setup above.
		adapter = new PhotoViewAdpater();
		
		mViewPager.setAdapter(adapter);
		this.mPosition = initPos;
		mViewPager.setCurrentItem(initPos);
		mViewPager.setPageMargin(BitmapUtil.dipToPixel(TokEditPhotoViewActivity.this, 10));
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				isChange = true;
				mPosition = position;
				// Resets the zoom of every attached page to minimum scale. The cast holds because
				// the adapter only adds PhotoView children.
				for (int i = mViewPager.getChildCount() - 1; i >= 0; i--) {
					// reset all view
					PhotoView item = (PhotoView) mViewPager.getChildAt(i);
					item.setScale(item.getMinimumScale(), true);
				} // End of for loop

				// The save button appears only for items outside the two temp edit folders, and
				// only when BitmapMemCacheManger holds non-empty bytes for that URL.
				if(!(orgImageUrls.get(adapter.getItemIndex(mPosition)).getImageUrl().contains("temp_image/my_blog_edit") || orgImageUrls.get(adapter.getItemIndex(mPosition)).getImageUrl().contains("temp_image/open_talk_edit"))) {
					byte[] byteArr = BitmapMemCacheManger.getInstance().get(orgImageUrls.get(adapter.getItemIndex(mPosition)).getImageUrl());

					if(byteArr != null && byteArr.length > 0)
					{
						mSave.setVisibility(View.VISIBLE);
					} else {
						mSave.setVisibility(View.GONE);
					}
				} else {
					mSave.setVisibility(View.GONE);
				}

				changePage(mPosition);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Wrap-around jump, done only when scrolling settles after movement. With 5 items,
				// settling on page 0 jumps to page 3 and settling on page 4 jumps to page 1. The
				// state is tracked only when there is more than one page.
				if (adapter.getCount() > 1) {
					if ((state == ViewPager.SCROLL_STATE_IDLE) && (previousScrollState != ViewPager.SCROLL_STATE_IDLE)) {
				        int currentItem = mPosition;
			            if (mPosition == 0) {
			              currentItem = orgImageUrls.size() - 2;
			              changePage(currentItem);
			            } else if ((orgImageUrls.size() - 1) == mPosition) {
			              currentItem = 1;
			              changePage(currentItem);
			            }
					}

					previousScrollState = state;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
		});
		mViewPager.setBackgroundColor(Color.BLACK);
	}

	/**
	 * When true, onDestroy finishes mContext and skips the exit animation; the back, crop and save
	 * clicks clear it.
	 */
	public void setLunchPhoto(boolean isLunch) {
		isLunchPhoto = isLunch;
	}
	
	public void setBtnMode(int mode) {
		btnMode = mode;
	}
	
	public void setPhotos(Drawable[] photos) {
		this.photos = photos;
	}
	
	public void setOrgImageUrls(ArrayList<CustomGalleryParcelItem> arImageUrls) {
		this.orgImageUrls = arImageUrls;
	}
	
	/**
	 * Does nothing when photos is null or the index is past its end.
	 */
	protected void changePhotosAtIndex(int nPosition, Drawable drawable)
	{
		if(photos != null && nPosition < photos.length)
		{
			photos[nPosition] = drawable;
		}
	}

	/**
	 * Paths inside temp_image/open_talk_edit go into imageUrlInTemp, so the original imageUrl is
	 * kept; any other path replaces imageUrl.
	 */
	protected void changeOrgImageUrls(int nPosition, String strImageUrl)
	{
		if(orgImageUrls != null && nPosition < orgImageUrls.size())
		{
			if(strImageUrl.contains("temp_image/open_talk_edit"))
			{
				orgImageUrls.get(nPosition).setImageUrlInTemp(strImageUrl);
			} else {
				orgImageUrls.get(nPosition).setImageUrl(strImageUrl);
			}
		}
	}
	
	/**
	 * Moves the pager at once if it already exists; otherwise onCreate applies initPos.
	 */
	public void setInitPos(int pos) {		
		this.initPos = pos;
		if(this.mViewPager != null)
		{			
			this.mViewPager.setCurrentItem(pos);	
		}
	}
	
	/**
	 * Setting the adapter again makes ViewPager recreate every page, and instantiateItem works out
	 * each path afresh.
	 */
	public void notifyDataSetChanged() {
		if (orgImageUrls != null && adapter != null) {
			mViewPager.setAdapter(adapter);
		}
	}
	
	public void notifyDataSetChangedByIndex(int index) {
		if (orgImageUrls != null) {
			loadImage(index, this, orgImageUrls);
		}
	}
	
	protected ImageView mSave;
	protected ImageView mClose;
	protected ImageView mRotation;
	protected ImageView btnCrop;


	/**
	 * Looks up all controls, then enables them by btnMode; it must run after setContentView and
	 * after btnMode is final.
	 */
	private void setButton() {
		mRotation = (ImageView)findViewById(R.id.imageview_tokedit_photodialog_rotation_button);
		mClose = (ImageView)findViewById(R.id.imageview_tokedit_photodialog_cancel_button);
		mSave = (ImageView)findViewById(R.id.imageview_save_button);	
		TextView textBack = (TextView)findViewById(R.id.textview_tokedit_photodialog_back);
		btnCrop = (ImageView)findViewById(R.id.imageview_tokedit_photodialog_crop_button);
		ImageView btnSave = (ImageView)findViewById(R.id.imageview_tokedit_photodialog_save_button);
		LinearLayout btnChange = (LinearLayout)findViewById(R.id.photoviewdialog_ll_change_button);
		LinearLayout btnDelete = (LinearLayout)findViewById(R.id.photoviewdialog_ll_delete_button);
		
		// In modify mode, save writes the current item's imageUrl to the gallery through
		// BitmapLoader, and the close button gets 12dp padding instead of 20dp.
		if(btnMode == BUTTON_MODE_IMG_MODIFY)
		{
			mSave.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					BitmapLoader.getInstance().saveGallery(mContext ,orgImageUrls.get(adapter.getItemIndex(mPosition)).getImageUrl());
				}
			});
			int padding = Utility.convertingDpToPixels(this, 12);
			mClose.setPadding(padding,  padding, padding,  padding);
		} else {
			mSave.setVisibility(View.GONE);
			int padding = Utility.convertingDpToPixels(this, 20);
			mClose.setPadding(padding,  padding, padding,  padding);
		}
		
		mClose.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				int current;
				if(mViewPager.getChildCount() > 1) {
					current = mViewPager.getCurrentItem();
				} else {
					current = mViewPager.getCurrentItem();
				}
				
				finish();
			}
		});		
		
		// Every optional control is hidden first and the switch shows them again per mode, so mode
		// 0 keeps only the close button.
		mRotation.setVisibility(View.GONE);
		btnChange.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);
		textBack.setVisibility(View.GONE);
		btnCrop.setVisibility(View.GONE);
		btnSave.setVisibility(View.GONE);
		
		switch(btnMode)
		{
		case BUTTON_MODE_IMG_MODIFY : {				
			btnChange.setVisibility(View.VISIBLE);
			btnDelete.setVisibility(View.VISIBLE);
			
			btnChange.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With more than one child attached, the pager item minus one is sent. For
					// example, item 2 becomes index 1; with a single child the item is sent as is.
					int current = 0;
					if(mViewPager.getChildCount() > 1) {
						current = mViewPager.getCurrentItem() - 1;
					} else {
						current = mViewPager.getCurrentItem();
					}
					
					setPhotoViewDlgCommand(COMMAND_IMG_CHANGE, current);					
					finish();
				}
			});
			
			btnDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int current = 0;
					if(mViewPager.getChildCount() > 1) {
						current = mViewPager.getCurrentItem() - 1;
					} else {
						current = mViewPager.getCurrentItem();
					}	
					
					setPhotoViewDlgCommand(COMMAND_IMG_DELETE, current);
					finish();
				}
			});
			
		} break;
		case BUTTON_MODE_IMG_CHOICE : {
			mRotation.setVisibility(View.VISIBLE);
			btnCrop.setVisibility(View.VISIBLE);
			btnSave.setVisibility(View.VISIBLE);
			// The back text reopens the image source. After a crop, prevRequestCode chooses
			// between camera and gallery; for a direct camera or gallery result it reopens that
			// same source.
			textBack.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					isLunchPhoto = false;
					switch(requestCode) {
						case ImagePicker.REQUEST_CODE_CROP_IMAGE : {
							if(prevRequestCode == ImagePicker.REQUEST_CODE_CAMERA) {
								prevRequestCode = ImagePicker.REQUEST_CODE_CAMERA;
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getFileUri((Activity) mContext, ImagePicker.IMAGE_PATH_TO_CAMERA));
								startActivityForResult(intent, ImagePicker.REQUEST_CODE_CAMERA);
							} else if(prevRequestCode == ImagePicker.REQUEST_CODE_GALLERY) {								
								prevRequestCode = ImagePicker.REQUEST_CODE_GALLERY;
								Intent intent = new Intent(Intent.ACTION_PICK);
								intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
								startActivityForResult(intent, ImagePicker.REQUEST_CODE_GALLERY);
							}				
						} break;
						case ImagePicker.REQUEST_CODE_CAMERA : {
							prevRequestCode = ImagePicker.REQUEST_CODE_CAMERA;
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ImagePicker.IMAGE_PATH_TO_CAMERA)));
							startActivityForResult(intent, ImagePicker.REQUEST_CODE_CAMERA);
						} break;
						case ImagePicker.REQUEST_CODE_GALLERY : {
							prevRequestCode = ImagePicker.REQUEST_CODE_GALLERY;
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
							startActivityForResult(intent, ImagePicker.REQUEST_CODE_GALLERY);
						} break;
					}					
				}
			});
			
			btnCrop.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					isLunchPhoto = false;
					// The crop code never replaces prevRequestCode, so cropping several times in a
					// row still remembers the camera or gallery origin.
					if(requestCode != ImagePicker.REQUEST_CODE_CROP_IMAGE) prevRequestCode = requestCode;
					// instantiateItem sets mRotation's tag to 0.0f, so it holds a Float once any
					// page has been built.
					if(data!= null && mRotation.getTag()!= null)
						data.putExtra(m_strKEY_ROTATEVALUE, (Float)mRotation.getTag());

					// The crop input is the item's imageUrl, or imageUrlInTemp when imageUrl is
					// empty. It is given to ImagePicker.copyFile, whose result is opened for
					// cropping under REQUEST_CODE_CROP_IMAGE.
					mCurrentUrl = orgImageUrls.get(mPosition).getImageUrl();
					if(StringUtils.isEmpty(mCurrentUrl))
					{
						if(StringUtils.isNotEmpty(orgImageUrls.get(mPosition).getImageUrlInTemp()))
							mCurrentUrl = orgImageUrls.get(mPosition).getImageUrlInTemp();
					}
					float rotateValue = (Float)mRotation.getTag();
					ImagePicker.showCropImageIntent(TokEditPhotoViewActivity.this, ImagePicker.copyFile(TokEditPhotoViewActivity.this, new File(mCurrentUrl)), ImagePicker.REQUEST_CODE_CROP_IMAGE);
				}
			});
			
			btnSave.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {	
					isLunchPhoto = false;

					// A result is set only when the list has exactly one item; otherwise the
					// activity just finishes. The temp path (rotated or cropped) is chosen ahead
					// of the original imageUrl.
					if(orgImageUrls != null && orgImageUrls.size() == 1) {
						
						if(data == null)
							data = new Intent();
						
						ArrayList<String> arImageUrls = new ArrayList<String>();

						String strURL = orgImageUrls.get(0).getImageUrlInTemp();
						if(StringUtils.isEmpty(strURL))
							strURL = orgImageUrls.get(0).getImageUrl();
						arImageUrls.add(strURL);
						data.putExtra("imageurls", arImageUrls);

						data.putExtra(m_strKEY_ROTATEVALUE, (Float)mRotation.getTag());

						setResult(RESULT_OK, data);
					}
					finish();
				}
			});

		} break;
		default: break;
		}
	}	

	@Override
	protected void onTopButtonClick(int nButtonIndex) {

	}

	/**
	 * inAnimation is supplied through setAnimation; without it the pager appears with no
	 * animation.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if(inAnimation != null)
			mViewPager.startAnimation(inAnimation);
	}	

	@Override
	protected void onDestroy() {
		// When isLunchPhoto is set, mContext is finished directly. Otherwise the exit animation
		// for the current index starts, if one exists and has not started, with this activity as
		// its listener.
		if(isLunchPhoto) {
			((Activity)mContext).finish();
			super.onDestroy();
		} else {
			int currentIndex = getCurrentItemIndex();		
			if(outAnimations != null && currentIndex < outAnimations.length && currentIndex >= 0) {
				if(outAnimations[currentIndex] != null) {
					if(!outAnimations[currentIndex].hasStarted()) {
						outAnimations[currentIndex].setAnimationListener(this);
						mViewPager.startAnimation(outAnimations[currentIndex]);
					}
					super.onDestroy();
				} else super.onDestroy();
			} else super.onDestroy();
		}
		
	}
	
	/**
	 * With one child this returns 0; otherwise it returns the pager item minus one. For example,
	 * item 3 gives 2, and item 0 with several children gives -1, which onDestroy's range check
	 * skips.
	 */
	private int getCurrentItemIndex() {
		return mViewPager.getChildCount() == 1 ? 0 : mViewPager.getCurrentItem() -1;
	}

	protected boolean isLunchPhoto = false;
	@Override
	public void onBackPressed() {
		int current;
		if(mViewPager.getChildCount() > 1) {
			current = mViewPager.getCurrentItem();
		} else {
			current = mViewPager.getCurrentItem();
		}

		super.onBackPressed();
	}
	
	/**
	 * outAnimations is indexed by getCurrentItemIndex, so it needs one entry per page.
	 */
	public void setAnimation(Animation inAnimation, Animation[] outAnimations) {
		this.inAnimation = inAnimation;
		this.outAnimations = outAnimations;
	}
	
	/**
	 * In choice mode a cancel command reopens the custom gallery and returns. Otherwise the
	 * command goes to whichever of the four editor screens mContext is at runtime; any other type
	 * ignores it.
	 */
	private void setPhotoViewDlgCommand(int nCommand, int nPosition)
	{
		if(BUTTON_MODE_IMG_CHOICE == getButtonMode() && COMMAND_CANCLE == nCommand)
		{
			((SuperActivity)mContext).manualCallCustomGallery();
			return;
		}
		if(mContext instanceof OpenTalkEdit) {
			((OpenTalkEdit)mContext).setPhotoViewDlgCommand(nCommand, nPosition);			
		}
		else if(mContext instanceof MyBlogEdit) {
			((MyBlogEdit)mContext).setPhotoViewDlgCommand(nCommand, nPosition);
		} else if(mContext instanceof CommentWrite) {
			((CommentWrite)mContext).setPhotoViewDlgCommand(nCommand, nPosition);
		} else if(mContext instanceof MyBlogPhotoViewEx) {
			((MyBlogPhotoViewEx)mContext).setPhotoViewDlgCommand(nCommand, nPosition);
		}
	}

	public int getButtonMode()
	{
		return btnMode;

	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The listener is set only when outAnimations is non-null, and only the animation for the
		// current index finishes the activity.
		if(animation == outAnimations[getCurrentItemIndex()]) {
			finish();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	protected void onActivityResult(int nRequestCode, int nResultCode, Intent intent) {
		// Handles both the ImagePicker crop code and the library crop code; every other request
		// code is ignored.
		if(nRequestCode == ImagePicker.REQUEST_CODE_CROP_IMAGE || nRequestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			ArrayList<File> arImageFile = new ArrayList<File>(3);
			Drawable drawable;
			if(nRequestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
				// 크롭 결과
				CropImage.ActivityResult result = CropImage.getActivityResult(intent);
				drawable = null;
				Uri resultUri;
				if(result != null)
					resultUri = result.getUri();
				else
					resultUri = null;
				if(resultUri != null) {
					// The library's result URI is turned into a file under
					// temp_image/open_talk_edit, and the intent is tagged with the crop request
					// code.
					drawable = ImagePicker.getMultiChoiceImage(this, "temp_image/open_talk_edit", resultUri, arImageFile);
					intent.putExtra(m_strKEY_TOKEDITPHOTO_REQUESTCODE, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
				}
			} else {
				drawable = ImagePicker.handleActivityResult(this, "temp_image/open_talk_edit", nRequestCode, nResultCode, intent, arImageFile);
			}
			// On success the item at mPosition (0 if negative) gets the new drawable and path. The
			// list is pushed to CustomGalleryManager, the result is recorded and the pager is
			// rebuilt. A null drawable leaves everything unchanged.
			if(drawable != null) {
				changePhotosAtIndex(mPosition < 0 ? 0 : mPosition, drawable);
				changeOrgImageUrls(mPosition < 0 ? 0 : mPosition, arImageFile.get(0).getAbsolutePath());
				mCurrentUrl = arImageFile.get(0).getAbsolutePath();
				CustomGalleryManager.getInstance().changeCurrentImageListDataItem(orgImageUrls);
				setActivityResultInfo(nRequestCode, nResultCode, intent);
				notifyDataSetChangedByIndex(mPosition);
			}
		}
	}

	/**
	 * Jumps without smooth scrolling, and only to an index inside the list.
	 */
	protected void changePage(int currentItem)
	{		
		if(currentItem < orgImageUrls.size())
			mViewPager.setCurrentItem(currentItem, false);


	}
	
	/**
	 * The background step does nothing, so the work happens in onPostExecute on the main thread:
	 * the adapter is set again and targetIdx is selected after the current work finishes.
	 * Exceptions while starting, such as a bad index, are caught and dropped.
	 */
	private void loadImage(final int targetIdx, final Activity activity, final ArrayList<CustomGalleryParcelItem> orgImageUrls) {
		try {
			final String orgUrl = orgImageUrls.get(targetIdx).getImageUrl();
			new AsyncTask<String, Void, String>() {
				protected void onPreExecute() {
				}
				
				@Override
				protected String doInBackground(String... params) {
					return "";
				}
				
				@Override
				protected void onPostExecute(String result) {
					mViewPager.setAdapter(adapter);
					mViewPager.setCurrentItem(targetIdx);
				}
				@Override
				protected void onCancelled() {
					
				}
				@Override
				protected void onProgressUpdate(Void ... values) {
					
				}
			}.execute(orgUrl);				
		} catch (Exception e) {
			
		}
	}

    /**
     * Calling notifyDataSetChanged lets pages already shown pick up the new state.
     */
    public void setActivityResultInfo(int requestCode, int resultCode, Intent data) {
    	this.requestCode  = requestCode;
    	this.resultCode = resultCode;
    	this.data = data;
    	
    	if(adapter != null)
    	{
    		adapter.notifyDataSetChanged();
    	}
	}

	/**
	 * Decodes in two passes. The first reads only the bounds to choose a power-of-two
	 * inSampleSize; the second decodes, then scales down if needed. Returns null when the bytes
	 * cannot be decoded.
	 */
	private Drawable decodeByteArrayByBest(byte[] bytes) {
		int nMaxResolution = GConf.IMAGE_RESOLUTION_MAX;
		int nMinResolution = GConf.IMAGE_RESOLUTION_MIN;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = GConf.BITMAP_CONFIG;
		options.inPreferQualityOverSpeed = GConf.BITMAP_PREFER_QUALITY;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		int outWidth = options.outWidth;
		int outHeight = options.outHeight;
		double minResolution = nMinResolution;
		// The ratio is based on the smaller side. Worked through the formula, 9 gives sqrt 3,
		// floor 3, sample size 8; 4 gives 4; and 3 gives sqrt 1.73, floor 1, sample size 2.
		double sampleRatio = Math.min(outWidth / minResolution, outHeight / minResolution);
		if(sampleRatio >= 2.0) {
			// 2의 거듭제곱 단위로 샘플링
			options.inSampleSize = (int)Math.pow(2.0, Math.floor(Math.sqrt(sampleRatio)));
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		if(bitmap == null)
			return null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		double scaleRatio;
		// When both sides fit within the maximum, the image is shrunk so its shorter side meets
		// the minimum; otherwise the longer side is fitted to the maximum. Only ratios above 1
		// scale: for example 2.5 gives a scale of 0.4.
		if(width <= nMaxResolution && height <= nMaxResolution) {
			scaleRatio = Math.min(width / minResolution, height / minResolution);
		} else {
			double maxResolution = nMaxResolution;
			scaleRatio = Math.max(width / maxResolution, height / maxResolution);
		}
		if(scaleRatio > 1.0) {
			Matrix matrix = new Matrix();
			float scale = (float)(1.0 / scaleRatio);
			matrix.postScale(scale, scale);
			Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// The unscaled bitmap is recycled once the scaled copy exists, so only the copy stays
			// in use.
			bitmap.recycle();
			bitmap = scaled;
		}
		return new BitmapDrawable(bitmap);
	}

	/**
	 * One PhotoView page per list item. m_arPhotoViews keeps the view made for each position, so
	 * the rotate button can find the current page.
	 */
	class PhotoViewAdpater extends PagerAdapter

    {
			ArrayList<PhotoView> m_arPhotoViews = new ArrayList<PhotoView>();
			
			/**
			 * m_arPhotoViews is sized once, to the list length at construction, and
			 * instantiateItem's set call relies on that size.
			 */
			public PhotoViewAdpater() {
			if(orgImageUrls == null)
				orgImageUrls = new ArrayList<CustomGalleryParcelItem>();
			for(int nIndex = 0; nIndex < orgImageUrls.size(); nIndex++)
			{
				m_arPhotoViews.add(null);
			}
		}
		
		public int getItemIndex(int nPosition) {
			if(getCount() == 1) {
				return 0;
			}
			// Pager positions map directly to list indexes. A single item always maps to index 0.
			return  nPosition;
		}

       /**
        * Returns the list size, or 0 if reading it throws, for example when the list is null.
        */
       @Override
        public int getCount()
        {
    		try {
	            if (orgImageUrls.size() == 1)
	                return 1;
	            else
	                return orgImageUrls.size();
           	} catch(Exception e) {
           		return 0;
           	}
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return (arg0 == arg1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
        	final PhotoView photoView = new PhotoView(TokEditPhotoViewActivity.this);// context
            // The same id is also used as the tag key that holds this page's rotation state.
            photoView.setId(R.id.photoview_tagvalue);
            photoView.setBackgroundColor(Color.TRANSPARENT);

			String imageUrl = "";

            try {
            	// The first time an item is bound, a resized copy is made from imageUrl and stored
            	// as resizedImageUrl. Later bindings prefer imageUrlInTemp (a rotated or cropped
            	// file) over that copy. Any failure leaves imageUrl empty.
            	if(StringUtils.isEmpty(orgImageUrls.get(position).getResizedImageUrl()))
				{
					ArrayList<File> arImageFile = new ArrayList<File>(3);
					Uri imageUri = Utility.getUriFromPath(TokEditPhotoViewActivity.this, orgImageUrls.get(position).getImageUrl());
					ImagePicker.getMultiChoiceImage(TokEditPhotoViewActivity.this, "temp_image/open_talk_edit" , imageUri, arImageFile);
					imageUrl = arImageFile.get(0).getAbsolutePath();
					orgImageUrls.get(position).setResizedImageUrl(imageUrl);
				} else if(StringUtils.isEmpty(orgImageUrls.get(position).getImageUrlInTemp()) && StringUtils.isEmpty(orgImageUrls.get(position).getResizedImageUrl())) {
					imageUrl = orgImageUrls.get(position).getImageUrl();
				} else if(StringUtils.isNotEmpty(orgImageUrls.get(position).getImageUrlInTemp())) {
					imageUrl = orgImageUrls.get(position).getImageUrlInTemp();
				} else {
					imageUrl = orgImageUrls.get(position).getResizedImageUrl();
				}
			} catch(Exception e) {
				imageUrl = "";
            }

            if (orgImageUrls != null && position < orgImageUrls.size()) 
            {
            	try
            	{
					Glide.with(mContext.getApplicationContext())
							.load(imageUrl)
							.apply(new RequestOptions()
									.placeholder(R.drawable.img_photo_loading_in))
							.into(photoView);
            	} catch(Exception e) {

            	}
                // Tapping an image that is wider than the view resets it to minimum zoom.
                photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                    @Override
                    public void onViewTap(View view, float x, float y) {
						int viewWidth = photoView.getMeasuredWidth();


                    	RectF imgRect = photoView.getDisplayRect();

						if ((int) imgRect.right - imgRect.left > viewWidth) {
							photoView.setScale(photoView.getMinimumScale(), true);
						}
                    }

                });
                
                // While the shown image is wider than the view, the pager ignores touches, so
                // horizontal drags pan the image instead of changing page.
                photoView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {                	
 					
 					@Override
 					public void onMatrixChanged(RectF rect) {

						int viewWidth = photoView.getMeasuredWidth();

						if ((int) (rect.right - rect.left) <= viewWidth) {
							mViewPager.setIgnoreTouchEvent(false);
	 					}
	 					else
	 					{
	 						mViewPager.setIgnoreTouchEvent(true);
	 					}
 					}
 				});
                
                
                
                // The rotation tag is reset and the listener is replaced each time a page is
                // created, so the listener's fields start over. It acts on mPosition, not on this
                // page's position.
                mRotation.setTag(0.0f);
				mRotation.setOnClickListener(new View.OnClickListener() {
					
					public float saveRotation = 0.0f;
					private float scale = -1.0f;
					@Override
					public void onClick(View v) {
						PhotoView item = m_arPhotoViews.get(mPosition);
						String strImageURL = orgImageUrls.get(mPosition).getImageUrlInTemp();
						// Source priority: temp file, then resized copy, then the original
						// imageUrl.
						if(StringUtils.isEmpty(strImageURL))
							strImageURL = orgImageUrls.get(mPosition).getResizedImageUrl();

						if(StringUtils.isEmpty(strImageURL))
							strImageURL = orgImageUrls.get(mPosition).getImageUrl();


						Bitmap bitmap = BitmapFactory.decodeFile(strImageURL);
						if(bitmap != null)
						{
							int width = bitmap.getWidth();
							int height = bitmap.getHeight();
							// Set once per listener from the first decoded image; a 4000x3000
							// image gives 1.333.
							if(this.scale < 0)
								this.scale = (float)width / (float)height;
							float[] mark = {0f,1f};
							float startDegree = 0f, endDegree = 0f, startScale = 1f, endScale = 1f;
							// The page tag holds [degree, applied scale]. Each press turns another
							// -90 and switches the scale between 1 and the ratio: the first press
							// goes from 0 to -90 and 1 to the ratio, the second from -90 to -180
							// and back to 1.
							if(item.getTag(R.id.photoview_tagvalue) == null) {
								endDegree = -90; mark[0] = endDegree;
								startScale = 1f; endScale = scale;
								mark[1] = scale;
							} else {
								float[] temp = (float[])item.getTag(R.id.photoview_tagvalue);

								startDegree = temp[0];
								// Stored degrees can pass -360. A stored -450 becomes -90, so the
								// next press goes to -180.
								if(startDegree < -360) {
									startDegree += 360;
								}
								endDegree = startDegree - 90;
								if(temp[1] != 1) {									
									startScale = scale;
									endScale = 1f;
									mark[1] = 1f;
								} else {									
									startScale = 1f;
									endScale = scale;
									mark[1] = scale;
								}
							}

							// 애니메이션 설정
							AnimationSet animSet = new AnimationSet(true);
							// A duration of 0 with fill-after makes the turn immediate and keeps
							// it after the animation.
							animSet.setFillAfter(true);
							animSet.setFillEnabled(true);
							animSet.setDuration(0);

							RotateAnimation animRotate = new RotateAnimation(startDegree, endDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

							ScaleAnimation animScale = new ScaleAnimation(startScale, endScale, startScale, endScale, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

							animSet.addAnimation(animRotate);
							animSet.addAnimation(animScale);

							// 회전 정보 저장
							mark[0] = endDegree;
							// On the first turn since the last save, the button's old tag is moved
							// into saveRotation and zeroed.
							if(!mIsRotate && v.getTag() != null) {
								saveRotation = (Float)v.getTag();
								v.setTag(0.0f);
							}
							// The button tag gets the wrapped degree, which save, crop and
							// saveRotationImage read.
							if(endDegree < -360)
								endDegree += 360;
							// 버튼에 대한 처리
							v.setTag(endDegree);
							// 이미지에 대한 처리
							item.setTag(R.id.photoview_tagvalue, mark);
							item.startAnimation(animSet);
							
							mIsRotate = true;
							Log.d("dev_user", String.format("rotation degree = %f", endDegree));

							// Each press also writes a new file turned -90 from the current
							// source. Because the source prefers imageUrlInTemp, the turns build
							// up on disk, and the new path becomes the item's temp path and
							// mCurrentUrl.
							File tempImgPath = ImagePicker.doRotationTempFileSave(TokEditPhotoViewActivity.this, "temp_image/open_talk_edit", strImageURL, -90.0f);
							String resizedImagePath = tempImgPath.getAbsolutePath();

							if(StringUtils.isNotEmpty(resizedImagePath))
							{
								orgImageUrls.get(mPosition).setImageUrlInTemp(resizedImagePath);
								mCurrentUrl = resizedImagePath;
								orgImageUrls.get(mPosition).setRotate(endDegree);
							}

						}						
						
					}
				});
            }
            // Recorded by position for the rotate button and destroyItem.
            container.addView(photoView);
            m_arPhotoViews.set(position, photoView);

            return photoView;
        }


		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			if(position < orgImageUrls.size())
			{
				// Works out mCurrentUrl for the page that settled, preferring its temp path. For a
				// GIF, crop and rotate are disabled and shown with disabled icons.
				mCurrentUrl = orgImageUrls.get(position).getImageUrl();
				if(StringUtils.isNotEmpty(orgImageUrls.get(position).getImageUrlInTemp()))
					mCurrentUrl = orgImageUrls.get(position).getImageUrlInTemp();

				if(ImagePicker.isGifAnimation(mCurrentUrl))
				{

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
			}
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public void destroyItem(ViewGroup container,final int position, Object object) {
			KLog.e("====> position:" + position + ", size:" + m_arPhotoViews.size());
			// For positions above 0, the image drawable is cleared before the view is removed; the
			// stale list entry stays.
			if(position > 0 && position < m_arPhotoViews.size())
				m_arPhotoViews.get(position).setImageDrawable(null);
			container.removeView((View) object);
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
     
    }
    
    /**
     * Set by the rotate button and cleared only after saveRotationImage writes its files; while
     * false that method returns null.
     */
    protected boolean mIsRotate = false;
    /**
     * Needs data to be non-null. Decodes mCurrentUrl, turns it by the button tag's degrees,
     * records that value in data, and writes three JPEGs sharing one nanoTime prefix: full size,
     * half size, and a thumbnail.
     */
    protected ArrayList<File> saveRotationImage()
    {
    	if(!mIsRotate)
    		return null;

    	Bitmap temp = BitmapFactory.decodeFile(mCurrentUrl);
    	
    	int width = temp.getWidth();
		int height = temp.getHeight();
		    	
    	Matrix msx = new Matrix();
		msx.postRotate(((Float)mRotation.getTag()));
		data.putExtra(m_strKEY_ROTATEVALUE, (Float)mRotation.getTag());
		Bitmap bitmap = Bitmap.createBitmap(temp, 0, 0, width, height, msx, true);
		
		FileOutputStream fos;
		ArrayList<File> arImageFile = new ArrayList<File>();
		// The subfolder sits under the app's private directory and is created if it is missing.
		File dir = new File(getDir("", Context.MODE_PRIVATE), "temp_image/open_talk_edit");
			if(!dir.exists()) dir.mkdirs();
			long now = System.nanoTime();
		File fileOrg = new File(dir, now + "_org.jpg");
		File fileMid = new File(dir, now + "_mid.jpg");
		File fileTh = new File(dir, now + "_thumb.jpg");
		try {
			fos = new FileOutputStream(fileOrg);
			bitmap.compress(Bitmap.CompressFormat.JPEG, ImagePicker.JPG_COMPRESS_RATE, fos);
			fos.close();
			int nOrgHeight = bitmap.getHeight();
			
			Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, GConf.BITMAP_SCALE_FILTER);
			fos = new FileOutputStream(fileMid);
			bitmap2.compress(Bitmap.CompressFormat.JPEG, ImagePicker.MIDDLE_JPG_COMPRESS_RATE, fos);
			fos.close();
			
			// The thumbnail keeps the aspect ratio. If the thumbnail width were 200, a 1200x900
			// bitmap would give 200x150.
			Bitmap bitmap3 = Bitmap.createScaledBitmap(bitmap, GConf.BITMAP_THUMBNAIL_WIDTH, (GConf.BITMAP_THUMBNAIL_WIDTH * bitmap.getHeight()) / bitmap.getWidth(), GConf.BITMAP_SCALE_FILTER);
			fos = new FileOutputStream(fileTh);
			bitmap3.compress(Bitmap.CompressFormat.JPEG, ImagePicker.THUMBNAIL_JPG_COMPRESS_RATE, fos);
			fos.close();
			temp.recycle();
			bitmap.recycle();
			bitmap2.recycle();
			bitmap3.recycle();
			mIsRotate = false;
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The three files are added in finally, so the list always has three entries even when
			// a write failed. In that case mIsRotate stays true.
			arImageFile.add(fileOrg); arImageFile.add(fileMid); arImageFile.add(fileTh);
		}
		return arImageFile;
    }
}
