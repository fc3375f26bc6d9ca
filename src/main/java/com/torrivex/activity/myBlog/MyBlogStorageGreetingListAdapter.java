/*
 * Binds each MyBlogStorage_GreetingListData item to a recycled list row and requests more data
 * when the last row is shown. getView inflates a row only when none is recycled and caches its
 * child views in a BlogScrapDataHolder kept in the row's tag. On every call it resets and refills
 * the row: profile photo and its click target, one attachment thumbnail (a video thumbnail or one
 * image) with a "+N" count, stars, the new badge, tag-prefixed content, and a reply, mention or
 * profile variant picked from the item's data type. The paging key set through setNextKey is
 * handed to the OnShowLastItemListener when the last position is bound, unless it is null or
 * "end".
 */
package com.torrivex.activity.myBlog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.MyBlogStorageData;
import com.torrivex.net.pojo.MyBlogStorage_GreetingListData;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;

import java.util.ArrayList;
import java.util.List;

/**
 * ArrayAdapter over the shared item list; rows come from getView, not from a resource id passed to
 * the superclass.
 */
public class MyBlogStorageGreetingListAdapter extends ArrayAdapter<MyBlogStorage_GreetingListData> {
    /**
     * Tab stored by setStorageTab; it has the same type as the tab argument of
     * IDeleteListener.onDelete.
     */
    MyBlogStorage.StorageTab m_currentTab = null;

    private final float m_fPROFILE_AREA_RATIO = 0.23F;          // 프로필 영역 비율
    private final float m_fPROFILE_HEIGHT_RATIO = 1.27F;        // 프로필 세로 비율

    /**
     * Profile size in pixels. It is -1 until the first getView, and getView reads it again from
     * dimension resources on every call.
     */
    int m_nProfileWidth = -1;
    int m_nContentWidth = -1;
    int m_nProfileHeight = -1;

    int m_nThumbWidth = -1;         // 백그라운드 썸네일의 width
    int m_nThumbHeight = -1;        // 백그라운드 썸네일의 height

    /**
     * Colour for the "#tag" prefix in the content text, read once in the constructor.
     */
    int nTagColor = 0;

    private View.OnClickListener m_itemDeleteButtonClickListener = null;

    IDeleteListener m_listener = null;

    OnShowLastItemListener m_lastItemListener = null;

    /**
     * Paging key. Null means no key is known and "end" means no more pages; any other value is
     * passed to the last-item listener.
     */
    String m_strNextKey = null;

    /**
     * Resource id 0 is passed to ArrayAdapter because getView is overridden and inflates its own
     * layout, so the superclass never inflates a row.
     */
    public MyBlogStorageGreetingListAdapter(Context context, List<MyBlogStorage_GreetingListData> objects) {
        super(context, 0, objects);
        nTagColor = context.getResources().getColor(R.color.listitemtalk_tag);
    }

    /**
     * Only stores the tab; getView does not branch on it.
     */
    public void setStorageTab(MyBlogStorage.StorageTab tab){
        m_currentTab = tab;
    }

    public void setDeleteButtonClickListener(View.OnClickListener listener) {
        m_itemDeleteButtonClickListener = listener;
    }

