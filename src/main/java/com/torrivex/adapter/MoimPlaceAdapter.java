/*
 * Lists meeting places as rows with a formatted count button and a label. The label comes from the
 * place's pl1 or plalias field, depending on the depth mode given at construction or through
 * setmDepth. Each row is tagged with its current position, so onClick can look up the
 * MoimPlaceInfo and pass it to the item click listener.
 */
package com.torrivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.net.saxhandler.data.MoimPlaceInfo;

import java.text.NumberFormat;
import java.util.List;

public class MoimPlaceAdapter extends ArrayAdapter<MoimPlaceInfo> implements OnClickListener {
	/**
	 * These depth modes decide which place field the row label shows.
	 */
	public static final String DEPTH_LIST = "listdepth";
	public static final String DEPTH_ALL = "alldepth";
	public static final String DEPTH_ADMIN = "admindepth";
	
	/**
	 * The depth must be non-null, because getView calls equals on it.
	 */
	private String mDepth;
	private OnItemClickListener itemClickListener;

	public void setmDepth(String mDepth) {
		this.mDepth = mDepth;
	}
	
	public MoimPlaceAdapter(Context context, List<MoimPlaceInfo> datas, String depth) {
		super(context, 0, datas);
		this.mDepth = depth;
	}
	
	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onClick(View v) {
		// The tag is the position set on each bind in getView, so it refers to the row's current
		// item.
		int position = (Integer) v.getTag();
		if (itemClickListener != null) {
			itemClickListener.onItemClick(v, getItem(position));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoimPlaceInfo item = getItem(position); 
		
		if (convertView == null)
		{	
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_moim_place, parent, false);
			
			// The top section is hidden only when the row is inflated, and nothing re-shows it, so
			// recycled rows stay hidden too.
			convertView.findViewById(R.id.layout_moimplace_top).setVisibility(View.GONE);
		}
		
		// 재사용된 뷰도 현재 위치를 가리키도록 매번 설정
		convertView.setTag(position);
		convertView.setOnClickListener(this);
		
		// The count string goes through Double.parseDouble, which throws on null or non-numeric
		// text. It is formatted with the default locale's grouping, so "12345" shows as "12,345"
		// in a comma-grouping locale. Integer digits beyond ten are dropped.
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumIntegerDigits(10);
		
		Button moimCount = (Button)convertView.findViewById(R.id.button_moimplace_item);
		TextView moimPlace = (TextView)convertView.findViewById(R.id.textview_moimplace_item);
		moimCount.setText(numberFormat.format(Double.parseDouble(item.getLocalcount())));
		
		// In DEPTH_LIST mode, or any other value, the label is cleared so a recycled row does not
		// keep its old text.
		if(mDepth.equals(DEPTH_ALL)) {
			moimPlace.setText(item.getPl1());
		} else if (mDepth.equals(DEPTH_ADMIN)) {
			moimPlace.setText(item.getPlalias());
		} else {
			moimPlace.setText("");
		}
		
		return convertView;
	}
	
	public interface OnItemClickListener {
		void onItemClick(View view, MoimPlaceInfo place);
	}
}
