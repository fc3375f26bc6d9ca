/*
 * Click handler for an attached comment in a talk view. It packs the comment's fields from a
 * TokViewList and the talk's fields from a TokViewHead into an intent, then opens
 * OpenTalkCommentEx in TALKVIEW mode for a result. The public fields are read at click time, so
 * changing them after construction changes what the next click sends. The constructor's Activity
 * supplies the preferences and receives the result.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.torrivex.activity.openTalk.OpenTalkCommentEx;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.pojo.TokViewList;

public class TalkViewTalkAttahContextBox implements View.OnClickListener {

    public Activity activity;
    public String publicyn;
    public boolean isResumeTalk, isSecret;
    public TokViewHead tokviewhead;

    private TokViewList adapterData;

    SharedPreferences pref;

    public TalkViewTalkAttahContextBox(Activity activity, TokViewList adapterData, TokViewHead head, String publicyn, boolean isresumeTalk, boolean issecret) {
        this.activity = activity;
        this.adapterData = adapterData;
        this.tokviewhead = head;
        this.publicyn = publicyn;
        this.isResumeTalk = isresumeTalk;
        this.isSecret =issecret;

        // Preferences are opened once, at construction.
        pref = activity.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), OpenTalkCommentEx.class);

        pref.getString("settings.userno", null);

        intent.putExtra("talkViewCommantContext", adapterData.getAttcontent());
        // The comment's rip number is sent under both talkViewCommantContextKey and
        // talkViewCommantNextKey. The writer's user number is also sent under two keys.
        intent.putExtra("talkViewCommantContextKey", adapterData.getRipno());

        intent.putExtra("talkviewcommantuserno", adapterData.getUserno()); // 커맨트 게시자
        intent.putExtra("talkViewUserTomemno", adapterData.getUserno()); // 커맨트 게시자
        intent.putExtra("talkViewUserTomemid", adapterData.getAttwriter()); // 커맨트 게시자

        intent.putExtra("talkViewUserNumber", this.tokviewhead.getUserno());   // 톡 게시자
        intent.putExtra("talkViewRegdate", this.tokviewhead.getRegdate());
        intent.putExtra("talkviewtype", this.tokviewhead.getTalkType());

        intent.putExtra("talkViewCommantRegdate", adapterData.getAttregdate());
        intent.putExtra("commentImageUrl", adapterData.getRipimgurl());
        intent.putExtra("tokViewKey", this.tokviewhead.getIndex());
        intent.putExtra("talkViewCommantNextKey", adapterData.getRipno());

        intent.putExtra("tokViewpublicyn", this.publicyn);
        intent.putExtra("tokViewisresumetalk", this.isResumeTalk);
        intent.putExtra("tokViewissecret", this.isSecret);

        intent.putExtra("opentalkcommentex_mode", OpenTalkCommentEx.Mode.TALKVIEW);

        // The blocked flag is added only when both activity and head are set. Otherwise the extra
        // is absent and the receiver gets its default value.
        if(this.activity != null && this.tokviewhead != null) {
            intent.putExtra("talkviewcommantuserIsblocked", this.tokviewhead.getDenyyn());
        }

        // Request code 100 marks this launch in the activity's onActivityResult.
        activity.startActivityForResult(intent, 100);

    }
}
