/*
 * Binds comment and reply rows to one shared row layout and wires each row's menus for reply,
 * modify, delete, block and report. The setters must run before rows render, because publicyn,
 * isSecret, commentDetailMode, writeUserno, autoscrollIndex and nextKey decide what getView draws.
 * In COMMENT detail mode getView overwrites publicyn and writeUserno from each row, so those
 * fields hold the value of the row bound last. Report and delete requests are serialized as XML
 * through TokXML and posted with HttpConnection, and their replies come back on Handlers that
 * parse the header with SAX, then toast or update the list. When the last row binds and nextKey is
 * not "end", the last-item listener is asked for the next page.
 */
package com.torrivex.activity.talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.SuperMapActivity;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.blog.BlogMain;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.myBlog.MyBlogFriend;
import com.torrivex.activity.myBlog.MyBlogSettingBlock;
import com.torrivex.activity.myBlog.ResumeActivity;
import com.torrivex.activity.myBlog.UserImage;
import com.torrivex.activity.myBlog.YouTubePlayerActivity;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.activity.openTalk.OpenTalkCommentEx;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.openTalk.TalkHolder;
import com.torrivex.conf.GConf;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.pojo.TokViewList;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.CenterImageSpan;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.DialogPopupMenuCustom;
import com.torrivex.widget.DialogPopupMenuData;
import com.torrivex.widget.IconDialog;
import com.torrivex.widget.MoreDialog;
import com.torrivex.widget.MoreDialogReplyMine;
import com.torrivex.widget.MoreDialogReplyOthers;
import com.torrivex.widget.ReportPornDialog;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

/**
 * Array adapter over TokViewList rows that uses only the left-hand bubble of list_item_talkview.
 * The listeners, dialogs and pixel sizes are rebuilt on every bind, so a recycled row never keeps
 * callbacks that point at an earlier item.
 */
public class TalkViewCommantAdapter extends ArrayAdapter<TokViewList>
{
	/**
	 * These formatters are static and so shared by every adapter instance. Only visitTime pins
	 * Locale.US; the other two use the device default locale.
	 */
	private static SimpleDateFormat visitTime 	= new SimpleDateFormat("hh:mm a", Locale.US);
	private static SimpleDateFormat visitDate 	= new SimpleDateFormat("MM. dd");
	private static SimpleDateFormat visitYear 	= new SimpleDateFormat("yyyy. MM. dd");

	/**
	 * Host screen, used to inflate rows, start screens, show toasts, and receive results and
	 * comment-count updates.
	 */
	public Activity activity;
	/**
	 * Login id of the current user, read once in the constructor. It is compared with writer ids
	 * (attwriter, tomemid) to pick reply arrows and icons.
	 */
	private String myid						= "";
	/**
	 * User number of the current user, read once in the constructor. A match with a row's userno
	 * marks that comment as the user's own, which enables modify and delete.
	 */
	private String myuserno 				= "";
	/**
	 * "N" marks the thread as not public, which blocks replies and shows a lock icon. In COMMENT
	 * detail mode getView replaces it with each row's own value.
	 */
	private String publicyn					= "";
	/**
	 * Owner of the thread. When it equals myuserno, the user gets report and delete on other
	 * people's comments. In COMMENT mode it is reassigned from each row's tockmemno.
	 */
	private String writeUserno				= "";
	/**
	 * Paging key for the next page. The value "end" stops the last-row callback from firing.
	 */
	private String nextKey					= "";
	/**
	 * ripno of the row to highlight with the selection background. Rows whose ripno differs hide
	 * that background.
	 */
	private String autoscrollIndex			= "";
	/**
	 * Header of the thread that is shown. Its index is the key sent for reply, report and modify
	 * outside COMMENT mode, and its userno tells whether the current user owns the thread.
	 */
	private TokViewHead tokviewhead;

	/**
	 * Called when the last row binds, so the host can fetch the page that follows nextKey.
	 */
	private OnShowLastItemListener lastItemListener;

	/**
	 * When true, the reply button is dimmed to 15% alpha and its click does nothing.
	 */
	private boolean isSecret				= false;
	/**
	 * Switches the non-public toast to the resume wording and hides the lock icon.
	 */
	private boolean isResumeTalk			= false;
	/**
	 * Set for the today-comment detail view. It suppresses the more, long-press and bubble menus
	 * and the unread icon, and keeps the profile photo shown.
	 */
	private boolean isTodayCommentDetail	= false;
	private boolean isLoginHandle			= false;

	/**
	 * Scratch holder that accuseComment and modifyComment fill with the thread key (and owner)
	 * before they act on a comment.
	 */
	private TalkHolder mTalkHolder = new TalkHolder();
	private TalkHolder mCommentHolder = new TalkHolder();

	/**
	 * Null means the plain thread view. COMMENT means each row carries its own thread key, owner
	 * and publicyn, so per-row values replace the thread-wide ones.
	 */
	private OpenTalkCommentEx.Mode commentDetailMode;

	/**
	 * Holds the single open bubble popup. Each bubble click dismisses any earlier one before it
	 * shows a new one, and every menu action clears it after use.
	 */
	DialogPopupMenuCustom popupmenuDialog = null;

	/**
	 * Pixel sizes for the profile image and thumbnails. They start at -1 and are read from
	 * dimension resources on each getView.
	 */
	protected int m_nProfileWidth = -1, m_nContentWidth = -1, m_nProfileHeight = -1,	m_nThumbWidth = -1, m_nThumbHeight = -1;

	/**
	 * Tells the login listener which action to resume after the user signs in.
	 */
	public enum Action
	{
		ACCUSE, REPLY, BLOG, MYHOME
	}

	private OnLoginHandleListener loginListener;
	private OnShowPhotoViewDialog photoviewListener;

	public interface OnLoginHandleListener
	{
		/**
		 * Called when an action needs a session and the preference "settings.session" is false.
		 */
		void onLoginHandle(TokViewList item, Action act);
	}

	public interface OnShowLastItemListener
	{
		/**
		 * Receives the paging key and the thread index, which is null when no header is set yet.
		 */
		void onShowLastItem(String nextKey, String index);
	}

	public interface OnShowPhotoViewDialog
	{
		/**
		 * Opens the full-screen viewer from the given start index, using the open animation and
		 * one closing animation per image.
		 */
		void onShowPhotoView(Drawable[] drawable,String[] strUrl, int iStart, int iOpt, Animation openAni,  Animation[] aryClosingAni);
	}

	/**
	 * Passes resource id 0 to the ArrayAdapter because getView inflates its own layout. The id and
	 * user number of the current user come from the app's private preferences, and both default to
	 * "" when absent.
	 */
	public TalkViewCommantAdapter(Activity activity, ArrayList<TokViewList> array, TokViewHead tokviewhead, OnShowLastItemListener lastItemListener, OnShowPhotoViewDialog photoviewer)
	{
		super(activity, 0, array);
		this.activity 				= activity;
		this.tokviewhead 			= tokviewhead;
		this.lastItemListener 		= lastItemListener;
		photoviewListener			= photoviewer;

		SharedPreferences pref = activity.getSharedPreferences(
				"com.torrivex.hithere", Context.MODE_PRIVATE);

		myid = pref.getString("settings.id", "");
		myuserno = pref.getString("settings.userno", "");
	}

	/**
	 * Replaces the thread header. replyComment needs a non-null header, as do report and modify
	 * outside COMMENT mode.
	 */
	public void setTokViewHead(TokViewHead tokviewhead)
	{
		this.tokviewhead = tokviewhead;
	}

	public void setLoginListener(OnLoginHandleListener listener)
	{
		loginListener = listener;
	}

	public void setmTalkHolder(TalkHolder mTalkHolder)
	{
		this.mTalkHolder = mTalkHolder;
	}

	public void setmCommentHolder(TalkHolder mTalkHolder)
	{
		this.mCommentHolder = mTalkHolder;
	}

	/**
	 * Changes how rows are keyed and drawn. Call notifyDataSetChanged afterwards so visible rows
	 * pick up the new mode.
	 */
	public void setCommentDetailMode(OpenTalkCommentEx.Mode commentDetailMode)
	{
		this.commentDetailMode = commentDetailMode;
	}

