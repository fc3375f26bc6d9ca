/*
 * Binds each stored blog entry of a list to a recycled row of list_item_my_blog_data_storage and
 * wires the row's taps. getView inflates a row once and keeps its child views in a
 * BlogScrapDataHolder attached as the view tag. On every bind it resets the row's parts and then
 * fills the writer's profile photo, a YouTube or photo thumbnail, a "+ n" extra-photo count,
 * stars, a new-member badge, hashtag-styled text and a reply or mention section chosen by the
 * item's data type. Deleting goes through a popup dialog to the IDeleteListener. Binding the last
 * row hands the stored next key to the OnShowLastItemListener so the caller can load more.
 */
package com.torrivex.activity.myBlog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.myBlog.MyBlogStorage.StorageTab;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.MyBlogStorageData;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.MoreDialogDeleteTalk;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;

import java.util.ArrayList;
import java.util.List;

/**
 * The context given to the constructor must be an Activity, because getView casts it to Activity
 * both for runOnUiThread and for reading the window's visible frame when the delete dialog is
 * placed.
 */
public class MyBlogStorageDataAdapter extends ArrayAdapter<MyBlogStorageData>
{
	/**
	 * Receives the adapter position captured when the row was bound, the tab last set through
	 * setStorageTab, and the item itself.
	 */
	public interface IDeleteListener
	{
		void onDelete(int position, StorageTab tab, MyBlogStorageData data);
	}
	
	/**
	 * Called with the current next key when the last row is bound and that key is neither null nor
	 * "end".
	 */
	public interface OnShowLastItemListener
	{
		void onShowLastItem(String strNextKey);
	}
	
	private final float m_fPROFILE_AREA_RATIO	= 0.23f;
	private final float m_fPROFILE_HEIGHT_RATIO = 1.27f;
	
	/**
	 * Refilled from dimension resources at the start of every getView, so it stays -1 only until
	 * the first row is bound.
	 */
	int m_nProfileWidth			= -1;
	int m_nContentWidth			= -1;
	int m_nProfileHeight		= -1;
	int m_nThumbWidth			= -1;
	int m_nThumbHeight			= -1;
	
	/**
	 * Resolved once in the constructor from R.color.listitemtalk_tag and used as the foreground
	 * color of the "#tag" span.
	 */
	int nTagColor				= 0;
	
	private View.OnClickListener m_itemDeleteButtonClickListener = null;
	
	/**
	 * May stay null, in which case confirming a delete in the dialog only dismisses it.
	 */
	IDeleteListener 	m_listener 			= null;
	OnShowLastItemListener m_lastItemListener 	= null;
	
	/**
	 * Passed unchanged to onDelete, so setStorageTab should be called before rows can be deleted.
	 */
	StorageTab			m_currentTab		= null;
	
	/**
	 * View holder kept as a row's tag, so the findViewById lookups run once per inflated row and
	 * not on every bind.
	 */
	public class BlogScrapDataHolder 
	{
		View m_mainView;
		
		TextView m_tvWriterScrap = null;
		TextView m_tvAge = null;
		LinearLayout m_llStars = null;
		
		LinearLayout m_llTags = null;
		TextView m_tvMsgScrap = null;
		ImageView m_ivScrapDelete = null;
		
		TextView m_tag1 = null;
		TextView m_tag2 = null;
		TextView m_tag3 = null;
		ImageView m_ivNew = null;
		LinearLayout m_listItemTalkPicture = null;
		FrameLayout	 m_flAttach = null;
		SelectableRoundingImageView m_ivAttachPhotoContainer2 = null;
		SelectableRoundingImageView m_ivAttachPhotoContainer3 = null;
		SelectableRoundingImageView m_ivAttachPhotoContainer4 = null;
		SelectableRoundingImageView m_ivAttachPhotoContainer = null;
		ImageView m_ivMovie = null;
		
		ViewGroup m_vgContentParent = null;
		
		SelectableRoundingImageView m_profilePhotoContainer = null;
		
		LinearLayout m_llGroupDate;		
		ImageView m_ivBackground;
		
		TextView m_tvTagname;
		
		ImageView m_ivSecretYN;
		
		TextView m_tvMoreImageCount;
		
		// reply to 섹션
		SelectableRoundingImageView m_ivTomemPhoto = null;
		LinearLayout m_llTomem_reply = null;
		TextView m_tvTomemId = null;
		TextView m_tvTomemMention = null;
		ImageView m_ivArrow = null;
		ImageView m_ivTalkImage = null;
		TextView m_tvTagInTalk_1 = null;
		TextView m_tvTagInTalk_2 = null;
		TextView m_tvTagInTalk_3 = null;
		ImageView m_ivProfileImage = null;
		
