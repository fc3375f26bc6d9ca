package com.torrivex.activity.talk;

import android.content.Intent;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.myBlog.MyBlogFriend;
import com.torrivex.activity.myBlog.UserImage;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.manager.SharedFriendManager;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.pojo.BitmapData;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.IconDialog;
import com.torrivex.widget.ReportPornDialog;
import com.torrivex.xml.TokXML;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.xmlpull.v1.XmlSerializer;

public class TalkView extends SuperYouTubeActivity implements
        TalkViewCommantAdapter.OnShowLastItemListener,
        TalkViewCommantAdapter.OnLoginHandleListener {
    private int seleceCalendarIndex;

    public LinearLayout layoutItems;

    private TalkViewCommantAdapter talkViewCommantAdapter;

    private String talkViewKey;
    private String talkViewUserNO;
    private String mFriendStatus;
    private String mode;

    public TokViewHead tokViewHead;

    private boolean isAutoScroll = false;

    private String mRipNo;

    private ArrayList<BitmapData> thumbs = new ArrayList<>();

    private boolean bEdit = false;
    private boolean bMoved = false;

    private boolean cEdit = false;
    private boolean rEdit = false;
    private boolean isQuickPress = false;

    private void setTalkImageAnimate() {
        for (int i = 0; i < layoutItems.getChildCount(); i++) {
            View view = layoutItems.getChildAt(i);

            if (view != null) {
                if (i < thumbs.size()) {
                    view.setVisibility(View.VISIBLE);

                    BitmapData data = (BitmapData) thumbs.get(i);
                    view.setOnClickListener(blogConImageViewClickListener);
                    view.setTag(Integer.valueOf(i));

                    ImageView img = (ImageView) view.findViewById(R.id.talkImage);
                    data.setUserDefaultBitmapInvalidate(false);

                    if (StringUtils.isEmpty(data.url)) {
                        img.setImageResource(R.drawable.img_photo_none);
                        img.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        view.findViewById(R.id.progress).setVisibility(View.GONE);
                    } else {
                        BitmapLoader.getInstance().setBitmapImage(this, img, data.url, -1, -1, null,
                                new TalkImageDownloadListener(view, img, view.findViewById(R.id.progress), data.url));
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showDeleteFriend() {
        final IconDialog dialog = new IconDialog(this);

        dialog.setSpriteIcon(R.anim.remove_friend);
        dialog.setOkButtonResource(R.drawable.dlog_f_btn_ok, R.drawable.dlog_f_btn_ok_sel);
        dialog.setCancelButtonResource(R.drawable.dlog_f_btn_cancel, R.drawable.dlog_f_btn_cancel_sel);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProtocolRequester.request00030005(TalkView.this, new ProtocolRequester.ResponseListener() {
                    @Override
                    public void response(int state, XMLheader header, Object data) {
                        if (state != 2) {
                            Utility.ToastEx(TalkView.this, getResources().getString(R.string.alert_common_newworkerr));
                        } else {
                            if (StringUtils.equals(header.getResultCode(), "0000")) {
                                Intent returnIntent = new Intent(TalkView.this, MyBlogFriend.class);
                                returnIntent.putExtra("selectPos", TalkView.this.getIntent().getIntExtra("selectpos", 0));
                                setResult(0x65, returnIntent);

                                SharedFriendManager.getInstance().delFriend(talkViewUserNO);

                                if (mFriendStatus.equals("3")) {
                                    mFriendStatus = "1";
                                } else if (mFriendStatus.equals("2")) {
                                    mFriendStatus = "0";
                                }

                                setFriendStatusImage();

                                SharedFriendManager.getInstance().addFriendStatus(talkViewUserNO, mFriendStatus);
                            } else {
                                Utility.ToastEx(TalkView.this, header.getMessage());
                            }

                            dialog.dismiss();
                        }
                    }
                }, "1", talkViewUserNO);
            }
        });
        dialog.show();
    }

    // 스크랩 하기
    public void onShare(View view) {
        if (this.tokViewHead == null) {
            Utility.ToastEx(this, R.string.alert_common_talk_talknonotbeing, Toast.LENGTH_SHORT);
            return;
        }

        if (this.tokViewHead.getDenyyn() != null && "2".equals(this.tokViewHead.getDenyyn().trim())) {
            Utility.ToastEx(this, getText(R.string.alert_opentalk_waring_blockfriend), Toast.LENGTH_LONG);
            return;
        }

        netCommandScrap();
    }

    // 스크랩 취소하기
    public void onShareCancel(View view, String indexString) {
        if (this.tokViewHead == null) {
            Utility.ToastEx(this, R.string.alert_common_talk_talknonotbeing, Toast.LENGTH_SHORT);
            return;
        }

        if (this.tokViewHead.getDenyyn() != null && "2".equals(this.tokViewHead.getDenyyn().trim())) {
            Utility.ToastEx(this, getText(R.string.alert_opentalk_waring_blockfriend), Toast.LENGTH_LONG);
            return;
        }

        netCommandScrapCancel(indexString);
    }

    public void onClickTab(View v) {
        switch (v.getId()) {
            case R.id.tab_view:
                requestTalkViewUserList(talkViewKey, null);
                break;
            case R.id.tab_reply:
                getTalkViewCommantData(null, talkViewKey);
                break;
            case R.id.tab_recommend:
                requestTalkRecommendUserList(talkViewKey, null);
                break;
        }
    }

    private void netCommandAccuse() {
        String mUserNo = TokXML.getInstance(this).getUserno();
        if (StringUtils.equals(talkViewUserNO, mUserNo)) {
            Utility.ToastEx(this, R.string.alert_opentalk_waring_talkecannotacuse, Toast.LENGTH_SHORT);
            return;
        }

        ReportPornDialog dlg = new ReportPornDialog(this, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                sendTalkaccuse(s);
                return null;
            }
        });

        dlg.show();
    }

    private void sendTalkaccuse(String reasonKey) {
        try {
            StringWriter stringWriter = new StringWriter();
            XmlSerializer serializer = Xml.newSerializer();

            serializer.setOutput(stringWriter);

            TokXML tokXML = TokXML.getInstance(this.getApplicationContext());
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            Hashtable<String, String> attr4Body = new Hashtable<>();

            tokXML.makeHeaderXML(serializer, "00001020");

            attr4Body.put("talkIndex", this.tokViewHead.getIndex());
            attr4Body.put("reasonkey", reasonKey);
            tokXML.makeBodyXML(serializer, attr4Body);

            tokXML.endCommandHB(serializer);

            Hashtable<String, String> params = new Hashtable<>();
            params.put("command", stringWriter.toString());
            // 서버에 전송
            HttpConnection httpConnection = new HttpConnection(
                    this.accuseHandler);
            httpConnection.post("http://app.server.example/app/MLoverXmlController.jsp", null, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClickRefresh(View v) {
        getRequestData(talkViewKey, "2");
    }

    private boolean isImageLoading() {
        for (int i = 0; i < this.thumbs.size(); i++) {
            BitmapData data = this.thumbs.get(i);
            if ((data.getImageStatusSub() == 1) || (data.getImageStatus() == 1)) {
                return true;
            }
        }
        return false;
    }

    public void closeOnSecretResult() {

        Intent intent = getIntent();
        if (intent == null) intent = new Intent();

        intent.putExtra("opentalkdeletetalkkey", this.talkViewKey);
        intent.putExtra("TalkChangeMode", this.bMoved);
        intent.putExtra("intent_extra_diary_selecttalk", seleceCalendarIndex);

        setResult(0xF2, intent);
        finish();
    }

    public void closeOnDeleteResult() {
        Intent intent = getIntent();
        if (intent == null) intent = new Intent();

        intent.putExtra("opentalkdeletetalkkey", this.talkViewKey);
        intent.putExtra("TalkChangeMode", this.bMoved);
        intent.putExtra("intent_extra_diary_selecttalk", seleceCalendarIndex);
        this.bMoved = true;

        setResult(0xF1, intent);
        finish();
    }

    public void closeOnResultEdit() {
        if (this.bEdit) {

            Intent intent = getIntent();
            if (intent == null) intent = new Intent();

            intent.putExtra("opentalkedittalkkey", this.talkViewKey);
            intent.putExtra("TalkChangeMode", this.bMoved);
            intent.putExtra("intent_extra_diary_selecttalk", seleceCalendarIndex);

            if (this.tokViewHead != null) {
                intent.putExtra("talkContent", this.tokViewHead.getContent());
                if (this.tokViewHead.getConurlarrArrayList().size() > 0) {
                    intent.putExtra("talkPhotoImage", ((UserImage) this.tokViewHead.getConurlarrArrayList().get(0)).url);
                }
            }

            setResult(0xF3, intent);
            setIntent(intent);
            return;
        }

        if (this.cEdit) {
            this.doExitTalk();

            return;
        }

        if (this.rEdit) {
            this.doExitTalk();

            return;
        }

        if (this.bMoved) {
            Intent intent = new Intent();
            intent.putExtra("opentalkdeletetalkkey", this.talkViewKey);

            setResult(0xF1, intent);
        } else {
            this.doExitTalk();
        }
    }

    private void netCMDPushXMLNoteFlag() {
        try {
            final XmlSerializer serializer = Xml.newSerializer();
            StringWriter stringWriter = new StringWriter();

            serializer.setOutput(stringWriter);

            final TokXML tokXML4Parser = TokXML.getInstance(this.getApplicationContext());
            tokXML4Parser.setXmlSerializer(serializer);

            tokXML4Parser.startCommandHB(serializer);

            // parameters
            Hashtable<String, String> attributes4Body = new Hashtable<>();

            tokXML4Parser.makeHeaderXML(serializer,
                    "00030030");

            attributes4Body.put(
                    "frienduserno",
                    this.talkViewUserNO);
            tokXML4Parser.makeBodyXML(serializer, attributes4Body);

            tokXML4Parser.endCommandHB(serializer);
            Hashtable<String, String> params = new Hashtable<>();
            params.put("command", stringWriter.toString());

            // 서버에 전송
            NoteFlagHandler serverHandler = new NoteFlagHandler();
            HttpConnection httpConnection = new HttpConnection(serverHandler, this);
            httpConnection.post("http://app.server.example/app/MLoverXmlController.jsp", null, params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void getTalkViewData(String key, String viewCountUpdate) {
        try {
            final XmlSerializer serializer = Xml.newSerializer();
            StringWriter stringWriter = new StringWriter();

            serializer.setOutput(stringWriter);

            final TokXML tokXML4Parser = TokXML.getInstance(this.getApplicationContext());
            tokXML4Parser.setXmlSerializer(serializer);

            tokXML4Parser.startCommandHB(serializer);
            tokXML4Parser.makeHeaderXML(serializer, "00001036");

            // parameters
            Hashtable<String, String> attributes4Body = new Hashtable<>();
            attributes4Body.put("nopage", "0");
            attributes4Body.put("contextkey", key);

            if (this.mode != null) {
                if (this.mode.equals("Real")) {
                    attributes4Body.put("talktype", OpenTalkEdit.Talk.REAL.getTypeString());
                } else if (this.mode.equals("Interest") || this.mode.equals("myTalkInterest")) {
                    attributes4Body.put("talktype", OpenTalkEdit.Talk.TAG.getTypeString());
                } else if (this.mode.equals("Friend")) {
                    attributes4Body.put("talktype", OpenTalkEdit.Talk.FRIEND.getTypeString());
                }
            }

            attributes4Body.put("viewcountupdate", viewCountUpdate);

            if (this.talkViewUserNO != null) {
                attributes4Body.put("userno", this.talkViewUserNO);
            }

            if (isQuickPress) {
                attributes4Body.put("secretreset", "1");
            }

            mRipNo = getIntent().getStringExtra("reply_no");
            if (StringUtils.isNotEmpty(mRipNo)) {
                attributes4Body.put("ripno", mRipNo);
                getIntent().putExtra("reply_no", "");
            }

            tokXML4Parser.makeBodyXML(serializer, attributes4Body);

            tokXML4Parser.endCommandHB(serializer);

            Hashtable<String, String> params = new Hashtable<>();
            params.put("command", stringWriter.toString());

            // 서버에 전송
            HttpConnection httpConnection = new HttpConnection(this.handler, this);
            httpConnection.post("http://app.server.example/app/MLoverXmlController.jsp", null, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getTalkViewCommantData(String nextKey, String key) {
        if ((!this.isAutoScroll) && (StringUtils.isEmpty(nextKey))) {
            talkViewCommantAdapter.setAutoscrollIndex(null);
        }

        try {
            final XmlSerializer serializer = Xml.newSerializer();
            StringWriter stringWriter = new StringWriter();

            serializer.setOutput(stringWriter);

            final TokXML tokXML4Parser = TokXML.getInstance(this.getApplicationContext());
            tokXML4Parser.setXmlSerializer(serializer);

            tokXML4Parser.startCommandHB(serializer);
            tokXML4Parser.makeHeaderXML(serializer, "00001035");

            // parameters
            Hashtable<String, String> attributes4Body = new Hashtable<>();
            attributes4Body.put("contextkey", key);
            attributes4Body.put("nopage", "1");

            if (nextKey != null) {
                attributes4Body.put("nextkey", nextKey);
            }

            if (this.isAutoScroll) {
                attributes4Body.put("tockripno", this.mRipNo);
            }

            tokXML4Parser.makeBodyXML(serializer, attributes4Body);

            tokXML4Parser.endCommandHB(serializer);

            Hashtable<String, String> params = new Hashtable<>();
            params.put("command", stringWriter.toString());

            // 서버에 전송
            CommantHandler serverHandler = new CommantHandler(nextKey);
            HttpConnection httpConnection = new HttpConnection(serverHandler, this);
            httpConnection.post("http://app.server.example/app/MLoverXmlController.jsp", null, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void netCommandScrap() {
        try {
            StringWriter stringWriter = new StringWriter();
            XmlSerializer serializer = Xml.newSerializer();

            serializer.setOutput(stringWriter);

            TokXML tokXML = TokXML.getInstance(this.getApplicationContext());
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            Hashtable<String, String> attr4Body = new Hashtable<>();

            tokXML.makeHeaderXML(serializer, "00001040");

            attr4Body.put("talkindex", this.talkViewKey);
            attr4Body.put("userno", this.talkViewUserNO);
            tokXML.makeBodyXML(serializer, attr4Body);

            tokXML.endCommandHB(serializer);

            Hashtable<String, String> params = new Hashtable<>();
            params.put("command", stringWriter.toString());

            // 서버에 전송
            TalkViewScrapHandler handler = new TalkViewScrapHandler(
                    this, TalkView.this, talkViewKey);
            HttpConnection httpConnection = new HttpConnection(handler, this);
            httpConnection.post("http://app.server.example/app/MLoverXmlController.jsp", null, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void netCommandScrapCancel(String indexString) {
        try {
            StringWriter stringWriter = new StringWriter();
            XmlSerializer serializer = Xml.newSerializer();

            serializer.setOutput(stringWriter);

            TokXML tokXML = TokXML.getInstance(this.getApplicationContext());
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            Hashtable<String, String> attr4Body = new Hashtable<>();

            tokXML.makeHeaderXML(serializer, "00001042");

            attr4Body.put("talkindex", talkViewKey);
            attr4Body.put("scrapindex", indexString);
            tokXML.makeBodyXML(serializer, attr4Body);

            tokXML.endCommandHB(serializer);

            Hashtable<String, String> params = new Hashtable<>();
            params.put("command", stringWriter.toString());

            // 서버에 전송
            TalkViewScrapHandler handler = new TalkViewScrapHandler(
                    this, TalkView.this, talkViewKey);
            HttpConnection httpConnection = new HttpConnection(handler, this);
            httpConnection.post("http://app.server.example/app/MLoverXmlController.jsp", null, params);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    private void netCommandRecommand() {
        String userno = TokXML.getInstance(this).getUserno();
        if (StringUtils.equals(talkViewUserNO, userno)) {
            Utility.ToastEx(this, R.string.alert_opentalk_waring_talkecannotrecommant, Toast.LENGTH_SHORT);
            return;
        }

        try {
            StringWriter stringWriter = new StringWriter();
            XmlSerializer serializer = Xml.newSerializer();

            serializer.setOutput(stringWriter);

            final TokXML tokXML = TokXML.getInstance(this.getApplicationContext());
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            Hashtable<String, String> attr4Body = new Hashtable<>();

            tokXML.makeHeaderXML(serializer, "00001030");
            attr4Body.put("talkindex", this.tokViewHead.getIndex());
            tokXML.makeBodyXML(serializer, attr4Body);

            tokXML.endCommandHB(serializer);

            Hashtable<String, String> params = new Hashtable<>();
            params.put("command", stringWriter.toString());
            TalkRecommandHandler handler = new TalkRecommandHandler(
                    this);
            HttpConnection httpConnection = new HttpConnection(handler, this);
            httpConnection.post("http://app.server.example/app/MLoverXmlController.jsp", null, params);
        } catch (Exception localException) {
        }
    }

    private void netCommandRecommandCancel() {
        String str = TokXML.getInstance(this).getUserno();
        if (StringUtils.equals(this.talkViewUserNO, str)) {
            Utility.ToastEx(this, R.string.alert_opentalk_waring_talkecannotrecommant, Toast.LENGTH_SHORT);
            return;
        }

        try {
            StringWriter stringWriter = new StringWriter();
            XmlSerializer serializer = Xml.newSerializer();

            serializer.setOutput(stringWriter);

            TokXML tokXML = TokXML.getInstance(this.getApplicationContext());
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            Hashtable<String, String> attr4Body = new Hashtable<>();

            tokXML.makeHeaderXML(serializer, "00001031");

            attr4Body.put("talkindex", this.tokViewHead.getIndex());
            tokXML.makeBodyXML(serializer, attr4Body);

            tokXML.endCommandHB(serializer);

            Hashtable<String, String> params = new Hashtable<>();
            params.put("command", stringWriter.toString());

            TalkRecommandHandler handler = new TalkRecommandHandler(
                    this);
            HttpConnection httpConnection = new HttpConnection(handler, this);
            httpConnection.post("http://app.server.example/app/MLoverXmlController.jsp", null, params);
        } catch (Exception e) {
        }
    }
}
