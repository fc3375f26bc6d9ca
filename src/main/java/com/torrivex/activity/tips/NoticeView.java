/*
 * Shows one notice at a time inside a ViewFlipper and loads its title and body from the server by
 * numeric key. onCreate reads the key from the intent and calls getTipsBodyLayout, which empties
 * the flipper, inflates a fresh body layout and posts an XML request for that key. NoticeHandler
 * parses the reply into infoData and fills the text views last inflated. Horizontal swipes in
 * onTouchEventAction use the previous and next keys from that reply to load the neighbouring
 * notice the same way, so the flipper never holds more than the newest layout.
 */
package com.torrivex.activity.tips;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.log.KLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.TipsNoticeInfoHandler;
import com.torrivex.net.pojo.TipsNoticeInfoData;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

/**
 * 공지내용화면
 */
public class NoticeView extends SuperActivity {
	private Context mContext = NoticeView.this;
	
	private TextView noticeName;
	private TextView noticeView;
	ViewFlipper viewFlipper = null;
	/**
	 * Read from the intent with a default of 0; NoticeHandler only fills the screen when it is 0.
	 */
	private int pos;
	/**
	 * Neighbour keys from the last parsed reply; null or "0" means there is no neighbour in that
	 * direction and swipes that way are ignored.
	 */
	private String nextNo = null;
	private String previousNo = null;
	
	public String noticeViewKey = "";
	private TipsNoticeInfoData infoData = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");
		setContentView(R.layout.activity_open_talk_notice_viewflipper);
		setEmptyTopView();
		