		public LinearLayout getTomemReplyLayout() {
			return m_llTomem_reply;
		}
		
		public TextView getTomemId() {
			return m_tvTomemId;
		}
		
		public TextView getTomemMention() {
			return m_tvTomemMention;
		}
		
		public SelectableRoundingImageView getTomemPhoto() {
			return m_ivTomemPhoto;
		}
		
		public TextView getTagInTalk1() {
			return m_tvTagInTalk_1;
		}
		
		public TextView getTagInTalk2() {
			return m_tvTagInTalk_2;
		}
		
		public TextView getTagInTalk3() {
			return m_tvTagInTalk_3;
		}
		
		public ImageView getTalkImage() {
			return m_ivTalkImage;
		}
		
		public ImageView getProfileImage() {
			return m_ivProfileImage;
		}
		
		public ImageView getArrow() {
			return m_ivArrow;
		}
		
		/**
		 * Every field is still null at this point, so each guard passes and each view is looked up
		 * once; a missing id leaves its field null.
		 */
		public BlogScrapDataHolder(View main)
		{
			m_mainView = main;

			m_llTomem_reply = (LinearLayout)m_mainView.findViewById(R.id.ll_tomem_reply);
			
			if (m_tvTomemId == null) {
				m_tvTomemId = (TextView)m_mainView.findViewById(R.id.tv_tomemid);
			}
			
			if (m_tvTomemMention == null) {
				m_tvTomemMention = (TextView)m_mainView.findViewById(R.id.tv_tomem_mention);
			}
			
			if (m_ivTomemPhoto == null) {
				m_ivTomemPhoto = (SelectableRoundingImageView)m_mainView.findViewById(R.id.tomemphoto);
			}
			
			if (m_tvTagInTalk_1 == null) {
				m_tvTagInTalk_1 = (TextView)m_mainView.findViewById(R.id.tv_tag_in_talk_1);
			}
			
			if (m_tvTagInTalk_2 == null) {
				m_tvTagInTalk_2 = (TextView)m_mainView.findViewById(R.id.tv_tag_in_talk_2);
			}
			
			if (m_tvTagInTalk_3 == null) {
				m_tvTagInTalk_3 = (TextView)m_mainView.findViewById(R.id.tv_tag_in_talk_3);
			}
			
			if (m_ivTalkImage == null) {
				m_ivTalkImage = (ImageView)m_mainView.findViewById(R.id.iv_talk_image);
			}
			
			if (m_ivProfileImage == null) {
				m_ivProfileImage = (ImageView)m_mainView.findViewById(R.id.iv_profile_image);
			}
			
			if (m_ivArrow == null) {
				m_ivArrow = (ImageView)m_mainView.findViewById(R.id.iv_arrow);
			}
			
			if (m_tvMoreImageCount == null) {
				m_tvMoreImageCount = (TextView) m_mainView.findViewById(R.id.tv_moreimagecount);
			}
			
			if (m_ivSecretYN == null) {
				m_ivSecretYN = (ImageView) m_mainView.findViewById(R.id.imageview_secret_button);
			}
			
			if (m_tvTagname == null) {
				m_tvTagname = (TextView) m_mainView.findViewById(R.id.tv_tagname);
			}
			if (m_llGroupDate == null)
			{
				m_llGroupDate = (LinearLayout) m_mainView.findViewById(R.id.myblogstorage_ll_date);
			}
			
			if (m_ivNew == null)
			{
				m_ivNew	= (ImageView) m_mainView.findViewById(R.id.myblogscrapdata_iv_new);
			}
			
			if (m_tag1 == null)
			{
				m_tag1 = (TextView) m_mainView.findViewById(R.id.tag1);
			}
			
			if (m_tag2 == null)
			{
				m_tag2 = (TextView) m_mainView.findViewById(R.id.tag2);
			}
			
			if (m_tag3 == null)
			{
				m_tag3	= (TextView) m_mainView.findViewById(R.id.tag3);
			}
			
			if (m_ivScrapDelete == null)
			{
				m_ivScrapDelete = (ImageView) m_mainView.findViewById(R.id.buttonScrapDelete);
			}
			
			// The attach frame is looked up first under R.id.attachImage.
			if (m_flAttach == null)
			{
				m_flAttach = (FrameLayout) m_mainView.findViewById(R.id.attachImage);
			}
			
			if (m_tvMsgScrap == null)
			{
				m_tvMsgScrap = (TextView) m_mainView.findViewById(R.id.myBlogtextViewMsgScrap);
			}
			
			if (m_llTags == null)
			{
				m_llTags = (LinearLayout) m_mainView.findViewById(R.id.tags);
			}
			
			if (m_llStars == null)
			{
				m_llStars = (LinearLayout) m_mainView.findViewById(R.id.myblogdatascrap_ll_stars);
			}
			
			if (m_tvAge == null)
			{
				m_tvAge = (TextView) m_mainView.findViewById(R.id.age);
			}
			
			if (m_tvWriterScrap == null)
			{
				m_tvWriterScrap = (TextView) m_mainView.findViewById(R.id.textViewWriterScrap);
			}
			
			// Falls back to R.id.attach only when the layout has no R.id.attachImage view.
			if (m_flAttach == null)
			{
				m_flAttach = (FrameLayout)m_mainView.findViewById(R.id.attach);
			}
			
			if (m_ivAttachPhotoContainer2 == null)
			{
				m_ivAttachPhotoContainer2	= (SelectableRoundingImageView)m_mainView.findViewById(R.id.attachPhotoContainer2);
			}
			
			if (m_ivAttachPhotoContainer3 == null)
			{
				m_ivAttachPhotoContainer3 = (SelectableRoundingImageView)m_mainView.findViewById(R.id.attachPhotoContainer3);
			}
			
			if (m_ivAttachPhotoContainer4 == null)
			{
				m_ivAttachPhotoContainer4 = (SelectableRoundingImageView)m_mainView.findViewById(R.id.attachPhotoContainer4);
			}
			
			if (m_ivAttachPhotoContainer == null)
			{
				m_ivAttachPhotoContainer = (SelectableRoundingImageView)m_mainView.findViewById(R.id.attachPhotoContainer);
			}
			
			if (m_ivMovie == null)
			{
				m_ivMovie = (ImageView)m_mainView.findViewById(R.id.movie);
			}
			
			if (m_listItemTalkPicture == null)
			{
				m_listItemTalkPicture = (LinearLayout)m_mainView.findViewById(R.id.listitemtalk_picture);
			}
			
			if (m_vgContentParent == null)
			{
				m_vgContentParent = (ViewGroup)m_mainView.findViewById(R.id.listitemtalk_contents_parent_layout);
			}
			
			if (m_profilePhotoContainer == null)
			{
				m_profilePhotoContainer	= (SelectableRoundingImageView)m_mainView.findViewById(R.id.profilePhotoContainer);
			}
			
			if (m_ivBackground == null)
			{
				m_ivBackground = (ImageView)m_mainView.findViewById(R.id.imageview_opentalkedit_background_image);
			}
		}
		
