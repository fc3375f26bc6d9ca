/*
 * Turns a list of title strings into list rows, each showing a title, an optional subtitle and
 * icon, and a bottom divider. Subtitles, per-row title colours, selection flags and icons are
 * parallel lists, read at the same position as the title. Styling is kept in fields set by the
 * setters and applied inside getView, so a setter takes effect the next time rows are bound; none
 * of the setters calls notifyDataSetChanged. A row whose trimmed title equals a string resource is
 * drawn as a bare separator. Row views are looked up once and cached in an inner holder stored as
 * the row view's tag.
 */
package com.torrivex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.utility.Utility;

import java.util.ArrayList;

public class RoundListAdapter extends ArrayAdapter<String> {
	
	Context   m_Context = null;
	/**
	 * The same list is handed to the superclass, so getItem and getCount both read it.
	 */
	ArrayList<String> m_TitleList = null;
	/**
	 * When non-empty, getView reads one entry per position. If it is shorter than the titles, the
	 * outer catch stops binding that row partway.
	 */
	ArrayList<String> m_SubTitleList = null;
	ArrayList<Integer> m_TitleColorList = null;
	ArrayList<Boolean> m_arShowDividerFlags = null;
	int m_nCellHeight = 0;
	ArrayList<Integer> m_arImages = new ArrayList<Integer>();
	ArrayList<Boolean> m_arSelectIndex = null;

	/* 크기 */
	int m_nIconWidth = -1;
	/**
	 * -1 means unset. getView resizes the icon only when both width and height are above zero.
	 */
	int m_nIconHeight = -1;
	/**
	 * -1 keeps the layout's size. Any other value goes to TextView.setTextSize and is read as sp.
	 */
	int m_nTitleTextSize = -1;
	int m_nSubTitleTextSize = -1;
	/**
	 * -1 means no fixed colour. The title selector is then used instead, if one is set.
	 */
	int m_nTitleTextColor = -1;
	int m_nSubTitleTextColor = -1;
	
	/**
	 * Right margin of the icon in pixels. The constructor sets it to 10dp converted for the
	 * device.
	 */
	int m_nIconRightPadding = 0;
	
	/* 컬러 셀렉터 */
	ColorStateList m_titleTextColorSelector = null;
	ColorStateList m_subTitleTextColorSelector = null;
	
	/* 레이아웃 gravity */
	int m_nContentGravity = -1;
	
	/* 하단 divider */
	boolean m_bShowDivider = true;
		
	/**
	 * Passes layout resource 0 to the superclass, because getView inflates list_item_roundlist
	 * itself.
	 */
	public RoundListAdapter(Context context, ArrayList<String> titleList, ArrayList<String> subTitleList, int nCellHeight, ArrayList<Integer> titleColorList) {
		super(context, 0, titleList);
		m_TitleList = titleList;
		m_SubTitleList = subTitleList;
		m_nCellHeight = nCellHeight;
		m_TitleColorList = titleColorList;
		
		m_nIconRightPadding = Utility.convertingDpToPixels(context, 10.0f);
		
		m_Context = context;
		
		m_arSelectIndex = new ArrayList<Boolean>();
	}

	/**
	 * Copies the flags into the adapter's own list, so later edits to the caller's list are not
	 * seen until this is called again.
	 */
	public void setSelectIndex(ArrayList<Boolean> arSelectIndex) {
		if(m_arSelectIndex == null)
			m_arSelectIndex = new ArrayList<Boolean>();
		
		if(m_arSelectIndex.size() > 0)
			m_arSelectIndex.clear();
		
		m_arSelectIndex.addAll(arSelectIndex);
	}
		
