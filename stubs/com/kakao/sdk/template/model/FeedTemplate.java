// Stand-in for com.kakao.sdk.template.model.FeedTemplate (Kakao SDK v2 message templates): a feed
// card made of one content.
package com.kakao.sdk.template.model;

public class FeedTemplate {
    private final Content content;

    public FeedTemplate(Content content) {
        this.content = content;
    }

    public Content getContent() {
        return content;
    }
}
