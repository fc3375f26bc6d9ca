// Stand-in for com.kakao.AppActionInfoBuilder (old KakaoLink SDK): builds an AppActionInfo for
// android or ios.
package com.kakao;

public class AppActionInfoBuilder {
    private final String os;
    private String executeParam;

    private AppActionInfoBuilder(String os) {
        this.os = os;
    }

    public static AppActionInfoBuilder createAndroidActionInfoBuilder() {
        return new AppActionInfoBuilder("android");
    }

    public static AppActionInfoBuilder createiOSActionInfoBuilder() {
        return new AppActionInfoBuilder("ios");
    }

    public AppActionInfoBuilder setExecuteParam(String executeParam) {
        this.executeParam = executeParam;
        return this;
    }

    public AppActionInfo build() {
        return new AppActionInfo(os, executeParam);
    }
}
