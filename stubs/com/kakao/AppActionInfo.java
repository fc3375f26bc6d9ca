// Stand-in for com.kakao.AppActionInfo (old KakaoLink SDK): how the app is opened from a link on
// one platform (android or ios) and with which execute parameter.
package com.kakao;

public class AppActionInfo {
    final String os;
    final String executeParam;

    AppActionInfo(String os, String executeParam) {
        this.os = os;
        this.executeParam = executeParam;
    }
}