		public TextView getTvTagname()
		{
			return m_tvTagname;
		}
		
		public ImageView getNew()
		{
			return m_ivNew;
		}
		
		public TextView getTag1()
		{
			return m_tag1;
		}
		
		public TextView getTag2()
		{
			return m_tag2;
		}
		
		public TextView getTag3()
		{
			return m_tag3;
		}
		public ImageView getScrapDelete()
		{
			return m_ivScrapDelete;
		}

		public TextView getMsgScrap()
		{
			return m_tvMsgScrap;
		}

		public LinearLayout getTags()
		{
			return m_llTags;	
		}
		
		public LinearLayout getStars()
		{
			return m_llStars;
		}

		public TextView getAge()
		{
			return m_tvAge;
		}

		public TextView getWriterScrap()
		{
			return m_tvWriterScrap;
		}
		
		public FrameLayout getAttach()
		{
			return m_flAttach;
		}
		
		public SelectableRoundingImageView getAttachPhotoContainer2()
		{
			return m_ivAttachPhotoContainer2;
		}
		
		public SelectableRoundingImageView getAttachPhotoContainer3()
		{
			return m_ivAttachPhotoContainer3;
		}
		
		public SelectableRoundingImageView getAttachPhotoContainer4()
		{
			return m_ivAttachPhotoContainer4;
		}
		
		public SelectableRoundingImageView getAttachPhotoContainer()
		{
			return m_ivAttachPhotoContainer;
		}
		
		public ImageView getMovie()
		{
			return m_ivMovie;
		}
		
		public LinearLayout getListItemTalkPicture()
		{
			return m_listItemTalkPicture;
		}
		
		public ViewGroup getContentParent()
		{
			return m_vgContentParent;
		}
		
		public SelectableRoundingImageView getProfilePhotoContainer()
		{
			return m_profilePhotoContainer;
		}
		
		public ImageView getBackgroundImageView() 
		{
			return m_ivBackground;
		}
		
		public ImageView getSecretYN()
		{
			return m_ivSecretYN;
		}
		
		public TextView getMoreImageCount()
		{
			return m_tvMoreImageCount;
		}
		
		public LinearLayout getGroupDate()
		{
			return m_llGroupDate;
		}
	}
	
