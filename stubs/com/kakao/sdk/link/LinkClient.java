// Stand-in for com.kakao.sdk.link.LinkClient (Kakao SDK v2 link). It keeps every template it is
// asked to share (getSharedTemplates) and answers with a plain text share intent
// (Intent.ACTION_SEND) carrying the card's title, description and link.
package com.kakao.sdk.link;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kakao.sdk.link.model.LinkResult;
import com.kakao.sdk.template.model.Content;
import com.kakao.sdk.template.model.FeedTemplate;
import com.kakao.sdk.template.model.Link;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class LinkClient {
    private static final LinkClient sInstance = new LinkClient();
    private static final List<FeedTemplate> sSharedTemplates = new ArrayList<>();
    private static boolean sKakaoLinkAvailable = true;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static LinkClient getInstance() {
        return sInstance;
    }

    /**
     * Whether isKakaoLinkAvailable answers true (the default) or false.
     */
    public static void setKakaoLinkAvailable(boolean available) {
        sKakaoLinkAvailable = available;
    }

    /**
     * The templates shared so far, oldest first.
     */
    public static List<FeedTemplate> getSharedTemplates() {
        synchronized (sSharedTemplates) {
            return new ArrayList<>(sSharedTemplates);
        }
    }

    public boolean isKakaoLinkAvailable(Context context) {
        // Ignores the context, while the Kakao SDK checks that KakaoTalk is installed on the
        // device.
        return sKakaoLinkAvailable;
    }

    /**
     * Records the template and calls back on the main thread with the intent that shares it.
     */
    public void defaultTemplate(Context context, FeedTemplate template, Map<String, String> serverCallbackArgs,
            final Function2<? super LinkResult, ? super Throwable, Unit> callback) {
        synchronized (sSharedTemplates) {
            sSharedTemplates.add(template);
        }
        // No request is made and serverCallbackArgs is ignored, so the callback never gets an
        // error, while the SDK checks the template with Kakao's server and can fail.
        final LinkResult result = new LinkResult(shareIntent(template));
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.invoke(result, null);
            }
        });
    }

    private static Intent shareIntent(FeedTemplate template) {
        Content content = template.getContent();
        StringBuilder text = new StringBuilder();
        if (content.getTitle() != null) {
            text.append(content.getTitle()).append('\n');
        }
        if (content.getDescription() != null) {
            text.append(content.getDescription()).append('\n');
        }
        Link link = content.getLink();
        if (link != null) {
            String url = link.getMobileWebUrl() != null ? link.getMobileWebUrl() : link.getWebUrl();
            if (url != null) {
                text.append(url);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        return intent;
    }
}
