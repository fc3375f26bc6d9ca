// Stand-in for com.google.android.gms.ads.AdRequest (legacy Google Mobile Ads SDK): a request for
// an ad.
package com.google.android.gms.ads;

public class AdRequest {
    /** The ad server had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
