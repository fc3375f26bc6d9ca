/*
 * Shows the photos of a gallery folder in a three-column grid, lets the user check some of them,
 * and reports the final choice to m_eventListener. onCreateView reads the fragment arguments
 * (select mode, crop size, count and list of images already added) and builds the adapter over the
 * current image list held by the CustomGalleryManager singleton. The adapter reports check,
 * uncheck, direct-pick and edit events through m_AdapterEventHandler, which updates the checked
 * list and counters and hands that list back to the adapter. onClick handles back, accept (GIFs
 * are dropped after a warning) and the folder picker, which switches the manager's current list
 * and reloads the adapter.
 */
package com.torrivex.widget.customgallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.R;
import com.torrivex.log.KLog;
import com.torrivex.photo.ImagePicker;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomPopupDialog_PhotoWarning;
import com.torrivex.widget.RoundListDialog;

import java.util.ArrayList;

// 갤러리 이미지 세부 화면
public class CustomGalleryGridFragment extends CustomGalleryFragment implements View.OnClickListener {
	ImageView m_ivBack;
	Button m_btnAccept;
	LinearLayout m_llAccept;
	TextView m_tvFolderName;
	LinearLayout m_llFolderName;
	/**
	 * Images checked on this screen, kept in check order; the same list object is given to the
	 * adapter, so both sides see the same entries.
	 */
	ArrayList<CustomGalleryParcelItem> m_arCheckedImageUrls = null;
	/**
	 * Images that were added before this screen opened, copied from the "currentimagelists"
	 * argument; they are read only when the remaining count is worked out for a multi-edit
	 * request.
	 */
	ArrayList<CustomGalleryParcelItem> m_arCurrentAddedImageLists = null;
	RoundListDialog m_folderlistDialog = null;
	FrameLayout m_flTopBar = null;
	GalleryPhotoListAdapter m_photoListAdapter;

	/**
	 * Static, so a value set through setMaxCheck is shared by every instance and read by all later
	 * threshold checks.
	 */
	public static int m_nMAXCHECK = 3;
	/**
	 * Read from m_nMAXCHECK when the instance is created; onCreateView may lower it, e.g. a
	 * maximum of 3 with "currentimages" of "1" gives 2, and "changemode" forces 1.
	 */
	int m_nCheckableCount = m_nMAXCHECK;

	String m_strSelectMode = null;