    /**
     * Must be set before rows are bound to receive paging callbacks; while it is null, reaching
     * the last row does nothing.
     */
    public void setLastItemListener(OnShowLastItemListener listener) {
        m_lastItemListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vRow = convertView;
        Resources resource = getContext().getResources();
        int selectedListIndex = position;
        FrameLayout.LayoutParams flParams = null;

        // Width and height come from dimension resources. The height then gets the pixel value
        // Utility returns for 8 dp added to it, for example 60 plus 16 at a factor of 2, which
        // gives 76.
        m_nProfileWidth = (int) getContext().getResources().getDimension(R.dimen.listitemtalk_profile_width);
        m_nProfileHeight = (int) getContext().getResources().getDimension(R.dimen.listitemtalk_profile_height);
        m_nProfileHeight += Utility.convertingDpToPixels(getContext(), 8.0f);

        // 아이템화
        if (vRow == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vRow = inflater.inflate(R.layout.list_item_my_blog_data_storage, parent, false);

            BlogScrapDataHolder holder = new BlogScrapDataHolder(vRow);
            vRow.setTag(holder);
        }

        // 데이터 로딩
        BlogScrapDataHolder holder = (BlogScrapDataHolder) vRow.getTag();

        // 아이템에 해당하는 데이터
        MyBlogStorage_GreetingListData data = getItem(selectedListIndex);

        // 데이터에 따라 표현
        if (data != null) {
            {
                String strTitlePhotoURL = (data.getPhotourl());

                int nNonProfileTitlesize = -1;

                // 프로필 이미지 표시

                SelectableRoundingImageView ivProfilePhoto = holder.getProfilePhotoContainer();
                // The photo view is resized on every bind, and its corners are cut for a height 5
                // dp shorter than the view.
                ivProfilePhoto.setLayoutParams(new FrameLayout.LayoutParams(m_nProfileWidth, m_nProfileHeight));
                ivProfilePhoto.makeCorner(m_nProfileWidth, m_nProfileHeight - Utility.convertingDpToPixels(getContext(), 5.0f));

                // An empty URL shows the default drawable at 70 % of the profile width, centred
                // without scaling. For example, a width of 100 gives a 70 by 70 image.
                if (StringUtils.isEmpty(strTitlePhotoURL)) {        // 프로필이 없는 경우 기본 이미지 표시
                    nNonProfileTitlesize = (int) (m_nProfileWidth * 0.7F);      // 이미지 사이즈 줄임

                    ivProfilePhoto.setScaleType(ImageView.ScaleType.CENTER);
                    Utility.setNonProfileImage(getContext(), ivProfilePhoto, nNonProfileTitlesize, nNonProfileTitlesize, R.drawable.non_profile_two);
                } else {        // 프로필이 있는 경우
                    ivProfilePhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The placeholder is the loading drawable scaled to the profile
                                // size, which needs that drawable to be a BitmapDrawable. Any
                                // exception in building it or starting Glide is swallowed, leaving
                                // the view unchanged.
                                Bitmap placeMap = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.main_photo_loading)).getBitmap();
                                Bitmap map = Bitmap.createScaledBitmap(placeMap, m_nProfileWidth, m_nProfileHeight, false);
                                // Loads the middle-size URL built by GConf, cached on disk for
                                // both source and result, cropped to exactly the profile size,
                                // with a cross-fade from the placeholder.
                                Glide.with(getContext())
                                        .load(GConf.getMiddleImageUrl(data.getPhotourl()))
                                        .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder((new BitmapDrawable(getContext().getResources(), map)))
                                        .override(m_nProfileWidth, m_nProfileHeight)
                                        .centerCrop()
                                        .into(ivProfilePhoto);
                            } catch (Exception e){}
                        }
                    });

                }

                // A new listener is set on each bind, so it always refers to this position's item.
                // Exceptions while starting an activity are swallowed.
                ivProfilePhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // 자기 자신 다누리로 이동
                            if( StringUtils.equals(data.getUserno(), TokXML.getInstance(getContext()).getUserno()) ) {
                                // Tapping your own photo opens OpenTalkMain. CLEAR_TOP with
                                // SINGLE_TOP reuses a running instance and removes the activities
                                // above it, and the push code extra goes along.
                                Intent intent = new Intent(getContext(), OpenTalkMain.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);      // 액티비티 한개, 루트 빼고 전부 제거
                                intent.putExtra("intent_extra_pushcode", "0050");
                                // A SuperActivity context starts the screen through its account
                                // check; any other context starts it directly.
                                if( getContext() instanceof SuperActivity) {      // 본인계정 인증
                                    ((SuperActivity)getContext()).checkAccountStartActivity(intent, OpenTalkMain.class, false);
                                } else {
                                    getContext().startActivity(intent);
                                }
                            } else {
                                // 다른 사람 프로필로 이동
                                String strBlogNo = data.getUserno();
                                // Tapping another user's photo opens BlogMainNew, with that user's
                                // number passed as "blogno".
                                Intent intent = new Intent(getContext(), BlogMainNew.class );        // 수신자 프로필

                                intent.putExtra("blogno", strBlogNo);
                                getContext().startActivity(intent);
                            }
                        } catch (Exception e){}
                    }
                });

                // 첨부 이미지 영역
                LinearLayout imageContainerArea = holder.getImageContainerArea();
                LinearLayout listItemTalkPictureLayout = holder.getListItemTalkPicture();
                View attachView = holder.getAttach();

                // 이미지 컨테이너 셋팅
                int nThumbWidth = (int) resource.getDimension(R.dimen.listitemtalk_singlethumb_width);
                int nThumbHeight = (int) resource.getDimension(R.dimen.listitemtalk_singlethumb_height);

                // 한개의 썸네일
                SelectableRoundingImageView ivBgThumbail = holder.getAttachPhotoContainer();
                flParams = new FrameLayout.LayoutParams(nThumbWidth, nThumbHeight);
                flParams.rightMargin = Utility.convertingDpToPixels(getContext(), 3.0f);
                ivBgThumbail.setLayoutParams(flParams);
                ivBgThumbail.makeCorner(nThumbWidth, nThumbHeight);
                // Clearing the old drawable keeps a recycled row from showing the previous item's
                // thumbnail while the new one loads.
                ivBgThumbail.setImageDrawable(null);
                ivBgThumbail.setScaleType(ImageView.ScaleType.FIT_CENTER);

                View movie = holder.getMovie();

                // 동영상 ?
                List<String> nVideos = data.getYoutubeVidoeIds();
                String nVideoSRCID = "";
                if( nVideos != null && nVideos.size() > 0 ) {

                    imageContainerArea.setVisibility(View.VISIBLE);
                    listItemTalkPictureLayout.setVisibility(View.VISIBLE);
                    attachView.setVisibility(View.VISIBLE);
                    movie.setVisibility(View.VISIBLE);

                    nVideoSRCID = YouTubeUtil.getThumbnailImageUrl(nVideos.get(0));
                    ivBgThumbail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ivBgThumbail.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(nVideoSRCID).apply(new RequestOptions().placeholder(R.drawable.main_photo_loading)).into(ivBgThumbail);

                } else {
                    // Without a video, every attachment container is hidden; the image branch
                    // below can show them again.
                    imageContainerArea.setVisibility(View.GONE);
                    listItemTalkPictureLayout.setVisibility(View.GONE);
                    attachView.setVisibility(View.GONE);

                    // 영상 아이템
                    movie.setVisibility(View.GONE);
                    ivBgThumbail.setVisibility(View.GONE);
                }

                // 한개의 이미지 셋팅
                ArrayList<String> nPhotos = new ArrayList<String>();
                if (StringUtils.isNotEmpty(data.getImgurl()))
                    nPhotos.add(data.getImgurl());

                if (nPhotos.size() > 0) {

                    imageContainerArea.setVisibility(View.VISIBLE);
                    listItemTalkPictureLayout.setVisibility(View.VISIBLE);
                    attachView.setVisibility(View.VISIBLE);

                    ivBgThumbail.setVisibility(View.VISIBLE);
                    ivBgThumbail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(getContext()).load(GConf.getMiddleImageUrl(nPhotos.get(0))).apply(new RequestOptions().placeholder(R.drawable.main_photo_loading)).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On a failed load the thumbnail is hidden 500 ms later. Returning
                            // false lets Glide finish its own failure handling on the target
                            // first.
                            ivBgThumbail.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ivBgThumbail.setVisibility(View.GONE);
                                }
                            }, 500);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(ivBgThumbail);

                } else {
                    // Reached only when there is no image. With no video either, the areas are
                    // hidden here as well as in the video branch.
                    if( nVideos == null || (nVideos != null && nVideos.size() == 0) ) {
                        if( nPhotos.size() == 0 ) {
                            imageContainerArea.setVisibility(View.GONE);
                            listItemTalkPictureLayout.setVisibility(View.GONE);
                        }
                    }
                }

                // 추가이미지가 #개 표시
                TextView tvMoreImageCount = holder.getMoreImageCount();
                tvMoreImageCount.setVisibility( View.GONE );
                tvMoreImageCount.setText("");

                int nPhotoCount = 0;
                // Example: a count of "3" with a video thumbnail becomes 4, and one is subtracted
                // for the shown thumbnail, giving "+ 3". A count of "3" without a video gives "+
                // 2", and "1" gives nothing. Text that does not parse leaves the count at 0.
                String strPhotoCount = data.getTockphotocnt();
                if( StringUtils.isNotEmpty( strPhotoCount ) ) {
                    try {
                        nPhotoCount = Integer.parseInt(strPhotoCount);
                        // 동영상 썸네일이 있으면 카운트에 포함
                        if( StringUtils.isNotEmpty(nVideoSRCID) ) {
                            nPhotoCount++;      // + 1
                        }

                    }
                    catch( Exception e ) {}
                }

                // One is subtracted because one item is already visible as the thumbnail.
                if( nPhotoCount > 0 )
                    nPhotoCount--;          // 한개만큼 빼준다.

                if( nPhotoCount > 0 ) {
                    tvMoreImageCount.setVisibility(View.VISIBLE);
                    tvMoreImageCount.setText(String.valueOf("+ " + nPhotoCount));
                } else {
                    tvMoreImageCount.setVisibility(View.GONE);
                    tvMoreImageCount.setText("");
                }

                // 태그 + 내용
                TextView tvMsgScrap = holder.getMsgScrap();
                TextView tvWriterScrap = holder.getWriterScrap();

                data.getConnect();

                // 별표 표시
                LinearLayout llStars =  holder.getStars();
                // A null or "0" star count hides the stars; any other value is passed to
                // Utility.getStarImg to fill the layout.
                String strStarCnt = data.getStarCnt();
                if (strStarCnt != null && strStarCnt.equals("0") == false) {
                    llStars.setVisibility(View.VISIBLE);
                    Utility.getStarImg(strStarCnt, llStars);
                } else
                    llStars.setVisibility(View.GONE);

                // new 이미지 표시
                ImageView ivNew = holder.getNew();
                // The constant comes first, so a null newmember value just hides the badge.
                if ("1".equals(data.getNewmember()))
                    ivNew.setVisibility(View.VISIBLE);
                else
                    ivNew.setVisibility(View.GONE);

                // 닉네임 + 게시글 설정
                tvWriterScrap.setText( data.getId() );
                // With a tag, the text is "#tag", two spaces, then a space and the content. Bold
                // and the tag colour cover only the "#tag  " part: for tag "food", characters 0 to
                // 7.
                if (StringUtils.isNotEmpty(data.getTagName())) {
                    StringBuilder sb = new StringBuilder();

                    // 태그
                    String strTag = null;
                    if (data.getTagName() != null && data.getTagName().equals("") == false) {
                        strTag = "#" + data.getTagName() + "  ";
                        sb.append(strTag);
                    }

                    sb.append(" " + data.getContent());

                    SpannableString ss = new SpannableString(sb);
                    if (strTag != null) {
                        ss.setSpan(new ForegroundColorSpan(nTagColor), 0, strTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, strTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    tvMsgScrap.setText(ss);
                } else {
                    tvMsgScrap.setText(data.getContent());
                }

                // The item's font colour is applied to the message in every case below as well.
                tvMsgScrap.setTextColor(data.getFontColor());

                // Always runs. It hides and clears every reply, mention, profile-icon and in-talk
                // tag view before one variant is picked from the data type and tomemid.
                if (true) {

                    LinearLayout tomemReply = holder.getTomemReplyLayout();
                    tomemReply.setVisibility(View.GONE);

                    TextView tomemId = holder.getTomemId();
                    TextView tomemMention = holder.getTomemMention();
                    tomemMention.setVisibility(View.GONE);
                    ImageView tomemPhoto = holder.getTalkImage();
                    tomemPhoto.setVisibility(View.GONE);
                    ImageView ivProfileImage = holder.getProfileImage();
                    ivProfileImage.setVisibility(View.GONE);

                    String strReplyNo = data.getDatatype();
                    String strTomemNo = data.getTomemid();
                    holder.getTagInTalk1().setVisibility(View.GONE);
                    holder.getTagInTalk1().setText("");

                    holder.getTagInTalk2().setVisibility(View.GONE);
                    holder.getTagInTalk2().setText("");

                    holder.getTagInTalk3().setVisibility(View.GONE);
                    holder.getTagInTalk3().setText("");

                    // Variants in order: type "R" with a tomemid gives the reply layout; any other
                    // non-empty type with a tomemid gives the "@" mention; a type starting with
                    // "P" and no tomemid gives the profile icon; anything else gets only the line
                    // limit. A "P" type with a tomemid therefore shows as a mention.
                    if (StringUtils.isNotEmpty(strReplyNo) && strReplyNo.equals("R") && StringUtils.isNotEmpty(strTomemNo)) {
                        tvMsgScrap.setMaxLines(4);      // 라인수가 줄어들어서 한줄 더 표시하도록 추가
                        tomemReply.setVisibility(View.VISIBLE);

                        if (StringUtils.isNotEmpty(strTomemNo)) {
                            tomemId.setText(strTomemNo);
                        }

                        // 대상이 자신인 경우 버튼 이미지 수정
                        ImageView ivArrow = holder.getArrow();
                        // Whichever arrow drawable is chosen below, it is drawn at half opacity.
                        ivArrow.setAlpha(0.5F);

                        // 화살표 표시하는 부분 수정
                        if( data.getUserno().equals(TokXML.getInstance(getContext()).getUserno()) || data.getTomemno().equals(TokXML.getInstance(getContext()).getUserno()) ) {
                            ivArrow.setImageResource( R.drawable.reply_to_me );
                        }
                        else
                            ivArrow.setImageResource( R.drawable.reply_to_other );

                        // 프로필 사진
                        final SelectableRoundingImageView ivTomemPhoto = holder.getTomemPhoto();
                        ivTomemPhoto.setVisibility(View.VISIBLE);

                        // The target's photo loads like the thumbnail: shown at once and hidden
                        // 500 ms after a failed load.
                        Glide.with(getContext())
                                .load(GConf.getMiddleImageUrl(data.getTomemprofileurl()))
                                .apply(new RequestOptions().placeholder(R.drawable.main_photo_loading))
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        ivTomemPhoto.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ivTomemPhoto.setVisibility(View.GONE);
                                            }
                                        },500);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                }).into(ivTomemPhoto);
                    }
                    // 대화글 멘션 삽입
                    else if (StringUtils.isNotEmpty(strReplyNo) && !strReplyNo.equals("R") && StringUtils.isNotEmpty(strTomemNo)) {
                        // Mention rows allow three message lines, one fewer than the other
                        // variants.
                        tomemPhoto.setVisibility(View.VISIBLE);
                        tvMsgScrap.setMaxLines(3);      // 라인수가 줄어들어서 한줄 더 표시하도록 추가
                        tomemMention.setVisibility(View.VISIBLE);
                        if (StringUtils.isNotEmpty(strTomemNo)) {
                            tomemMention.setText("@" + strTomemNo);
                        }
                    }
                    // 프로필 글
                    else if (StringUtils.isNotEmpty(strReplyNo) && strReplyNo.startsWith("P")) {
                        tvMsgScrap.setMaxLines(4);      // 라인수가 줄어들어서 한줄 더 표시하도록 추가
                        ivProfileImage.setVisibility(View.VISIBLE);

                        // "P2" shows the intro icon. "P", "P1" and any other "P" type show the
                        // profile icon.
                        if ("P2".equals(strReplyNo))
                            ivProfileImage.setImageResource(R.drawable.main_intro);
                        else    // P, P1 을 기본 프로필로 간주함.
                            ivProfileImage.setImageResource(R.drawable.main_profile);
                        // Replaces the tag-styled text set earlier with the plain content.
                        tvMsgScrap.setText(data.getContent());
                    } else {
                        tvMsgScrap.setMaxLines(4);      // 라인수가 줄어들어서 한줄 더 표시하도록 추가
                        tomemId.setText("");
                        tomemPhoto.setVisibility(View.VISIBLE);
                    }

                }

                // 나이 처리
                TextView tvAge = holder.getAge();
                // Only the null case changes the age view. When both values are present, its
                // visibility and text stay as the layout or a previous binding left them.
                String strAge = data.getAge();
                boolean bMan = true;

                // 성별 처리하기 편이하게 TRUE / FALSE 로 변경
                if (data.getSex() == null || strAge == null) {
                    tvAge.setVisibility(View.GONE);

                } else if (StringUtils.equalsIgnoreCase("M", data.getSex())
                        || StringUtils.equalsIgnoreCase("1", data.getSex())) {
                    bMan = true;
                } else if (StringUtils.equalsIgnoreCase("F", data.getSex())
                        || StringUtils.equalsIgnoreCase("2", data.getSex())) {
                    bMan = false;
                }

                {
                    // 삭제 버튼 숨김
                    ImageView ivScrapDelete = holder.getScrapDelete();
                    // The delete button is hidden for every row, whatever listener was set.
                    ivScrapDelete.setVisibility(View.GONE);
                }

                // 맨 마지막에
                if (position == this.getCount() - 1) {
                    if (m_strNextKey != null && StringUtils.equals(m_strNextKey, "end") == false) {
                        if (m_lastItemListener != null)
                            m_lastItemListener.onShowLastItem(m_strNextKey);
                    }
                }

            }
        }

        return vRow;
    }

    /**
     * Set from each loaded page. Null or "end" stops the last-item callbacks.
     */
    public void setNextKey(String strNextKey) {
        m_strNextKey = strNextKey;
    }

    public String getNextKey() {
        return m_strNextKey;
    }

    /**
     * Holds the child views of one inflated row so getView can reach them without repeated
     * findViewById calls.
     */
    public class BlogScrapDataHolder {
        View m_mainView = null;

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
        FrameLayout m_flAttach = null;

        SelectableRoundingImageView m_ivAttachPhotoContainer2 = null;
        SelectableRoundingImageView m_ivAttachPhotoContainer3 = null;
        SelectableRoundingImageView m_ivAttachPhotoContainer4 = null;

        SelectableRoundingImageView m_ivAttachPhotoContainer = null;
        ImageView m_ivMovie = null;
        LinearLayout m_llImageContainerArea = null;

        ViewGroup m_vgContentParent = null;

        // 프로필
        SelectableRoundingImageView m_profilePhotoContainer = null;

        LinearLayout m_llGroupDate = null;
        ImageView m_ivBackground = null;
        TextView m_tvTagname = null;
        ImageView m_ivSecretYN = null;

        TextView m_tvMoreImageCount = null;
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

        /**
         * Every field is still null here, so each guarded lookup runs. findViewById returns null
         * for an id missing from the layout, and getView calls methods on most of these views, so
         * the row layout must contain their ids.
         */
        public BlogScrapDataHolder(View view) {
            m_mainView = view;

            m_llTomem_reply = (LinearLayout) m_mainView.findViewById(R.id.ll_tomem_reply);
            if (m_tvTomemId == null)
                m_tvTomemId = (TextView) m_mainView.findViewById(R.id.tv_tomemid);
            if (m_tvTomemMention == null)
                m_tvTomemMention = (TextView) m_mainView.findViewById(R.id.tv_tomem_mention);
            if (m_ivTomemPhoto == null)
                m_ivTomemPhoto = (SelectableRoundingImageView) m_mainView.findViewById(R.id.tomemphoto);
            if (m_tvTagInTalk_1 == null)
                m_tvTagInTalk_1 = (TextView) m_mainView.findViewById(R.id.tv_tag_in_talk_1);
            if (m_tvTagInTalk_2 == null)
                m_tvTagInTalk_2 = (TextView) m_mainView.findViewById(R.id.tv_tag_in_talk_2);
            if (m_tvTagInTalk_3 == null)
                m_tvTagInTalk_3 = (TextView) m_mainView.findViewById(R.id.tv_tag_in_talk_3);
            if (m_ivTalkImage == null)
                m_ivTalkImage = (ImageView) m_mainView.findViewById(R.id.iv_talk_image);
            if (m_ivProfileImage == null)
                m_ivProfileImage = (ImageView) m_mainView.findViewById(R.id.iv_profile_image);
            if (m_ivArrow == null)
                m_ivArrow = (ImageView) m_mainView.findViewById(R.id.iv_arrow);

            if (m_tvMoreImageCount == null)
                m_tvMoreImageCount = (TextView) m_mainView.findViewById(R.id.tv_moreimagecount);

            if (m_ivSecretYN == null)
                m_ivSecretYN = (ImageView) m_mainView.findViewById(R.id.imageview_secret_button);

            if (m_tvTagname == null)
                m_tvTagname = (TextView) m_mainView.findViewById(R.id.tv_tagname);

            if (m_llGroupDate == null)
                m_llGroupDate = (LinearLayout) m_mainView.findViewById(R.id.myblogstorage_ll_date);

            if (m_ivNew == null)
                m_ivNew = (ImageView) m_mainView.findViewById(R.id.myblogscrapdata_iv_new);

            if (m_tag1 == null)
                m_tag1 = (TextView) m_mainView.findViewById(R.id.tag1);
            if (m_tag2 == null)
                m_tag2 = (TextView) m_mainView.findViewById(R.id.tag2);
            if (m_tag3 == null)
                m_tag3 = (TextView) m_mainView.findViewById(R.id.tag3);

            if (m_ivScrapDelete == null)
                m_ivScrapDelete = (ImageView) m_mainView.findViewById(R.id.buttonScrapDelete);

            if (m_flAttach == null)
                m_flAttach = (FrameLayout) m_mainView.findViewById(R.id.attachImage);

            if (m_tvMsgScrap == null)
                m_tvMsgScrap = (TextView) m_mainView.findViewById(R.id.myBlogtextViewMsgScrap);
            if (m_llTags == null)
                m_llTags = (LinearLayout) m_mainView.findViewById(R.id.tags);

            if (m_llStars == null)
                m_llStars = (LinearLayout) m_mainView.findViewById(R.id.myblogdatascrap_ll_stars);

            if (m_tvAge == null)
                m_tvAge = (TextView) m_mainView.findViewById(R.id.age);
            if (m_tvWriterScrap == null)
                m_tvWriterScrap = (TextView) m_mainView.findViewById(R.id.textViewWriterScrap);

            // Looked up by a second id only when the earlier lookup found no view with id
            // attachImage.
            if (m_flAttach == null)
                m_flAttach = (FrameLayout) m_mainView.findViewById(R.id.attach);

            if (m_ivAttachPhotoContainer2 == null)
                m_ivAttachPhotoContainer2 = (SelectableRoundingImageView) m_mainView.findViewById(R.id.attachPhotoContainer2);
            if (m_ivAttachPhotoContainer3 == null)
                m_ivAttachPhotoContainer3 = (SelectableRoundingImageView) m_mainView.findViewById(R.id.attachPhotoContainer3);
            if (m_ivAttachPhotoContainer4 == null)
                m_ivAttachPhotoContainer4 = (SelectableRoundingImageView) m_mainView.findViewById(R.id.attachPhotoContainer4);

            if (m_ivAttachPhotoContainer == null)
                m_ivAttachPhotoContainer = (SelectableRoundingImageView) m_mainView.findViewById(R.id.attachPhotoContainer);
            if (m_ivMovie == null)
                m_ivMovie = (ImageView) m_mainView.findViewById(R.id.movie);

            if (m_listItemTalkPicture == null)
                m_listItemTalkPicture = (LinearLayout) m_mainView.findViewById(R.id.listitemtalk_picture);
            if (m_llImageContainerArea == null)
                m_llImageContainerArea = (LinearLayout) m_mainView.findViewById(R.id.ll_imagecontainer_area);

            if (m_vgContentParent == null)
                m_vgContentParent = (ViewGroup) m_mainView.findViewById(R.id.listitemtalk_contents_parent_layout);

            if (m_profilePhotoContainer == null)
                m_profilePhotoContainer = (SelectableRoundingImageView) m_mainView.findViewById(R.id.profilePhotoContainer);

            if (m_ivBackground == null)
                m_ivBackground = (ImageView) m_mainView.findViewById(R.id.imageview_opentalkedit_background_image);
        }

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

        public TextView getMoreImageCount() {
            return m_tvMoreImageCount;
        }

        public ImageView getSecretYN() {
            return m_ivSecretYN;
        }

        public TextView getTvTagname() {
            return m_tvTagname;
        }

        public ImageView getNew() {
            return m_ivNew;
        }

        public TextView getTag1() {
            return m_tag1;
        }

        public TextView getTag2() {
            return m_tag2;
        }

        public TextView getTag3() {
            return m_tag3;
        }

        public ImageView getScrapDelete() {
            return m_ivScrapDelete;
        }

        public TextView getMsgScrap() {
            return m_tvMsgScrap;
        }

        public LinearLayout getTags() {
            return m_llTags;
        }

        public LinearLayout getStars() {
            return m_llStars;
        }

        public TextView getAge() {
            return m_tvAge;
        }

        public TextView getWriterScrap() {
            return m_tvWriterScrap;
        }

        public FrameLayout getAttach() {
            return m_flAttach;
        }

        public SelectableRoundingImageView getAttachPhotoContainer2() {
            return m_ivAttachPhotoContainer2;
        }

        public SelectableRoundingImageView getAttachPhotoContainer3() {
            return m_ivAttachPhotoContainer3;
        }

        public SelectableRoundingImageView getAttachPhotoContainer4() {
            return m_ivAttachPhotoContainer4;
        }

        public SelectableRoundingImageView getAttachPhotoContainer() {
            return m_ivAttachPhotoContainer;
        }

        public ImageView getMovie() {
            return m_ivMovie;
        }

        public LinearLayout getListItemTalkPicture() {
            return m_listItemTalkPicture;
        }

        public LinearLayout getImageContainerArea() {
            return m_llImageContainerArea;
        }

        public ViewGroup getContentParent() {
            return m_vgContentParent;
        }

        public SelectableRoundingImageView getProfilePhotoContainer() {
            return m_profilePhotoContainer;
        }

        public ImageView getBackgroundImageView() {
            return m_ivBackground;
        }

        public LinearLayout getGroupDate() {
            return m_llGroupDate;
        }
    }

    /**
     * Stores the listener; the adapter's shown code does not call it.
     */
    public void setDeleteListener(IDeleteListener listener) {
        m_listener = listener;
    }

    /**
     * Receives the position, the current tab and a MyBlogStorageData, which is a different type
     * from the adapter's items.
     */
    public interface IDeleteListener {
        void onDelete(int position, MyBlogStorage.StorageTab currentTab, MyBlogStorageData data);
    }

    /**
     * Receives the key to request the next page with; getView calls it only for keys other than
     * null and "end".
     */
    public interface OnShowLastItemListener {
        void onShowLastItem(String strNextKey);
    }
}
