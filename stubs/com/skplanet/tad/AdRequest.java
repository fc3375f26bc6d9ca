// Stand-in for com.skplanet.tad.AdRequest (T ad SDK): holds the error codes of an ad request.
package com.skplanet.tad;

public class AdRequest {
    private AdRequest() {
    }

    public enum ErrorCode {
        NO_AD,
        NETWORK_ERROR,
        INTERNAL_ERROR
    }
}
