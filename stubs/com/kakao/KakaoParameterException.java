// Stand-in for com.kakao.KakaoParameterException (old KakaoLink SDK): a link message or its
// sender was given a missing or empty value.
package com.kakao;

public class KakaoParameterException extends Exception {
    public KakaoParameterException(String message) {
        super(message);
    }
}
