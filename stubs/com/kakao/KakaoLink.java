// Stand-in for com.kakao.KakaoLink (old KakaoLink SDK). It keeps every message it is asked to send
// (getSentMessages) and sends it as plain text through Intent.ACTION_SEND.
package com.kakao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.kakao.sdk.common.KakaoSdk;

import java.util.ArrayList;
import java.util.List;

public class KakaoLink {
    private static final List<String> sSentMessages = new ArrayList<>();

    private KakaoLink() {
    }

    /**
     * A link for the app key the SDK was started with (KakaoSdk.init); without one there is no
     * link.
     */
    public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException {
        // The key comes from KakaoSdk.init here, while the old SDK reads it from the manifest's
        // meta-data.
        String appKey = KakaoSdk.getAppKey();
        if (appKey == null || appKey.isEmpty()) {
            throw new KakaoParameterException("no app key: KakaoSdk.init was not called");
        }
        return new KakaoLink();
    }

    /**
     * The messages sent so far, oldest first.
     */
    public static List<String> getSentMessages() {
        synchronized (sSentMessages) {
            return new ArrayList<>(sSentMessages);
        }
    }

    public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
        return new KakaoTalkLinkMessageBuilder();
    }

    public void sendMessage(String message, Activity activity) throws KakaoParameterException {
        if (message == null || message.isEmpty()) {
            throw new KakaoParameterException("the message is empty");
        }
        synchronized (sSentMessages) {
            sSentMessages.add(message);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivity(intent);
    }
}
