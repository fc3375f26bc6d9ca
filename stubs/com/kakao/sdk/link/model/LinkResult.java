// Stand-in for com.kakao.sdk.link.model.LinkResult (Kakao SDK v2 link): the intent that opens the
// share screen for a template.
package com.kakao.sdk.link.model;

import android.content.Intent;

public class LinkResult {
    private final Intent intent;

    public LinkResult(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
