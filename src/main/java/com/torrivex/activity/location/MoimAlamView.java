/*
 * Screen that lists the user's favourite meeting places and lets them switch a push alarm per
 * place and choose which gender the alarms target. On create it reads an ordered tag list from the
 * intent, shows the saved gender from SharedPreferences and requests the favourite list. Each
 * successful add, delete or gender-change response requests the list again, so the rows are
 * rebuilt from the server's reply. The list response keeps only places whose titles appear in the
 * tag list, in tag order, and stores the server's gender. Tapping a row flips its pushyn flag
 * locally and sends an add or delete request.
 */
package com.torrivex.activity.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.MoimPlaceInfo;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.widget.SexSelectDialog;

import java.util.ArrayList;
import java.util.List;

public class MoimAlamView extends SuperActivity implements ProtocolRequester.ResponseListener {

    /**
     * Items whose idx equals this value are left as unfilled rows by the adapter.
     */
    private static final String NONE_DATA = "NONE";
    /**
     * Gender codes sent to the server and stored in preferences; "0" means both.
     */
    private static final String GENDER_MAN = "1";
    private static final String GENDER_WOMAN = "2";
    private static final String GENDER_BOTH = "0";
    /**
     * Preference key in the "com.torrivex.hithere" file for the last known gender code.
     */
    public static final String SHAREDPREF_ALAM_GENDER_KEY = "moim_alam_gender_key";

    private BannerAdView adView = null;

    // 리시브 받을 데이터
    List<MoimPlaceInfo> mList = new ArrayList<MoimPlaceInfo>();
    /**
     * Titles passed in by the caller; they decide both which places are shown and their order.
     */
    ArrayList<String> mTagList = new ArrayList<String>();
    private View noDataView;

    /**
     * Empty until the list response or the dialog sets it; rows only appear after the list
     * response, so clicks send a set value.
     */
    private String gender = "";
    private SharedPreferences sharedPreferences = null;