	/**
	 * Resource id 0 is given to ArrayAdapter because getView inflates its own layout and never
	 * uses ArrayAdapter's default inflation.
	 */
	public MyBlogStorageDataAdapter(Context context, List<MyBlogStorageData> arr)
	{
		super(context, 0, arr);
		
		nTagColor = context.getResources().getColor(R.color.listitemtalk_tag);
	}
	
	// 어떤 탭이냐..
	public void setStorageTab(StorageTab tab)
	{
		m_currentTab	= tab;
	}
	
	
	public void setDeleteButtonClickListener(View.OnClickListener listener)
	{
		this.m_itemDeleteButtonClickListener = listener;
	}
	
	/**
	 * Only one listener is kept; a later call replaces the earlier one.
	 */
	public void setLastItemListener(OnShowLastItemListener listener)
	{
		m_lastItemListener	= listener;
	}

	
	/**
	 * Rows are recycled, so every visibility, text and image set for one item is reset or
	 * overwritten further down, or it would carry over to the next item shown in that view.
	 */
	@Override 
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final View view;
		BlogScrapDataHolder holder;
		
		Resources res = getContext().getResources( );
		
		m_nProfileWidth = (int)res.getDimension( R.dimen.listitemtalk_profile_width );
		// The profile slot is 8 dp taller than the dimension resource; for example, at 3x density
		// a 150 px resource gives 150 + 24 = 174 px.
		m_nProfileHeight= (int)res.getDimension( R.dimen.listitemtalk_profile_height ) + Utility.convertingDpToPixels( getContext(), 8 );
		
		// 최초 로딩인 경우
		if(convertView==null) 
		{
			LayoutInflater vi;
			vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// attachToRoot is false so the parent's layout params apply without adding the row to
			// the ListView, which adds it itself.
			convertView = vi.inflate(R.layout.list_item_my_blog_data_storage, parent, false);
			holder = new BlogScrapDataHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			// A recycled row already carries the holder set as its tag when it was first inflated.
			holder = (BlogScrapDataHolder)convertView.getTag();
		}
		
		view = convertView;
		final MyBlogStorageData item = getItem(position);
		
		ViewGroup vgContentsParent = holder.getContentParent( );
		
