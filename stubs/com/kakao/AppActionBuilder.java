// Stand-in for com.kakao.AppActionBuilder (old KakaoLink SDK): builds an AppAction.
package com.kakao;

import java.util.ArrayList;
import java.util.List;

public class AppActionBuilder {
    private final List<AppActionInfo> actionInfos = new ArrayList<>();
    private String url;

    public AppActionBuilder addActionInfo(AppActionInfo actionInfo) {
        actionInfos.add(actionInfo);
        return this;
    }

    public AppActionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public AppAction build() {
        return new AppAction(new ArrayList<>(actionInfos), url);
    }
}
