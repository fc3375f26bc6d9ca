/*
 * Click handler for a profile: it opens the user's own talk main screen when the profile's user
 * number matches the one saved in preferences, and otherwise opens that user's blog.
 */
package com.torrivex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.openTalk.OpenTalkMain;

public class TalkViewProfileSelectEvent implements View.OnClickListener {

    private String userNo = null;

    public TalkViewProfileSelectEvent(String userNoValue) {
        this.userNo =userNoValue;
    }

    public TalkViewProfileSelectEvent(String userNoValue, int intExtra) {
        this.userNo =userNoValue;
    }

    @Override
    public void onClick(View v) {
        if(v == null) return;

        SharedPreferences pref = v.getContext().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);

        String userNoPref = pref.getString("settings.userno", "");

        // 1. 보고있는 페이지가 나의 블로그라면 OPENTALK MAIN
        // 2. 보고있는 페이지가 타인의 블로그라면 BLOG MAIN으로
        Intent intent;

        // With no saved user number the default "" is compared, so a non-empty userNo opens the
        // blog. A null userNo never matches either.
        if(userNoPref.equals(userNo)) {
            intent = new Intent(v.getContext(), OpenTalkMain.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing OpenTalkMain and removes the activities
            // above it, instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // 푸시코드 전달하기
            intent.putExtra("intent_extra_pushcode", "0050");
        }
        else {
            intent = new Intent(v.getContext(), BlogMainNew.class);
            intent.putExtra("blogno", this.userNo);
        }

        v.getContext().startActivity(intent);

    }
}