		// A null item leaves the recycled row as it was and returns it unchanged.
		if(item!=null) 
		{
			//프로필 표시
			final SelectableRoundingImageView imageViewProfile = holder.getProfilePhotoContainer( );
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(m_nProfileWidth, m_nProfileHeight);
			imageViewProfile.setLayoutParams( flp );
			// The rounded corners cover 5 dp less than the view's height, matching the area where
			// the image shows.
			imageViewProfile.makeCorner( m_nProfileWidth, m_nProfileHeight - Utility.convertingDpToPixels(getContext(), 5) );
			
			if(StringUtils.isEmpty(item.getProfilephotourl()))
			{
				// Without a photo URL a placeholder icon at 70 percent of the slot width is
				// centered, e.g. a 120 px slot gives an 84 px square icon.
				int nIconSize	= (int)(m_nProfileWidth * 0.7f);
				imageViewProfile.setScaleType( ScaleType.CENTER );
				Utility.setNonProfileImage( getContext(), imageViewProfile, nIconSize, nIconSize, R.drawable.non_profile_two );
			}
			else
			{
				// The Glide load is wrapped in runOnUiThread; since getView already runs on the UI
				// thread, the runnable executes at once.
				imageViewProfile.setScaleType( ScaleType.CENTER_CROP );
				
				((Activity)getContext()).runOnUiThread( new Runnable( )
				{
					@Override
					public void run( )
					{
						try
						{
							// The loading drawable is rescaled to the slot size as a placeholder;
							// any exception here or while building the request is swallowed and no
							// load is started.
							Bitmap placeHolder = Bitmap.createScaledBitmap( ((BitmapDrawable)getContext().getResources().getDrawable(R.drawable.main_photo_loading)).getBitmap( ), m_nProfileWidth, m_nProfileHeight, false );
							
							DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder( ).setCrossFadeEnabled( true ).build( );

							// The middle-size URL is loaded, cached in both source and resized
							// forms on disk, sized to the slot and cross-faded over the
							// placeholder.
							Glide.with(getContext( )).load( GConf.getMiddleImageUrl(item.getProfilephotourl( )) ).
								transition( DrawableTransitionOptions.withCrossFade( factory ) ).
								diskCacheStrategy( DiskCacheStrategy.ALL ).
								placeholder( new BitmapDrawable( getContext( ).getResources( ), placeHolder) ).
								override( m_nProfileWidth, m_nProfileHeight ).centerCrop( ).
								into( imageViewProfile );
						}
						catch(Exception e)
						{
						}
					}
				} );
			}
			imageViewProfile.setOnClickListener( new View.OnClickListener( )
			{
				@Override
				public void onClick( View v )
				{
					try
					{
						// Tapping one's own photo (writer user number equal to the stored local
						// user number) opens OpenTalkMain; anyone else's opens that writer's blog.
						if(StringUtils.equals(item.getWriteruserno( ), TokXML.getInstance(getContext()).getUserno( )))
						{
							Intent profileIntent = new Intent(getContext(), OpenTalkMain.class);
							// CLEAR_TOP with SINGLE_TOP brings an existing OpenTalkMain forward
							// instead of stacking a new copy.
							profileIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
							profileIntent.putExtra("intent_extra_pushcode", "0050");

							// Inside a SuperActivity the start goes through its account check, and
							// the return stops a second start below.
							if(getContext() instanceof SuperActivity)
							{
								((SuperActivity)getContext()).checkAccountStartActivity(profileIntent, OpenTalkMain.class, false);
								return;
							}
							
							getContext().startActivity( profileIntent );
						}
						else
						{
							// The writer's user number is what is sent as the "blogno" extra.
							String nBlogNo	= item.getWriteruserno( );
							
							Intent i = new Intent(getContext(), BlogMainNew.class);
							i.putExtra("blogno", nBlogNo);
							getContext().startActivity(i);
						}
					}
					catch(Exception e)
					{
					}
				}
			} );
			
			LinearLayout listItemTalkPicture = holder.getListItemTalkPicture( );
			final View attach = holder.getAttach( );
			// The single thumbnail gets a fixed size from dimension resources and a 3 dp right
			// margin.
			int nThumbWidth = (int)res.getDimension( R.dimen.listitemtalk_singlethumb_width );
			int nThumbHeight= (int)res.getDimension( R.dimen.listitemtalk_singlethumb_height );
			
			final SelectableRoundingImageView imageViewAttach = holder.getAttachPhotoContainer( );
			flp = new FrameLayout.LayoutParams(nThumbWidth, nThumbHeight);
			flp.rightMargin	= Utility.convertingDpToPixels( getContext(), 3 );
			imageViewAttach.setLayoutParams( flp );	
			imageViewAttach.makeCorner( nThumbWidth, nThumbHeight );
			
			// Clearing the image first stops a recycled row from briefly showing the previous
			// item's thumbnail.
			imageViewAttach.setImageDrawable( null );
			
			imageViewAttach.setScaleType( ScaleType.FIT_CENTER );
			
			View movie = holder.getMovie( );
			
			// Ends up as the YouTube thumbnail URL or "", and later decides whether the video
			// counts toward the extra-photo total.
			String strUrl = null;
			
			List<String> 	arrYoutubeIDs	= null;
			arrYoutubeIDs	= item.getYoutubeVidoeIds( );
			
			// Only the first YouTube id is used for the thumbnail; the movie icon marks the
			// thumbnail as a video.
			if(arrYoutubeIDs != null && arrYoutubeIDs.size( ) > 0)
			{
				/*
				 * youtube 썸네일 표시
				 */
				listItemTalkPicture.setVisibility( View.VISIBLE );
				attach.setVisibility( View.VISIBLE );
				movie.setVisibility( View.VISIBLE );
				
				strUrl	= YouTubeUtil.getThumbnailImageUrl( arrYoutubeIDs.get( 0 ) );
								
				imageViewAttach.setScaleType( ScaleType.CENTER_CROP );
				imageViewAttach.setVisibility( View.VISIBLE );
				
				Glide.with( getContext( ) ).load( strUrl ).apply(
					new RequestOptions( ).placeholder( R.drawable.main_photo_loading ) ).into( imageViewAttach );
			}
			else
			{
				// With no video the whole picture area starts hidden; attached photos below can
				// show it again.
				listItemTalkPicture.setVisibility( View.GONE );
				attach.setVisibility( View.GONE );
				movie.setVisibility( View.GONE );
				
				imageViewAttach.setVisibility( View.GONE );
				strUrl	= "";
			}
			
			/**
			 * 첨부 사진 썸네일
			 */
			ArrayList<String> 		arrThumbUrls	= new ArrayList<String>();
			
			// Up to three photo URLs are collected in order; a null one is skipped, an empty
			// string is kept.
			if(item.getPhotourl( )!= null)
						arrThumbUrls.add( item.getPhotourl( ) );

			if(item.getPhotourl2( ) != null)
				arrThumbUrls.add( item.getPhotourl2( ) );
			
			if(item.getPhotourl3( ) != null){
				arrThumbUrls.add( item.getPhotourl3( ) );	
			}

			
			// When photos exist the first one is loaded into the same view as the video thumbnail,
			// and Glide replaces the earlier request on that view, so a photo wins over a video
			// while the movie icon stays visible.
			if(arrThumbUrls.size( ) > 0)
			{
				listItemTalkPicture.setVisibility( View.VISIBLE );
				attach.setVisibility( View.VISIBLE );
				
				imageViewAttach.setVisibility( View.VISIBLE );
				imageViewAttach.setScaleType( ScaleType.CENTER_CROP );
				
				Glide.with( getContext( ) ).load( GConf.getMiddleImageUrl( arrThumbUrls.get( 0 ) ) ).apply( 
						new RequestOptions( ).placeholder( R.drawable.main_photo_loading ) ).
						listener( new RequestListener<Drawable>( )
							{

								@Override
								public boolean onResourceReady( Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource )
								{
									// Returning false lets Glide set the loaded drawable on the
									// view as usual.
									return false;
								}

								@Override
								public boolean onLoadFailed( GlideException e, Object model, Target<Drawable> target, boolean isFirstResource )
								{
									// On failure the thumbnail is hidden after 500 ms; returning
									// false still lets Glide apply its own failure handling first.
									imageViewAttach.postDelayed( new Runnable( )
									{
										@Override
										public void run( )
										{
											imageViewAttach.setVisibility( View.GONE );
										}
									}, 500 );
									return false;
								}
							} ).into( imageViewAttach );
			}
			else if( ((arrYoutubeIDs == null) || (arrYoutubeIDs != null && arrYoutubeIDs.size( ) == 0)) && (arrThumbUrls.size( ) == 0))
			{
				/**
				 * 썸네일이 없어서 사진영역을 가린다
				 */
				listItemTalkPicture.setVisibility( View.GONE );
			}
			
			// Always hidden and cleared first, so a row without extra photos never keeps a
			// recycled count.
			final TextView 	tvMoreImage		= holder.getMoreImageCount( );
					
			tvMoreImage.setVisibility( View.GONE );
			tvMoreImage.setText( "" );
			
			String strTokPhotoCnt	= item.getTockphotocnt( );
			int nTokPhotoCnt		= 0;
			
			
			if(StringUtils.isNotEmpty( strTokPhotoCnt )){
				try
				{
					// The server count gains one when a video thumbnail is shown; a value that is
					// not a number counts as zero.
					nTokPhotoCnt		= Integer.parseInt( strTokPhotoCnt );
					if(StringUtils.isNotEmpty( strUrl )) 
						nTokPhotoCnt += 1;
				}
				catch(Exception e)
				{
					nTokPhotoCnt = 0;
				}								
			}
			
			// One is taken off for the thumbnail already displayed, e.g. "3" with a video gives 3
			// + 1 - 1 = 3 and shows "+ 3", while "1" with no video gives 0 and stays hidden.
			if(nTokPhotoCnt > 0)
				nTokPhotoCnt-=1;
						
			if(nTokPhotoCnt > 0)
			{
				tvMoreImage.setVisibility( View.VISIBLE );
				tvMoreImage.setText( String.valueOf( "+ " + nTokPhotoCnt ) );
			}
			else
			{		
				tvMoreImage.setVisibility( View.GONE );
				tvMoreImage.setText( "" );
			}
			TextView tvWriterScrap = holder.getWriterScrap();
			TextView tvMsgScrap = holder.getMsgScrap();
			String connect = item.getConnect();
			
			LinearLayout llStars = holder.getStars();
			String strStarCnt = item.getStarCnt();
			
			// Stars show for any count other than null or "0"; Utility.getStarImg fills the layout
			// from the count string.
			if ((strStarCnt != null) && !strStarCnt.equals("0")) {
				llStars.setVisibility(View.VISIBLE);
				Utility.getStarImg(strStarCnt, llStars);
			} else {
				llStars.setVisibility(View.GONE);
			}
			
			//New
			ImageView newview = holder.getNew();
			String strNewIcon = item.getNewmember();
			// Only the exact value "1" shows the badge; null or any other value hides it.
			if( "1".equals(strNewIcon) )
			{
				newview.setVisibility(View.VISIBLE);
			}
			else
			{
				newview.setVisibility(View.GONE);
			}
			
			//삭제 버튼
			ImageView ivScrapDelete = holder.getScrapDelete();
			// The item rides on the button's tag, and the button is always visible for every row.
			ivScrapDelete.setTag( item );
			ivScrapDelete.setVisibility(View.VISIBLE);
			ivScrapDelete.setOnClickListener( new View.OnClickListener( )
			{	
				@SuppressWarnings( "deprecation" )
				@Override
				public void onClick( View v )
				{
					// A new dialog is built on each tap; its delete button reports to m_listener
					// and then closes the dialog.
					final MoreDialogDeleteTalk moreDialogDeleteTalk	= new MoreDialogDeleteTalk(getContext( ));
					moreDialogDeleteTalk.setDeleteListener( new View.OnClickListener( )
					{
						@Override
						public void onClick( View deleteButton )
						{
							// position and item are the ones captured when this row was bound, so
							// they refer to the list as it was at bind time.
							if(m_listener != null) 
								m_listener.onDelete( position, m_currentTab, item);
							moreDialogDeleteTalk.dismiss( );
						}
					} );
					
					// The visible display frame's top is subtracted below so the dialog's y is
					// measured from the top of the visible window area, not the screen.
					Rect rectLastLayout	= new Rect( );
					((Activity)getContext( )).getWindow( ).getDecorView( ).getWindowVisibleDisplayFrame( rectLastLayout );
					int[ ] location	= new int[ 2 ];
					v.getLocationInWindow( location );
					
					// The dialog is right-aligned with a 12 dp gap, e.g. a 1080 px wide device, a
					// 400 px dialog and 36 px for 12 dp give x = 644, at the tapped button's
					// height.
					moreDialogDeleteTalk.setListDialogPosition( (Utility.getDeviceWidth( getContext( ) )) - moreDialogDeleteTalk.getDialogWidth( )
							- Utility.convertingDpToPixels( getContext( ), 12 ), location[ 1 ] - rectLastLayout.top );
					
					moreDialogDeleteTalk.show( );
				}
			} );
			
			
			// The writer line shows the item's id string.
			tvWriterScrap.setText(item.getId( ));
			
			 // 해시테그와 텍스트 색을 변경
            // 해시태그가 있는 경우
            if( StringUtils.isNotEmpty( item.getTagName( ) ) )
            {
                // With a tag the text becomes "#tag", two spaces, then a space and the content;
                // without one the content is shown as is.
                StringBuilder strbTag1 = new StringBuilder();
                String strSharpTagName = null;

                if( item.getTagName( ) != null && !item.getTagName( ).equals( "" ) )
                {
                    strSharpTagName = "#" + item.getTagName( ) + "  ";
                    
                    strbTag1.append(strSharpTagName);
                }

                // 해시태그의 색을 변경한다
                strbTag1.append(" " + item.getContent());
                SpannableString spanString = new SpannableString( strbTag1);

                if( strSharpTagName != null )
                {
                    // The bold color span covers "#" plus the tag and its two spaces, e.g. tag
                    // "food" gives "#food  " of length 7 and a span from 0 to 7.
                    spanString.setSpan( new ForegroundColorSpan( nTagColor ), 0, strSharpTagName.length( ), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan( new StyleSpan( Typeface.BOLD ), 0, strSharpTagName.length( ), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                }

                tvMsgScrap.setText( spanString );
            }

            // 해시태그가 없는 경우
            else
            {
                tvMsgScrap.setText( item.getContent( ) );
            }
            
			// Font color comes from the item itself and applies to the whole message, hashtag
			// included, except where the span overrides it.
			tvMsgScrap.setTextColor( item.getFontColor() );
			
			//답글 다는 경우
			LinearLayout tomemReplyLayout = holder.getTomemReplyLayout();
			// The reply layout, mention, talk image and profile image are hidden here and only the
			// matching branch below shows its own parts.
			tomemReplyLayout.setVisibility(View.GONE);
			
			TextView tomemId = holder.getTomemId();
			TextView tomemMetion = holder.getTomemMention();
			tomemMetion.setVisibility(View.GONE);
			ImageView talkImage = holder.getTalkImage();
			talkImage.setVisibility(View.GONE);
			ImageView profileImage = holder.getProfileImage();
			profileImage.setVisibility(View.GONE);
			
			String dataType = item.getDatatype();
			String tomemid = item.getTomemid();
			
		    // The three in-talk tag views are hidden and emptied on every bind.
		    TextView tagInTalk1 = holder.getTagInTalk1();
		    tagInTalk1.setVisibility(View.GONE);
		    tagInTalk1.setText("");
	        
	        TextView tagInTalk2 = holder.getTagInTalk2();
	        tagInTalk2.setVisibility(View.GONE);
	        tagInTalk2.setText("");
	        
	        TextView tagInTalk3 = holder.getTagInTalk3();
	        tagInTalk3.setVisibility(View.GONE);
	        tagInTalk3.setText("");
			// Branches are tested in order: type "R" with a target id is a reply, any other type
			// with a target id is a mention, then a type starting with "P" is a profile post; a
			// "P" type with a target id therefore takes the mention branch.
			if (StringUtils.isNotEmpty(dataType) && dataType.equals("R") && StringUtils.isNotEmpty(tomemid))
			{
				//최대 4줄 
				tvMsgScrap.setMaxLines(4);
				
				// 답글영역을 보여줌
				tomemReplyLayout.setVisibility(View.VISIBLE);
				
				if (StringUtils.isNotEmpty(tomemid))
				{
					// 답글을 달린 대화닉네임
					tomemId.setText(tomemid);
				}
				
				ImageView arrow = holder.getArrow();
				arrow.setAlpha(0.5f);
				// The arrow uses the reply-to-me image when either the writer or the reply target
				// is the local user, and reply-to-other only when neither is.
				if (!item.getUserno().equals(TokXML.getInstance(getContext()).getUserno()) && !item.getTomemno().equals(TokXML.getInstance(getContext()).getUserno()))
				{	
					// 나 아닌 남의 답글
					arrow.setImageResource(R.drawable.reply_to_other);
				}
				else
				{
					// 나의 답글
					arrow.setImageResource(R.drawable.reply_to_me);
				}
				
				final SelectableRoundingImageView ivTomemPhoto = holder.getTomemPhoto();
				ivTomemPhoto.setVisibility(View.VISIBLE);
		    	
		    	// The target member's middle-size photo is loaded into a view made visible just
		    	// above.
		    	Glide.with(getContext()).
		    	load(GConf.getMiddleImageUrl(item.getTomemprofileurl())).
		    	apply(new RequestOptions().placeholder(R.drawable.main_photo_loading)).
		    	listener(new RequestListener<Drawable>()
		        {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
					{
						// As with the thumbnail, a failed load hides the target photo 500 ms
						// later.
						ivTomemPhoto.postDelayed( new Runnable( )
						{
							
							@Override
							public void run( )
							{
								ivTomemPhoto.setVisibility( View.GONE );
							}
						}, 500);
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
					{
						return false;
					}
				}).into(ivTomemPhoto);
			}
			else if (StringUtils.isNotEmpty(dataType) && !dataType.equals("R") && StringUtils.isNotEmpty(tomemid))
			{
				// A mention shows the talk image, "@" plus the target id, and allows three lines
				// instead of four.
				talkImage.setVisibility(View.VISIBLE);
				
				// 최대 3줄
				tvMsgScrap.setMaxLines(3);
				
				tomemMetion.setVisibility(View.VISIBLE);
				
				if (StringUtils.isNotEmpty(tomemid))
				{
					tomemMetion.setText("@" + tomemid);
				}
			}
			else if (StringUtils.isNotEmpty(dataType) && dataType.startsWith("P"))
			{
				// 프로필 글의 경우는 최대 4줄
				tvMsgScrap.setMaxLines(4);
				
				profileImage.setVisibility(View.VISIBLE);
				if (dataType.equals("P2"))
				{
					profileImage.setImageResource(R.drawable.main_intro);
				}
				else
				{
					profileImage.setImageResource(R.drawable.main_profile);
				}
				// A profile post replaces the hashtag text set earlier with the item's content
				// message.
				tvMsgScrap.setText(item.getContentmsg());
			}
			else
			{
				// 최대 4줄
				tvMsgScrap.setMaxLines(4);
				// A plain post clears any reply target id left from a recycled row and shows the
				// talk image.
				tomemId.setText("");
				talkImage.setVisibility(View.VISIBLE);
			}
			
			
			TextView tvAge = holder.getAge();
			String strAge = item.getAge();
			
			// Age is hidden when either sex or age is null.
			if ((item.getSex() == null) || (strAge == null))
			{
				tvAge.setVisibility(View.GONE);
			}

			String strIsSecretYN = item.getScretyn( );
			
			// Paging is triggered from the last row's bind, so a later rebind of that row, such as
			// after scrolling or a data change, fires the listener again with the same key until
			// setNextKey changes it.
			if (position == getCount( ) - 1)
			{
				// A null key or the value "end" means no further page is requested.
				if( m_strNextKey != null && ( !StringUtils.equals( m_strNextKey, "end" ) ))
				{
					if(m_lastItemListener != null)
						m_lastItemListener.onShowLastItem( m_strNextKey );
				}
			}	
		}
		
		return view;
	}

	/**
	 * Paging cursor reported to the last-item listener; "end" stops further requests.
	 */
	String		m_strNextKey	= null;
	public void setNextKey(String strNextKey)
	{
		m_strNextKey = strNextKey;
	}	
	
	public String getNextKey()
	{
		return m_strNextKey;
	}
	
	/**
	 * Separate from setDeleteButtonClickListener; this listener is the one the delete dialog
	 * calls.
	 */
	public void setDeleteListener(IDeleteListener listener)
	{
		m_listener = listener;
	}

}
