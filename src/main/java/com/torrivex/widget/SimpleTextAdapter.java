/*
 * Fills a list with rows from SimpleData items; each row is either a section header showing its
 * key or a menu row showing its key and icon. getView reuses a passed-in row when one is given and
 * resets visibility and margins on every call, so recycled rows do not keep a previous item's
 * layout. Per-item layout hints travel in the untyped params field: a String for headers and an
 * Object[] for menu rows.
 */
package com.torrivex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.utility.Utility;

import java.util.ArrayList;

public class SimpleTextAdapter extends ArrayAdapter<SimpleTextAdapter.SimpleData>
{
	private String nullString;

	public SimpleTextAdapter(Context context, ArrayList<SimpleData> data)
	{
		super(context, 0, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		if (row == null)
		{
			LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the inflater does not apply the layout_ values on the
			// item layout's root.
			row = inflater.inflate(R.layout.view_profile_item, null);
		}

		SimpleData data = getItem(position);

		LinearLayout ll_sepline = (LinearLayout) row.findViewById(R.id.view_sepline);
		RelativeLayout ll_menuline = (RelativeLayout) row.findViewById(R.id.view_menuline);
		View vw_separte_line = row.findViewById(R.id.separate_line);
		// Hidden for every row first; only a menu row with the notice hint turns it back on.
		vw_separte_line.setVisibility(View.GONE);

		if (data.isSeparator)
		{
			ll_sepline.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) ll_sepline.getLayoutParams();
			// A params value equal to "notoppadding" removes the header's top gap; anything else,
			// including null, gets 16dp.
			if (data.params != null && data.params.equals("notoppadding"))
				layoutParam.topMargin = 0;
			else
				layoutParam.topMargin = Utility.convertingDpToPixels(getContext(), 16);
			ll_sepline.setLayoutParams(layoutParam);

			ll_menuline.setVisibility(View.GONE);

			TextView term = (TextView) ll_sepline.findViewById(R.id.sepline_tv_title);
			term.setText(data.key);
		}
		else
		{

			ll_sepline.setVisibility(View.GONE);
			ll_menuline.setVisibility(View.VISIBLE);

			TextView term = (TextView) row.findViewById(R.id.tvSubTitle);
			term.setText(data.key);

			TextView tvSubDefaltString = (TextView) row.findViewById(R.id.tvSubContent);

			View layoutSubButton = row.findViewById(R.id.linearlayout_value_layout);

			View imgSubButton = row.findViewById(R.id.ivSubButton);

			ImageView imgSubButtonImage = (ImageView) row.findViewById(R.id.ivSubButtonImage);

			ImageView imgReadBtn = (ImageView) row.findViewById(R.id.imageview_read_image);

			ImageView imgMain = (ImageView) row.findViewById(R.id.ivIcon);
			// Items built through the String-value constructors keep imageResId at -1.
			imgMain.setImageResource(data.imageResId);

			try
			{
				// Menu rows read params as Object[]. A non-array value throws ClassCastException,
				// which the empty catch absorbs, leaving the margins from whatever row this view
				// showed last.
				Object[] in = (Object[]) data.params;

				LinearLayout ll_menuline_inner = (LinearLayout) ll_menuline.findViewById(R.id.ll_menuline);
				RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) ll_menuline_inner.getLayoutParams();

				// A third element equal to "notice" gives the tight layout: the divider is shown
				// and the top and bottom margins are 8dp; otherwise the margins are 16dp and there
				// is no divider. For params {a, b, "notice"} the first case applies, while a
				// two-element array falls to the second.
				if (in != null && in.length > 2 && in[2] instanceof String && ((String) in[2]).equals("notice"))
				{
					vw_separte_line.setVisibility(View.VISIBLE);
					mLayoutParams.topMargin = Utility.convertingDpToPixels(getContext(), 8);
					mLayoutParams.bottomMargin = Utility.convertingDpToPixels(getContext(), 8);
				}
				else
				{
					vw_separte_line.setVisibility(View.GONE);
					mLayoutParams.topMargin = Utility.convertingDpToPixels(getContext(), 16);
					mLayoutParams.bottomMargin = Utility.convertingDpToPixels(getContext(), 16);
				}

				ll_menuline_inner.setLayoutParams(mLayoutParams);
			}
			catch (Exception e)
			{
			}
		}

		return row;
	}

	public void setNullString(String str)
	{
		nullString = str;
	}

	/** 프로파일의 문자열 정보. */
	public static class SimpleData
	{
		/**
		 * Only this constructor sets fontColor; the others keep the grey default.
		 */
		public SimpleData(String k, String v, int nFontColor, boolean status, boolean goneValueView, Object params)
		{
			this.key = k;
			this.value = v;
			this.fontColor = nFontColor;
			this.clickable = status;
			this.goneValueView = goneValueView;
			this.params = params;
		}

		public SimpleData(String k, String v, boolean status, boolean goneValueView, Object params)
		{
			this.key = k;
			this.value = v;
			this.clickable = status;
			this.goneValueView = goneValueView;
			this.params = params;
		}

		/**
		 * Only this constructor and the seven-argument image constructor set isSeparator; the
		 * others leave it false, which makes a menu row.
		 */
		public SimpleData(String k, String v, boolean status, boolean goneValueView, boolean isSeparator, Object params)
		{
			this.key = k;
			this.value = v;
			this.clickable = status;
			this.goneValueView = goneValueView;
			this.params = params;

			this.isSeparator = isSeparator;
		}

		/**
		 * The image constructors store v as a drawable resource id and leave value null.
		 */
		public SimpleData(String k, int v, View.OnClickListener listener, boolean status, boolean goneValueView, Object params)
		{
			this.key = k;
			this.imageResId = v;
			this.buttonClickListener = listener;
			this.clickable = status;
			this.goneValueView = goneValueView;
			this.params = params;
		}

		public SimpleData(String k, int v, View.OnClickListener listener, boolean status, boolean goneValueView, boolean isSeparator, Object params)
		{
			this.key = k;
			this.imageResId = v;
			this.buttonClickListener = listener;
			this.clickable = status;
			this.goneValueView = goneValueView;
			this.params = params;
			this.isSeparator = isSeparator;
		}

		public SimpleData(String k, int v, boolean status, boolean goneValueView, Object params)
		{
			this.key = k;
			this.imageResId = v;
			this.clickable = status;
			this.goneValueView = goneValueView;
			this.params = params;
		}

		/** 키값 */
		public String key;

		/** 값 */
		public String value;

		/** 글씨 색상 */
		public int fontColor = 0xff555555;

		public Object params;

		/** 클릭 유무 */
		private boolean clickable;

		private boolean goneValueView;

		/** 이미지 리소스 아이디 */
		public int imageResId = -1;

		/** 버튼 클릭 이벤트 */
		public View.OnClickListener buttonClickListener;

		private boolean isSeparator = false;

	}
}
