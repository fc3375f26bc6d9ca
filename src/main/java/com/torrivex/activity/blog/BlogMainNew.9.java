package com.torrivex.activity.blog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.talk.TalkViewCommantAdapter;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.BlogProfileFriendUpHandler;
import com.torrivex.net.handle.BolgProfileAlbumHandler;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.BitmapData;
import com.torrivex.net.pojo.BlogMyInfo;
import com.torrivex.net.pojo.BolgProfileAlbumTalkPhotos;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.IconDialog;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class BlogMainNew 
extends SuperYouTubeActivity
implements TalkViewCommantAdapter.OnShowLastItemListener, com.torrivex.net.request.ProtocolRequester.ResponseListener
{
	HeaderFooterGridView listView;
	private ArrayList<BitmapData> thumbs = new ArrayList<BitmapData>();
	
	private View header;//리스트뷰 상단
	private View resumeTalkHeader;//리스트뷰 상단 - 마이톡
	private TextView footer;//리스트뷰 하단
	private BlogMyInfo mProfile;//회원 프로필 인포
	
	private int listPos;
	private int listTop;
	
	private String mFriendStatus = "";//친구 상태
	
	private String mResumeNo = "0";//이력서 키
	
	protected int mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON + 55;
	
	private MyPhotoLifeAdapter mMyPhotoLifeAdapter;
	
	private BlogMyInfo blogData;
	private String blogno;//유저 키
	
	private boolean updatedListView = false;
	
	LottieAnimationView m_animGreeting;
	
	ImageView m_ivGreeting = null;
	
	LinearLayout m_llBottomBtn_Greeting = null;
	
	ArrayList<String> m_arProfileUrls = new ArrayList<String>();
	
	
	/** 토크 정보*/
	public TokViewHead tokViewHead;
	
	TextView m_tvDeleteTalkLIst = null;
	
	private int mSelectTapId = 0;
	
	BlogTab m_currentTab = BlogTab.BLOGTALK;
	
	/***
	 * 카운트 댓글 삭제
	 */
	public void removeCommentCount(){
		TextView tvCount = (TextView)resumeTalkHeader.findViewById(R.id.tab_reply_text);

		int count = 0;
		try {
			count = Integer.parseInt((String) tvCount.getText());
		} catch (Exception ex) {
		}

		if (--count < 0) {
			return;
		}

		tvCount.setText(new DecimalFormat("###,###").format(count));
		tvCount.setEnabled(count != 0);
		
		if(count > 0){
			getTalkViewCommantData(null, mResumeNo);
			mSelectTapId = R.id.tab_reply;
		}else {
			requestTalkRecommendUserList(mResumeNo, null);
			mSelectTapId = R.id.tab_recommend;
		}
		
		setListTab(mSelectTapId);

	}
	
	/***
	 * 이 대화글 추천하기
	 */
	private void netCommandRecommand() {
		
		if(StringUtils.equals(tokViewHead.getUserno(), TokXML.getInstance(BlogMainNew.this).getUserno())){
			
			Utility.ToastEx(this, R.string.alert_opentalk_waring_talkecannotrecommant, 0);
			return;
		}
		
		try {
			StringWriter writer = new StringWriter();
			XmlSerializer xmlSerializer = Xml.newSerializer();
			xmlSerializer.setOutput(writer);

			TokXML tokXML = TokXML.getInstance(this.getApplicationContext());
			tokXML.setXmlSerializer(xmlSerializer);
			tokXML.startCommandHB(xmlSerializer);

			tokXML.makeHeaderXML(xmlSerializer, "00001030");
			Hashtable hashtable = new Hashtable();
			hashtable.put("talkindex", tokViewHead.getIndex());
			hashtable.put("userno", tokViewHead.getUserno());
			tokXML.makeBodyXML(xmlSerializer, hashtable);

			tokXML.endCommandHB(xmlSerializer);

			Hashtable hashtable2 = new Hashtable();
			hashtable2.put("command", writer.toString());
			new HttpConnection(new TalkRecommandHandler(), this)
					.post("http://app.talkservice.example/svc/MLoverXmlController.jsp",
							null, hashtable2);
		} catch (Exception e) {

		}
	}
	
	/***
	 * 이 대화글 추천 취소하기
	 */
	private void netCommandRecommandCancel() {
		
		if(StringUtils.equals(tokViewHead.getUserno(), TokXML.getInstance(BlogMainNew.this).getUserno())){
			
			Utility.ToastEx(this, R.string.alert_opentalk_waring_talkecannotrecommant, 0);
			return;
		}
		
		try {
			StringWriter writer = new StringWriter();
			XmlSerializer xmlSerializer = Xml.newSerializer();
			xmlSerializer.setOutput(writer);

			TokXML tokXML = TokXML.getInstance(this.getApplicationContext());
			tokXML.setXmlSerializer(xmlSerializer);
			tokXML.startCommandHB(xmlSerializer);

			tokXML.makeHeaderXML(xmlSerializer, "00001031");
			Hashtable hashtable = new Hashtable();
			hashtable.put("talkindex", tokViewHead.getIndex());
			tokXML.makeBodyXML(xmlSerializer, hashtable);

			tokXML.endCommandHB(xmlSerializer);

			Hashtable hashtable2 = new Hashtable();
			hashtable2.put("command", writer.toString());
			new HttpConnection(new TalkRecommandHandler(), this)
					.post("http://app.talkservice.example/svc/MLoverXmlController.jsp",
							null, hashtable2);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onTopButtonClick(int id) {

	}

	/**
	 * 추천/추천 취소 응답 처리
	 */
	public class TalkRecommandHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				String result = (String) msg.obj;
				try {
					HeaderHandler xmlHeaderHandler;
					SAXParser parser;
					parser = SAXParserFactory.newInstance().newSAXParser();
					xmlHeaderHandler = new HeaderHandler();
					InputStream is = new ByteArrayInputStream(result.getBytes());
					parser.parse(is, xmlHeaderHandler);
					XMLheader lheader = xmlHeaderHandler.getLheader();
					if (lheader.isResultCodeSuccess()) {
						if (lheader.getOpCode().equals("00001030")) {
							new IconDialog(BlogMainNew.this,
									R.style.ZoomOutAnimation_Window)
									.setIcon(
											R.drawable.dlog_recommand);
							
							
							
						} else if (lheader.getOpCode().equals(
								"00001031")) {
		
						}
						
						mSelectTapId = R.id.tab_recommend;
						if(StringUtils.equals(mResumeNo, "0")){
							requestResumeTalk(mResumeNo, "2", "Y");
						}else {
							requestResumeTalk(mResumeNo, "2", null);
						}
						
						
					} else {
						Utility.ToastEx(BlogMainNew.this, lheader.getMessage(), 0);
					}
				} catch (Exception e) {
				}
				break;
			}
			
		}
	}

	/***
	 * Talk 본문 사진 썸네일 로딩 결과 처리
	 * 
	 */
	class TalkImageDownloadListener implements BitmapLoader.OnLoadedBitmap {
		private View itemView;
		private ImageView imageView;
		private View progress;

		public TalkImageDownloadListener(View itemView, ImageView iv,
				View progress) {
			this.itemView = itemView;
			this.imageView = iv;
			this.progress = progress;
		}

		public void onSuccessed(final Drawable drawable) {
			if (drawable != null) {
				if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
					setDrawable(drawable);
				}
			} else {
				onFailed();
				return;
			}

			imageView.post(new Runnable() {
				@Override
				public void run() {
					setDrawable(drawable);
				}
			});

		}

		private void setDrawable(Drawable drawable) {
			progress.setVisibility(View.GONE);
			imageView.setImageDrawable(drawable);
			int itemWidth = this.itemView.getMeasuredWidth();
			int imgWidth = drawable.getIntrinsicWidth();
			int imgHeight = drawable.getIntrinsicHeight();
			int h = imgHeight * itemWidth / imgWidth;
			imageView.getLayoutParams().height = h;
			imageView.requestLayout(); 

			int pos = ((Integer) this.itemView.getTag());
			thumbs.get(pos).setDrawable(drawable);
		}

		@Override
		public void onFailed() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {					
					progress.setVisibility(View.GONE);
					imageView.setImageResource(R.drawable.img_photo_none);
					imageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
					imageView.setScaleType(ImageView.ScaleType.CENTER);
				}
			});
		}
	}

	private class ResHandler33012 extends Handler {

		private Context context;
		private String nextKey;

		public ResHandler33012(Context context, String nextKey) {
			this.context = context;
			this.nextKey = nextKey;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				String result = (String) msg.obj;
				try {
					SAXParser parser = SAXParserFactory.newInstance()
							.newSAXParser();
					BolgProfileAlbumHandler handler = new BolgProfileAlbumHandler();
					InputStream is = new ByteArrayInputStream(result.getBytes());
					parser.parse(is, handler);

					listView.setNumColumns(3);
					if (header != null) {
						header.findViewById(R.id.blognew_ll_taglistheader)
								.setVisibility(View.GONE);
					}

					if (TokXML.getInstance(BlogMainNew.this).getUserno()
							.equals(blogno)) {
						// 자신의 리스트일 때 삭제 버튼 숨김
						m_tvDeleteTalkLIst.setVisibility(TextView.GONE);
					}

					if ("0000".equals(handler
							.getXmlHeader().getResultCode())) {

						if (nextKey == null) {
							// 첫 요청일 때만 목록을 비운다
							mMyPhotoLifeAdapter.clear();

						}

						mMyPhotoLifeAdapter.setImgLossFlag(mProfile
								.getImglossflag().equals("1") ? true : false);
						for (BolgProfileAlbumTalkPhotos f : handler
								.getTalkPhotoList()) {
							mMyPhotoLifeAdapter.add(f);
							f.getTalkno();
							f.getSupCount();
						}

						if (handler.getTalkPhotoList().size() == 0) {
							mMyPhotoLifeAdapter.setNextFlag(false);
						}

						if (nextKey == null) {

							mMyPhotoLifeAdapter.setNextFlag(true);
							listView.setUseListView(false);
							listView.setOnItemClickListener(albumListItemClickListener);
						}

						if (mMyPhotoLifeAdapter.getCount() == 0) {

							// 0건
							footer.setText(R.string.alert_blogmain_notfoudnphoto);
							footer.setHeight(dipToPixel(mMarginListBottom));
						} else {
							footer.setText(null);
							footer.setHeight(dipToPixel(mMarginListBottom));
						}

						updatedListView = true;

					} else {
						mMyPhotoLifeAdapter.setNextFlag(false);
						Utility.ToastEx((Activity) this.context, handler
								.getXmlHeader().getMessage(), 0);
					}

					if (StringUtils.isEmpty(nextKey)) {
						listView.setAdapter(mMyPhotoLifeAdapter);
						listView.setSelectionFromTop(listPos, listTop);
					}

					toggleLoadingOffScreen();

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 1:
				updatedListView = true;
				break;
			}
		}
	}

	class ProfileViewPagerAdapter extends PagerAdapter
	{
		public static final int VIEWPAGER_IMAGEVIEW = 0;
		
		@Override
		public int getCount() {

			return m_arProfileUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv = new ImageView(mContext);
			iv.setId(position);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int profileHeight = (int)iv.getContext().getResources().getDimension(R.dimen.blognew_profile_height); 
	
			String strProfileUrl = "";
			
			iv.setBackgroundColor(Color.parseColor("#f4f3f8"));
			
			try {

				if(m_arProfileUrls != null && position < m_arProfileUrls.size()) {
					
					strProfileUrl = m_arProfileUrls.get(position);
					
					KLog.e("strProfileUrl:" + strProfileUrl + " : " + position);
					
					/* 로딩 이미지를 기기 너비에 맞춰 리사이즈한다 */
					Bitmap bitmapSample = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.main_photo_loading_blog);
					bitmapSample = Bitmap.createScaledBitmap(bitmapSample, Utility.getDeviceWidth(mContext), profileHeight, false);
					
					Glide.with(mContext).load(strProfileUrl)
							.transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder()
									.setCrossFadeEnabled(true)
									.build()))
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder( new BitmapDrawable(mContext.getResources(), bitmapSample))
							.override(Utility.getDeviceWidth(mContext), profileHeight)
							.centerCrop()
							.listener(new RequestListener<Drawable>() {

						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
								boolean isFirstResource) {
							
							ImageView iv =  (ImageView)header.findViewById(R.id.blognew_iv_nonprofile);

							iv.setVisibility(View.VISIBLE);
							iv.setLayoutParams(new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.MATCH_PARENT, Utility.getDeviceWidth(BlogMainNew.this)));

							Utility.setNonProfileImage(mContext,iv,(int)(Utility.getDeviceWidth(BlogMainNew.this) * 0.7f), (int)(Utility.getDeviceWidth(BlogMainNew.this) * 0.7f),R.drawable.non_profile_two);


						
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
								DataSource dataSource, boolean isFirstResource) {
							
							

							return false;
						}
					}).into(iv);
				} 

			} catch (Exception e) {
				e.printStackTrace();
			}


			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}
	}

	private class ProfileHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// XML string 가져옴
				String result = (String) msg.obj;

				SAXParser parser;
				try {

					// Header 영역 분석
					parser = SAXParserFactory.newInstance().newSAXParser();
					HeaderHandler handler = new HeaderHandler();
					InputStream is = new ByteArrayInputStream(result.getBytes());
					parser.parse(is, handler);

					XMLheader lheader = handler.getLheader();

					if (!"0000".equals(lheader
							.getResult())) {
						// 실패...상태 Message 보여주고 종료
						Utility.ToastEx(
								BlogMainNew.this, handler.getLheader()
										.getMessage(), 0);
						finish();
						return;
					}

					BlogProfileFriendUpHandler handlers = new BlogProfileFriendUpHandler(
							BlogMainNew.this);
					parser.parse(new ByteArrayInputStream(result.getBytes()), handlers);

					BlogMyInfo blogMyInf = handlers.getBlogData().getBlogMyInf();
					if (StringUtils.equals(blogMyInf.getDenyyn(),
							"2")) {
						Utility.ToastEx(BlogMainNew.this, getText(R.string.alert_opentalk_waring_blockfriend), 1);

						finish();
						return;
					}
					mFriendStatus = handlers.getFriendstatus();

					setFriendStatusImage();

					mProfile = blogMyInf;

					blogData = handlers.getBlogData().getBlogMyInf();

					// 헤더에 들어갈 정보들
					setHeaderData();

					// 인사하기 버튼

					if (m_llBottomBtn_Greeting == null) {
						m_llBottomBtn_Greeting = (LinearLayout) findViewById(R.id.blognew_ll_bottombtn_greeting);
						m_llBottomBtn_Greeting.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									if (mProfile != null) {
										if (mProfile.getHelloflag().equals("N")) {
											Utility.ToastEx(
													BlogMainNew.this,
													getString(R.string.myblog_greeting_information_message),
													0);
											return;
										}
									}

									boolean isLogin = getSharedPreferences(
											"com.torrivex.hithere",
											Activity.MODE_PRIVATE).getBoolean(
											"settings.session", false);

									if (!isLogin) {
										// 로그인 되어 있지 않은 유저는 login 페이지
										Intent intent = getIntent();
										checkAccountStartActivity(intent,
												com.torrivex.activity.blog.BlogMainNew.class, false);

									} else {

										ProtocolRequester
												.request00041006(
														v.getContext(),
														new ProtocolRequester.ResponseListener() {

															@Override
															public void response(
																	int code,
																	XMLheader header,
																	Object item) {

																switch (code) {
																case 2:

																	try {
																		if (StringUtils
																				.equals(header
																						.getResult(),
																						"0000")) {

																			if (m_animGreeting != null) {

																				m_animGreeting
																						.setVisibility(LottieAnimationView.VISIBLE);
																				m_animGreeting
																						.playAnimation();
																			}

																			netCmdPuxhXMLProfile();

																		} else {
																			Utility.ToastEx(
																					BlogMainNew.this,
																					header.getMessage());
																		}
																	} catch (Exception e) {

																	}
																	break;
																case 1:
																	try {
																		Utility.ToastEx(
																				BlogMainNew.this,
																				header.getMessage());
																	} catch (Exception e) {

																	}
																	break;
																}
															}
														}, blogno

												);
									}
								} catch (Exception ex) {

								}

							}
						});
					}

					if (m_ivGreeting == null) {
						m_ivGreeting = (ImageView) findViewById(R.id.blognew_iv_greeting);
					}

					if (mProfile != null) {
						if (mProfile.getHelloflag().equals("Y")) {
							m_ivGreeting.setImageResource(R.drawable.blog_hi);
						} else {
							m_ivGreeting
									.setImageResource(R.drawable.blog_hi_off);
						}
					}

					if (m_arProfileUrls == null)
						m_arProfileUrls = new ArrayList<String>();
					else {
						if (m_arProfileUrls.size() > 0) {
							m_arProfileUrls.clear();
						}
					}

					if (StringUtils.isNotEmpty(blogData.getPhotourl())) {
						m_arProfileUrls.add(blogData.getPhotourl());
					}

					try {

						for (String url : handlers.getBlogData().getPhotoUrls()) {
							if (!url.equals(blogData.getPhotourl()))
								m_arProfileUrls.add(url);
						}

					} catch (Exception e) {
					}

					initProfileViewPager();

					toggleLoadingOffScreen();

					// 현재 탭 목록 갱신
					refreshListByTab(m_currentTab);

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
		}
	}

}