	/**
	 * Number of checks made on this screen, kept between 0 and the current threshold by the
	 * handler.
	 */
	int m_nCurrentCheckCount = 0;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_customgallery_grid_main, container, false);

		// Falls back to the inflated view's context when the inherited context has not been set.
		if(m_Context == null)
			m_Context = rootView.getContext();

		m_ivBack = (ImageView) rootView.findViewById(R.id.customgallery_main_back);
		m_ivBack.setOnClickListener(this);
		m_btnAccept = (Button) rootView.findViewById(R.id.customgallery_main_accept);
		m_btnAccept.setOnClickListener(this);
		m_llAccept = (LinearLayout) rootView.findViewById(R.id.customgallery_ll_main_accept);
		m_llAccept.setOnClickListener(this);

		m_tvFolderName = (TextView) rootView.findViewById(R.id.customgallery_main_tv_foldername);
		m_tvFolderName.setOnClickListener(this);
		m_llFolderName = (LinearLayout) rootView.findViewById(R.id.customgallery_main_ll_foldername);
		m_llFolderName.setOnClickListener(this);


		m_flTopBar = (FrameLayout) rootView.findViewById(R.id.customgallery_fl_topbar);

		m_recyclerList = (RecyclerView) rootView.findViewById(R.id.customgallery_main_photogrid);

		m_arCheckedImageUrls = new ArrayList<>();
		m_arCurrentAddedImageLists = new ArrayList<>();

		// All arguments are read as strings; a key that is absent stays null and is passed on to
		// the adapter as null.
		String strImageFileType = null;
		if(getArguments() != null)
			strImageFileType = getArguments().getString("imagefiletype");

		String strCameraUseMode = null;
		if(getArguments() != null)
			strCameraUseMode = getArguments().getString("camerausemode");


		if(getArguments() != null)
			m_strSelectMode = getArguments().getString("selectmode");


		String strAspectRatioWidth = null;
		String strAspectRatioHeight = null;
		if(getArguments() != null) {
			strAspectRatioWidth = getArguments().getString("cropwidth");
			strAspectRatioHeight = getArguments().getString("cropheight");
		}


		if(getArguments() != null) {
			String strCurrentImagesCount = getArguments().getString("currentimages");
			if(strCurrentImagesCount != null) {
				if(m_strSelectMode.equals("changemode")) {
					m_nCheckableCount = 1;
				}
				else {
					m_nCheckableCount = m_nMAXCHECK - Integer.parseInt(strCurrentImagesCount);
				}
			}


			// The contents are replaced rather than the reference, so the list created above stays
			// the one in use; a missing argument leaves it empty.
			ArrayList<CustomGalleryParcelItem> arCurrentAddedImageLists = getArguments()
					.getParcelableArrayList("currentimagelists");
			if(arCurrentAddedImageLists != null && m_arCurrentAddedImageLists != null) {
				if(m_arCurrentAddedImageLists.size() > 0) {
					m_arCurrentAddedImageLists.clear();
				}
				m_arCurrentAddedImageLists.addAll(arCurrentAddedImageLists);
			}

		}


		// The folder label is the last path segment of the first folder, e.g. "a/b/Camera" gives
		// "Camera", and the manager is switched to the all-images list; with no folders neither
		// the label nor the list is set here.
		if(CustomGalleryManager.getInstance().getImageFolderPathArrayList().size() > 0) {
			String strFirstFolderPath =
					CustomGalleryManager.getInstance().getImageFolderPathArrayList().get(0);
			String[] arFirstFolderPath = strFirstFolderPath.split("/");
			String firstFolderName = arFirstFolderPath[arFirstFolderPath.length - 1];
			m_tvFolderName.setText(firstFolderName);
			CustomGalleryManager.getInstance().setCurrentImageListData("imagearrayall", null);
		}

		// The activity is preferred as the adapter's context when it is known; both branches pass
		// the remaining count as a string and the shared checked list.
		if(m_Activity == null) {
			KLog.e("m_Activity == null");
			m_photoListAdapter = new GalleryPhotoListAdapter(m_Context, m_AdapterEventHandler,
					CustomGalleryManager.getInstance().getCurrentImageListData(), strImageFileType, strCameraUseMode,
					m_strSelectMode, strAspectRatioWidth, strAspectRatioHeight, String.valueOf(m_nCheckableCount),
					m_arCheckedImageUrls, m_nCurrentCheckCount);
		}
		else {
			KLog.e("m_Activity != null");
			m_photoListAdapter = new GalleryPhotoListAdapter(m_Activity, m_AdapterEventHandler,
					CustomGalleryManager.getInstance().getCurrentImageListData(), strImageFileType, strCameraUseMode,
					m_strSelectMode, strAspectRatioWidth, strAspectRatioHeight, String.valueOf(m_nCheckableCount),
					m_arCheckedImageUrls, m_nCurrentCheckCount);
		}


		m_recyclerList.setLayoutManager(new GridLayoutManager(m_Context, 3));
		m_recyclerList.setAdapter(m_photoListAdapter);

		// The checked list was just created empty, so the accept button always starts disabled.
		changeAcceptButtonState(m_arCheckedImageUrls.size());

		// The warning shows while the stored flag is true, which is the default when it has never
		// been written.
		final SharedPreferences pref = m_Context.getSharedPreferences("com.torrivex.hithere",
				Context.MODE_PRIVATE);
		final boolean isPhotoWarning =
				pref.getBoolean("blog_edit_key_photo_warning", true);

		KLog.e("isPhotoWarning: " + isPhotoWarning);

		if (isPhotoWarning) {
			final CustomPopupDialog_PhotoWarning dialog = new CustomPopupDialog_PhotoWarning(m_Context);
			dialog.setUseCancelButton(false, null, null);
			dialog.setUseOKButton(true, v -> {
				KLog.e("setUseOKButton:dialog.isChecked(): " + dialog.isChecked());
				// Stores the inverse of the checkbox, so a checked "show once" box writes false
				// and the warning is skipped on later visits.
				pref.edit().putBoolean("blog_edit_key_photo_warning", !dialog.isChecked())
						.apply();
				dialog.dismiss();
			},
					m_Context.getString(R.string.close), null);
			dialog.setMessage(m_Context.getString(R.string.new_dlg_msg_photo_warning), null, null);

			// Tapping the show-once row toggles the checkbox, whose state is only saved when OK is
			// pressed.
			dialog.setUseCheckboxShowOnce(true, v -> {
				KLog.e("setUseCheckboxShowOnce:dialog.isChecked(): " + dialog.isChecked());
				if (v.getId() == R.id.custompopup_ll_showonce)
					dialog.setChecked(!dialog.isChecked());
			});
			// The dialog cannot be closed by touching outside, so OK is the only way out.
			dialog.setUseBackgroundClose(false);
			dialog.show();
		}

		return rootView;
	}


	/**
	 * Each message carries an event id in what and an Object[] in obj whose first element is the
	 * affected item.
	 */
	Handler m_AdapterEventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int nEventId = msg.what;
			Object[] objEventData = (Object[]) msg.obj;


			switch(nEventId) {
				// 등록 버튼 클릭 요청
				case CustomGalleryManager.g_nEVENT_ACCEPT :
					m_btnAccept.performClick();
					break;
				// 이미지를 체크 했을 때
				case CustomGalleryManager.g_nEVENT_CHANGECHECK_ADD :
					// 체크한 이미지의 정보를 가져옴
					CustomGalleryParcelItem cgipi = (CustomGalleryParcelItem) objEventData[0];

					// The threshold is 1 in single or change mode and m_nMAXCHECK otherwise.
					int maxcheckThreshold = m_nMAXCHECK;
					if(m_strSelectMode.equals("singlemode") || m_strSelectMode.equals("changemode")) {
						maxcheckThreshold = 1;
					}

					// 체크된 이미지가 arparcelableCheckedImageUrls에 삽입
					if(m_arCheckedImageUrls.size() < maxcheckThreshold)
						m_arCheckedImageUrls.add(cgipi);

					// 체크된 개수 증가
					m_nCurrentCheckCount++;

					// 체크된 개수가 최대치를 넘지 않도록 제한
					if(m_nCurrentCheckCount > maxcheckThreshold) {
						m_nCurrentCheckCount = maxcheckThreshold;
					}

					// 추가 가능한 체크 개수 감소
					m_nCheckableCount--;
					// 추가 가능한 개수가 음수가 되는 것 방지
					if(m_nCheckableCount < 0) {
						m_nCheckableCount = 0;
					}
					// 현재까지의 체크된 이미지를 다른 이미지 선택시 사용하기 위해 어댑터에 다시 설정해줌
					notifyAdapterWithAlreadyAddedImages(m_arCheckedImageUrls);
					break;

				// 체크한 이미지를 취소했을 때
				case CustomGalleryManager.g_nEVENT_CHANGECHECK_REMOVE :
					// 해제되는 이미지의 정보를 가져옴
					CustomGalleryParcelItem unCheckCGIPI = (CustomGalleryParcelItem) objEventData[0];

					// 체크된 이미지가 arparcelableCheckedImageUrls가 비어있지 않을 때
					if(m_arCheckedImageUrls.size() > 0) {
						// 체크가 해제되는 이미지를 탐색
						for(int ii = 0; ii < m_arCheckedImageUrls.size(); ++ii) {
							CustomGalleryParcelItem cgipi_ForSearch = m_arCheckedImageUrls.get(ii);

							// 해제되는 이미지를 발견한 경우 리스트에서 삭제
							if(cgipi_ForSearch.getImageUrl().equals(unCheckCGIPI.getImageUrl())) {
								m_arCheckedImageUrls.remove(cgipi_ForSearch);

								// 삭제했으니 뒤에 남아있는 것들에 대해 순서 재설정
								for(int jj = 0; jj < m_arCheckedImageUrls.size(); ++jj)
									m_arCheckedImageUrls.get(jj).setCheckedImageNumbering(String.valueOf(jj+1));

								break;
							}
						}
					}

					// 체크한 개수 감소
					m_nCurrentCheckCount--;

					// 리스트가 비어있을 때 체크된 개수가 음수가 되므로 이전 체크리스트가 비어있는 경우 체크된개수 0으로 초기화
					if(m_nCurrentCheckCount < 0) {
						m_nCurrentCheckCount = 0;
					}

					// 추가 가능한 개수 증가
					m_nCheckableCount++;
					// 추가 가능한 개수 MAX 치 이상 증가 방지
					if(m_nCheckableCount > m_nMAXCHECK) {
						m_nCheckableCount = m_nMAXCHECK;
					}
					// 체크 해제를 경우를 어댑터에 다시 설정해줌
					notifyAdapterWithAlreadyAddedImages(m_arCheckedImageUrls);
					break;
				// 단일 이미지의 선택(체크)를 완료했을 때
				case CustomGalleryManager.g_nEVENT_ADDDIRECTLY :
					// 선택된 이미지의 정보를 가져옴
					CustomGalleryParcelItem cgipi_One = (CustomGalleryParcelItem) objEventData[0];
					// 기존 체크 목록을 비우고 이번에 선택한 이미지만 전달
					if(cgipi_One != null) {
						// The checked list is emptied and the listener gets a one-URL list; the
						// adapter is not refreshed on this path.
						m_arCheckedImageUrls.clear();
						ArrayList<String> checkedImageUrl_One = new ArrayList<>();
						checkedImageUrl_One.add(cgipi_One.getImageUrl());

						// 단일 이미지 선택을 완료했음을 이벤트 노티를 통해 기록 요청
						if(m_eventListener != null && checkedImageUrl_One.size() > 0)
							m_eventListener.onEvent(CustomGalleryManager.g_nEVENT_ADDDIRECTLY, checkedImageUrl_One);
					}
					break;
				// 선택한 이미지를 현재 체크 목록, 남은 추가 가능 개수와 함께 전달 (GIF는 경고 후 중단)
				case CustomGalleryManager.g_nEVENT_MULTIEDIT :
					CustomGalleryParcelItem cgipi_Multi = (CustomGalleryParcelItem) objEventData[0];
					if(cgipi_Multi != null) {
						ArrayList<String> checkedImageUrl_Multi = new ArrayList<>();
						// For a GIF only a warning is shown and the break leaves the switch
						// without informing the listener.
						if(ImagePicker.isGifAnimation(cgipi_Multi.getImageUrl())) {
							final CustomPopupDialog_PhotoWarning dialog = new CustomPopupDialog_PhotoWarning(m_Context);
							dialog.setUseCheckboxShowOnce(false);
							dialog.setUseCancelButton(false, null, null);
							dialog.setUseOKButton(true, v -> dialog.dismiss(),
									m_Context.getString(R.string.ok), null);
							dialog.setMessage(m_Context.getString(R.string.dlg_msg_gif_animation_warning), null, null);
							dialog.setUseBackgroundClose(false);
							dialog.show();
							break;
						}
						checkedImageUrl_Multi.add(cgipi_Multi.getImageUrl());

						if(m_eventListener != null && checkedImageUrl_Multi.size() > 0) {
							// E.g. a maximum of 3 with 1 checked here and 1 added earlier gives 1;
							// the result is clamped at 0.
							int nRemainCount = m_nMAXCHECK - m_arCheckedImageUrls.size()
									- m_arCurrentAddedImageLists.size();
							if(nRemainCount < 0)
								nRemainCount = 0;
							// The live checked list is passed, not a copy, so the listener and
							// this screen share its entries.
							m_eventListener.onEvent(CustomGalleryManager.g_nEVENT_MULTIEDIT, checkedImageUrl_Multi, m_arCheckedImageUrls, nRemainCount);
						}
					}
					break;
			}
		}
	};



	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()) {
			// Back only sends a finish event with no data.
			case R.id.customgallery_main_back:
				if(m_eventListener != null) {
					m_eventListener.onEvent(CustomGalleryManager.g_nEVENT_FINISH);
				}
				break;
			// 갤러리 세부화면에서 등록 버튼을 눌렀을 때
			case R.id.customgallery_ll_main_accept:
			case R.id.customgallery_main_accept:
				// GIFs are dropped from the URLs sent; if any were dropped, the listener is only
				// called after the warning's OK, otherwise it is called at once.
				ArrayList<String> arCheckedImageUrls = new ArrayList<>();
				boolean isisGifAnimation = false;
				for(int ii = 0; ii < m_arCheckedImageUrls.size(); ++ii) {
					String strImageUrl = m_arCheckedImageUrls.get(ii).getImageUrl();

					// GIF인 경우
					if (ImagePicker.isGifAnimation(strImageUrl)) {
						isisGifAnimation = true;
					}
					else {
						arCheckedImageUrls.add(strImageUrl);
					}
				}

				if (isisGifAnimation) {
					KLog.e("=========================================================> isisGifAnimation: true");
					final CustomPopupDialog_PhotoWarning dialog = new CustomPopupDialog_PhotoWarning(m_Context);
					dialog.setUseCheckboxShowOnce(false);
					dialog.setUseCancelButton(false, null, null);
					dialog.setUseOKButton(true, v1 -> {
								dialog.dismiss();
								if(m_eventListener != null) {
									// A non-empty list is sent as an accept event; if nothing is
									// left, a finish event with an array holding one null is sent
									// instead.
									if(arCheckedImageUrls.size() > 0)
										m_eventListener.onEvent(CustomGalleryManager.g_nEVENT_ACCEPT, arCheckedImageUrls);
									else
										m_eventListener.onEvent(CustomGalleryManager.g_nEVENT_FINISH, new Object[]{null});
								}
							},
							m_Context.getString(R.string.ok), null);
					dialog.setMessage(m_Context.getString(R.string.dlg_msg_gif_animation_warning), null, null);

					dialog.setUseBackgroundClose(false);
					dialog.show();
				} else {
					if(m_eventListener != null) {
						if(arCheckedImageUrls.size() > 0)
							m_eventListener.onEvent(CustomGalleryManager.g_nEVENT_ACCEPT, arCheckedImageUrls);
						else
							m_eventListener.onEvent(CustomGalleryManager.g_nEVENT_FINISH, new Object[]{null});
					}
				}
				break;
			case R.id.customgallery_main_ll_foldername:
			case R.id.customgallery_main_tv_foldername:
				// Names are the last segment of each folder path, in the manager's order, so list
				// index i matches folder path index i.
				ArrayList<String> folderNameList = new ArrayList<>();
				for(String  item : CustomGalleryManager.getInstance().getImageFolderPathArrayList()) {
					String[] tmpArray = item.split("/");
					String tmpFolderName = tmpArray[tmpArray.length - 1];
					folderNameList.add(tmpFolderName);
				}
				// The dialog is built once and then reused, with only its titles refreshed. If
				// building it fails, for example with an empty folder list at get(0), the
				// exception is logged and no dialog is shown.
				if(m_folderlistDialog== null) {
					try {
						String strFirstFolderPath =
								CustomGalleryManager.getInstance().getImageFolderPathArrayList().get(0);
						String[] arFirstFolderPath = strFirstFolderPath.split("/");
						String firstFolderName = arFirstFolderPath[arFirstFolderPath.length - 1];

						m_folderlistDialog = new RoundListDialog(m_Context, folderNameList, null,
								new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
										// The current checks are handed to the adapter before its
										// data is swapped so they carry over to the new folder.
										m_photoListAdapter.setAlreadyCheckedImageUrlsSet(m_arCheckedImageUrls);
										m_folderlistDialog.getTitle(i);
										CustomGalleryManager.getInstance().setCurrentImageListData("imagearrayclear", null);

										// 0번째 아이템이 모든 사진이므로 이에 대한 처리를 해줌
										// 다른 폴더들을 선택한 경우 만 그 폴더의 이름으로 변경
										if(i == 0) {
											m_tvFolderName.setText("갤러리");
											CustomGalleryManager.getInstance().setCurrentImageListData("imagearrayall", null);
											m_photoListAdapter.setListDatas(CustomGalleryManager.getInstance().getCurrentImageListData());
										}
										else {
											String strFirstFolderPath =
													CustomGalleryManager.getInstance().getImageFolderPathArrayList()
															.get(i);
											String[] arFirstFolderPath = strFirstFolderPath.split("/");
											String firstFolderName = arFirstFolderPath[arFirstFolderPath.length - 1];
											m_tvFolderName.setText(firstFolderName);
											CustomGalleryManager.getInstance().setCurrentImageListData("imagearrayspecific", String.valueOf(i));
											m_photoListAdapter.setListDatas(CustomGalleryManager.getInstance().getCurrentImageListData());
										}
										m_folderlistDialog.dismiss();
									}}, Utility.convertingDpToPixels(m_Context, 70), null);

							// The dialog is 150dp wide and centred horizontally, x = device width
							// / 2 - width / 2, with its top fixed at 60dp.
							int nMainWidth = Utility.convertingDpToPixels(m_Context, 150);
							int[] main_location = new int[2];
							m_flTopBar.getLocationOnScreen(main_location);
							main_location[0] = Utility.getDeviceWidth(m_Context)/2 - nMainWidth/2;
							main_location[1] = Utility.convertingDpToPixels(m_Context, 60);

							// 70dp per folder, e.g. 5 folders need 350dp, capped at the device
							// height minus 100dp.
							int nMainHeight = Utility.convertingDpToPixels(m_Context, 70)*folderNameList.size();
							if(nMainHeight > Utility.getDeviceHeight(m_Context)-Utility.convertingDpToPixels(m_Context, 100))
								nMainHeight = Utility.getDeviceHeight(m_Context)-Utility.convertingDpToPixels(m_Context, 100);

							m_folderlistDialog.setSize(nMainWidth, nMainHeight);
							m_folderlistDialog.setPosition(main_location[0], main_location[1]);
							m_folderlistDialog.setShowDivider(false);
					} catch (Exception e) {
						KLog.e("folder list dialog: " + e);
					}
				}
				else {
					// On reuse only the titles are rebuilt from the fresh folder list; size and
					// position stay as first set.
					m_folderlistDialog.setTitleToAdapter(folderNameList, null,
							Utility.convertingDpToPixels(m_Context, 70), null);
					m_folderlistDialog.setShowDivider(false);
				}
				// Still null if building the dialog failed, in which case nothing is shown.
				if(m_folderlistDialog != null)
					m_folderlistDialog.show();
				break;
		}
	}

	/**
	 * A count of zero or less disables the button and gives it the disabled color; any positive
	 * count enables it.
	 */
	private void changeAcceptButtonState(final int nSelectedItems) {
		Resources res = m_Context.getResources();
		if(m_btnAccept != null) {
			if(nSelectedItems <= 0) {
				m_btnAccept.setTextColor(res.getColor(R.color.customgallery_accept_disable));
				m_btnAccept.setEnabled(false);
			}
			else {
				m_btnAccept.setTextColor(res.getColor(R.color.customgallery_accept_enable));
				m_btnAccept.setEnabled(true);
			}
		}
	}

	// 최대 체크 개수 설정
	public void setMaxCheck(int nMAXCHECK) {
		// Earlier computed values such as m_nCheckableCount are not recomputed here.
		m_nMAXCHECK = nMAXCHECK;
	}

	// 현재까지 추가된 이미지를 다른이미지 선택시 사용하기 위해 어댑터에 다시 설정해줌
	public void notifyAdapterWithAlreadyAddedImages(ArrayList<CustomGalleryParcelItem> arCheckedImageUrls) {
		if(m_arCheckedImageUrls != null) {
			m_arCheckedImageUrls = arCheckedImageUrls;
			if(m_photoListAdapter != null) {
				changeAcceptButtonState(arCheckedImageUrls.size());
				m_photoListAdapter.setAlreadyCheckedImageUrlsSet(m_arCheckedImageUrls);
				m_photoListAdapter.notifyDataSetChanged();
			}
		}

	}
}
