// Stand-in for com.kakao.AppAction (old KakaoLink SDK): what an app link or app button opens: the
// per-platform infos and an optional url.
package com.kakao;

import java.util.List;

public class AppAction {
    final List<AppActionInfo> actionInfos;
    final String url;

    AppAction(List<AppActionInfo> actionInfos, String url) {
        this.actionInfos = actionInfos;
        this.url = url;
    }
}