    /**
     * Overload with no arguments that returns the preferences opened in onCreate, or null before
     * then.
     */
    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moim_alamsetting);

        // Callers must supply the "taglist" extra, because the list response iterates it.
        mTagList = getIntent().getStringArrayListExtra("taglist");
        sharedPreferences = getSharedPreferences("com.torrivex.hithere", SuperActivity.MODE_PRIVATE);

        setEmptyTopView();

        // no_data view
        noDataView = getLayoutInflater().inflate(R.layout.view_no_result, null);
        TextView textViewNo = (TextView) noDataView.findViewById(R.id.textViewNoResult);
        // The no-result message is padded with a line break above and below.
        textViewNo.setText(Html.fromHtml("<br/>" + getResString(R.string.moim_none_bookmarklist) + "<br/>"));

        // Shows the stored gender before the server answers, defaulting to "0" (both).
        setGenderButtonResource(sharedPreferences.getString(MoimAlamView.SHAREDPREF_ALAM_GENDER_KEY, "0"));

        requestFavoritePlaceList();
    }

    @Override
    protected void onResume() {
        if (adView != null) adView.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) adView.destory();
        super.onDestroy();
    }

    @Override
    protected void onTopButtonClick(int btnId) {
        // Any top button closes the screen.
        finish();
    }

    private void requestFavoritePlaceList() {
        ProtocolRequester.request00080006(this, this, RequestCode.MOIM_LIST_FAVORITE, "KR");
    }

    private void requestAlamAdd(MoimPlaceInfo mPlaceInfo, String gender) {
        // Add and delete use the same request call and differ only in the RequestCode passed.
        ProtocolRequester.request00080008(this, this, RequestCode.MOIM_ADD_ALAM, gender, mPlaceInfo);
    }

    private void requestAlamDel(MoimPlaceInfo mPlaceInfo, String gender) {
        ProtocolRequester.request00080008(this, this, RequestCode.MOIM_DEL_ALAM, gender, mPlaceInfo);
    }

    private void requestSetAlamGender(String gender) {
        ProtocolRequester.request00080009(this, this, RequestCode.MOIM_ALAM_SET_GENDER, gender);
    }

    @Override
    public void response(int responseCategory, XMLheader responseHeader, Object responseObj) {
        // Any category other than 2 shows a network error toast; only 2 goes on to opcode
        // dispatch.
        if (responseCategory != 2) {
            Utility.ToastEx(this, getText(R.string.alert_common_newworkerr));
        } else {
            if (StringUtils.equals(RequestCode.MOIM_LIST_FAVORITE.getOpCode(), responseHeader.getOpCode())) {
                // Replies are acted on only when the result code is "0000"; other codes are
                // ignored without a message.
                if (StringUtils.equals(responseHeader.getResult(), "0000")) {
                    List<MoimPlaceInfo> moimPlaceInfos;
                    // The reply must be an Object[] holding the place list at index 0 and the
                    // gender code at index 1, or the casts throw.
                    Object[] rList = (Object[]) responseObj;
                    moimPlaceInfos = (List<MoimPlaceInfo>) rList[0];
                    gender = (String) rList[1];
                    setGenderButtonResource(gender);
                    // The server's gender replaces whatever was stored locally.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(SHAREDPREF_ALAM_GENDER_KEY, gender);
                    editor.commit();
                    // 태그 목록의 순서대로 정렬
                    mList.clear();
                    // Tag-major matching: tags [B, A] with places titled A, B, C give [B, A]. C is
                    // dropped, and a repeated tag or duplicate titles add the place more than
                    // once.
                    for (String tag : mTagList) {
                        for (MoimPlaceInfo item : moimPlaceInfos) {
                            if (tag.equals(item.getTitle())) {
                                mList.add(item);
                            }
                        }
                    }
                    ListView gridView = (ListView) findViewById(R.id.moim_gendersetting_favoritegrid);

                    // The header count check stops a second no-data header on later refreshes; an
                    // added header is not removed.
                    if (mList.size() <= 0 && gridView.getHeaderViewsCount() == 0) {
                        gridView.addHeaderView(noDataView);
                    }

                    gridView.setVerticalFadingEdgeEnabled(false);
                    // A new adapter is set on every refresh, so rows pick up the server's pushyn
                    // values.
                    gridView.setAdapter(new AlamAdapter(this));
                }
            } else if (StringUtils.equals(RequestCode.MOIM_ADD_ALAM.getOpCode(), responseHeader.getOpCode()) || StringUtils.equals(RequestCode.MOIM_DEL_ALAM.getOpCode(), responseHeader.getOpCode())) {
                if (StringUtils.equals(responseHeader.getResult(), "0000")) {
                    // Re-fetches the list so the rows show what the server now holds.
                    requestFavoritePlaceList();
                }
            } else if (StringUtils.equals(RequestCode.MOIM_ALAM_SET_GENDER.getOpCode(), responseHeader.getOpCode())) {
                if (StringUtils.equals(responseHeader.getResult(), "0000")) {
                    requestFavoritePlaceList();
                }
            }
        }
    }


    public void onGenderClick(View view) {

        // The dialog's choice maps 1 to man, 2 to woman and anything else to both.
        SexSelectDialog sexDialog = new SexSelectDialog(this, new SexSelectDialog.OnSelectSexListener() {
            @Override
            public void onSelectSex(SexSelectDialog dialog, int sex) {
                // 1 = 남자, 2 = 여자, 그 외 = 전체
                if (sex == 1) {
                    gender = GENDER_MAN;
                } else if (sex == 2) {
                    gender = GENDER_WOMAN;
                } else {
                    gender = GENDER_BOTH;
                }
                // The choice is saved and shown at once; the server's reply then triggers a
                // re-fetch whose gender overwrites it.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(SHAREDPREF_ALAM_GENDER_KEY, gender);
                editor.commit();
                setGenderButtonResource(gender);
                requestSetAlamGender(MoimAlamView.this.gender);
            }
        });
        // 35dp is converted to pixels for the device density.
        int topPadding = Utility.convertingDpToPixels(this, 35.0f);
        sexDialog.setDialogTopPadding(topPadding);
        sexDialog.setCancelable(true);
        sexDialog.show();
    }


    public class AlamAdapter extends BaseAdapter {
        public AlamAdapter(Context context) {
            super();
            // Stores the context in the activity's mContext, which setGenderButtonResource also
            // reads.
            mContext = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Items and ids are not used; row clicks read mList through the position stored in the
            // view tag.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_moim_alam, null);
            }

            // 데이터가 없는 항목은 내용을 채우지 않는다.
            if (mList.get(position).getIdx().equals(NONE_DATA)) {
                return convertView;
            }
            TextView tvList = (TextView) convertView.findViewById(R.id.textview_listcontent_text);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.textview_listcontent_image);
            // "Y" shows the active bell; any other value shows the inactive one.
            if (mList.get(position).getPushyn().equals("Y")) {
                imageView.setImageResource(R.drawable.location_bell_s);
            } else {
                imageView.setImageResource(R.drawable.location_bell_n);
            }

            tvList.setText(mList.get(position).getTitle());
            // The position is stored on the view so the listener reads the row's current item even
            // when views are reused.
            convertView.setTag(position);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoimPlaceInfo mPlaceInfo = mList.get((Integer) view.getTag());
                    // The place object inside mList is changed directly: its alias is set to its
                    // title before the request.
                    mPlaceInfo.setPlalias(mPlaceInfo.getTitle());
                    // The flag is flipped locally before the request; the bell icon changes only
                    // when the re-fetch rebuilds the adapter.
                    if (mPlaceInfo.getPushyn().equals("Y")) {
                        mPlaceInfo.setPushyn("N");
                        requestAlamDel(mPlaceInfo, gender);
                    } else {
                        mPlaceInfo.setPushyn("Y");
                        requestAlamAdd(mPlaceInfo, gender);
                    }
                }
            });
            return convertView;
        }
    }

    public void setGenderButtonResource(String gender) {
        // 아이콘 설정
        int selectedResId;
        int normalResId;
        // "1" picks the man icons, "2" the woman icons, and any other value, "0" included, the
        // both icons; gender must not be null.
        if (gender.equals(GENDER_MAN)) {
            selectedResId = R.drawable.map_sex_m_sel;
            normalResId = R.drawable.map_sex_m_nor;
        } else if (gender.equals(GENDER_WOMAN)) {
            selectedResId = R.drawable.map_sex_w_sel;
            normalResId = R.drawable.map_sex_w_nor;
        } else {
            selectedResId = R.drawable.map_sex_sel;
            normalResId = R.drawable.map_sex_sel_nor;
        }
        ImageView ivButton = (ImageView) findViewById(R.id.gender_button);
        // The button gets a drawable built by ViewHelper from the selected and normal resources.
        Drawable drawableState = ViewHelper.makeStateListDrawable(mContext, selectedResId, normalResId);
        ivButton.setImageDrawable(drawableState);
    }
}
