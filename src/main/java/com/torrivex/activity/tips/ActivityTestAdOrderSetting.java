/*
 * Lets a tester edit test ad-order strings kept in a private SharedPreferences file, along with
 * image and bitmap settings held in static fields of GConf. onCreate fills every field from the
 * preferences or the current GConf values. The commit button first saves the three ad strings to
 * the preferences, then parses the image fields back into GConf.
 */
package com.torrivex.activity.tips;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.utility.ViewHelper;

public class ActivityTestAdOrderSetting extends Activity {
	/**
	 * Stays null until onCreate assigns it; the commit listener reads it later, so it can only be
	 * used after onCreate has run.
	 */
	SharedPreferences pref = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");
		setContentView(R.layout.activity__test_setting_adorder);
		
		// The click handler writes to the same file and keys, so edits show up here the next time
		// the screen opens.
		pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
		
		final EditText etAdOrder = (EditText)findViewById(R.id.etAdOrder);
		// If the key was never saved, the field starts empty.
		String adOrder = pref.getString("testAdOrder", "");
		etAdOrder.setText(adOrder);
		
		final EditText fullAdOrder = (EditText)findViewById(R.id.etFullAdOrder);
		// When no value has been saved yet, the field shows the default comma-separated order.
		fullAdOrder.setText(pref.getString("testFullAdOrder", "cauly,admob,t-ad"));
		
		final EditText fullAdMaxCount = (EditText)findViewById(R.id.fullAdMaxCount);
		// The count is kept as a string and is not checked here, so the text typed into the field
		// is saved as it is.
		fullAdMaxCount.setText(pref.getString("testFullAdMaxCount", "0"));
		
		// 해상도 체크시 이미지 사이즈와 비트맵 설정 추가
		((EditText) findViewById(R.id.max_image_width)).setText(Integer.toString(GConf.IMAGE_RESOLUTION_MIN));
		((EditText) findViewById(R.id.max_image_height)).setText(Integer.toString(GConf.IMAGE_RESOLUTION_MAX));
		((EditText) findViewById(R.id.jpeg_quality)).setText(Integer.toString(100));
		((EditText) findViewById(R.id.bitmap_thumb_width)).setText(Integer.toString(GConf.BITMAP_THUMBNAIL_WIDTH));

		// The config is shown as a code: "1" for ARGB_8888 and "2" for RGB_565. Any other config
		// leaves the field with its layout default.
		EditText bitmapConfig = (EditText) findViewById(R.id.bitmap_config);
		if (GConf.BITMAP_CONFIG == Bitmap.Config.ARGB_8888) {
			bitmapConfig.setText("1");
		} else if (GConf.BITMAP_CONFIG == Bitmap.Config.RGB_565) {
			bitmapConfig.setText("2");
		}
		((CheckBox) findViewById(R.id.scaled_filter)).setChecked(GConf.BITMAP_SCALE_FILTER);
		((CheckBox) findViewById(R.id.prefer_quality)).setChecked(GConf.BITMAP_PREFER_QUALITY);
		
		
		
		Button btnCommit = (Button)findViewById(R.id.btnCommit);
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String orders = etAdOrder.getText().toString();
				// The preferences are committed before any GConf parsing, so the ad strings are
				// saved even if a numeric field fails to parse below.
				SharedPreferences.Editor ed = pref.edit();
				ed.putString("testAdOrder", orders);
				ed.putString("testFullAdOrder", fullAdOrder.getText().toString());
				ed.putString("testFullAdMaxCount", fullAdMaxCount.getText().toString());
				// commit() writes synchronously, so the values are on disk before the toast
				// appears.
				ed.commit();
				ViewHelper.showToast(getBaseContext(), "commit orders = " + orders, Toast.LENGTH_SHORT);
				
				EditText maxImageWidth = (EditText) findViewById(R.id.max_image_width);
				EditText maxImageHeight = (EditText) findViewById(R.id.max_image_height);
				EditText imageQuality = (EditText) findViewById(R.id.jpeg_quality);
				EditText bitmapConfig = (EditText) findViewById(R.id.bitmap_config);
				CheckBox scaledFilter = (CheckBox) findViewById(R.id.scaled_filter);
				CheckBox preferQuality = (CheckBox) findViewById(R.id.prefer_quality);
				EditText bitmapThumbWidth = (EditText) findViewById(R.id.bitmap_thumb_width);
				
				try {
					// The width field goes into IMAGE_RESOLUTION_MIN and the height field into
					// IMAGE_RESOLUTION_MAX, matching how onCreate filled them. Values are assigned
					// one at a time, so a failure keeps earlier assignments. For example, width
					// "800" and height "abc" set MIN to 800 and leave MAX and everything after it
					// unchanged.
					GConf.IMAGE_RESOLUTION_MIN = Integer.parseInt(maxImageWidth.getText().toString());
					GConf.IMAGE_RESOLUTION_MAX = Integer.parseInt(maxImageHeight.getText().toString());
					GConf.BITMAP_THUMBNAIL_WIDTH = Integer.parseInt(bitmapThumbWidth.getText().toString());
					String bitmapConfigString = bitmapConfig.getText().toString();
					// Only the codes "1" and "2" are mapped; any other text leaves BITMAP_CONFIG
					// as it was.
					if (bitmapConfigString.equals("1")) {
						GConf.BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
					} else if (bitmapConfigString.equals("2")) {
						GConf.BITMAP_CONFIG = Bitmap.Config.RGB_565;
					}
					GConf.BITMAP_SCALE_FILTER = scaledFilter.isChecked();
					GConf.BITMAP_PREFER_QUALITY = preferQuality.isChecked();
				} catch (Exception e) {
					ViewHelper.showToast(getBaseContext(), "Error set max iamge resolution.", Toast.LENGTH_SHORT);
				}
			}
		});
		
	}
}
