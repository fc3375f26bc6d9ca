package com.torrivex.activity.location;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.torrivex.R;
import com.torrivex.activity.SuperMapActivity;
import com.torrivex.activity.location.touchablemap.TouchableWrapper;
import com.torrivex.activity.myBlog.UserImage;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.adapter.MoimListAdapter;
import com.torrivex.net.pojo.PersonalData;
import com.torrivex.net.pojo.ProfileData;
import com.torrivex.net.pojo.TagData;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.MoimInfo;
import com.torrivex.net.saxhandler.data.MoimPlaceInfo;
import com.torrivex.net.saxhandler.data.MyhomeInfo;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.ProfileRoundImageView;
import com.torrivex.xml.TokXML;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MoimActivity extends SuperMapActivity implements TouchableWrapper.TouchActionDown, TouchableWrapper.TouchActionUp, TouchableWrapper.TouchActionMove,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ProtocolRequester.ResponseListener, AddressManager.OnGetAddressListener,
        LocationListener, MoimMarkerGenerator.OnLoadImageListener, OnMapReadyCallback {

    private Address currentlocation;
    private ListView mAllListview;
    private ListView mAdminListview;
    private ListView mMoimListview;
    private MoimListAdapter mAllAdapter;
    private MoimListAdapter mAdminAdapter;
    private MoimListAdapter mListMoimAdapter;
    private MoimInfo mExtraMoimInfo;


    private GoogleMap mMap;
    private int m_iViewMode = 0;
    private LinkedHashMap<String, MoimPlaceInfo> moimTagPlaces = new LinkedHashMap<>();
    private LinkedHashMap<String, MoimPlaceInfo> moimListTagPlaces = new LinkedHashMap<>();
    private List<MoimInfo> mMoimList = new ArrayList<>();
    private List<MyhomeInfo> mMyhomeList = new ArrayList<>();
    private String mMoimYN = "N";
    private String mMyhomeYN = "N";
    private String mMyTockNo = "";
    private String mDepth = "admindepth";
    private String mAdminArea = "";
    private String mMoimListNextKey = "";
    private String mReturnUserno = "";
    private String mListAdminText = "";
    private String mListMoimText = "";

    private int mTotalCount = 0;
    private int mNearCount = 0;
    private boolean isEnableAutoZoom = true;
    private boolean isEnableAutoMove = true;
    private boolean isClickMoim = false;
    private boolean isClickMove = false;
    private boolean isRewrite = false;




    private RelativeLayout guideLayout;
    private LatLng mExtraLatlng = null;
    private LatLng mMyhomeLatlng = null;
    private SharedPreferences sharedPreferences = null;
    private String mExtraTalkNo = "";




    @Override
    public void response(int callResult, XMLheader header, Object data) {
        if(callResult == 2){
            if(StringUtils.equals(RequestCode.MOIM_LIST_POINT.getOpCode(), header.getOpCode()) ||
                    StringUtils.equals(RequestCode.MOIM_LIST_LOCAL.getOpCode(), header.getOpCode())){
                toggleLoadingOffScreen();
                if(StringUtils.equals(header.getResult(), "0000")){ // ok

                    Object[] responseObjects = (Object[]) data;
                    mMoimList.clear();

                    for(MoimInfo info : (List<MoimInfo>) responseObjects[0]){
                        mMoimList.add(info);
                    }
                    String nextKey = (String) responseObjects[1];
                    // The counts arrive as strings and are parsed with Integer.parseInt, so a
                    // missing or non-numeric count throws NumberFormatException out of this
                    // callback before any view is updated.
                    mTotalCount = Integer.parseInt((String) responseObjects[2]);
                    mNearCount = Integer.parseInt((String) responseObjects[3]);
                    mMoimYN = (String) responseObjects[4];
                    mMyhomeYN = (String) responseObjects[5];
                    // This check reads mMyTockNo before it is overwritten from the response below,
                    // so the profile request fires only on the first list response after start,
                    // while the talk number is still empty.
                    if(StringUtils.isEmpty(mMyTockNo)){
                        requestMyblogData(RequestCode.MYBLOG_GETDATA_INIT);
                    }

                    // This assignment has to come after the emptiness check above. If it moved
                    // earlier, the init profile request would never be sent, because the server
                    // value would already fill the field.
                    mMyTockNo = (String) responseObjects[6];
                    String isBell = (String) responseObjects[7];
                    String type= (String) responseObjects[8];

                    // -------------------------------------------myhomebuttonanim Setting
                    findViewById(R.id.manage_myhome_button).clearAnimation();
                    if(StringUtils.equals(mReturnUserno, TokXML.getInstance(mContext).getUserno())){
                        findViewById(R.id.manage_myhome_button).setVisibility(View.VISIBLE);
                    }else{
                        findViewById(R.id.manage_myhome_button).setVisibility(View.GONE);
                    }
                    if(mMyhomeYN.equals("N")){
                        findViewById(R.id.manage_myhome_button).startAnimation(AnimationUtils.loadAnimation(this, R.anim.myhome_blink));
                        ((ImageView) findViewById(R.id.manage_myhome_button)).setImageResource(R.drawable.myhome_button_sel);
                    }else{
                        ((ImageView) findViewById(R.id.manage_myhome_button)).setImageResource(R.drawable.myhome_button_nor);
                    }
                    // -------------------------------------------

                    // -------------------------------------------moimbuttonanim Setting
                    findViewById(R.id.manage_moim_button).setVisibility(View.VISIBLE);
                    if(mMoimYN.equals("N")){
                        ((ImageView) findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_default);
                    }else{
                        ((ImageView) findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_fix);
                    }
                    // -------------------------------------------

                    // -------------------------------------------alarm setting
                    findViewById(R.id.moim_place_button).setVisibility(View.VISIBLE);
                    if(isBell.equals("Y")){
                        ((ImageView) findViewById(R.id.moim_place_button)).setImageResource(R.drawable.location_bell_s);
                    }else{
                        ((ImageView) findViewById(R.id.moim_place_button)).setImageResource(R.drawable.location_bell_n);
                    }
                    // -------------------------------------------

                    String userGender = getGender();
                    String loginUserGender = sharedPreferences.getString("settings.sextype", "0");

                    List<MoimInfo> filterInfos = new ArrayList<>();
                    // Someone else's entries are filtered only when this is not a moim click, the
                    // shown gender is known ("0" means unset) and it differs from the login user's
                    // stored gender. The login user's own entry is then left out. In every other
                    // case the raw list is shared by reference, not copied.
                    if(!isClickMoim && !userGender.equals("0") && !userGender.equals(loginUserGender)){

                        MoimInfo myInfo = null;
                        for(MoimInfo info : mMoimList){
                            if(info.getUserNo().equals(sharedPreferences.getString("settings.userno", ""))){
                                myInfo = info;
                            }else{
                                filterInfos.add(info);
                            }
                        }
                        // The loop above never adds the matching entry to filterInfos, so this
                        // remove finds nothing to drop and leaves the list unchanged.
                        if(myInfo != null) filterInfos.remove(myInfo);
                    }else{
                        // filterInfos now aliases mMoimList. Adding mExtraMoimInfo below therefore
                        // also adds it to mMoimList until the next response clears that list.
                        filterInfos = mMoimList;
                    }


                    if(type.equals(RequestCode.MOIM_LIST_POINT.getType())){
                        // The extra moim is appended after filtering, so it is always shown for a
                        // point request, even when it is the login user's own entry.
                        if(mExtraMoimInfo != null) filterInfos.add(mExtraMoimInfo);

                        if(m_iViewMode == 1){

                            // In list view mode a point request loads everything at once, so the
                            // next key is pinned to "end" and no further page is fetched.
                            mMoimListNextKey = "end";
                            mListMoimAdapter.clear();
                            for(MoimInfo info : filterInfos){
                                mListMoimAdapter.add(info);
                            }
                            if(mListMoimAdapter.getCount() <= 0) findViewById(R.id.form_no_data).setVisibility(View.VISIBLE);
                            else findViewById(R.id.form_no_data).setVisibility(View.GONE);
                            ((Button)findViewById(R.id.button_list_topcontent)).setText(mListMoimText);

                            mDepth = "listdepth";
                            mAllListview.setVisibility(View.GONE);
                            mAdminListview.setVisibility(View.GONE);
                            findViewById(R.id.moim_list_place_view).setVisibility(View.GONE);
                            mMoimListview.setVisibility(View.VISIBLE);
                            mListMoimAdapter.setPlalias(true);
                            mMoimListview.setAdapter(mListMoimAdapter);

                        }else{
                            ImageView moimView = (ImageView) findViewById(R.id.manage_moim_button);
                            if(mMoimYN.equals("Y")){
                                requestMyblogData(RequestCode.MYBLOG_GETDATA_CHECKMOIM);
                            }
                            else{
                                // The moim button is drawn as selected only while both the guide
                                // layer and its centre marker are visible, so the button matches
                                // the guide the user is placing.
                                if (guideLayout.getVisibility() == View.VISIBLE && findViewById(R.id.image_moim_position_guide_center).getVisibility() == View.VISIBLE) {
                                    moimView.setImageResource(R.drawable.bt_group_sel);
                                }else{
                                    moimView.setImageResource(R.drawable.bt_group_default);
                                }

                                // -------------------------------------------custombutton setup.

                                Button allLoca = (Button) findViewById(R.id.all_location_button);
                                Button nearLoca = (Button) findViewById(R.id.near_location_button);
                                // The counts can be at most six integer digits, and they use the
                                // locale grouping separator. For example, 1234567 is shown with
                                // its leading digit dropped, as "234,567" in an English locale.
                                NumberFormat formatter = NumberFormat.getInstance();
                                formatter.setMaximumIntegerDigits(6);

                                // Despite its name, this holds the gender code: "1" picks the blue
                                // count colour, "2" the pink one, and anything else keeps grey.
                                String userno = getGender();
                                int backcolor = Color.parseColor("#848484");
                                if (userno.equals("1")) {
                                    backcolor = Color.parseColor("#50a4ff");
                                } else if (userno.equals("2")) {
                                    backcolor = Color.parseColor("#ff90c7");
                                }

                                allLoca.setText(formatter.format(mTotalCount));
                                // A zero count is drawn in the light colour whether or not the
                                // gender colour applies.
                                if (mTotalCount > 0) {
                                    allLoca.setTextColor(backcolor);
                                } else {
                                    allLoca.setTextColor(Color.parseColor("#e2e2e0"));
                                }

                                nearLoca.setText(formatter.format(mNearCount));
                                if (mNearCount > 0) {
                                    nearLoca.setTextColor(backcolor);
                                } else {
                                    nearLoca.setTextColor(Color.parseColor("#e2e2e0"));
                                }
                                // -------------------------------------------------------------------------
                            }

                            // Markers are redrawn only outside list view mode, after the counts
                            // and the button state are set.
                            showMarker();
                        }
                    }
                    else{

                        // The server total is checked before the page itself. Either one being
                        // empty shows the no-data form and leaves the previous adapter contents in
                        // place.
                        if(mTotalCount == 0){
                            findViewById(R.id.form_no_data).setVisibility(View.VISIBLE);
                            return;
                        }

                        if(mMoimList == null || mMoimList.size() == 0){
                            findViewById(R.id.form_no_data).setVisibility(View.VISIBLE);
                            return;
                        }

                        findViewById(R.id.form_no_data).setVisibility(View.GONE);

                        mMoimListNextKey = "end";
                        mMoimListNextKey = nextKey;
                        mListMoimAdapter.clear();
                        for(MoimInfo info : filterInfos){
                            mListMoimAdapter.add(info);
                        }
                        ((Button)findViewById(R.id.button_list_topcontent)).setText(mListMoimText);

                        mAllListview.setVisibility(View.GONE);
                        mAdminListview.setVisibility(View.GONE);
                        mMoimListview.setVisibility(View.VISIBLE);
                        mListMoimAdapter.setPlalias(true);
                        mMoimListview.setAdapter(mListMoimAdapter);
                    }
                }
            }

            else if(StringUtils.equals(RequestCode.MOIM_TAG_PLACE.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){

                    List<MoimPlaceInfo> infos = (List<MoimPlaceInfo>) ((Object[]) data)[0];

                    List<MoimPlaceInfo> tempInfos = new ArrayList<>();
                    // Places are keyed by title. Titles already present, such as favourites loaded
                    // earlier, are skipped so their favourite flag survives. New ones are stored
                    // with the flag set to false.
                    for(MoimPlaceInfo info : infos){ if(!moimTagPlaces.containsKey(info.getTitle())) tempInfos.add(info); }
                    if(tempInfos.size() > 0){
                        for(MoimPlaceInfo info : tempInfos){
                            info.setFavor(false);
                            moimTagPlaces.put(info.getTitle(), info);
                        }
                    }
                    setMoimPlaceTagView();
                }
            }

            else if(StringUtils.equals(RequestCode.MOIM_SELECT_PLACE.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){

                    Object[] responseObjects = (Object[]) data;
                    List<MoimPlaceInfo> infos = (List<MoimPlaceInfo>) responseObjects[0];
                    String tagString  = (String) responseObjects[1];
                    String topText = "";
                    List<MoimPlaceInfo> tempInfos = new ArrayList<>();
                    for(MoimPlaceInfo info : infos) { tempInfos.add(info); }
                    // The list key is the plalias when it is present and pl1 otherwise. Entries
                    // that share a key overwrite each other, and the last one wins.
                    for(MoimPlaceInfo info : tempInfos) { moimListTagPlaces.put(StringUtils.isEmpty(info.getPlalias()) ? info.getPl1() : info.getPlalias(), info); }
                    findViewById(R.id.moim_list_place_view).setVisibility(View.VISIBLE);
                    // Clearing the next key restarts paging for the list requested below.
                    mMoimListNextKey = "";

                    if(mDepth.equals("alldepth")){
                        mAllListview.setVisibility(View.VISIBLE);
                        mAdminListview.setVisibility(View.GONE);
                        mMoimListview.setVisibility(View.GONE);
                        setMoimListPlaceTagView(tempInfos);
                        if(mAllAdapter != null) mAllAdapter.clear();

                        // An empty MoimPlaceInfo asks for the all-area list with no place filter.
                        requestMoimListEx(new MoimPlaceInfo());
                        topText = tagString;
                    }
                    else if(mDepth.equals("admindepth")){
                        // With no admin area chosen, the current geocoded address supplies the
                        // area. If that address is also null, the top text stays empty.
                        if(StringUtils.isEmpty(mAdminArea)){
                            if(currentlocation != null) topText = currentlocation.getAdminArea();
                        }
                        else topText = mAdminArea;
                        mListAdminText = getAdminAreaText(topText) + " " + tagString;
                        mAllListview.setVisibility(View.GONE);
                        mAdminListview.setVisibility(View.VISIBLE);
                        mMoimListview.setVisibility(View.GONE);
                        setMoimListPlaceTagView(tempInfos);

                        MoimPlaceInfo data1 = new MoimPlaceInfo();
                        data1.setPl1(getAdminAreaText(StringUtils.isEmpty(mAdminArea) ? currentlocation.getAdminArea() : mAdminArea));
                        if(mAdminAdapter != null) mAdminAdapter.clear();
                        requestMoimListEx(data1);
                    }

                    ((Button)findViewById(R.id.button_list_topcontent)).setText(topText);
                    // When no place tags came back, the loading screen is closed here.
                    if(tempInfos.size() == 0){
                        toggleLoadingOffScreen();
                    }
                }
            }

            else if(StringUtils.equals(RequestCode.MOIM_LIST_FAVORITE.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){

                    List<MoimPlaceInfo> infos = (List<MoimPlaceInfo>) ((Object[]) data)[0];

                    // The favourites replace the whole tag map, and then the general tag list is
                    // requested. Its handler adds only titles that are not favourites, so the
                    // favourites keep their order first in the LinkedHashMap.
                    moimTagPlaces.clear();
                    for(MoimPlaceInfo info : infos){
                        info.setFavor(true);
                        moimTagPlaces.put(info.getTitle(), info);
                    }
                    requestTagPlaceList();
                }
            }

            else if(StringUtils.equals(RequestCode.MOIM_ADD_FAVORITE.getOpCode(), header.getOpCode()) ||
                    StringUtils.equals(RequestCode.MOIM_DEL_FAVORITE.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){
                    // After adding or removing a favourite, the whole favourite list is reloaded
                    // rather than patched locally.
                    requestFavoritePlaceList();
                }
            }

            else if(StringUtils.equals(RequestCode.TALK_INFORMATION_EDIT.getOpCode(), header.getOpCode()) ||
                     StringUtils.equals(RequestCode.TALK_INFORMATION_ME.getOpCode(), header.getOpCode()) ||
                     StringUtils.equals(RequestCode.TALK_INFORMATION_LOCATION.getOpCode(), header.getOpCode()) ||
                     StringUtils.equals(RequestCode.TALK_INFORMATION_DELETE.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){

                    Object[] responseObjects = (Object[]) data;
                    TokViewHead tokViewHead = (TokViewHead)responseObjects[0];
                    ArrayList<TagData> tagDatas = (ArrayList<TagData>)responseObjects[1];
                    String type = (String)responseObjects[2];

                    // REAL is the fallback talk type when the server type string matches none of
                    // the three known types.
                    int talkType = OpenTalkEdit.Talk.REAL.getType();
                    if(tokViewHead.getTalkType().equals(OpenTalkEdit.Talk.REAL.getTypeString())){talkType = OpenTalkEdit.Talk.REAL.getType();}
                    else if(tokViewHead.getTalkType().equals(OpenTalkEdit.Talk.TAG.getTypeString())){talkType = OpenTalkEdit.Talk.TAG.getType();}
                    else if(tokViewHead.getTalkType().equals(OpenTalkEdit.Talk.FRIEND.getTypeString())){talkType = OpenTalkEdit.Talk.FRIEND.getType();}


                    if(type.equals(RequestCode.TALK_INFORMATION_EDIT.getType())){

                        String tagString[] = new String[tagDatas.size()];
                        for(int i=0; i<tagDatas.size(); i++){ tagString[i] = tagDatas.get(i).getTag(); }

                        Intent intent = new Intent(this, MoimEdit.class);
                        intent.putExtra("tokViewHead", tokViewHead);
                        if(tokViewHead.getTalkType().equals(OpenTalkEdit.Talk.TAG.getTypeString())) intent.putExtra("tags", tagString);
                        intent.putExtra("mode", talkType);
                        intent.putExtra("address", currentlocation);
                        intent.putExtra("placetag", tokViewHead.getPlalias());

                        //이미지 개수 3개 지정
                        ArrayList<UserImage> images = tokViewHead.getConurlarrArrayList();
                        // This trims the image list in place to its first three entries, so the
                        // TokViewHead passed in the intent above carries at most three images.
                        while(images.size() > 3){
                            images.remove(images.size() - 1);
                        }
                        startActivityForResult(intent, 1001);
                    }else if(type.equals(RequestCode.TALK_INFORMATION_LOCATION.getType())){

                        requestMoimWrite(tokViewHead, RequestCode.MOIM_MODIFY, talkType, tagDatas);
                    }else if(type.equals(RequestCode.TALK_INFORMATION_ME.getType())){

                        // Only a talk whose meetyn is "Y" is centred on the map. Otherwise the
                        // user gets a toast.
                        if(tokViewHead.getMeetyn().equals("Y")){
                            ProfileRoundImageView profileView = (ProfileRoundImageView) findViewById(R.id.image_moim_position_guide_center_userphoto);
                            BitmapLoader.getInstance().setBitmapImage(this, profileView, tokViewHead.getHeadphotourl(), -1, -1, ImageView.ScaleType.CENTER_CROP, null);
                            isEnableAutoMove = false;
                            isEnableAutoZoom = true;
                            isClickMove = true;

                            String lon =  tokViewHead.getX();
                            String lat =  tokViewHead.getY();
                            // Missing coordinates, or the literal text "null", become 0. The map
                            // then points to latitude 0, longitude 0 instead of failing to parse.
                            if(StringUtils.isEmpty(lon) || lon.equals("null")) lon = "0";
                            if(StringUtils.isEmpty(lat) || lat.equals("null")) lat = "0";
                            mExtraLatlng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                            pointResult(mExtraLatlng, null, false);
                        }else{
                            Utility.ToastEx(this, getResString(R.string.moim_check_talk));
                        }
                    }else if(type.equals(RequestCode.TALK_INFORMATION_DELETE.getType())){

                        requestTalkDelete(tokViewHead.getIndex());
                    }
                }
            }

            else if(StringUtils.equals(RequestCode.MYHOME_LIST.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){

                    Object[] responseObjects = (Object[]) data;
                    mMyhomeList.clear();
                    for(MyhomeInfo info : (List<MyhomeInfo>) responseObjects[0]){ mMyhomeList.add(info); }
                    String lon = (String) responseObjects[1];
                    String lat = (String) responseObjects[2];
                    if(StringUtils.isEmpty(lon) || lon.equals("null")) lon = "0";
                    if(StringUtils.isEmpty(lat) || lat.equals("null")) lat = "0";
                    // Both values were already replaced with "0" when empty, so this test always
                    // passes.
                    if(lon != null && lat != null) {
                        mMyhomeLatlng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                    }


                    // In list view mode the moim list is not reloaded after the home list.
                    if (m_iViewMode != 1) {
                        requestMoimList();
                    }

                }
            }

            else if(StringUtils.equals(RequestCode.MYHOME_SET_POSITION.getOpCode(), header.getOpCode()) ||
                    StringUtils.equals(RequestCode.MYHOME_DEL_POSITION.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){
                    // Clearing the extra position and turning auto-move off stops the refreshed
                    // screen from jumping back to the old point.
                    mExtraLatlng = null;
                    isEnableAutoMove = false;
                    refreshActivity();
                }
            }

            else if(StringUtils.equals(RequestCode.MYBLOG_GETDATA_MYHOME.getOpCode(), header.getOpCode()) ||
                    StringUtils.equals(RequestCode.MYBLOG_GETDATA_MOIM.getOpCode(), header.getOpCode()) ||
                    StringUtils.equals(RequestCode.MYBLOG_GETDATA_CHECKMOIM.getOpCode(), header.getOpCode()) ||
                    StringUtils.equals(RequestCode.MYBLOG_GETDATA_EDITPROFILE.getOpCode(), header.getOpCode()) ||
                    StringUtils.equals(RequestCode.MYBLOG_GETDATA_INIT.getOpCode(), header.getOpCode()) ||
                    StringUtils.equals(RequestCode.MYBLOG_GETDATA_CHECK.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){
                    Object[] responseObjects = (Object[]) data;
                    ProfileData profileData = (ProfileData)responseObjects[0];
                    PersonalData personalData = (PersonalData)responseObjects[1];
                    RequestCode nextRequestCode = (RequestCode)responseObjects[2];

                    if(nextRequestCode.getType().equals(RequestCode.MYBLOG_GETDATA_MYHOME.getType())){
                        // Setting a home position needs a photo, a gender of "1" or "2", and a
                        // greeting. Without all three, the home button blinks again and a toast
                        // explains what is missing.
                        if(!StringUtils.isEmpty(profileData.getPhotoUrl()) && !StringUtils.isEmpty(personalData.getSex()) &&
                                (personalData.getSex().equals("1") || personalData.getSex().equals("2")) && !StringUtils.isEmpty(profileData.getGreeting())){

                            ImageView profileView = (ImageView) findViewById(R.id.image_myhome_position_guide_center_userphoto);
                            BitmapLoader.getInstance().setBitmapImage(this, profileView, profileData.getPhotoUrl(), -1, -1, ImageView.ScaleType.CENTER_CROP, null);

                            // The guide is shown when no home is set or no position is known.
                            // Otherwise the map jumps to the stored home.
                            if (!mMyhomeYN.equals("Y") || mMyhomeLatlng == null) {
                                callMyhomeGuideDialog();
                                if (isRewrite) ((ImageView) findViewById(R.id.button_moim_position_guide_write)).setImageResource(R.drawable.group_write);
                                else ((ImageView) findViewById(R.id.button_moim_position_guide_write)).setImageResource(R.drawable.group_check);

                                setGuideLayerVisible(View.VISIBLE, 1);
                            }else {
                                isEnableAutoMove = false;
                                isEnableAutoZoom = true;
                                isClickMove = true;
                                mExtraLatlng = mMyhomeLatlng;
                                pointResult(mMyhomeLatlng, null, false);
                            }
                        }else{
                            ((ImageView) findViewById(R.id.manage_myhome_button)).setImageResource(R.drawable.myhome_button_sel);
                            findViewById(R.id.manage_myhome_button).clearAnimation();
                            findViewById(R.id.manage_myhome_button).startAnimation(AnimationUtils.loadAnimation(this, R.anim.myhome_blink));
                            Utility.ToastEx(this, getText(R.string.alert_myhome_needdata));
                        }
                    }
                    else if(nextRequestCode.getType().equals(RequestCode.MYBLOG_GETDATA_MOIM.getType())){

                        ImageView guideButton = (ImageView) findViewById(R.id.button_moim_position_guide_write);
                        // Placing a moim needs a photo and a gender of "1" or "2", but no
                        // greeting.
                        if(!StringUtils.isEmpty(profileData.getPhotoUrl()) && !StringUtils.isEmpty(personalData.getSex()) &&
                                (personalData.getSex().equals("1") || personalData.getSex().equals("2"))){

                            ProfileRoundImageView profileView = (ProfileRoundImageView) findViewById(R.id.image_moim_position_guide_center_userphoto);
                            BitmapLoader.getInstance().setBitmapImage(this, profileView, profileData.getPhotoUrl(), -1, -1, ImageView.ScaleType.CENTER_CROP, null);

                            findViewById(R.id.manage_moim_button).clearAnimation();
                            if (mMoimYN.equals("Y")) {

                                isClickMoim = true;
                                mExtraTalkNo = mMyTockNo;
                                ((ImageView) findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_fix);
                                guideButton.setImageResource(R.drawable.group_check);
                                mReturnUserno = TokXML.getInstance(mContext).getUserno();
                                requestTalkInfo(RequestCode.TALK_INFORMATION_ME);
                            }
                            else {

                                ImageView image = (ImageView)findViewById(R.id.image_moim_position_guide_center_color);
                                Drawable colorDrawable = image.getDrawable();
                                // mutate() keeps the black multiply tint on this drawable only,
                                // instead of on every user of the shared resource state.
                                colorDrawable.mutate().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                                image.setImageDrawable(colorDrawable);
                                ((ImageView) findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_sel);
                                guideButton.setImageResource(R.drawable.group_write);
                                setGuideLayerVisible(View.VISIBLE, 0);
                            }
                        }else{
                            ((ImageView) findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_default);
                            if (isRewrite) guideButton.setImageResource(R.drawable.group_write);
                            else guideButton.setImageResource(R.drawable.group_check);
                            Utility.ToastEx(this, getText(R.string.alert_myhome_needdata_moim));
                        }

                    }
                    else if(nextRequestCode.getType().equals(RequestCode.MYBLOG_GETDATA_CHECKMOIM.getType())){

                        // This check accepts any gender except "0", so an empty or unknown code
                        // other than "0" still passes.
                        if(!StringUtils.isEmpty(profileData.getPhotoUrl()) && !StringUtils.isEmpty(personalData.getSex()) &&
                                !personalData.getSex().equals("0")){

                            Button allLoca = (Button) findViewById(R.id.all_location_button);
                            Button nearLoca = (Button) findViewById(R.id.near_location_button);
                            NumberFormat formatter = NumberFormat.getInstance();
                            formatter.setMaximumIntegerDigits(6);

                            String userno = getGender();
                            int backcolor = Color.parseColor("#848484");
                            if (userno.equals("1")) {
                                backcolor = Color.parseColor("#50a4ff");
                            } else if (userno.equals("2")) {
                                backcolor = Color.parseColor("#ff90c7");
                            }

                            allLoca.setText(formatter.format(mTotalCount));
                            if (mTotalCount > 0) {
                                allLoca.setTextColor(backcolor);
                            } else {
                                allLoca.setTextColor(Color.parseColor("#e2e2e0"));
                            }

                            nearLoca.setText(formatter.format(mNearCount));
                            if (mNearCount > 0) {
                                nearLoca.setTextColor(backcolor);
                            } else {
                                nearLoca.setTextColor(Color.parseColor("#e2e2e0"));
                            }


                            ((ImageView) findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_fix);
                            if (isRewrite) {
                                ((ImageView) findViewById(R.id.button_moim_position_guide_write)).setImageResource(R.drawable.group_write);
                            }
                            else {
                                ((ImageView) findViewById(R.id.button_moim_position_guide_write)).setImageResource(R.drawable.group_check);
                            }
                        }else{
                            ((ImageView) findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_default);
                            ((ImageView) findViewById(R.id.button_moim_position_guide_write)).setImageResource(R.drawable.group_check);
                        }
                    }else if(nextRequestCode.getType().equals(RequestCode.MYBLOG_GETDATA_INIT.getType())){
                        ProfileRoundImageView profileView = (ProfileRoundImageView) findViewById(R.id.image_moim_position_guide_center_userphoto);
                        BitmapLoader.getInstance().setBitmapImage(this, profileView, profileData.getPhotoUrl(), -1, -1, ImageView.ScaleType.CENTER_CROP, null);
                        CircleImageView myhomeProfileView = (CircleImageView) findViewById(R.id.image_myhome_position_guide_center_userphoto);
                        myhomeProfileView.setBorderWidth(Utility.convertingDpToPixels(this, 1.0F));
                        // The border colour follows the gender code: "1" blue, "2" pink, anything
                        // else grey.
                        if(personalData.getSex().equals("1")){ myhomeProfileView.setBorderColor(Color.parseColor("#78a5f5"));}
                        else if(personalData.getSex().equals("2")){ myhomeProfileView.setBorderColor(Color.parseColor("#f078aa"));}
                        else{ myhomeProfileView.setBorderColor(Color.parseColor("#d8d8d8"));}
                        BitmapLoader.getInstance().setBitmapImage(this, myhomeProfileView, profileData.getPhotoUrl(), -1, -1, ImageView.ScaleType.CENTER_CROP, null);
                    }else if(nextRequestCode.getType().equals(RequestCode.MYBLOG_GETDATA_EDITPROFILE.getType())){
                        startEditProfileView(profileData);
                    }else if(nextRequestCode.getType().equals(RequestCode.MYBLOG_GETDATA_CHECK.getType())){
                        // A talk marked for meeting whose profile has no photo is deleted on the
                        // server. Only a network failure is reported to the user.
                        if(StringUtils.isEmpty(profileData.getPhotoUrl()) && profileData.getMeetyn().equals("Y")){

                            ProtocolRequester.request00001013(this, new ProtocolRequester.ResponseListener() {
                                @Override
                                public void response(int callResult, XMLheader header, Object data) {

                                    if(callResult != 2){
                                        Utility.ToastEx(MoimActivity.this, getText(R.string.alert_common_newworkerr));
                                    }

                                }
                            }, RequestCode.TALK_DELETE, profileData.getTockno());
                        }
                    }
                }
            }

            else if(StringUtils.equals(RequestCode.MOIM_MODIFY.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){

                    Object[] reponseObjects = (Object[]) data;
                    String talkno = (String)reponseObjects[0];
                    // The modified talk number is saved with commit(), which writes synchronously
                    // before the refresh reads the preferences again.
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("moim_talk_key", talkno);
                    edit.commit();
                    isEnableAutoMove = false;
                    isClickMove = true;
                    refreshActivity();
                }
            }

            else if(StringUtils.equals(RequestCode.TALK_DELETE.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){
                    refreshActivity();
                }
            }

            else if(StringUtils.equals(RequestCode.MOIM_SEARCH_SHORTCUT.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){
                    String regionName = (String) data;
                    // The region name is passed both to the task constructor and to execute. Type
                    // 0 tells the address callback where the result came from.
                    new AddressManager.GetAddressStringTask(mContext, regionName, 0, this).execute(regionName);
                }
            }

            else if(StringUtils.equals(RequestCode.MOIM_LIST_LOCAL_EX.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){
                    Object[] responseObjects = (Object[]) data;
                    List<MoimInfo> infos = (List<MoimInfo>) responseObjects[0];
                    String nextKey = (String) responseObjects[1];

                    String userGender = getGender();
                    String loginUserGender = sharedPreferences.getString("settings.sextype", "0");

                    List<MoimInfo> tempInfos = new ArrayList<>();
                    // This is the same own-entry filter as for the point list, but without the
                    // isClickMoim exception.
                    if(!userGender.equals("0") && !userGender.equals(loginUserGender)){

                        MoimInfo myInfo = null;
                        for(MoimInfo info : infos){
                            if(info.getUserNo().equals(sharedPreferences.getString("settings.userno", ""))){
                                myInfo = info;
                            }else{
                                tempInfos.add(info);
                            }
                        }
                        if(myInfo != null) tempInfos.remove(myInfo);
                    }else{
                        tempInfos = infos;
                    }

                    // All three lists are hidden first. After that, only the list for the current
                    // depth is shown again.
                    mAllListview.setVisibility(View.GONE);
                    mAdminListview.setVisibility(View.GONE);
                    mMoimListview.setVisibility(View.GONE);

                    if(tempInfos == null || tempInfos.size() == 0){
                        findViewById(R.id.form_no_data).setVisibility(View.VISIBLE);
                        return;
                    }else{

                        findViewById(R.id.form_no_data).setVisibility(View.GONE);
                        mMoimListNextKey = "end";

                        mMoimListNextKey = nextKey;
                        // The loading screen is closed only on a non-empty page here. The
                        // unconditional call at the end of response still closes it for the empty
                        // case.
                        toggleLoadingOffScreen();
                        if(mDepth.equals("alldepth")){
                            mAllAdapter.clear();
                            for(MoimInfo data1 : tempInfos){
                                mAllAdapter.add(data1);
                            }
                            mAllListview.setVisibility(View.VISIBLE);
                            mListMoimAdapter.setPlalias(false);
                            mAllListview.setAdapter(mAllAdapter);
                        }
                        else if(mDepth.equals("admindepth")){
                            mAdminAdapter.clear();
                            for(MoimInfo data1 : tempInfos){
                                mAdminAdapter.add(data1);
                            }
                            mAdminListview.setVisibility(View.VISIBLE);
                            mListMoimAdapter.setPlalias(false);
                            mAdminListview.setAdapter(mAdminAdapter);
                        }
                        else{
                            mListMoimAdapter.clear();
                            for(MoimInfo data1 : tempInfos){
                                mListMoimAdapter.add(data1);
                            }
                            mMoimListview.setVisibility(View.VISIBLE);
                            mListMoimAdapter.setPlalias(true);
                            mMoimListview.setAdapter(mListMoimAdapter);
                        }
                    }
                }
            }

            else if(StringUtils.equals(RequestCode.MOIM_BASELOCATION.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){

                    Object[] responeObjects = (Object[]) data;
                    String lon = (String) responeObjects[0];
                    String lat = (String) responeObjects[1];
                    // iType is unboxed from an Integer, so a null value throws
                    // NullPointerException here.
                    int iType = (Integer) responeObjects[2];
                    if(StringUtils.isEmpty(lon) || lon.equals("null")) lon = "0";
                    if(StringUtils.isEmpty(lat) || lat.equals("null")) lat = "0";

                    LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));

                    // The cached address is moved to the server base location, but its geocoded
                    // text is left unchanged.
                    if(currentlocation != null){
                        currentlocation.setLatitude(latLng.latitude);
                        currentlocation.setLongitude(latLng.longitude);
                    }
                    if(iType == 1){

                        // An empty LOCATION_PROVIDERS_ALLOWED string means no location provider is
                        // enabled on the device.
                        if(StringUtils.isEmpty(Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED))){
                            pointResult(latLng, null, false);
                        }else{
                            callAutoLocationDialog("", getResString(R.string.alert_not_found_location));
                        }
                    }else if(iType == 2){
                        if(mMap != null) {
                            // Type 2 only moves the camera, at zoom 12.75. It does not change
                            // markers or lists.
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)), 12.75f));
                        }
                    }
                    else{
                        if(StringUtils.isEmpty(Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED))){
                            callAutoLocationDialog("", getResString(R.string.alert_not_setup_location));
                        }else{
                            callAutoLocationDialog("", getResString(R.string.alert_not_found_location));
                        }


                        // Type 0 also reverse-geocodes the point, with callback type 2, after
                        // moving the camera.
                        if(iType == 0){
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                            new AddressManager.GetAddressLatlngTask(mContext, null, 2, this).execute(latLng);
                        }else{
                            pointResult(latLng, null, false);
                        }
                    }
                }
            }
        }
        else{
            // Any call result other than 2 counts as a network failure, whatever operation it
            // belongs to.
            Utility.ToastEx(this, getText(R.string.alert_common_newworkerr));
        }
        // This runs for every response, including failures and unmatched operations, so the
        // loading screen never stays open. Branches that return early skip it.
        toggleLoadingOffScreen();
    }

}
