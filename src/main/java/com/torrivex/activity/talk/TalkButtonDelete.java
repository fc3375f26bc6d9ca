/*
 * Deletes a talk after the user confirms it in a dialog, acting both as the code that sends the
 * request and as the Handler that receives the server reply. onClickDel stores the talk and shows
 * the confirmation dialog. Its OK button calls cmdnetDelete, which serializes a command XML
 * holding a header code and the talk index as 'contextkey', then posts it through HttpConnection
 * with this Handler as callback. handleMessage parses the reply header. On success it broadcasts a
 * REFRESH intent scoped to the package, shows a toast and tells the TalkView to close; otherwise
 * it toasts the server's message.
 */
package com.torrivex.activity.talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.utility.Utility;
import com.torrivex.widget.IconDialog;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class TalkButtonDelete extends Handler {
	/**
	 * The owning screen serves as the Context for toasts and the dialog and as the target of
	 * closeOnDeleteResult; the Activity casts below rely on it being an Activity.
	 */
	private TalkView pMain = null;
	private Context mContext;
	/**
	 * Remembered from onClickDel so the dialog's OK path can read the index later.
	 */
	private TokViewHead tokViewHead = null;

	public TalkButtonDelete(TalkView Pmain) {
		pMain = Pmain;
		mContext = Pmain;
	}

	public void handleMessage(Message msg) {
		// response to the talk delete command
		if (msg.what == HttpConnection.DID_SUCCEED) {
			String xmlString = (String) msg.obj;

			try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser parser = factory.newSAXParser();
				HeaderHandler handler = new HeaderHandler();
				ByteArrayInputStream is = new ByteArrayInputStream(xmlString.getBytes());
				parser.parse(is, handler);
				XMLheader header = handler.getLheader();

				if (header.isResultSuccess()) {
					// setPackage limits the refresh broadcast to receivers in this app.
					Intent refreshIntent = new Intent("com.torrivex.broadcastreceiver.REFRESH");
					refreshIntent.setPackage(mContext.getPackageName());
					mContext.sendBroadcast(refreshIntent);

					Utility.ToastEx((Activity) mContext, R.string.talkview_deletetalk, Toast.LENGTH_SHORT);

					pMain.closeOnDeleteResult();

				} else {
					Utility.ToastEx((Activity) mContext, header.getMessage(), Toast.LENGTH_SHORT);
				}

			} catch (Exception e) {
				// A parse or cast failure is reported as a toast of the exception message.
				Utility.ToastEx((Activity) mContext, e.getMessage(), Toast.LENGTH_SHORT);
			}
		}
	}

	public void onClickDel(TokViewHead tokViewHead) {
		this.tokViewHead = tokViewHead;

		// Without a talk index there is nothing to delete, so a toast replaces the confirmation
		// dialog.
		if (tokViewHead == null || tokViewHead.getIndex() == null) {
			Utility.ToastEx((Activity) mContext, R.string.alert_opentalk_talkview_noinfo, Toast.LENGTH_SHORT);
		} else {
			showDeleteScrapDialog();
		}
	}

	private void showDeleteScrapDialog() {
		final IconDialog dialog = new IconDialog(mContext);

		dialog.setIcon(R.drawable.dlg_del);

		dialog.setCancelListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setOkListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				cmdnetDelete();
			}
		});

		dialog.show();

	}

	private void cmdnetDelete() {
		try {

			StringWriter writer = new StringWriter();
			XmlSerializer xmlSerializer = Xml.newSerializer();
			xmlSerializer.setOutput(writer);

			TokXML tXml = TokXML.getInstance(pMain.getApplicationContext());
			tXml.setXmlSerializer(xmlSerializer);
			tXml.startCommandHB(xmlSerializer);

			tXml.makeHeaderXML(xmlSerializer, "00001013");

			Hashtable<String, String> bodyData = new Hashtable<String, String>();
			bodyData.put("contextkey", tokViewHead.getIndex());
			tXml.makeBodyXML(xmlSerializer, bodyData);

			tXml.endCommandHB(xmlSerializer);

			HttpConnection hc = new HttpConnection(this);
			Hashtable<String, String> input = new Hashtable<String, String>();
			input.put("command", writer.toString());
			hc.multipartPut("https://app.sharetalk.example/talk/MLoverXmlController.jsp?multipart=Y", input);
		} catch (Exception e) {
		}
	}

}
