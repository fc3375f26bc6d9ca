/*
 * Shows a fixed list of blog settings rows. Each row's label comes from headsSetting, which the
 * constructor builds from seven string resources. Each row's value is the adapter item at the same
 * position. Because getView indexes headsSetting by position, the item array can have at most
 * seven entries.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivex.R;

public class BlogProfileAdapter extends ArrayAdapter<String> {

	private String[] headsSetting;
	public Context mContext;
	private String userId = null;

	public BlogProfileAdapter(Context context, String[] string)
	{
		super(context, 0, string);

		mContext = context;

		headsSetting = new String[] {mContext.getString(R.string.myblog_setup_location),
									mContext.getString(R.string.myblog_setup_alarm),
									mContext.getString(R.string.talk),
									mContext.getString(R.string.myblog_setup_note),
									mContext.getString(R.string.login),
									mContext.getString(R.string.twitter),
									mContext.getString(R.string.myblog_setup_block)};

	}

	public BlogProfileAdapter(Context context, String[] string, String userId)
	{
		this(context, string);

		this.userId = userId;
	}


	@Override
	public View getView(int position, View convertView, final ViewGroup parent)
	{
		// Inflates only when no recycled row is offered. Inflation requires the context to be an
		// Activity.
		if(convertView == null)
		convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.list_item_blog_profile, null);

		TextView txtLabel = (TextView)convertView.findViewById(R.id.textViewLabel);
		txtLabel.setText(headsSetting[position]);

		if (getCount() > 0) {
			TextView txtValue = (TextView)convertView.findViewById(R.id.textViewValue);

			String data = getItem(position);

			// A null or empty value shows the R.string.no_setup text in place of the value.
			if(data == null || "".equals(data)) {
				txtValue.setText(getContext().getString(R.string.no_setup));
			} else {
				txtValue.setText(data);
			}
		}

		ImageView ivArrow = (ImageView)convertView.findViewById(R.id.imageViewArrow);
		ivArrow.setVisibility(View.VISIBLE);

		return convertView;
	 }
}