	public void setResumeTalk(boolean isResumeTalk)
	{
		this.isResumeTalk = isResumeTalk;
	}

	/**
	 * Setting "end" stops further load-more callbacks.
	 */
	public void setNextKey(String nextKey)
	{
		this.nextKey = nextKey;
	}

	public void setPublicyn(String publicyn)
	{
		this.publicyn = publicyn;
	}

	public void setSecret(boolean isSecret)
	{
		this.isSecret = isSecret;
	}

	public void setLoginHandle(boolean isLoginHandle)
	{
		this.isLoginHandle = isLoginHandle;
	}

	public void setTodayCommentDetail(boolean isTodayCommentDetail)
	{
		this.isTodayCommentDetail = isTodayCommentDetail;
	}

	public void setWriteUserno(String userno)
	{
		this.writeUserno = userno;
	}

	/**
	 * Takes a ripno. The matching row shows the highlight background on its next bind.
	 */
	public void setAutoscrollIndex(String key)
	{
		autoscrollIndex = key;
	}

	public String getAutoscrollIndex()
	{
		return autoscrollIndex;
	}

	/**
	 * Fills one row in order: menus, reply icon, profile, attachments, text, stars, reply target,
	 * date, tags, sex and age, lock, and finally the paging trigger. Because rows are recycled,
	 * every branch sets visibility both ways.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final TokViewList item = getItem(position);

		// In COMMENT mode each row may come from a different thread, so the row's own publicyn
		// replaces the field.
		if (commentDetailMode != null)
			if (commentDetailMode == OpenTalkCommentEx.Mode.COMMENT)
			publicyn = item.getPublicyn();
		// Captured now so the reply listeners built below keep this row's public state after later
		// binds change the field.
		final String rowPublicyn = publicyn;

		View v = convertView;

		// A recycled convertView is reused without inflating. Every view state it holds is reset
		// below.
		if (v == null)
		{
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.list_item_talkview, parent, false);
		}

		Resources res = getContext().getResources();
		m_nProfileWidth 	= (int)res.getDimension(R.dimen.listitemreply_profile_width);
		// The height includes 8dp of extra room on top of the profile dimension. For example, at
		// density 2 that adds 16 px.
		m_nProfileHeight	= (int)res.getDimension(R.dimen.listitemreply_profile_height) + Utility.convertingDpToPixels(getContext(), 8.0f);

		final MoreDialogReplyOthers moreDialogReplyOthers;
		// The dialog gets true only when the thread header's owner is the current TokXML user. A
		// null header or a null row userno gives false.
		if(item.getUserno() != null && this.tokviewhead != null && this.tokviewhead.getUserno().equals(TokXML.getInstance(getContext()).getUserno()))
			moreDialogReplyOthers = new MoreDialogReplyOthers(activity, true);
		else
			moreDialogReplyOthers = new MoreDialogReplyOthers(activity, false);

		final MoreDialogReplyMine mMoreDialogReplyMine = new MoreDialogReplyMine(activity);
		// Each dialog action runs on this row's item and then dismisses the dialog.
		moreDialogReplyOthers.setBlockListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showBlockFriendDialog(activity, item);
				moreDialogReplyOthers.dismiss();
			}
		});
		moreDialogReplyOthers.setAccuseListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				accuseComment(item);
				moreDialogReplyOthers.dismiss();
			}
		});
		moreDialogReplyOthers.setReplyListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Replies on non-public rows only show a toast, worded by isResumeTalk. Otherwise
				// a missing session hands off to the login listener with REPLY, and an open
				// session starts the reply screen.
				if(rowPublicyn.equals("N"))
				{
					if(isResumeTalk)
						Utility.ToastEx(activity, activity.getResources().getString(R.string.resumetalk_nocontent_toast));

					else
						Utility.ToastEx(activity, activity.getResources().getString(R.string.talkview_secret_toast));
				}
				else
				{
					SharedPreferences pref = getContext().getSharedPreferences(
							"com.torrivex.hithere", Context.MODE_PRIVATE);
					boolean session = pref.getBoolean("settings.session", false);

					if(!session)
					{
						if(loginListener != null)
							loginListener.onLoginHandle(item, Action.REPLY);

					}
					else
						replyComment(item);
				}
				moreDialogReplyOthers.dismiss();
			}
		});
		moreDialogReplyOthers.setDeleteListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				deleteComment(item);
				moreDialogReplyOthers.dismiss();
			}
		});
		mMoreDialogReplyMine.setModifyListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				modifyComment(item);
				mMoreDialogReplyMine.dismiss();
			}
		});
		mMoreDialogReplyMine.setDeleteListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				deleteComment(item);
				mMoreDialogReplyMine.dismiss();
			}
		});

		// The right-hand bubble is always hidden, so every row renders in the left-hand layout.
		final View layoutRight 	= v.findViewById(R.id.talk_right);
		layoutRight.setVisibility(View.GONE);
		final View layoutLeft 	= v.findViewById(R.id.talk_left);
		layoutLeft.setVisibility(View.VISIBLE);

		ImageView replyImg = (ImageView) layoutLeft.findViewById(R.id.btn_subReply);

		// In COMMENT mode the reply button becomes a padded, sex-coded talk icon. Sex "1" or "M"
		// picks the male icon, "2" or "F" the female icon, and anything else, including null, the
		// neutral one.
		if(commentDetailMode != null && commentDetailMode == OpenTalkCommentEx.Mode.COMMENT)
		{
			replyImg.setPadding(Utility.convertingDpToPixels(getContext(), 10), Utility.convertingDpToPixels(getContext(), 10), Utility.convertingDpToPixels(getContext(), 8), Utility.convertingDpToPixels(getContext(), 13));
			if(StringUtils.equals(item.getSex(), "1") || StringUtils.equalsIgnoreCase(item.getSex(), "M")) {
				replyImg.setImageResource(R.drawable.img_talk_m);
			} else if(StringUtils.equals(item.getSex(), "2") || StringUtils.equalsIgnoreCase(item.getSex(), "F")) {
				replyImg.setImageResource(R.drawable.img_talk_w);
			} else {
				replyImg.setImageResource(R.drawable.img_talk_n);
			}
		}
		else
		{
			// Dimming makes it visible that replies are off; the click handler below checks
			// isSecret again.
			if(isSecret)
				Utility.setAlpha(replyImg, 0.15f);
			else
				Utility.setAlpha(replyImg, 1f);

			replyImg.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(publicyn.equals("N"))
					{
						if(isResumeTalk)
							Utility.ToastEx(activity, activity.getResources().getString(R.string.resumetalk_nocontent_toast));

						else
							Utility.ToastEx(activity, activity.getResources().getString(R.string.talkview_secret_toast));
					}
					else
					{
						if(!isSecret)
						{
							SharedPreferences pref = getContext().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
							boolean session = pref.getBoolean("settings.session", false);

							if(!session)
								loginListener.onLoginHandle(item, Action.REPLY);

							else
								replyComment(item);
						}
					}
				}
			});

			// riptype "1" marks a reply to another comment. It shows the reply-to-me icon when it
			// is addressed to the current user and is flagged as the first reply; ids are compared
			// with whitespace trimmed.
			if(item.getRiptype().equals("1"))
			{
				if(item.getTomemid().trim().equals(myid.trim()) && item.getFirstReplyComment())
				{
					replyImg.setImageResource(R.drawable.btn_reply_me_selector);
				}
				else if(StringUtils.equals(item.getSex(), "1") || StringUtils.equalsIgnoreCase(item.getSex(), "M")) {
					replyImg.setImageResource(R.drawable.btn_reply_m_selector);
				} else if(StringUtils.equals(item.getSex(), "2") || StringUtils.equalsIgnoreCase(item.getSex(), "F")) {
					replyImg.setImageResource(R.drawable.btn_reply_w_selector);
				} else {
					replyImg.setImageResource(R.drawable.btn_reply_selector);
				}
			}
			else
			{
				if(StringUtils.equals(item.getSex(), "1") || StringUtils.equalsIgnoreCase(item.getSex(), "M")) {
					replyImg.setImageResource(R.drawable.btn_reply_m_selector);
				} else if(StringUtils.equals(item.getSex(), "2") || StringUtils.equalsIgnoreCase(item.getSex(), "F")) {
					replyImg.setImageResource(R.drawable.btn_reply_w_selector);
				} else {
					replyImg.setImageResource(R.drawable.btn_reply_selector);
				}
			}
		}

		// Any exception in the binding below is printed and skips the rest of this row, but the
		// view is still returned.
		try
		{
			TextView txtContent = (TextView) layoutLeft.findViewById(R.id.tvContent);
			TextView userid 	= (TextView) layoutLeft.findViewById(R.id.tvUserId);
			LinearLayout ll_top = (LinearLayout) layoutLeft.findViewById(R.id.ll_top);
			LinearLayout ll_content = (LinearLayout) layoutLeft.findViewById(R.id.ll_content);
			LinearLayout ll_image = (LinearLayout) layoutLeft.findViewById(R.id.linearlayout_image_layout);
			LinearLayout ll_targetuserid = (LinearLayout) layoutLeft.findViewById(R.id.tvTargetUserIdLayout);
			ImageView arrow 	= (ImageView) layoutLeft.findViewById(R.id.iv_arrow);
			ImageView iv_q 		= (ImageView) layoutLeft.findViewById(R.id.resume_q);
			ImageView iv_a 		= (ImageView) layoutLeft.findViewById(R.id.resume_a);
			ImageView iv_more 	= (ImageView) layoutLeft.findViewById(R.id.imageview_more_button);
			TextView target 	= (TextView) layoutLeft.findViewById(R.id.tvTargetUserId);
			TextView date 		= (TextView) layoutLeft.findViewById(R.id.tvUserDate);
			FrameLayout click 	= (FrameLayout) layoutLeft.findViewById(R.id.linearContent);
			layoutLeft.findViewById(R.id.imageview_select_comment_flag);
			LinearLayout l_replybackground = (LinearLayout) layoutLeft.findViewById(R.id.balloon_layout_selectbackground);
			// A new MoreDialog is built for every bind, so its buttons always act on this row's
			// item.
			final MoreDialog moreDialog = new MoreDialog(activity);

			// The button set depends on who the viewer is. The comment's author gets modify and
			// delete, the thread owner gets report and delete, and anyone else gets report only,
			// which needs a session.
			if(!isTodayCommentDetail)
			{
				moreDialog.removeTopMenu();
				if(item.getUserno() != null && this.myuserno != null && this.myuserno.equals(item.getUserno()))
				{
					final Drawable[] drawables = new Drawable[]{ViewHelper.makeStateListDrawable(activity, R.drawable.ms_add_fix, R.drawable.ms_add_fix_s), ViewHelper.makeStateListDrawable(activity, R.drawable.ms_add_garbage, R.drawable.ms_add_garbage_s)};
					OnClickListener modifyListener = new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							modifyComment(item);
							moreDialog.dismiss();
						}
					};

					OnClickListener deleteListener = new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							deleteComment(item);
							moreDialog.dismiss();
						}
					};
					moreDialog.setButtonDrawables(drawables);
					moreDialog.setButton1ClickListener(modifyListener);
					moreDialog.setButton2ClickListener(deleteListener);
				}
				else
				{
					// In COMMENT mode the thread owner comes from the row, so ownership is decided
					// per comment.
					if(commentDetailMode != null)
					{
						if(commentDetailMode.equals(OpenTalkCommentEx.Mode.COMMENT))
							writeUserno = item.getTockmemno();
					}

					if(myuserno != null && writeUserno != null && writeUserno.equals(myuserno))
					{
						final Drawable[] drawables = new Drawable[]{ViewHelper.makeStateListDrawable(activity, R.drawable.ms_add_report, R.drawable.ms_add_report_s), ViewHelper.makeStateListDrawable(activity, R.drawable.ms_add_garbage, R.drawable.ms_add_garbage_s)};

						OnClickListener accuseListener = new OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								accuseComment(item);
								moreDialog.dismiss();
							}
						};

						OnClickListener deleteListener = new OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								deleteComment(item);
								moreDialog.dismiss();
							}
						};
						moreDialog.setButtonDrawables(drawables);
						moreDialog.setButton1ClickListener(accuseListener);
						moreDialog.setButton2ClickListener(deleteListener);
					}
					else
					{
						final Drawable[] drawables = new Drawable[]{
								ViewHelper.makeStateListDrawable(activity, R.drawable.ms_add_report, R.drawable.ms_add_report_s)
						};

						OnClickListener accuseListener = new OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								SharedPreferences pref = getContext().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
								boolean session = pref.getBoolean("settings.session", false);
								if(!session)
									loginListener.onLoginHandle(item, Action.ACCUSE);
								else
									accuseComment(item);
								moreDialog.dismiss();
							}
						};
						moreDialog.setButtonDrawables(drawables);
						moreDialog.setButton1ClickListener(accuseListener);
					}
				}
			}

			View v_photo = layoutLeft.findViewById(R.id.framelayout_profile_layout);

			SelectableRoundingImageView ivPhoto = (SelectableRoundingImageView) layoutLeft.findViewById(R.id.photoContainer);
			ivPhoto.setLayoutParams(new FrameLayout.LayoutParams(m_nProfileWidth, m_nProfileHeight));
			ivPhoto.makeCorner(m_nProfileWidth, m_nProfileHeight - Utility.convertingDpToPixels(getContext(), 1.0f));

			// In COMMENT mode, outside the today view, the photo is INVISIBLE, not GONE, so the
			// bubble keeps its indent.
			if(commentDetailMode != null && (commentDetailMode.equals(OpenTalkCommentEx.Mode.COMMENT) && !isTodayCommentDetail)){
				v_photo.setVisibility(View.INVISIBLE);
			}else{
				v_photo.setVisibility(View.VISIBLE);

				// In the other detail modes the user's own rows drop the photo completely.
				if(commentDetailMode != null && !isTodayCommentDetail && item.getUserno() != null && this.myuserno != null && this.myuserno.equals(item.getUserno()))
					v_photo.setVisibility(View.GONE);

				ivPhoto.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						moveBlog(item.getUserno());
					}
				});

				if(StringUtils.isEmpty(item.getAttphotourl()))
				{
					// The placeholder icon is drawn at 70% of the profile width. For example, 100
					// px gives a 70 px square.
					int profile = (int)((float)m_nProfileWidth * 0.7f);
					Utility.setNonProfileImage(activity, ivPhoto, profile, profile, R.drawable.non_profile_two);
				}
				else
				{
					ivPhoto.setScaleType(ScaleType.CENTER_CROP);

					((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            try
                            {
                                Bitmap bmp = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.main_photo_loading)).getBitmap();
                                Bitmap bmpResized = Bitmap.createScaledBitmap(bmp, m_nProfileWidth, m_nProfileHeight, false);
                                Glide.with(getContext()).load(GConf.getMiddleImageUrl(item.getAttphotourl()))
                                        .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(new BitmapDrawable(getContext().getResources(), bmpResized))
                                        .override(m_nProfileWidth, m_nProfileHeight)
                                        .centerCrop()
                                        .into(ivPhoto);
                            }
                            catch(Exception e){}
                        }
                    });
				}
			}

			ImageView iv_newphoto_background = (ImageView)layoutLeft.findViewById(R.id.talkview_reply_backgroundcircle);

			// Only the numeric codes "1" and "2" pick a colored circle here, so rows using "M" or
			// "F" get the no-sex circle.
			if(item.getSex().equals("1"))
				iv_newphoto_background.setImageResource(R.drawable.talkmain_navigation_circle_male_shape);
			else if(item.getSex().equals("2"))
				iv_newphoto_background.setImageResource(R.drawable.talkmain_navigation_circle_female_shape);
			else
				iv_newphoto_background.setImageResource(R.drawable.talkmain_navigation_circle_nosex_shape);

            // Both the video preview and the image thumbnail use the single-thumb size.
            m_nThumbWidth = (int)res.getDimension(R.dimen.listitemtalk_singlethumb_width);
            m_nThumbHeight = (int)res.getDimension(R.dimen.listitemtalk_singlethumb_height);

            View attachLayout = layoutLeft.findViewById(R.id.attach);
            final List<String> videoIds = item.getYoutubeVidoeIds();
            SelectableRoundingImageView attach = (SelectableRoundingImageView) layoutLeft.findViewById(R.id.attachPhotoContainer);
            attach.setLayoutParams(new FrameLayout.LayoutParams(m_nThumbWidth, m_nThumbHeight));
            attach.makeCorner(m_nThumbWidth, m_nThumbHeight);
            // Clearing the drawable first stops a recycled row from showing the previous row's
            // thumbnail while Glide loads.
            attach.setImageDrawable(null);
            attach.setScaleType(ScaleType.FIT_XY);
            // When a row has video ids, the preview shows the thumbnail of the first id, and a tap
            // passes the full id list to the player. The list is cast to ArrayList for the extra.
            if (videoIds != null && videoIds.size() > 0) {
                attachLayout.setVisibility(View.VISIBLE);
                attachLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(activity, YouTubePlayerActivity.class);
                        i.putStringArrayListExtra("videoIds", (ArrayList<String>) videoIds);
                        activity.startActivity(i);
                    }
                });
                attach.setScaleType(ScaleType.CENTER_CROP);
                attach.setVisibility(View.VISIBLE);

                Glide.with(getContext()).load(YouTubeUtil.getThumbnailImageUrl(videoIds.get(0))).apply(new RequestOptions().placeholder(R.drawable.main_photo_loading)).into(attach);
            } else {
                attachLayout.setVisibility(View.GONE);
            }

			final SelectableRoundingImageView image = (SelectableRoundingImageView) layoutLeft.findViewById(R.id.ivThumbnail);
			image.setLayoutParams(new LinearLayout.LayoutParams(m_nThumbWidth, m_nThumbHeight));
			image.makeCorner(m_nThumbWidth, m_nThumbHeight);
			image.setImageDrawable(null);
			image.setScaleType(ScaleType.CENTER_INSIDE);

			if(StringUtils.isNotEmpty(item.getRipimgurl()))
			{
				image.setVisibility(View.VISIBLE);
				// The tap computes where the thumbnail sits and how large it is relative to the
				// visible window, so the viewer can zoom in from it and back out to it.
				image.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View view) {
						Drawable[] curdrawable 		= new Drawable[]{image.getDrawable()};
						String[] pictureUrls 		= new String[]{ item.getRipimgurl()};

						Rect rect = new Rect();
						Window window = activity.getWindow();
						window.getDecorView().getWindowVisibleDisplayFrame(rect);

						// 이미지의 실제 위치와 화면 크기를 구함
						int[] location = new int[2];
						view.getLocationInWindow(location);
						int originalX = location[0];
						int originalY = location[1] - rect.top;
						// For example, a 270 px wide thumbnail in a 1080 px visible frame gives a
						// ratio of 0.25. A window y of 500 with rect.top of 60 gives originalY
						// 440.
						float originalScaleRatio = (float) view.getMeasuredWidth() / (rect.right - rect.left);

						// The entry animation scales from that ratio to 1, fades in, and slides
						// from the thumbnail's offset to 0 over 180 ms. The exit animation plays
						// the same path in reverse.
						AnimationSet enterAnimation = new AnimationSet(true /* shareInterpolator */);
						enterAnimation.setInterpolator(new LinearInterpolator());
						enterAnimation.setDuration(180);
						enterAnimation.addAnimation(new ScaleAnimation(originalScaleRatio, 1.0F, originalScaleRatio, 1.0F));
						enterAnimation.addAnimation(new AlphaAnimation(0.0F, 1.0F));
						enterAnimation.addAnimation(new TranslateAnimation(originalX, 0, originalY, 0));

						AnimationSet exitAnimation = new AnimationSet(true /* shareInterpolator */);
						exitAnimation.setInterpolator(new LinearInterpolator());
						exitAnimation.setDuration(180);
						exitAnimation.addAnimation(new ScaleAnimation(1.0F, originalScaleRatio, 1.0F, originalScaleRatio));
						exitAnimation.addAnimation(new AlphaAnimation(1.0F, 0.0F));
						exitAnimation.addAnimation(new TranslateAnimation(0, originalX, 0, originalY));
						photoviewListener.onShowPhotoView(curdrawable, pictureUrls, position, 0, enterAnimation, new AnimationSet[] { exitAnimation});
					}
				});

				image.setScaleType(ScaleType.CENTER_CROP);
				image.setVisibility(View.VISIBLE);

				String imgUrl = GConf.getMiddleImageUrl(item.getRipimgurl());
				Glide.with(getContext()).load(imgUrl).apply(new RequestOptions().placeholder(R.drawable.main_photo_loading)).into(image);
			}
			else
				image.setVisibility(View.GONE);

			// The image row collapses only when both the picture thumbnail and the video preview
			// are hidden.
			if(image.getVisibility() == View.GONE && attachLayout.getVisibility() == View.GONE)
				ll_image.setVisibility(View.GONE);
			else
				ll_image.setVisibility(View.VISIBLE);

			// 글자 색상 적용
			txtContent.setTextColor(item.getFontColor());
			// Unread-state rows get an icon in front of the text. read "2" picks message_box_sgin,
			// and any other value except "1" or empty picks message_second_sgin.
			if(!isTodayCommentDetail && !StringUtils.isEmpty(item.getRead()) && !StringUtils.equals(item.getRead(), "1"))
			{
				StringBuilder sb = new StringBuilder();
				sb.append("  ").append(item.getAttcontent());
				// The text becomes one space plus two spaces plus the content. For example, "hi"
				// becomes "   hi": the image span replaces character 0 and the two spaces keep a
				// gap.
				SpannableString ss = new SpannableString(" " + sb);

				Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), !StringUtils.equals(item.getRead(), "2")?R.drawable.message_second_sgin:R.drawable.message_box_sgin);
				CenterImageSpan span = new CenterImageSpan(getContext(), bm);
				span.setPaddingTop(Utility.convertingDpToPixels(getContext(), 1));
				ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				txtContent.setText(ss);
			}
			else
			{
				txtContent.setText(item.getAttcontent());
			}

			// Links in the text are made clickable only in the detail modes.
			if(commentDetailMode != null)
				Linkify.addLinks(txtContent, Linkify.ALL);

			// StringUtils.equals compares null-safely, so with an empty key only a row whose ripno
			// is also empty is highlighted.
			if(StringUtils.equals(item.getRipno(), autoscrollIndex))
				l_replybackground.setVisibility(View.VISIBLE);
			else
				l_replybackground.setVisibility(View.GONE);

			LinearLayout starLayout = (LinearLayout)layoutLeft.findViewById(R.id.listitemtalk_ll_stars);
			String starCount = item.getStarCnt();

			// The star row is hidden when the count is null or exactly "0". Any other string goes
			// to Utility.getStarImg.
			if(starCount != null && !starCount.equals("0"))
			{
				starLayout.setVisibility(View.VISIBLE);
				Utility.getStarImg(starCount, starLayout);
			}
			else
				starLayout.setVisibility(View.GONE);

			String newmember = item.getNewMember();

			if(newmember != null && newmember.equals("1"))
				layoutLeft.findViewById(R.id.ivNewUserMarker).setVisibility(View.VISIBLE);
			else
				layoutLeft.findViewById(R.id.ivNewUserMarker).setVisibility(View.GONE);

			userid.setText(item.getAttwriter());

			boolean isReply = item.getRiptype().equals("1");

			// A reply row shows the target header. The arrow is reply_to_me when the current user
			// wrote the reply or is its target, and reply_to_other otherwise.
			if(isReply)
			{
				ll_top.setVisibility(View.VISIBLE);
				ll_content.setPadding(0, 0, 0, 0);
				if(item.getAttwriter().equals(myid) || item.getTomemid().equals(myid))
					arrow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.reply_to_me));
				else
					arrow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.reply_to_other));

				target.setText(item.getTomemid());

				final TokViewList reply = new TokViewList();
				reply.setAttcontent(item.getAttacccnt());
				reply.setRipno(item.getRipno());
				reply.setUserno(item.getTomemno());
				reply.setAttwriter(item.getAttwriter());
				reply.setAttregdate(item.getAttregdate());
				reply.setRipimgurl(item.getRipimgurl());

				// Tapping the target id opens that user's blog only in the plain thread view.
				if(commentDetailMode == null)
				{
					ll_targetuserid.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							moveBlog(item.getTomemno());
						}
					});
				}

				LinearLayout starReceiverLayout = (LinearLayout)layoutLeft.findViewById(R.id.listitemtalk_ll_starsreceiver);
				String reStarCount = item.getReStarCnt();

				// The receiver's stars and new-member marker follow the same rules as the
				// writer's.
				if(reStarCount != null && !reStarCount.equals("0"))
				{
					starReceiverLayout.setVisibility(View.VISIBLE);
					Utility.getStarImg(reStarCount, starReceiverLayout);
				}
				else
					starReceiverLayout.setVisibility(View.GONE);

				String reNewmember = item.getReNewMember();

				if(reNewmember != null && reNewmember.equals("1"))
					layoutLeft.findViewById(R.id.ivNewUserMarkerReceiver).setVisibility(View.VISIBLE);
				else
					layoutLeft.findViewById(R.id.ivNewUserMarkerReceiver).setVisibility(View.GONE);
			}
			else
				ll_top.setVisibility(View.GONE);

			// attregdate is formatted with the CUSTOM8 pattern and then passed to
			// Utility.transferDate.
			date.setText(Utility.transferDate(getContext(), DateFormatter
					.getInstance(getContext(), DateFormatter.Formatter.CUSTOM8)
					.getDateTimeString(item.getAttregdate())));

			// The more button, long press and bubble tap are wired only outside the today detail
			// view.
			if(!isTodayCommentDetail)
			{
				OnClickListener moreClick = new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Rect rect = new Rect();
						Window window = activity.getWindow();
						window.getDecorView().getWindowVisibleDisplayFrame(rect);
						int[] location = new int[2];
						iv_more.getLocationInWindow(location);
						int x = location[0];
						// Window y minus the visible frame's top turns window coordinates into
						// positions within the visible content area.
						int y = location[1] - rect.top;
						moreDialog.setListDialogPosition(x, y);
						moreDialog.show();
					}
				};
				iv_more.setOnClickListener(moreClick);

				final View itemViewFinal = v;
				OnLongClickListener longclick = new View.OnLongClickListener()
				{
					@Override
					public boolean onLongClick(View v)
					{
						Rect rect = new Rect();
						Window window = activity.getWindow();
						window.getDecorView().getWindowVisibleDisplayFrame(rect);
						int[] location = new int[2];
						itemViewFinal.getLocationInWindow(location);
						int x = location[0];
						// The long-press menu anchors at the vertical middle of the row.
						int y = location[1] - rect.top + v.getHeight() / 2;

						Resources res = itemViewFinal.getContext().getResources();
						if(item.getUserno() != null && TokXML.getInstance(itemViewFinal.getContext()).getUserno().equals(item.getUserno()))
						{
							if (mMoreDialogReplyMine != null)
							{
								// The user's own comments center the mine dialog on the row. For
								// example, x 0, row width 1080 and a dialog width of 240 give 540
								// - 120 = 420.
								x = x + v.getWidth() / 2 - (int) res.getDimension(R.dimen.moredialogreply_mine_width) / 2;
								mMoreDialogReplyMine.setListDialogPosition(x, y);
								mMoreDialogReplyMine.show();
							}
						}
						else
						{
							if (moreDialogReplyOthers != null)
							{
								// Other users' comments are placed from the right edge. For
								// example, device width 1080, row width 1080 and dialog width 300
								// give 1080 - 540 - 150 = 390.
								x = Utility.getDeviceWidth(itemViewFinal.getContext()) - v.getWidth()/2 - moreDialogReplyOthers.getDialogWidth() / 2;
								moreDialogReplyOthers.setListDialogPosition(x, y);
								moreDialogReplyOthers.show();
							}
						}
						// Returning false leaves the long press unconsumed.
						return false;
					}
				};
				v.setOnLongClickListener(longclick);

				// 말풍선 클릭 시 작성자/글 주인 여부에 따라 팝업 메뉴 구성
				click.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Rect rect = new Rect();
						Window window = activity.getWindow();
						window.getDecorView().getWindowVisibleDisplayFrame(rect);
						int[] location = new int[2];
						itemViewFinal.getLocationInWindow(location);
						int y = location[1] - rect.top;

						// menuItems and menuListeners are parallel lists, so entry i of one must
						// line up with entry i of the other. Keep both in the same order when you
						// add an action.
						ArrayList<DialogPopupMenuData> menuItems = new ArrayList<>();
						ArrayList<OnClickListener> menuListeners = new ArrayList<>();

						if(item.getUserno() != null && TokXML.getInstance(itemViewFinal.getContext()).getUserno().equals(item.getUserno()))
						{
							menuItems.add(new DialogPopupMenuData(R.drawable.comment_edit, activity.getString(R.string.popupmenu_talkviewreply_modify)));
							menuItems.add(new DialogPopupMenuData(R.drawable.comment_delete, activity.getString(R.string.popupmenu_talkviewreply_delete)));
							menuListeners.add(new OnClickListener()
							{
								@Override
								public void onClick(View view)
								{
									modifyComment(item);
									if(popupmenuDialog != null)
									{
										popupmenuDialog.dismiss();
										popupmenuDialog = null;
									}
								}
							});
							menuListeners.add(new OnClickListener()
							{
								@Override
								public void onClick(View view)
								{
									deleteComment(item);
									if(popupmenuDialog != null)
									{
										popupmenuDialog.dismiss();
										popupmenuDialog = null;
									}
								}
							});
						}
						else if(item.getUserno() != null && tokviewhead != null && tokviewhead.getUserno().equals(TokXML.getInstance(getContext()).getUserno()))
						{
							menuItems.add(new DialogPopupMenuData(R.drawable.comment_write, activity.getString(R.string.popupmenu_talkviewreply_reply)));
							menuItems.add(new DialogPopupMenuData(R.drawable.comment_delete, activity.getString(R.string.popupmenu_talkviewreply_delete)));
							menuItems.add(new DialogPopupMenuData(R.drawable.comment_block, activity.getString(R.string.popupmenu_talkviewreply_block)));
							menuItems.add(new DialogPopupMenuData(R.drawable.comment_report, activity.getString(R.string.popupmenu_talkviewreply_accuse)));
							menuListeners.add(new OnClickListener()
							{
								@Override
								public void onClick(View view)
								{
									if(rowPublicyn.equals("N"))
									{
										if(isResumeTalk)
											Utility.ToastEx(activity, activity.getResources().getString(R.string.resumetalk_nocontent_toast));
										else
											Utility.ToastEx(activity, activity.getResources().getString(R.string.talkview_secret_toast));
									}
									else
									{
										SharedPreferences pref = getContext().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
										boolean session = pref.getBoolean("settings.session", false);

										if(!session)
										{
											if(loginListener != null)
												loginListener.onLoginHandle(item, Action.REPLY);
										}
										else
											replyComment(item);
									}
									if(popupmenuDialog != null)
									{
										popupmenuDialog.dismiss();
										popupmenuDialog = null;
									}
								}
							});
							menuListeners.add(new OnClickListener()
							{
								@Override
								public void onClick(View view)
								{
									deleteComment(item);
									if(popupmenuDialog != null)
									{
										popupmenuDialog.dismiss();
										popupmenuDialog = null;
									}
								}
							});
							menuListeners.add(new OnClickListener()
							{
								@Override
								public void onClick(View view)
								{
									showBlockFriendDialog(activity, item);
									if(popupmenuDialog != null)
									{
										popupmenuDialog.dismiss();
										popupmenuDialog = null;
									}
								}
							});
							menuListeners.add(new OnClickListener()
							{
								@Override
								public void onClick(View view)
								{
									accuseComment(item);
									if(popupmenuDialog != null)
									{
										popupmenuDialog.dismiss();
										popupmenuDialog = null;
									}
								}
							});
						}
						else
						{
							menuItems.add(new DialogPopupMenuData(R.drawable.comment_write, activity.getString(R.string.popupmenu_talkviewreply_reply)));
							menuItems.add(new DialogPopupMenuData(R.drawable.comment_block, activity.getString(R.string.popupmenu_talkviewreply_block)));
							menuItems.add(new DialogPopupMenuData(R.drawable.comment_report, activity.getString(R.string.popupmenu_talkviewreply_accuse)));
							menuListeners.add(new OnClickListener()
							{
								@Override
								public void onClick(View view)
								{
									if(rowPublicyn.equals("N"))
									{
										if(isResumeTalk)
											Utility.ToastEx(activity, activity.getResources().getString(R.string.resumetalk_nocontent_toast));
										else
											Utility.ToastEx(activity, activity.getResources().getString(R.string.talkview_secret_toast));
									}
									else
									{
										SharedPreferences pref = getContext().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
										boolean session = pref.getBoolean("settings.session", false);

										if(!session)
										{
											if(loginListener != null)
												loginListener.onLoginHandle(item, Action.REPLY);
										}
										else
											replyComment(item);
									}
									if(popupmenuDialog != null)
									{
										popupmenuDialog.dismiss();
										popupmenuDialog = null;
									}
								}
							});
							menuListeners.add(new OnClickListener()
							{
								@Override
								public void onClick(View view)
								{
									showBlockFriendDialog(activity, item);
									if(popupmenuDialog != null)
									{
										popupmenuDialog.dismiss();
										popupmenuDialog = null;
									}
								}
							});
							menuListeners.add(new OnClickListener()
							{
								@Override
								public void onClick(View view)
								{
									accuseComment(item);
									if(popupmenuDialog != null)
									{
										popupmenuDialog.dismiss();
										popupmenuDialog = null;
									}
								}
							});
						}

						// Any popup still open is dismissed before the new one is built, so at
						// most one exists at a time.
						if(popupmenuDialog != null)
						{
							popupmenuDialog.dismiss();
							popupmenuDialog = null;
						}
						popupmenuDialog = new DialogPopupMenuCustom(getContext(), menuItems, menuListeners);
						int dialogY = y + Utility.convertingDpToPixels(getContext(), 33);
						// The popup is pinned 150dp plus 35dp from the right edge and 33dp below
						// the top of the row.
						int dialogX = Utility.getDeviceWidth(getContext()) - Utility.convertingDpToPixels(getContext(), 150) - Utility.convertingDpToPixels(getContext(), 35);
						popupmenuDialog.setListDialogPosition(dialogX, dialogY);
						popupmenuDialog.show();
					}
				});
			}

			// tagtop holds up to three "name:value" tags separated by "!", and only the name part
			// is shown. For example, "a:1!b:2" sets tag1 to "a" and tag2 to "b" and leaves tag3
			// invisible. Tokens after the third are ignored.
			if(!item.getTagtop().equals(""))
			{
				if(item.getTagtop().contains("!"))
				{
					// String.split drops trailing empty tokens, so "a:1!" yields one token and
					// fills only tag1.
					String[] tokens = item.getTagtop().split("!");
					for(int i = 0; i < tokens.length; i++)
					{
						switch(i)
						{
							case 0:
								((TextView)layoutLeft.findViewById(R.id.tag1)).setText(tokens[i].split(":")[0]);
								layoutLeft.findViewById(R.id.tag1).setVisibility(View.VISIBLE);
								// Later tags are reset to INVISIBLE here because a recycled row
								// may still show them. Each case that follows sets its own tag.
								layoutLeft.findViewById(R.id.tag2).setVisibility(View.INVISIBLE);
								layoutLeft.findViewById(R.id.tag3).setVisibility(View.INVISIBLE);
								break;

							case 1:
								((TextView)layoutLeft.findViewById(R.id.tag2)).setText(tokens[i].split(":")[0]);
								layoutLeft.findViewById(R.id.tag2).setVisibility(View.VISIBLE);
								layoutLeft.findViewById(R.id.tag3).setVisibility(View.INVISIBLE);
								break;

							case 2:
								((TextView)layoutLeft.findViewById(R.id.tag3)).setText(tokens[i].split(":")[0]);
								layoutLeft.findViewById(R.id.tag3).setVisibility(View.VISIBLE);
								break;
						}
					}
				}
				else
				{
					((TextView)layoutLeft.findViewById(R.id.tag1)).setText(item.getTagtop().split(":")[0]);
					layoutLeft.findViewById(R.id.tag1).setVisibility(View.VISIBLE);
					layoutLeft.findViewById(R.id.tag2).setVisibility(View.INVISIBLE);
					layoutLeft.findViewById(R.id.tag3).setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				layoutLeft.findViewById(R.id.tag1).setVisibility(View.INVISIBLE);
				layoutLeft.findViewById(R.id.tag2).setVisibility(View.INVISIBLE);
				layoutLeft.findViewById(R.id.tag3).setVisibility(View.INVISIBLE);
			}

			ImageView sex		= (ImageView) layoutLeft.findViewById(R.id.sex);
			TextView txtAge		= (TextView) layoutLeft.findViewById(R.id.age);

			// Both sex and age must be non-null to show either one. If the color resources fail to
			// load, the catch blocks set fixed colors instead.
			if(item.getSex() != null && item.getAge() != null)
			{
				sex.setVisibility(View.VISIBLE);
				txtAge.setVisibility(View.VISIBLE);

				if(StringUtils.equalsIgnoreCase("M", item.getSex()) || StringUtils.equalsIgnoreCase("1", item.getSex()))
				{
					sex.setImageResource(R.drawable.list_male);

					try
					{
						txtAge.setTextColor(ContextCompat.getColor(getContext(), R.color.talkmain_age_male));
					}
					catch( Exception e )
					{
						txtAge.setTextColor(0xff78a5f5);
					}
				}
				else if(StringUtils.equalsIgnoreCase("F", item.getSex()) || StringUtils.equalsIgnoreCase("2", item.getSex()))
				{
					sex.setImageResource(R.drawable.list_female);

					try
					{
						txtAge.setTextColor(ContextCompat.getColor(getContext(), R.color.talkmain_age_female));
					}
					catch( Exception e )
					{
						txtAge.setTextColor(0xfff078aa);
					}
				}
				else
				{
					// An unknown sex code hides the icon and draws the age in dark gray.
					sex.setVisibility(View.GONE);
					txtAge.setTextColor(0xff424242);
				}

				if(StringUtils.isNotEmpty(item.getAge()))
				{
					String age = item.getAge();

					// Only the first two characters of the age are shown. For example, "345" is
					// shown as "34".
					if(age.length() > 2)
						txtAge.setText(age.substring(0, 2));
					else
						txtAge.setText(age);

					// The age gets a 5dp left gap only when the sex icon sits before it.
					if(sex.getVisibility() == View.VISIBLE)
						((LinearLayout.LayoutParams)txtAge.getLayoutParams()).leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics());
					else
						((LinearLayout.LayoutParams)txtAge.getLayoutParams()).leftMargin = 0;
				}
				else
				{
					txtAge.setVisibility(View.GONE);
				}
			}
			else
			{
				sex.setVisibility(View.GONE);
				txtAge.setVisibility(View.GONE);
			}

			// 성별, 연령이 모두 숨겨지면 첫 태그의 좌측 여백을 없앰
			int leftmargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, activity.getResources().getDisplayMetrics());
			
			if(sex.getVisibility() == View.GONE && txtAge.getVisibility() == View.GONE)
				((LinearLayout.LayoutParams)layoutLeft.findViewById(R.id.tag1).getLayoutParams()).leftMargin = 0;
			else
				((LinearLayout.LayoutParams)layoutLeft.findViewById(R.id.tag1).getLayoutParams()).leftMargin = leftmargin;

			if(sex.getVisibility() == View.GONE && txtAge.getVisibility() == View.GONE && layoutLeft.findViewById(R.id.tag1).getVisibility() == View.INVISIBLE && layoutLeft.findViewById(R.id.tag2).getVisibility() == View.INVISIBLE && layoutLeft.findViewById(R.id.tag3).getVisibility() == View.INVISIBLE)
			{
			}
			else
			{
			}

			ImageView secretImageView = (ImageView)layoutLeft.findViewById(R.id.imageview_secret_image);
			// The lock icon is drawn at 80% scale.
			ViewCompat.setScaleX(secretImageView, 0.8f);
			ViewCompat.setScaleY(secretImageView, 0.8f);

			// Non-public rows show a lock, except in resume talk. The user's own rows get their
			// own lock, and other rows get a lock chosen by sex.
			if(publicyn.equals("N"))
			{
				if(isResumeTalk)
				{
					secretImageView.setVisibility(View.GONE);
				}
				else
				{
					secretImageView.setVisibility(View.VISIBLE);
					if(item.getUserno() != null && item.getUserno().equals(TokXML.getInstance(activity).getUserno()))
						secretImageView.setImageResource(R.drawable.talklist_my_lock);
					else if(StringUtils.equalsIgnoreCase("M", item.getSex()) || StringUtils.equalsIgnoreCase("1", item.getSex()))
						secretImageView.setImageResource(R.drawable.talklist_m_lock);
					else if(StringUtils.equalsIgnoreCase("F", item.getSex()) || StringUtils.equalsIgnoreCase("2", item.getSex()))
						secretImageView.setImageResource(R.drawable.talklist_w_lock);
					else
						secretImageView.setImageResource(R.drawable.talklist_none_lock);
				}
			}
			else
				secretImageView.setVisibility(View.GONE);

			// This fires every time the last row binds, including rebinds, while nextKey is not
			// "end". The listener must handle repeated calls for the same key.
			if(position == getCount() - 1 && !StringUtils.equals(nextKey, "end") && lastItemListener != null)
				lastItemListener.onShowLastItem(nextKey, tokviewhead != null ? tokviewhead.getIndex() : null);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return v;
	}

	/**
	 * The user's own number opens OpenTalkMain, reusing an existing instance via clear-top and
	 * single-top, with push code "0050". Any other value, null included, opens BlogMainNew with
	 * that number as "blogno".
	 */
	public void moveBlog(String userno)
	{
		Intent i;

		if (userno != null && myuserno != null && myuserno.equals(userno))
		{
			i = new Intent(getContext(), OpenTalkMain.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.putExtra("intent_extra_pushcode", "0050");
		}
		else
		{
			i = new Intent(getContext(), BlogMainNew.class);
			i.putExtra("blogno", userno);
		}

		getContext().startActivity(i);
	}

	/**
	 * Opens CommentWrite as a reply to this comment, using request code 100. The thread key comes
	 * from tokviewhead, so the header must be set first. Hosts derived from SuperActivity,
	 * SuperMapActivity or SuperYouTubeActivity start the screen through checkAccountStartActivity;
	 * any other host uses startActivityForResult directly.
	 */
	public void replyComment(TokViewList item)
	{
		Intent replyintent = new Intent(activity, CommentWrite.class);
		replyintent.putExtra("tokViewKey", this.tokviewhead.getIndex());
		replyintent.putExtra("replyNo", item.getRipno());
		replyintent.putExtra("talkviewcommantuserno", item.getUserno());
		replyintent.putExtra("talkviewcommantuserid", item.getAttwriter());
		replyintent.putExtra("talkviewcommanttomemno", item.getAttuserno());
		replyintent.putExtra("talkviewcommanttomemid", item.getAttwriter());
		replyintent.putExtra("talkviewcommantstarcnt", item.getStarCnt());
		replyintent.putExtra("talkviewcommantIsSubReply", true);
		replyintent.putExtra("talkviewcommantisresume", isResumeTalk);

		if(activity instanceof SuperActivity)
		{
			((SuperActivity) activity).setActivityRequestCode(100);
			((SuperActivity) activity).checkAccountStartActivity(replyintent, CommentWrite.class, false);
		}
		else if(activity instanceof SuperMapActivity)
		{
			((SuperMapActivity) activity).setActivityRequestCode(100);
			((SuperMapActivity) activity).checkAccountStartActivity(replyintent, CommentWrite.class, false);
		}
		else if(activity instanceof SuperYouTubeActivity)
		{
			((SuperYouTubeActivity) activity).setActivityRequestCode(100);
			((SuperYouTubeActivity) activity).checkAccountStartActivity(replyintent, CommentWrite.class, false);
		}
		else
			activity.startActivityForResult(replyintent, 100);
	}

	/**
	 * Receives the report reply. Only DID_SUCCEED is handled, and other message codes are ignored
	 * without a toast.
	 */
	Handler acceseHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case HttpConnection.DID_SUCCEED:
					String response = (String)msg.obj;
					try {
						SAXParserFactory factory = SAXParserFactory.newInstance();
						SAXParser parser = factory.newSAXParser();
						HeaderHandler handler = new HeaderHandler();
						parser.parse(new ByteArrayInputStream(response.getBytes()),	handler);

						// Success is judged by isResultCodeSuccess. Otherwise the server's message
						// is shown, and a parse failure shows the exception message.
						if(handler.getLheader().isResultCodeSuccess()) {
							Utility.ToastEx(activity, R.string.alert_opentalk_accuse_success, Toast.LENGTH_SHORT);
						} else {
							String message = handler.getLheader().getMessage();
							Utility.ToastEx(activity, message, Toast.LENGTH_SHORT);
						}

					} catch (Exception e) {
						String message = e.getMessage();
						Utility.ToastEx(activity, message, Toast.LENGTH_SHORT);
					}
					break;

				default:
					break;
			}
		}
	};

	/**
	 * The report key is the row's talkIndexKey in COMMENT mode and the header index otherwise. The
	 * reason dialog opens only when that key is not empty.
	 */
	public void accuseComment(TokViewList data)
	{
		if(commentDetailMode != null)
		{
			if(commentDetailMode == OpenTalkCommentEx.Mode.COMMENT)
			{
				mTalkHolder.setIndexKey(data.getTalkIndexKey());
			}
			else
			{
				mTalkHolder.setIndexKey(tokviewhead.getIndex());
			}
		}
		else
		{
			mTalkHolder.setIndexKey(tokviewhead.getIndex());
		}

		if(StringUtils.isNotEmpty(mTalkHolder.getIndexKey()))
		{
			// The chosen reason and the comment's ripno go to sendAccese. The callback has to
			// return a value, so it returns null.
			ReportPornDialog dialog = new ReportPornDialog(activity, index -> {
				sendAccese(data.getRipno(), index);
				return null;
			});
			dialog.show();
		}
	}

	/**
	 * Order matters: the serializer is attached to TokXML and the command is opened before the
	 * header and body are written, and it is closed before the text is read from the writer. The
	 * whole XML goes out as the "command" form field.
	 */
	private void sendAccese(String talkcommentKey, String reasonkey)
	{
		try
		{
			StringWriter writer = new StringWriter();
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(writer);

			TokXML xml = TokXML.getInstance(activity);
			xml.setXmlSerializer(serializer);
			xml.startCommandHB(serializer);
			Hashtable<String, String> body = new Hashtable<>();
			xml.makeHeaderXML(serializer, "00001021");
			body.put("attconIndex", talkcommentKey);
			body.put("reasonkey", reasonkey);

			xml.makeBodyXML(serializer, body);
			xml.endCommandHB(serializer);

			Hashtable<String, String> table = new Hashtable<>();
			table.put("command", writer.toString());

			// The response is delivered to acceseHandler. Exceptions while building the request
			// are only printed, so nothing is shown to the user.
			new HttpConnection(acceseHandler).post(
					"https://app.talkservice.example/talk/MLoverXmlController.jsp", null, table);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for confirmation before deleting; only OK sends the delete request. In COMMENT mode
	 * writeUserno is first set from the row's owner. If building the dialog fails, a generic error
	 * toast is shown.
	 */
	private void deleteComment(TokViewList item)
	{
		try
		{
			if(commentDetailMode != null)
				if(commentDetailMode.equals(OpenTalkCommentEx.Mode.COMMENT))
					writeUserno = item.getTockmemno();

			IconDialog alert = new IconDialog(activity);
			alert.setIcon(R.drawable.pop_del);
			alert.setCancelListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					alert.dismiss();
				}
			});
			alert.setOkListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					alert.dismiss();
					netDeleteCommand(item);
				}
			});
			alert.show();
		}
		catch(Exception e)
		{
			Utility.ToastEx(activity, getContext().getString(R.string.talklistadapter_error_alert), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Opens CommentWrite in writeMode 1 with the current text, font color and any attached image,
	 * using request code 100. The thread key and owner come from the row in COMMENT mode and from
	 * the header otherwise.
	 */
	private void modifyComment(TokViewList item)
	{
		if(commentDetailMode != null)
		{
			if(commentDetailMode == OpenTalkCommentEx.Mode.COMMENT)
			{
				mTalkHolder.setIndexKey(item.getTalkIndexKey());
				mTalkHolder.setUserNo(item.getTockmemno());
			}
			else
			{
				mTalkHolder.setIndexKey(tokviewhead.getIndex());
				mTalkHolder.setUserNo(tokviewhead.getUserno());
			}
		}
		else
		{
			mTalkHolder.setIndexKey(tokviewhead.getIndex());
			mTalkHolder.setUserNo(tokviewhead.getUserno());
		}

		Intent modifyintent = new Intent(activity, CommentWrite.class);
		modifyintent.putExtra("tokViewKey", mTalkHolder.getIndexKey());
		modifyintent.putExtra("talkviewcommantuserno", mTalkHolder.getUserNo());
		modifyintent.putExtra("replyNo", item.getRipno());
		modifyintent.putExtra("writeMode", 1);
		modifyintent.putExtra("content", item.getAttcontent());
		modifyintent.putExtra("font_color", item.getFontColor());
		modifyintent.putExtra("talkviewcommantisresume", isResumeTalk);

		if(StringUtils.isNotEmpty(item.getRipimgurl()))
		{
			UserImage image = new UserImage();
			image.url = item.getRipimgurl();
			image.imageIdx = null; // 넣어줄 필요가 없다.
			modifyintent.putExtra("attimage", image);
		}
		activity.startActivityForResult(modifyintent, 100);
	}

	/**
	 * Sends a delete request keyed by the comment's ripno with attid "1". The request is built the
	 * same way as in sendAccese. Any exception is swallowed, so a failed build does nothing
	 * visible.
	 */
	public void netDeleteCommand(final TokViewList array)
	{
		try
		{
			StringWriter writer = new StringWriter();
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(writer);

			TokXML xml = TokXML.getInstance(activity);
			xml.setXmlSerializer(serializer);
			xml.startCommandHB(serializer);
			xml.makeHeaderXML(serializer, "00001004");
			Hashtable<String, String> map = new Hashtable<>();
			map.put("key", array.getRipno());
			map.put("attid", "1");

			xml.makeBodyXML(serializer, map);
			xml.endCommandHB(serializer);

			Hashtable<String, String> table = new Hashtable<>();
			table.put("command", writer.toString());

			// The handler keeps the item so the matching row can be removed once the server
			// confirms.
			DeleteHandler msgHandle = new DeleteHandler(array);
			new HttpConnection(msgHandle, activity).post(
					"https://app.talkservice.example/talk/MLoverXmlController.jsp", null, table);
		}
		catch(Exception e)
		{}
	}

	/**
	 * Applies a confirmed delete. It broadcasts REFRESH within this package, removes the row, sets
	 * result 249 and decrements the host's comment count when the host is one of the four known
	 * screens.
	 */
	private class DeleteHandler extends Handler
	{
		TokViewList item;

		public DeleteHandler(TokViewList item)
		{
			this.item = item;
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case HttpConnection.DID_SUCCEED:
					String response = (String)msg.obj;
					try {
						SAXParserFactory factory = SAXParserFactory.newInstance();
						SAXParser parser = factory.newSAXParser();
						HeaderHandler handler = new HeaderHandler();
						parser.parse(new ByteArrayInputStream(response.getBytes()),	handler);

						if (handler.getLheader().isResultSuccess()) {
							Intent intent = new Intent("com.torrivex.broadcastreceiver.REFRESH");
							intent.setPackage(activity.getPackageName());

							activity.sendBroadcast(intent);

							remove(item);
							activity.setResult(249);

							if(activity instanceof TalkView) {
								((TalkView) activity).removeCommentCount();
							} else if(activity instanceof BlogMain) {
								((BlogMain) activity).removeCommentCount();
							} else if(activity instanceof ResumeActivity) {
								((ResumeActivity) activity).removeCommentCount();
							} else if(activity instanceof BlogMainNew) {
								((BlogMainNew) activity).removeCommentCount();
							}

							// An OpenTalkCommentEx host is closed when its list becomes empty. Any
							// other non-empty list is redrawn.
							if(getCount() == 0) {
								if(activity instanceof OpenTalkCommentEx) {
									activity.finish();
								}
							} else {
								notifyDataSetChanged();
							}

							Utility.ToastEx(activity, R.string.comment_delete);
						} else {
							Utility.ToastEx(activity, handler.getLheader().getMessage(), Toast.LENGTH_SHORT);
						}

					} catch (Exception e) {
						Utility.ToastEx(activity, e.getMessage(), Toast.LENGTH_SHORT);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Confirms blocking the comment's writer and then sends the block request for that userno with
	 * the "2" flag. Tapping the background does not close the dialog, so only Cancel or OK dismiss
	 * it.
	 */
	private void showBlockFriendDialog(final Context context, final TokViewList data)
	{
		final CustomPopupDialog dialog = new CustomPopupDialog(context);
		dialog.setUseCancelButton(true, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		},null);
		dialog.setUseOKButton(true, new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyBlogFriend.netCmdPushXMLToDeleteOrBlock("2", data.getUserno(), context, new AddOrBlockFriendHandler(context, AddOrBlockFriendHandler.MODE_BLOCK, data.getUserno()));
				dialog.dismiss();
			}
		}, context.getString(R.string.myblog_setup_block), "#c1272d");

		dialog.setSubTitle(data.getAttwriter() + context.getString(R.string.block_title), "#c1272d", Typeface.DEFAULT_BOLD);
		dialog.setTitle(context.getString(R.string.myblog_setup_block));
		dialog.setMessage(context.getString(R.string.block_notice), null, null);
		dialog.setUseBackgroundClose(false);
		dialog.show();
	}

	/**
	 * Handles the block reply. The context passed in must be an Activity, because it is cast to
	 * set the result, finish, and show toasts.
	 */
	private class AddOrBlockFriendHandler extends Handler
	{
		public static final int MODE_ADD 			= 1;
		public static final int MODE_BLOCK			= 2;

		private int mode;
		private Context context;
		private String userId;

		public AddOrBlockFriendHandler(Context context, int mode, String userId)
		{
			this.mode = mode;
			this.context = context;
			this.userId = userId;
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case HttpConnection.DID_SUCCEED:
					String response = (String)msg.obj;
					try
					{
						SAXParserFactory factory = SAXParserFactory.newInstance();
						SAXParser parser = factory.newSAXParser();
						HeaderHandler handler = new HeaderHandler();
						parser.parse(new ByteArrayInputStream(response.getBytes()), handler);

						// Only the header result "0000" counts as success. On success in
						// MODE_BLOCK it returns result 102 with the selected position and user
						// number, opens the block settings screen and finishes the current screen;
						// MODE_ADD does nothing on success.
						if("0000".equals(handler.getLheader().getResult()))
						{
							if(mode == MODE_BLOCK)
							{
								Intent intent = new Intent(context, MyBlogFriend.class);
								intent.putExtra("selectPos", activity.getIntent().getIntExtra("selectpos", 0));
								intent.putExtra("userNo", userId);
								((Activity)context).setResult(102, intent);

								Intent bintent = new Intent(context, MyBlogSettingBlock.class);
								bintent.putExtra("title_bar_type", 2);
								context.startActivity(bintent);
								((Activity)context).finish();
							}
						}
						else
							Utility.ToastEx((Activity)context, handler.getLheader().getMessage(), Toast.LENGTH_SHORT);
					}
					catch(Exception e)
					{
						// Parse errors are only printed, so the user sees nothing.
						e.printStackTrace();
					}
					break;

				default:
					break;
			}
		}
	}
}
