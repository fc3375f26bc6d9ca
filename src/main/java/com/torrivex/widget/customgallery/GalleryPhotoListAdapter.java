/*
 * A photo grid for the custom gallery. An optional camera cell at position 0 shifts every photo
 * one place. Binding shows each photo's check state and number from the caller's checked list.
 * Clicks never change that list; they only post Handler messages (remove, add, direct pick or
 * edit) carrying the item, for the grid fragment to act on.
 */
package com.torrivex.widget.customgallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torrivex.R;
import com.torrivex.photo.FileProvider;
import com.torrivex.photo.ImagePicker;

import java.util.ArrayList;

/**
 * 갤러리 사진 그리드 어댑터.
 * When the camera is allowed, the first cell opens the camera. Tapping a photo sends event 106
 * (single mode) or 107 (other modes) to the grid fragment's handler; the check box sends 104 or
 * 105, each with the item as the first element of an Object[] in msg.obj.
 */
public class GalleryPhotoListAdapter extends RecyclerView.Adapter<MyItemHolder> {
	private Context m_Context;
	private Handler m_EventHandler;
	/**
	 * The list after filtering; in NOGIF mode it holds no animated GIFs.
	 */
	private ArrayList<CustomGalleryParcelItem> m_arListDatas = new ArrayList<>();
	/**
	 * Owned by the caller and only read here, both at bind time and when a check box is clicked.
	 */
	private ArrayList<CustomGalleryParcelItem> m_arCheckedImageUrls;
	private String m_strImageFileType;
	private String m_strSelectMode;
	private boolean m_bUseCamera;
	/**
	 * Parsed from a string in the constructor, so a non-numeric value makes the constructor throw
	 * NumberFormatException.
	 */
	private int m_nCheckableCount;

	public GalleryPhotoListAdapter(Context context, Handler eventHandler,
			ArrayList<CustomGalleryParcelItem> listDatas, String strImageFileType, String strCameraUseMode,
			String strSelectMode, String strAspectRatioWidth, String strAspectRatioHeight,
			String strCheckableCount, ArrayList<CustomGalleryParcelItem> arCheckedImageUrls, int nCheckedCount) {
		m_Context = context;
		m_EventHandler = eventHandler;
		m_strImageFileType = strImageFileType;
		m_strSelectMode = strSelectMode;
		// The camera cell shows unless the mode is null or the no-camera value.
		m_bUseCamera = strCameraUseMode != null
				&& !strCameraUseMode.equals(CustomGalleryManager.g_strGALLERY_MODE_NOT_USE_CAMERA);
		m_nCheckableCount = Integer.parseInt(strCheckableCount);
		m_arCheckedImageUrls = arCheckedImageUrls;
		setListItems(listDatas);
	}

	/**
	 * Always replaces the list, and a null input leaves it empty.
	 */
	private void setListItems(ArrayList<CustomGalleryParcelItem> listDatas) {
		m_arListDatas = new ArrayList<>();
		if (listDatas == null)
			return;
		for (CustomGalleryParcelItem item : listDatas) {
			// GIF 제외 모드
			if (CustomGalleryManager.g_strGALLERY_MODE_IMAGEFILETYPE_NOGIF.equals(m_strImageFileType)
					&& ImagePicker.isGifAnimation(item.getImageUrl()))
				continue;
			m_arListDatas.add(item);
		}
	}

	public void setListDatas(ArrayList<CustomGalleryParcelItem> listDatas) {
		setListItems(listDatas);
		notifyDataSetChanged();
	}

	public void setAlreadyCheckedImageUrlsSet(ArrayList<CustomGalleryParcelItem> arCheckedImageUrls) {
		m_arCheckedImageUrls = arCheckedImageUrls;
	}

	@Override
	public int getItemCount() {
		// Example: 10 photos with the camera cell give 11 cells, and position 1 shows photo 0.
		return m_arListDatas.size() + (m_bUseCamera ? 1 : 0);
	}

