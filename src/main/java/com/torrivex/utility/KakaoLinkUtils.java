/*
 * Builds and sends KakaoTalk link messages through the KakaoLink held by the application object.
 * Each send method takes a fresh builder from getKakaoLinkBuilder, adds one element through the
 * matching add method, builds the message string and passes it to sendMessage, which fetches the
 * KakaoLink again to send it. A KakaoParameterException at any step is printed and the message is
 * dropped, and a null builder ends the send early. The add methods are public, so several of them
 * can be applied to one builder to make a message with several parts.
 */
package com.torrivex.utility;

import android.app.Activity;

import com.kakao.AppActionBuilder;
import com.kakao.AppActionInfoBuilder;
import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;
import com.kakao.KakaoTalkLinkMessageBuilder;
import com.torrivex.activity.HithereApp;

public class KakaoLinkUtils {
    /**
     * Chooses whether app and web targets are added as an inline link or as a button; a null value
     * makes addApp and addWeb add nothing.
     */
    public enum SendType {
        LINK,
        BUTTON
    }

    /**
     * Returns null when the builder cannot be created; the send methods then send nothing.
     */
    public static KakaoTalkLinkMessageBuilder getKakaoLinkBuilder(Activity activity) {
        KakaoTalkLinkMessageBuilder msgBuilder = null;
        try {
            KakaoLink kakaoLink = getKakaoLink(activity);

            msgBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
        } catch (KakaoParameterException e) {
            e.printStackTrace();
        }
        return msgBuilder;
    }

    public static void sendText(Activity activity, final String msg) {
        try {
            KakaoTalkLinkMessageBuilder msgBuilder = getKakaoLinkBuilder(activity);
            // Builder failures have already been printed by getKakaoLinkBuilder, so the method
            // just returns.
            if (msgBuilder == null) return;
            addText(msgBuilder, msg);

            sendMessage(activity, msgBuilder.build());
        } catch (KakaoParameterException e) {
            e.printStackTrace();
        }
    }

    public static void sendImage(Activity activity, final String pictureUrl, final int width, final int height) {
        try {
            KakaoTalkLinkMessageBuilder msgBuilder = getKakaoLinkBuilder(activity);
            if (msgBuilder == null) return;
            addImage(msgBuilder, pictureUrl, width, height);

            sendMessage(activity, msgBuilder.build());
        } catch (KakaoParameterException e) {
            e.printStackTrace();
        }
    }

    public static void sendApp(Activity activity, KakaoLinkUtils.SendType sendType, String text, String url, String params) {
        try {
            KakaoTalkLinkMessageBuilder msgBuilder = getKakaoLinkBuilder(activity);
            if (msgBuilder == null) return;
            addApp(msgBuilder, sendType, text, url, params);

            sendMessage(activity, msgBuilder.build());
        } catch (KakaoParameterException e) {
            e.printStackTrace();
        }
    }

    public static void sendWeb(Activity activity, KakaoLinkUtils.SendType sendType, String text, String url) {
        try {
            KakaoTalkLinkMessageBuilder msgBuilder = getKakaoLinkBuilder(activity);
            if (msgBuilder == null) return;
            addWeb(msgBuilder, sendType, text, url);

            sendMessage(activity, msgBuilder.build());
        } catch (KakaoParameterException e) {
            e.printStackTrace();
        }
    }

    public static void addText(KakaoTalkLinkMessageBuilder msgBuilder, final String text) throws KakaoParameterException {
        msgBuilder.addText(text);
    }

    public static void addImage(KakaoTalkLinkMessageBuilder msgBuilder, final String pictureUrl, final int width, final int height)
            throws KakaoParameterException {
        msgBuilder.addImage(pictureUrl, width, height);
    }

    public static void addApp(KakaoTalkLinkMessageBuilder msgBuilder, KakaoLinkUtils.SendType sendType, String text, String url, String params) throws KakaoParameterException {
        // The plain, action-less app element is used only when params is null and
        // StringUtils.isNotEmpty(url) is false. Any non-null params, even one that isNotEmpty
        // rejects, takes the action branch, where the execute param may then be skipped.
        if (params == null && !StringUtils.isNotEmpty(url)) {
            if (sendType == KakaoLinkUtils.SendType.LINK) {
                msgBuilder.addAppLink(text);
            } else if (sendType == KakaoLinkUtils.SendType.BUTTON) {
                msgBuilder.addAppButton(text);
            }
        } else {
            // Both Android and iOS action infos are built and given the same execute param, so
            // both platforms receive identical data.
            AppActionInfoBuilder androidActInfoBuilder = AppActionInfoBuilder.createAndroidActionInfoBuilder();
            AppActionInfoBuilder ioActInfoBuilder = AppActionInfoBuilder.createiOSActionInfoBuilder();

            if (StringUtils.isNotEmpty(params)) {
                androidActInfoBuilder.setExecuteParam(params);
                ioActInfoBuilder.setExecuteParam(params);
            }

            AppActionBuilder appActionBuilder = new AppActionBuilder();
            appActionBuilder.addActionInfo(androidActInfoBuilder.build());
            appActionBuilder.addActionInfo(ioActInfoBuilder.build());
            // The url is set only when isNotEmpty accepts it; the action is attached either way.
            if (StringUtils.isNotEmpty(url)) {
                appActionBuilder.setUrl(url);
            }

            if (sendType == KakaoLinkUtils.SendType.LINK) {
                msgBuilder.addAppLink(text, appActionBuilder.build());
            } else if (sendType == KakaoLinkUtils.SendType.BUTTON) {
                msgBuilder.addAppButton(text, appActionBuilder.build());
            }
        }
    }

    public static void addWeb(KakaoTalkLinkMessageBuilder msgBuilder, KakaoLinkUtils.SendType sendType, String text, String url) throws KakaoParameterException {
        // Without a url that isNotEmpty accepts, the link or button is added from its text alone.
        if (StringUtils.isNotEmpty(url)) {
            if (sendType == KakaoLinkUtils.SendType.LINK) {
                msgBuilder.addWebLink(text, url);
            } else if (sendType == KakaoLinkUtils.SendType.BUTTON) {
                msgBuilder.addWebButton(text, url);
            }
        } else {
            if (sendType == KakaoLinkUtils.SendType.LINK) {
                msgBuilder.addWebLink(text);
            } else if (sendType == KakaoLinkUtils.SendType.BUTTON) {
                msgBuilder.addWebButton(text);
            }
        }
    }

    /**
     * The KakaoLink is fetched on each call, so this works with any message string, including ones
     * built outside the send methods.
     */
    public static void sendMessage(Activity activity, String message) {
        try {
            KakaoLink kakaoLink = getKakaoLink(activity);

            kakaoLink.sendMessage(message, activity);
        } catch (KakaoParameterException e) {
            e.printStackTrace();
        }
    }

    private static KakaoLink getKakaoLink(Activity activity) throws KakaoParameterException {
        // The cast requires the activity's application to be a HithereApp. Any other Application
        // class throws ClassCastException, which the callers do not catch, since they handle only
        // KakaoParameterException.
        HithereApp hithereApp = (HithereApp) activity.getApplication();
        return hithereApp.getKakaoLink();
    }
}
