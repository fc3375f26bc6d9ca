// Stand-in for com.kakao.sdk.template.model.Content (Kakao SDK v2 message templates): the title,
// image, link and description of a shared card.
package com.kakao.sdk.template.model;

public class Content {
    private final String title;
    private final String imageUrl;
    private final Link link;
    private final String description;

    public Content(String title, String imageUrl, Link link, String description) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.link = link;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Link getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }
}
