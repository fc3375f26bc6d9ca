// Stand-in for com.kakao.KakaoTalkLinkMessageBuilder (old KakaoLink SDK): collects the parts of a
// link message and builds it as text, one part a line.
package com.kakao;

import java.util.ArrayList;
import java.util.List;

public class KakaoTalkLinkMessageBuilder {
    private final List<String> parts = new ArrayList<>();

    KakaoTalkLinkMessageBuilder() {
    }

    public KakaoTalkLinkMessageBuilder addText(String text) throws KakaoParameterException {
        parts.add(required("text", text));
        return this;
    }

    public KakaoTalkLinkMessageBuilder addImage(String src, int width, int height) throws KakaoParameterException {
        parts.add("[image " + width + "x" + height + "] " + required("image src", src));
        return this;
    }

    public KakaoTalkLinkMessageBuilder addAppLink(String text) throws KakaoParameterException {
        parts.add("[app link] " + required("text", text));
        return this;
    }

    public KakaoTalkLinkMessageBuilder addAppLink(String text, AppAction appAction) throws KakaoParameterException {
        parts.add("[app link] " + required("text", text) + describe(appAction));
        return this;
    }

    public KakaoTalkLinkMessageBuilder addAppButton(String text) throws KakaoParameterException {
        parts.add("[app button] " + required("text", text));
        return this;
    }

    public KakaoTalkLinkMessageBuilder addAppButton(String text, AppAction appAction) throws KakaoParameterException {
        parts.add("[app button] " + required("text", text) + describe(appAction));
        return this;
    }

    public KakaoTalkLinkMessageBuilder addWebLink(String text) throws KakaoParameterException {
        parts.add("[web link] " + required("text", text));
        return this;
    }

    public KakaoTalkLinkMessageBuilder addWebLink(String text, String url) throws KakaoParameterException {
        parts.add("[web link] " + required("text", text) + " " + required("url", url));
        return this;
    }

    public KakaoTalkLinkMessageBuilder addWebButton(String text) throws KakaoParameterException {
        parts.add("[web button] " + required("text", text));
        return this;
    }

    public KakaoTalkLinkMessageBuilder addWebButton(String text, String url) throws KakaoParameterException {
        parts.add("[web button] " + required("text", text) + " " + required("url", url));
        return this;
    }

    public String build() throws KakaoParameterException {
        if (parts.isEmpty()) {
            throw new KakaoParameterException("the message is empty");
        }
        // Plain lines of text, while the old SDK builds a link string for KakaoTalk.
        return String.join("\n", parts);
    }

    private static String required(String name, String value) throws KakaoParameterException {
        if (value == null || value.isEmpty()) {
            throw new KakaoParameterException(name + " is empty");
        }
        return value;
    }

    private static String describe(AppAction appAction) {
        StringBuilder sb = new StringBuilder();
        if (appAction.url != null) {
            sb.append(' ').append(appAction.url);
        }
        for (AppActionInfo info : appAction.actionInfos) {
            if (info.executeParam != null) {
                sb.append(" (").append(info.os).append(": ").append(info.executeParam).append(')');
            }
        }
        return sb.toString();
    }
}