	@Override
	public MyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(m_Context).inflate(R.layout.list_item_customgallery_photolist, parent, false);
		return new MyItemHolder(view);
	}

	/**
	 * A linear scan matching by URL string equality; a null list counts as nothing checked.
	 */
	private CustomGalleryParcelItem findChecked(String strImageUrl) {
		if (m_arCheckedImageUrls != null) {
			for (CustomGalleryParcelItem checked : m_arCheckedImageUrls) {
				if (checked.getImageUrl().equals(strImageUrl))
					return checked;
			}
		}
		return null;
	}

	private void sendEvent(int nEvent, CustomGalleryParcelItem item) {
		// The item is wrapped as the first element of an Object[].
		m_EventHandler.obtainMessage(nEvent, new Object[]{item}).sendToTarget();
	}

	@Override
	public void onBindViewHolder(final MyItemHolder holder, int position) {
		holder.setPos(position);

		// 카메라 셀
		if (m_bUseCamera && position == 0) {
			// Every holder uses the same layout and may later show a photo, so the check views are
			// hidden here and shown again in the photo branch.
			holder.setImageUrl("");
			holder.getPhoto().setScaleType(ImageView.ScaleType.CENTER);
			holder.getPhoto().setImageResource(R.drawable.btn_camera);
			holder.getCheckBox().setVisibility(View.GONE);
			holder.getCheckNumberLayout().setVisibility(View.GONE);
			holder.getSelectedEdge().setVisibility(View.GONE);
			holder.getItemView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes to IMAGE_PATH_TO_CAMERA, and the result comes back to the
					// host activity under REQUEST_CODE_CAMERA.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getFileUri(m_Context, ImagePicker.IMAGE_PATH_TO_CAMERA));
					((Activity) m_Context).startActivityForResult(intent, ImagePicker.REQUEST_CODE_CAMERA);
				}
			});
			return;
		}

		final CustomGalleryParcelItem item = m_arListDatas.get(position - (m_bUseCamera ? 1 : 0));
		holder.setImageUrl(item.getImageUrl());
		holder.getPhoto().setScaleType(ImageView.ScaleType.CENTER_CROP);
		Glide.with(m_Context).load(item.getImageUrl()).centerCrop().into(holder.getPhoto());

		// Each state is set in both branches because a holder reused from a checked photo would
		// otherwise keep its check.
		CustomGalleryParcelItem checked = findChecked(item.getImageUrl());
		holder.getCheckBox().setVisibility(View.VISIBLE);
		holder.getCheckBox().setChecked(checked != null);
		holder.getSelectedEdge().setVisibility(checked != null ? View.VISIBLE : View.GONE);
		if (checked != null) {
			holder.getCheckNumberLayout().setVisibility(View.VISIBLE);
			holder.getCheckNumber().setText(checked.getCheckedImageNumbering());
		} else {
			holder.getCheckNumberLayout().setVisibility(View.GONE);
		}

		holder.getCheckBox().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looked up again at click time because the checked list may have changed since
				// this cell was bound.
				CustomGalleryParcelItem checkedItem = findChecked(item.getImageUrl());
				if (checkedItem != null) {
					sendEvent(CustomGalleryManager.g_nEVENT_CHANGECHECK_REMOVE, checkedItem);
				} else {
					int nCheckedCount = m_arCheckedImageUrls == null ? 0 : m_arCheckedImageUrls.size();
					// Example: with a limit of 3 and 3 already checked, the box is unticked and
					// nothing is sent.
					if (nCheckedCount >= m_nCheckableCount) {
						// 더 이상 선택할 수 없음
						holder.getCheckBox().setChecked(false);
						return;
					}
					// The new number follows the current count: with two checked it is "3".
					CustomGalleryParcelItem newItem = new CustomGalleryParcelItem(item.getImageUrl(), String.valueOf(nCheckedCount + 1));
					sendEvent(CustomGalleryManager.g_nEVENT_CHANGECHECK_ADD, newItem);
				}
			}
		});

		holder.getItemView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In single mode a tap picks the photo directly; every other mode sends it for
				// editing.
				if (CustomGalleryManager.g_strGALLERY_MODE_SELECTMODE_SINGLE.equals(m_strSelectMode))
					sendEvent(CustomGalleryManager.g_nEVENT_ADDDIRECTLY, item);
				else
					sendEvent(CustomGalleryManager.g_nEVENT_MULTIEDIT, item);
			}
		});
	}
}