	/**
	 * Replaces the icon list with drawable resource ids, where entry i belongs to row i. Rows at
	 * or past the array's length get no icon.
	 */
	public void setImageLists(int[] array) {
		if(m_arImages != null) {
			if(m_arImages.size() > 0)
				m_arImages.clear();
			
			for (int i = 0; i < array.length; i++) {
				m_arImages.add(array[i]);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoundListViewHolder viewHolder = null;

		// A new view gets a holder stored as its tag. A recycled view reuses that holder and skips
		// the findViewById calls.
		if (convertView == null) {
			// inflate the layout
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_roundlist, parent, false);
			
			viewHolder = new RoundListViewHolder(convertView);
			convertView.setTag(viewHolder);

		} else { // reuse the recycled view's holder
			viewHolder = (RoundListViewHolder) convertView.getTag();

		}

		try {
			
			Resources resources = m_Context.getResources();

			// A row whose text matches this resource string shows only the divider, with the
			// content area hidden.
			if(getItem(position).trim().equals(resources.getString(R.string.opentalkedit_talkmode_divider))) {
				viewHolder.getDivider().setVisibility(View.VISIBLE);
				viewHolder.getContents().setVisibility(View.GONE);
			} else {
				viewHolder.getDivider().setVisibility(View.GONE);
				viewHolder.getContents().setVisibility(View.VISIBLE);

				// get data value
				viewHolder.getTitle().setText(getItem(position).trim());
				if(m_SubTitleList != null && m_SubTitleList.size() > 0 ) {
					viewHolder.getSubTitle().setVisibility(View.VISIBLE);
					viewHolder.getSubTitle().setText(m_SubTitleList.get(position).trim());
				} else {
					viewHolder.getSubTitle().setVisibility(View.GONE);
				}
				
				// 텍스트 사이즈 조절
				if(m_nTitleTextSize != -1) {
					viewHolder.getTitle().setTextSize(m_nTitleTextSize);					
				}
				// A fixed colour wins over the selector. For example, after
				// setTextColors(0xFF000000, …) the selector is ignored.
				if(m_nTitleTextColor != -1) {
					viewHolder.getTitle().setTextColor(m_nTitleTextColor);					
				} else if(m_titleTextColorSelector != null) {
					viewHolder.getTitle().setTextColor(m_titleTextColorSelector);
				}
				
				try {
					// A per-row colour overrides both the fixed colour and the selector. If get
					// throws, for example because the list is shorter than position, the title
					// falls back to black.
					if (m_TitleColorList != null) {
						viewHolder.getTitle().setTextColor(m_TitleColorList.get(position));
					}
				} catch (Exception e) {
					viewHolder.getTitle().setTextColor(Color.BLACK);
				}
				
				
				if(m_nSubTitleTextSize != -1) {
					viewHolder.getSubTitle().setTextSize(m_nSubTitleTextSize);					
				}
				
				if(m_nSubTitleTextColor != -1) {
					viewHolder.getSubTitle().setTextColor(m_nSubTitleTextColor);				
				} else if(m_subTitleTextColorSelector != null) {
					viewHolder.getSubTitle().setTextColor(m_subTitleTextColorSelector);
				}
				
				// This check is bounded by the selection list's size, so rows past its end keep
				// their current selection state and typeface.
				if(m_arSelectIndex != null && m_arSelectIndex.size() > 0 && position < m_arSelectIndex.size() && m_arSelectIndex.get(position) != null) {
					viewHolder.getTitle().setSelected(m_arSelectIndex.get(position));
					
					if(m_arSelectIndex.get(position)) { 
						viewHolder.getTitle().setTypeface(Typeface.DEFAULT_BOLD); 
					} else { 
						viewHolder.getTitle().setTypeface(Typeface.DEFAULT);
					}
				}
				
				if(m_arImages != null && m_arImages.size() > 0 && position < m_arImages.size()) {
					viewHolder.getIcon().setVisibility(View.VISIBLE);
					viewHolder.getIcon().setImageResource(m_arImages.get(position));
					
					// Width and height are applied only as a pair. Setting just one of them leaves
					// the layout's size in place.
					if(m_nIconWidth > 0 && m_nIconHeight > 0) {
						LinearLayout.LayoutParams iconViewParams = (LinearLayout.LayoutParams) viewHolder.getIcon().getLayoutParams();
						iconViewParams.width = m_nIconWidth;
						iconViewParams.height = m_nIconHeight;
						viewHolder.getIcon().setLayoutParams(iconViewParams);
					}

					// The margin is written on every bind, so a recycled row always gets the
					// current value as long as it is above zero.
					if(m_nIconRightPadding > 0) {
						LinearLayout.LayoutParams iconViewParams = (LinearLayout.LayoutParams) viewHolder.getIcon().getLayoutParams();
						iconViewParams.rightMargin = m_nIconRightPadding;
						viewHolder.getIcon().setLayoutParams(iconViewParams);
					}
				} else {
					viewHolder.getIcon().setVisibility(View.GONE);
					
					// Rows without an icon give the title block fresh MATCH_PARENT/WRAP_CONTENT
					// params, replacing whatever params it had before.
					viewHolder.getTitleLayout().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				
				// -1 leaves the layout's own gravity. Other values are Gravity flags passed
				// straight to setGravity.
				if(-1 != m_nContentGravity) {
					viewHolder.getContents().setGravity(m_nContentGravity);
				}
	
				// This applies to content rows only. Separator rows always show their divider.
				if(m_bShowDivider == true) {
					viewHolder.getDivider().setVisibility(View.VISIBLE);
				} else {
					viewHolder.getDivider().setVisibility(View.GONE);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// return the view
		return convertView;
	}

	@Override
	public int getCount() {
		// The row count comes from the title list. The subtitle, colour, selection and icon lists
		// are not checked against it.
		return m_TitleList.size();
	}

	public void setIconSize(int width, int height) {
		m_nIconWidth = width;
		m_nIconHeight = height;
	}
	
	public void setTextColors(int titleTextColor, int subTitleTextColor) {
		m_nTitleTextColor = titleTextColor;
		m_nSubTitleTextColor = subTitleTextColor;
	}
		
	public void setTextColorsSelector(ColorStateList titleTextColorSelector, ColorStateList subTitleTextColorSelector) {
		m_titleTextColorSelector = titleTextColorSelector;  
		m_subTitleTextColorSelector = subTitleTextColorSelector;  
	}
	
	public void setTextSizes(int titleTextSize, int subTitleTextSize) {
		m_nTitleTextSize = titleTextSize;  
		m_nSubTitleTextSize = subTitleTextSize;
	}
	
	public void setShowDivider(boolean bShowDivider) {
		m_bShowDivider = bShowDivider;
	}
	
	public void setContentLayoutGravity(int contnetsGravity) {
		m_nContentGravity = contnetsGravity;
	}
	
	public String getTitle(int idx) {
		return m_TitleList.get(idx);
	}
	
	/**
	 * Returns the adapter's live list rather than a copy, so changes made through it affect the
	 * next bind.
	 */
	public ArrayList<Integer> getTitleColorList(){
		return m_TitleColorList;
	}
		
	/**
	 * 보기 편하게 viewholder.~~~ 의 형태로 사용하게 ViewHolder 패턴 적용
	 *
	 */
	public class RoundListViewHolder {
	    /**
	     * Holds the row's views, found once in the constructor for a newly inflated row.
	     */
	    View m_mainView;
	    ImageView m_ivIcon = null;
	    TextView m_tvTitle = null;
	    TextView m_tvSubTitle = null;
	    View m_divider = null;
	    LinearLayout m_llContents = null;
	    LinearLayout m_llTitle = null;

	    public RoundListViewHolder(View main) {
	        m_mainView = main;
	        m_llContents = (LinearLayout) m_mainView.findViewById(R.id.roundlist_ll_contents);
	        if(m_divider == null) m_divider = m_mainView.findViewById(R.id.divider);
	        if(m_ivIcon == null) m_ivIcon = (ImageView) m_mainView.findViewById(R.id.ivIcon);
	        if(m_llTitle == null) m_llTitle = (LinearLayout) m_mainView.findViewById(R.id.llTitle);
	        if(m_tvTitle == null) m_tvTitle = (TextView) m_mainView.findViewById(R.id.tvTitle);
	        if(m_tvSubTitle == null) m_tvSubTitle = (TextView) m_mainView.findViewById(R.id.tvSubTitle);
	        
	    }

		public LinearLayout getContents() {
			return m_llContents;
		}
		
	    public View getDivider() {
			return m_divider;
		}

		public ImageView getIcon() {
			return m_ivIcon;
		}

		public TextView getTitle() {
			return m_tvTitle;
		}
		
		public LinearLayout getTitleLayout() {
			return m_llTitle;
		}

		public TextView getSubTitle() {
			return m_tvSubTitle;
		}
	}

	public void setIconRightPadding(int padding) {
		m_nIconRightPadding = padding;
	}
}
