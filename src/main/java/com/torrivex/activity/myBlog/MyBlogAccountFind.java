/*
 * Screen for recovering a forgotten ID or password. onCreate creates one network handler per task
 * and hands each its input fields and country spinner from the layout. Both spinners get a
 * CustomAdapter over the same country list. Tapping either image button runs the matching
 * handler's execute through one shared listener, and the top-left back button closes the screen.
 */
package com.torrivex.activity.myBlog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.conf.NetOpCmd;
import com.torrivex.log.KLog;
import com.torrivex.msg.MyBlogInternationalNum;
import com.torrivex.net.handle.HandlerMyBlogFindID;
import com.torrivex.net.handle.HandlerMyBlogFindPasswd;

public class MyBlogAccountFind extends SuperActivity {
	
	HandlerMyBlogFindID cmdAccountFindID = null;
	HandlerMyBlogFindPasswd cmdAccountFindPasswd = null;

    /** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==========[onCreate]==========");
        
        // The handlers are created before setContentView, but their widget fields are filled only
        // afterwards, because findViewById needs the content view in place.
        cmdAccountFindID = new HandlerMyBlogFindID(this, NetOpCmd.NETCMD_ACCOUNT_FINDID);
        cmdAccountFindPasswd = new HandlerMyBlogFindPasswd(this, NetOpCmd.NETCMD_ACCOUNT_FINDPW);
        
        setTitle("ID/PW 찾기");
        setTitle( getResources().getDrawable(R.drawable.search_idpw));
        setContentView(R.layout.activity_myblog_accountfind);
        
        // A single left button is registered; its index 0 is the one onTopButtonClick handles.
        setLeftTopButtons(new TopBarButtonPref[]{
				new TopBarButtonPref(null, getDrawable(R.drawable.post_back_selector), 0)                                      
		});
        
        ImageView btnFindID = (ImageView)findViewById(R.id.btnFindID);
        ImageView btnFindPasswd = (ImageView)findViewById(R.id.btnFindPasswd);
        
        // Both buttons must exist before either one gets the listener.
        if(btnFindID!=null && btnFindPasswd!=null){
        	btnFindID.setOnClickListener(listenerfind);
        	btnFindPasswd.setOnClickListener(listenerfind);
        }
        
        if(cmdAccountFindID != null){
        	// The ID handler reads the phone number and the country selection directly from these
        	// fields when it executes.
        	cmdAccountFindID.inPhoneNum = (EditText) findViewById(R.id.inPhoneNum);
        	cmdAccountFindID.mSpinner = (Spinner)findViewById(R.id.conturyCode);
		    
            CustomAdapter myAdapter = new CustomAdapter(this, MyBlogInternationalNum.internationalNumber(getResString(R.string.countrycode)));
            myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cmdAccountFindID.mSpinner.setAdapter(myAdapter);
        }
        
        if(cmdAccountFindPasswd != null){
        	// bNoToast is set only on the password handler, not on the ID handler.
        	cmdAccountFindPasswd.bNoToast = true;
        	// The password handler gets its own user ID field, phone field and spinner, separate
        	// from the ID form's.
        	cmdAccountFindPasswd.inUserID = (EditText) findViewById(R.id.inUserID);
        	cmdAccountFindPasswd.inPhoneNum = (EditText) findViewById(R.id.inPhoneNumPW);
        	cmdAccountFindPasswd.mSpinner = (Spinner)findViewById(R.id.conturyCodePW);
        	
            CustomAdapter myAdapter = new CustomAdapter(this, MyBlogInternationalNum.internationalNumber(getResString(R.string.countrycode)));
            myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cmdAccountFindPasswd.mSpinner.setAdapter(myAdapter);
        }
    }
	
	//---------------------------------
	public class CustomAdapter extends ArrayAdapter<String>{

		public CustomAdapter(Context context, String[] items) {
			super(context, R.layout.simple_spinner_item, items);
		}

		/**
		 * Works like CertifyView's adapter: in the closed spinner, every row after the first shows
		 * only the text from its last space onward, so "A B" shows " B".
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			
			if( view == null) {
				view = super.getView(position, null, parent);
			}
			
			TextView tv = (TextView)view;
			
			if( position > 0) {
				String strText = (String)tv.getText();
				int iPos = strText.lastIndexOf(" ");
				
				if( iPos > 0) {
					tv.setText(strText.substring(iPos, strText.length()));
				}
			}
			
			return view;
		}
	}
	
	private View.OnClickListener listenerfind = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves both buttons and picks the handler by the clicked view's id.
			if(v.getId() == R.id.btnFindID){
				if(cmdAccountFindID != null){
					cmdAccountFindID.execute();
				}
			}else if(v.getId() == R.id.btnFindPasswd){
				cmdAccountFindPasswd.execute();
			}
		}
	};
	
	@Override
	protected void onTopButtonClick(int nIndex) {
		// Index 0 is the back button set in onCreate; any other index is ignored.
		if(nIndex == 0) finish();
	}
}
