/*
 * Shows a three-column grid of apps that accept a plain-text send and shares the talk from the
 * launching intent to the one the user taps. onCreate reads the talk from the intent and asks the
 * package manager for text/plain ACTION_SEND handlers. It builds a list led by three fixed slots
 * (the app's own package, then packages containing 'facebook' and 'twitter', with found ones
 * first), followed by every other handler. onItemClick picks a route by package or class: a direct
 * targeted intent carrying a landing-page link, a lookup for the twitter app, or sendKakaoLinkv2,
 * which builds a feed template from the talk's text and first video thumbnail or image. Most
 * routes finish the activity after dispatch.
 */
package com.torrivex.activity.talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.sdk.link.LinkClient;
import com.kakao.sdk.link.model.LinkResult;
import com.kakao.sdk.template.model.Content;
import com.kakao.sdk.template.model.FeedTemplate;
import com.kakao.sdk.template.model.Link;
import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.myBlog.UserImage;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.GridViewAdapter;
import com.torrivex.widget.HeaderFooterGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class ShareActivity extends SuperActivity implements AdapterView.OnItemClickListener {

    /**
     * Extra key that onNewIntent reads as a boolean, defaulting to false.
     */
    public static final String INTENT_EXTRA_SHARE_LOGIN = "intent_extra_share_login";
    /**
     * Extra keys for the pixel width and height of the talk's first image; both default to 0 when
     * absent.
     */
    public static final String INTENT_EXTRA_SHARE_IMAGE_WIDTH = "intent_extra_share_image_width";
    public static final String INTENT_EXTRA_SHARE_IMAGE_HEIGHT = "intent_extra_share_image_height";

    /**
     * Talk to share, taken from the 'intent_extra_first_sharetalk' extra; its index and user
     * number build every link and parameter sent out.
     */
    private TokViewHead mTalkInfo;
    private TokViewHead mSubTalkInfo;

    private String mShareState;

    /**
     * Image size from the intent; sendKakaoLinkv2 lowers mImageHeight in place to at most six
     * times the width.
     */
    private int mImageWidth = 0;
    private int mImageHeight = 0;

    /**
     * One grid entry: icon, label and the component to target. A fixed slot whose app was not
     * found keeps all four fields null.
     */
    private class ShareInfo {
        Drawable image;
        String name;
        String packageName;
        String className;
    }

    /**
     * Adapter for the share grid; isShowLine is true when at least one of the three fixed slots
     * was found, and only then is a separator drawn.
     */
    private class ShareIntentAdapter extends ArrayAdapter<ShareInfo> {
        private boolean isShowLine;

        ShareIntentAdapter(Context context, List<ShareInfo> items, boolean isShowLine) {
            super(context, 0, items);
            this.isShowLine = isShowLine;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
                convertView = inflater.inflate(R.layout.list_item_share, parent, false);
            }

            ShareInfo item = getItem(position);

            // Separator container supplied by GridViewAdapter for this parent; when it is null no
            // line is added.
            FrameLayout seperateLayout = GridViewAdapter.getSeperateView(parent);

            if (seperateLayout != null && isShowLine) {
                // Only the view for position 3, the first cell after the three fixed slots, adds a
                // 1dp grey rule with 20dp side margins, setting the fixed row apart from the rest;
                // since position is 3 here, the container is made visible.
                if (position == 3) {
                    View view = new View(getContext());
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Utility.convertingDpToPixels(getContext(), 1));
                    lp.setMargins(Utility.convertingDpToPixels(getContext(), 20), 0, Utility.convertingDpToPixels(getContext(), 20), 0);
                    view.setLayoutParams(lp);
                    view.setBackgroundColor(Color.parseColor("#ffe2e2e2"));

                    seperateLayout.addView(view);
                    if (position > 3) {
                        seperateLayout.setVisibility(View.GONE);
                    } else {
                        seperateLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            ((ImageView) convertView.findViewById(R.id.imageview_shareitem_icon_image)).setImageDrawable(item.image);
            ((TextView) convertView.findViewById(R.id.textview_shareitem_text)).setText(item.name);
            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==========[onCreate]==========");

        setContentView(R.layout.activity_share_main);

        setEmptyTopView();

        mTalkInfo = getIntent().getParcelableExtra("intent_extra_first_sharetalk");
        mTalkInfo.setShareFlag("0");
        mSubTalkInfo = getIntent().getParcelableExtra("intent_extra_second_sharetalk");
        mImageWidth = getIntent().getIntExtra(INTENT_EXTRA_SHARE_IMAGE_WIDTH, 0);
        mImageHeight = getIntent().getIntExtra(INTENT_EXTRA_SHARE_IMAGE_HEIGHT, 0);

        final HeaderFooterGridView list = (HeaderFooterGridView) findViewById(R.id.listView);
        list.setVerticalFadingEdgeEnabled(false);
        // Three columns, so the three fixed slots that lead the list fill exactly the first row.
        list.setNumColumns(3);
        list.setHorizontalSpacing(dipToPixel(8));
        list.setUseListView(false);
        list.setOnItemClickListener(this);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        // Every activity that accepts a text/plain ACTION_SEND; an empty result finishes the
        // activity in the else branch below.
        final List<ResolveInfo> baseResolveList = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
        if (baseResolveList.size() > 0) {
            ShareInfo facebook = null;
            ShareInfo twitter = null;
            ShareInfo hithere = null;
            List<ShareInfo> items = new ArrayList<ShareInfo>();

            // The three fixed slots are created up front so each exists even when no matching app
            // is installed; an unfilled slot keeps a null name.
            facebook = new ShareInfo();
            twitter = new ShareInfo();
            hithere = new ShareInfo();

            // If several activities match the same family, each later one overwrites the earlier,
            // so a slot holds the last match. The tests run in order, so a package containing both
            // 'facebook' and 'com.torrivex' lands in the facebook slot.
            for (ResolveInfo resolveInfo : baseResolveList) {
                if (resolveInfo.activityInfo.packageName.contains("facebook")) {
                    facebook.image = resolveInfo.activityInfo.loadIcon(mContext.getPackageManager());
                    facebook.name = resolveInfo.activityInfo.loadLabel(mContext.getPackageManager()).toString();
                    facebook.packageName = resolveInfo.activityInfo.packageName;
                    facebook.className = resolveInfo.activityInfo.name;
                } else if (resolveInfo.activityInfo.packageName.contains("twitter")) {
                    twitter.image = resolveInfo.activityInfo.loadIcon(mContext.getPackageManager());
                    twitter.name = resolveInfo.activityInfo.loadLabel(mContext.getPackageManager()).toString();
                    twitter.packageName = resolveInfo.activityInfo.packageName;
                    twitter.className = resolveInfo.activityInfo.name;
                } else if (StringUtils.contains(resolveInfo.activityInfo.packageName, "com.torrivex")) {
                    hithere.image = resolveInfo.activityInfo.loadIcon(mContext.getPackageManager());
                    hithere.name = resolveInfo.activityInfo.loadLabel(mContext.getPackageManager()).toString();
                    hithere.packageName = resolveInfo.activityInfo.packageName;
                    hithere.className = resolveInfo.activityInfo.name;
                }

            }

            // Found slots go first in the order own app, facebook, twitter, and any find turns on
            // the separator. Example: with only a twitter app installed, the list becomes twitter,
            // then an empty own-app slot, then an empty facebook slot.
            boolean isShowLine = false;
            if (StringUtils.isNotEmpty(hithere.name)) {
                items.add(hithere);
                isShowLine = true;
            }

            if (StringUtils.isNotEmpty(facebook.name)) {
                items.add(facebook);
                isShowLine = true;
            }

            if (StringUtils.isNotEmpty(twitter.name)) {
                items.add(twitter);
                isShowLine = true;
            }

            // Missing slots are appended as empty fillers, so the list always starts with exactly
            // three fixed entries; contains compares by identity because ShareInfo does not
            // override equals.
            if (!items.contains(hithere)) {
                items.add(hithere);
            }

            if (!items.contains(facebook)) {
                items.add(facebook);
            }

            if (!items.contains(twitter)) {
                items.add(twitter);
            }

            // Second pass appends each remaining handler in the order the package manager returned
            // them, one entry per activity, so an app with several share activities appears
            // several times.
            for (ResolveInfo resolveInfo : baseResolveList) {
                // Uses String.contains, which throws on a null package name, while the loop above
                // uses StringUtils for "com.torrivex"; both exclude the same three families so none
                // are listed twice.
                if (!resolveInfo.activityInfo.packageName.contains("facebook") && !resolveInfo.activityInfo.packageName.contains("twitter") && !resolveInfo.activityInfo.packageName.contains("com.torrivex")) {
                    ShareInfo other = new ShareInfo();
                    other.image = resolveInfo.activityInfo.loadIcon(mContext.getPackageManager());
                    other.name = resolveInfo.activityInfo.loadLabel(mContext.getPackageManager()).toString();
                    other.packageName = resolveInfo.activityInfo.packageName;
                    other.className = resolveInfo.activityInfo.name;
                    items.add(other);
                }
            }

            ShareIntentAdapter shareIntentAdapter = new ShareIntentAdapter(mContext, items, isShowLine);
            list.setAdapter(shareIntentAdapter);
        }
        // 전달할 연동된 sns어플이 없는경우
        else {
            finish();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean isShareLogin = intent.getBooleanExtra(INTENT_EXTRA_SHARE_LOGIN, false);
    }

    @Override
    protected void onTopButtonClick(int buttonType) {

    }

    private void shareFacebook(String text) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int
            position, long id) {

        // Landing-page link built from the talk's index (c) and user number (h); it becomes the
        // shared text for the twitter route and the generic route.
        String contents = "http://tst.sharetalk.example/talk/talkDetailLanding.jsp?c=" + mTalkInfo.getIndex() + "&h=" + mTalkInfo.getUserno();

        ShareInfo item = (ShareInfo) parent.getItemAtPosition(position);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        // An empty filler slot has a null packageName, so tapping it does nothing.
        if (item.packageName == null) {
            return;
        } else if (item.packageName.contains("com.torrivex")) {
            // Tapping the app's own entry returns before finish, so the grid stays open and
            // nothing is sent.
            return;
        } else if (item.packageName.contains("facebook")) {
        } else if (item.packageName.contains("twitter")) {
            // Queries default-category handlers for the prepared text intent and starts the first
            // one whose package starts with com.twitter.android; if none matches, nothing starts,
            // but the activity still finishes.
            share.putExtra(Intent.EXTRA_TEXT, contents);
            PackageManager pm = getPackageManager();
            List<ResolveInfo> activityList = pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
            for (final ResolveInfo app : activityList) {
                if ((app.activityInfo.packageName).startsWith("com.twitter.android")) {
                    share.setClassName(app.activityInfo.packageName, app.activityInfo.name);
                    startActivity(share);
                    break;
                }
            }
        } else if (StringUtils.equals("com.kakao.talk.activity.SplashConnectActivity", item.className)) {
            sendKakaoLinkv2();
        } else {
            // Generic route: the intent is pinned to the exact package and activity picked in the
            // grid.
            share.putExtra(Intent.EXTRA_TEXT, contents);

            // Make sure only the selected package receives the
            // intent.
            share.setPackage(item.packageName);
            share.setClassName(item.packageName, item.className);
            startActivity(share);

        }
        finish();
    }

    /**
     * Builds a Kakao feed template for mTalkInfo and sends it only if the link client reports
     * KakaoLink is available; the intent from the result is started in the callback. When it is
     * unavailable, nothing is sent and no message is shown.
     */
    public void sendKakaoLinkv2() {

        String imageUrl = "";

        String contentText = "";
        String thumbnail = "";

        boolean isGif = false;

        // Image choice: a YouTube thumbnail for the first video id found in the text comes first;
        // otherwise the first attached image; otherwise the URL stays empty.
        List<String> videoIdList = YouTubeUtil.getVideoId(mTalkInfo.getContent());
        if (videoIdList.size() > 0) {
            imageUrl = YouTubeUtil.getThumbnailImageUrl(videoIdList.get(0));
        } else {
            ArrayList<UserImage> imgList = mTalkInfo.getConurlarrArrayList();
            if (imgList.size() > 0) {

                // limit very tall images to a height of six times the width
                if ((float) mImageHeight / (float) mImageWidth > 6) {
                    // Example: width 100 and height 900 give a ratio of 9, so the height becomes
                    // 600.
                    mImageHeight = mImageWidth * 6;
                }

                // The text after the last dot decides GIF handling: 'a/b.gif' splits into 'a/b'
                // and 'gif', so the thumbnail URL from GConf is used and the GIF flag is set.
                String[] tempSplit = imgList.get(0).url.split("\\.");
                if (tempSplit.length > 0) {
                    if (StringUtils.equals("gif", tempSplit[tempSplit.length - 1])) {
                        isGif = true;
                        imageUrl = GConf.getThumbImageUrl(imgList.get(0).url);
                    } else {
                        imageUrl = imgList.get(0).url;
                    }
                } else {
                    imageUrl = imgList.get(0).url;
                }
            }
        }

        // Content longer than 900 characters is cut with StringUtils.substring at bounds 0 and
        // 900, and '...' is appended.
        if (mTalkInfo.getContent().length() > 900) {
            contentText = StringUtils.substring(mTalkInfo.getContent(), 0, 900) + "...";
        } else {
            contentText = mTalkInfo.getContent();
        }

        // Description text: an optional 'GIF' line, the trimmed content, a blank line, the author
        // id label and value, then the registration date formatted with CUSTOM3; every break uses
        // the system line separator.
        if (isGif) {
            thumbnail = "GIF" + System.getProperty("line.separator") + System.getProperty("line.separator");
        }

        thumbnail += contentText.trim() + System.getProperty("line.separator") + System.getProperty("line.separator") +
                getResString(R.string.id) + " : " + mTalkInfo.getId() + System.getProperty("line.separator") +
                DateFormatter.getInstance(mContext, DateFormatter.Formatter.CUSTOM3).getDateTimeString(mTalkInfo.getRegdate());

        // Both platform maps hold one 'k' entry whose value already embeds '&r=' and '&n=t', so
        // the user number and a fixed flag travel inside that one parameter. Example: index 12 and
        // user 7 give k = '12&r=7&n=t'.
        Map<String, String> androidExecuteParamMap = new HashMap<>();
        androidExecuteParamMap.put("k", mTalkInfo.getIndex() + "&r=" + mTalkInfo.getUserno() + "&n=t");
        Map<String, String> iosExecuteParamMap = new HashMap<>();
        iosExecuteParamMap.put("k", mTalkInfo.getIndex() + "&r=" + mTalkInfo.getUserno() + "&n=t");

        Link link = null;
        // The web and mobile-web URLs are the same landing page, keyed only by the talk index.
        link = new Link("http://app.sharetalk.example/talk/talkDetailLanding.jsp?c=" + mTalkInfo.getIndex(),
                "http://app.sharetalk.example/talk/talkDetailLanding.jsp?c=" + mTalkInfo.getIndex(),
                androidExecuteParamMap,
                iosExecuteParamMap
        );

        // Feed content: the app name as title, the chosen image URL (possibly empty), the link,
        // and the composed text as description.
        FeedTemplate params = new FeedTemplate(
                new Content(
                        mContext.getString(R.string.app_name),
                        imageUrl,
                        link,
                        thumbnail)
        );

        // Verify if KaKaoLink API is available
        if (LinkClient.getInstance().isKakaoLinkAvailable(mContext)) {
            // Send kakaoLink
            LinkClient.getInstance().defaultTemplate(mContext, params, null, new Function2<LinkResult, Throwable, Unit>() {
                @Override
                public Unit invoke(LinkResult result, Throwable error) {
                    // Only a result with no error starts the returned intent; on failure nothing
                    // is started or shown.
                    if (error == null && result != null) {
                        mContext.startActivity(result.getIntent());
                    }

                    return null;
                }
            });
        }
    }

    public void sendKakaoLink() {
    }

}