		findViewById(R.id.imageview_noticeview_back_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NoticeView.this.onBackPressed();
			}
		});
		
		Intent intent = getIntent();
		pos = intent.getIntExtra("pos", 0);
		noticeViewKey = intent.getStringExtra("contextKey");
		
		viewFlipper = (ViewFlipper)findViewById(R.id.noticeViewFlipper);
		
		// A missing or non-numeric "contextKey" makes parseInt throw here and onCreate fails.
		View noticelayout = getTipsBodyLayout(Integer.parseInt(noticeViewKey));
		
		viewFlipper.addView(noticelayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		// The flipper and both text views route touches to the same gesture code, so a swipe works
		// wherever it starts.
		viewFlipper.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onTouchEventAction(v, event);
				return true;
			}
		});
	}
	
	/**
	 * Horizontal distance in pixels a finger must travel before a swipe counts, for a completed
	 * gesture and during a drag respectively.
	 */
	private static final int MOUSE_DRAG_SENSITIVITY = 150;
	private static final int MOUSE_MOVE_SENSITIVITY = 150;
	/**
	 * X position where the current gesture started; a drag that triggers a page change resets it.
	 */
	float start, end;
	
	/**
	 * Turns horizontal finger travel into page changes: rightward travel past the threshold loads
	 * the previous notice, leftward travel loads the next one.
	 */
	private void onTouchEventAction(View view, MotionEvent event) {
		// Lets the touched view run its own touch handling before the gesture is checked.
		view.onTouchEvent(event);
		
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			// 화면을 눌렀을 때
			start = event.getX();
		} else if(event.getAction() == MotionEvent.ACTION_UP){
			// 화면에서 손을 뗐을 때
			end = event.getX();
			// For example, pressing at x=100 and lifting at x=300 gives 100-300=-200, below -150,
			// so this counts as a rightward swipe to the previous notice.
			if(start - end <-MOUSE_DRAG_SENSITIVITY){
				if(previousNo != null && !previousNo.equals("0")){
					right();
					// getTipsBodyLayout runs as the argument before addView, so the flipper is
					// already emptied and the new layout becomes its only child; the key comes
					// from infoData, the last parsed reply.
					viewFlipper.addView(getTipsBodyLayout(Integer.parseInt(infoData.getPreviousno())), new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					viewFlipper.showPrevious();
				}
			} else if(start - end > MOUSE_DRAG_SENSITIVITY) {
				if(nextNo != null && !nextNo.equals("0")){
					left();
					viewFlipper.addView(getTipsBodyLayout(Integer.parseInt(infoData.getNextno())), new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					viewFlipper.showNext();
				}
			}
		} else if(event.getAction() == MotionEvent.ACTION_MOVE){
			// 화면 위에서 움직일 때
			if(start - event.getX() <-MOUSE_MOVE_SENSITIVITY){
				if(previousNo != null && !previousNo.equals("0")){
					// Moving start to the current x means a continued drag must travel another 150
					// px before it triggers the next change.
					start = event.getX();
					right();
					viewFlipper.addView(getTipsBodyLayout(Integer.parseInt(infoData.getPreviousno())), new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					viewFlipper.showPrevious();
				}
			} else if(start - event.getX() >MOUSE_MOVE_SENSITIVITY){
				if(nextNo != null && !nextNo.equals("0")){
					start = event.getX();
					left();
					viewFlipper.addView(getTipsBodyLayout(Integer.parseInt(infoData.getNextno())), new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					viewFlipper.showNext();
				}
			}
		}
	}
	
	/**
	 * Sets the slide-in and slide-out animations used when moving to the next notice; right() sets
	 * those used for the previous one.
	 */
	private void left(){
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
	}
	
	private void right(){
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
	}
	
	/**
	 * Each call rebuilds the page from scratch and starts the network load that fills it later, so
	 * the returned layout is empty until NoticeHandler runs.
	 */
	private LinearLayout getTipsBodyLayout(int pos){
		if(viewFlipper.getChildCount() > 0)
			viewFlipper.removeAllViews();
		// Inflated with no parent; the caller attaches it with addView.
		LinearLayout tipBodyLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.activity_open_talk_notice, null);
		
		// These fields are overwritten on every call, so a late reply always writes into the most
		// recently inflated layout.
		noticeName = (TextView)tipBodyLayout.findViewById(R.id.noticeName);
		noticeName.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onTouchEventAction(v, event);
				return true;
			}
		});
			
		noticeView = (TextView)tipBodyLayout.findViewById(R.id.noticeViewContent);
		noticeView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onTouchEventAction(v, event);
				return true;
			}
		});
		
		// Only non-negative keys trigger a request.
		if(pos > -1 && !"".equals(pos)) {
			netCmdPushXMLNotice("" + pos);
		}
		return tipBodyLayout;
	}	

	/**
	 * 공지사항 내용보기 기능
	 */
	private void netCmdPushXMLNotice(String contextKey) {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);

			TokXML tokXML = TokXML.getInstance(getApplicationContext());
			tokXML.setXmlSerializer(serializer);
			String nopage = "1";

			// The command is built in this order into one serializer: opening, header with the
			// request code, body map, then closing, and only then is the writer's text posted.
			tokXML.startCommandHB(serializer);

			tokXML.makeHeaderXML(serializer, "00050004");

			Hashtable<String, String> htBody = new Hashtable<String, String>();
			// The body asks for page "1" of the notice with the given key.
			htBody.put("nopage", nopage);
			htBody.put("contextkey", contextKey);
			tokXML.makeBodyXML(serializer, htBody);

			tokXML.endCommandHB(serializer);

			String tips_crecent = "https://app.service.example/app/MLoverXmlController.jsp";
			Hashtable<String, String> postParams = new Hashtable<String, String>();
			postParams.put("command", writer.toString());

			// The reply arrives as a message to NoticeHandler, created here on the UI thread, so
			// its handleMessage runs there and may touch views.
			Handler handler = new NoticeHandler();
			HttpConnection http = new HttpConnection(handler, mContext);
			http.post(tips_crecent, null, postParams);
		} catch (Exception ex) {
			// Any failure while building or posting is only printed, leaving the page blank.
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void onTopButtonClick(int i) {
		
	}
	
	/**
	 * Handles the reply to a notice request; only success messages are handled, others are
	 * ignored.
	 */
	private class NoticeHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConnection.DID_SUCCEED:
				String response = (String) msg.obj;
				// Carriage-return character references are removed from the raw reply before SAX
				// parsing.
				response = response.replace("&#xD;", "");
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser saxParser = factory.newSAXParser();
					TipsNoticeInfoHandler noticeHandler = new TipsNoticeInfoHandler();
					saxParser.parse(new ByteArrayInputStream(response.getBytes()), noticeHandler);
					// infoData is replaced on every successful reply and is what later swipes and
					// button clicks read their keys from.
					infoData = noticeHandler.getTipsNoticeInfoData();

					// With pos other than 0 the parsed data is stored but the views, keys and
					// buttons are left unchanged.
					if(pos==0){
						noticeName.setText(infoData.getTitle());
						noticeView.setText(infoData.getContent());
						nextNo = infoData.getNextno();
						previousNo = infoData.getPreviousno();
						View previousBtn = findViewById(R.id.imageview_noticeview_prev_button);
						View nextBtn = findViewById(R.id.imageview_noticeview_next_button);
						
						// Both arrow buttons start hidden and are shown only when the matching key
						// exists.
						previousBtn.setVisibility(View.GONE);
						nextBtn.setVisibility(View.GONE);
						
						// The button with the prev id is shown when a next key exists and loads
						// that next notice; the next-id button likewise loads the previous one.
						if(nextNo != null && !nextNo.equals("0")){
							previousBtn.setVisibility(View.VISIBLE);
							previousBtn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									viewFlipper.addView(getTipsBodyLayout(Integer.parseInt(infoData.getNextno())), 
											new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
								}
							});
						}
						if(previousNo != null && !previousNo.equals("0")){
							nextBtn.setVisibility(View.VISIBLE);
							nextBtn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									viewFlipper.addView(getTipsBodyLayout(Integer.parseInt(infoData.getPreviousno())), 
											new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
								}
							});
						}
					}
				} catch (Exception ex) {
					// A parse failure is printed and the current screen is kept as it was.
					ex.printStackTrace();
				}
				break;
			}
		}
	}
}
