package com.torrivex;

public final class R {
    public static final class string {

        public static final int myblogfriendup_title_follower=2131821172;
        public static final int myblogfriendup_title_following=2131821173;
        public static final int myblogfriendup_title_friends=2131821174;

        public static final int myblognote_follower=2131821175;
        public static final int myblognote_following=2131821176;
        public static final int myblognote_together=2131821177;

        public static final int myblogstorage_deletemsg_recommend=2131821178;
        public static final int myblogstorage_deletemsg_scrap=2131821179;
        public static final int myblogstorage_msg_nodata_greeting=2131821180;
        public static final int myblogstorage_msg_nodata_recent=2131821181;
        public static final int myblogstorage_msg_nodata_recommend=2131821182;
        public static final int myblogstorage_tab_recent=2131821183;
        public static final int myblogstorage_tab_recommend=2131821184;
        public static final int myblogstorage_tab_talk=2131821185;

        public static final int myhomeguide_text1=2131821186;
        public static final int myhomeguide_text2=2131821187;
        public static final int myhomeguide_text3=2131821188;

        public static final int myreply_deleteselection_deleteall=2131821189;
        public static final int myreply_deleteselection_deleteselecteditem=2131821190;
        public static final int myreply_deleteselection_select=2131821191;
        public static final int myreply_deleteselection_selectcancel=2131821192;
        public static final int myreply_deleteselection_selectitem=2131821193;
        public static final int myreply_read=2131821194;
        public static final int myreply_selectall=2131821195;
        public static final int myreply_title=2131821196;
        public static final int myreply_unread=2131821197;

        public static final int mytalkallview_menu1=2131821198;
        public static final int mytalkallview_menu2=2131821199;
        public static final int mytalkallview_menu3=2131821200;
        public static final int mytalkallview_message1=2131821201;
        public static final int mytalkallview_newcomment=2131821202;

        public static final int network_error=2131821205;
        public static final int new_dlg_msg_photo_warning=2131821206;
        public static final int no=2131821207;
        public static final int no_data=2131821208;
        public static final int no_data_comment=2131821209;
        public static final int no_data_mycomment=2131821210;
        public static final int no_data_note=2131821211;
        public static final int no_data_recent_guest=2131821212;
        public static final int no_data_scrap=2131821213;
        public static final int no_data_scrapnote=2131821214;
        public static final int no_greeting=2131821215;
        public static final int no_people_list_blog=2131821216;
        public static final int no_setup=2131821217;
        public static final int no_talk_list=2131821218;
        public static final int no_talk_list_blog=2131821219;
        public static final int no_talk_list_photo=2131821220;
        public static final int none_data=2131821221;

        public static final int note_delete=2131821222;
        public static final int note_delete_all=2131821223;
        public static final int note_delete_all_each=2131821224;
        public static final int note_delete_all_from=2131821225;
        public static final int note_delete_all_to=2131821226;
        public static final int note_direction_left=2131821227;
        public static final int note_direction_right=2131821228;
        public static final int note_errordialog_title=2131821229;
        public static final int note_text_limit=2131821230;

        public static final int notedetail_delete=2131821231;
        public static final int notedetail_delete_all=2131821232;
        public static final int noti=2131821233;
        public static final int notice=2131821234;
        public static final int notice_text1=2131821235;

        public static final int ok=2131821236;
        public static final int onsetting_dialog_msg=2131821237;
        public static final int onsetting_off=2131821238;
        public static final int onsetting_on=2131821239;
        public static final int opentalkaccuse_caution=2131821240;
        public static final int opentalkedit_mention=2131821241;
        public static final int opentalkedit_save=2131821242;
        public static final int opentalkedit_talkinfo=2131821243;
        public static final int opentalkedit_talkmode_divider=2131821244;
        public static final int opentalkedit_talkmode_subtitle_all=2131821245;
        public static final int opentalkedit_talkmode_subtitle_friend=2131821246;
        public static final int opentalkedit_talkmode_subtitle_secret=2131821247;
        public static final int opentalkedit_talkmode_title_all=2131821248;
        public static final int opentalkedit_talkmode_title_female=2131821249;
        public static final int opentalkedit_talkmode_title_friend=2131821250;
        public static final int opentalkedit_talkmode_title_male=2131821251;
        public static final int opentalkedit_talkmode_title_secret=2131821252;
        public static final int opentalkintro_wifi=2131821253;
        public static final int opentalkmain_alarm_alarm=2131821254;
        public static final int opentalkmain_alarm_canceldelete=2131821255;
        public static final int opentalkmain_alarm_checkall=2131821256;
        public static final int opentalkmain_alarm_delete=2131821257;
        public static final int opentalkmain_alarm_deleteall=2131821258;
        public static final int opentalkmain_alarm_message=2131821259;
        public static final int opentalkmain_alarm_message_unchecked=2131821260;
        public static final int opentalkmain_alarm_newalarm=2131821261;
        public static final int opentalkmain_alarm_newmessage=2131821262;
        public static final int opentalkmain_alarm_nophoto=2131821263;
        public static final int opentalkmain_alarm_popup_delete_all_greeting=2131821264;
        public static final int opentalkmain_alarm_popup_delete_all_message_content=2131821265;
        public static final int opentalkmain_alarm_popup_delete_all_message_subtitle=2131821266;
        public static final int opentalkmain_alarm_popup_delete_all_recommend=2131821267;
        public static final int opentalkmain_alarm_popup_delete_all_reply=2131821268;
        public static final int opentalkmain_alarm_popup_delete_each=2131821269;
        public static final int opentalkmain_alarm_popup_delete_each_completemsg=2131821270;
        public static final int opentalkmain_alarm_popup_delete_title=2131821271;
        public static final int opentalkmain_alarm_popup_deletemessage_title=2131821272;
        public static final int opentalkmain_alarm_popup_messagelist_block=2131821273;
        public static final int opentalkmain_alarm_popup_messagelist_deletemessage=2131821274;
        public static final int opentalkmain_friend_open_myblogfriendup=2131821275;
        public static final int opentalkmain_friendup_checkall=2131821276;
        public static final int opentalkmain_oninformation=2131821277;
        public static final int opentalkmain_share=2131821278;

        public static final int password=2131821279;
        public static final int permission_close=2131821285;
        public static final int permission_infobip_needall=2131821286;
        public static final int permission_move=2131821287;
        public static final int permission_needsetting=2131821288;
        public static final int phonenumber_text1=2131821289;
        public static final int photopicker_delete=2131821290;
        public static final int photopicker_title=2131821291;
        public static final int popupmenu_sexselect_text_female=2131821293;
        public static final int popupmenu_sexselect_text_male=2131821294;
        public static final int popupmenu_sexselect_text_unisex=2131821295;
        public static final int popupmenu_talkview_text_accuse=2131821296;
        public static final int popupmenu_talkview_text_block=2131821297;
        public static final int popupmenu_talkview_text_secret=2131821298;
        public static final int popupmenu_talkview_text_secret_off=2131821299;
        public static final int popupmenu_talkview_text_secret_on=2131821300;
        public static final int popupmenu_talkview_text_share=2131821301;
        public static final int popupmenu_talkviewreply_accuse=2131821302;
        public static final int popupmenu_talkviewreply_block=2131821303;
        public static final int popupmenu_talkviewreply_delete=2131821304;
        public static final int popupmenu_talkviewreply_modify=2131821305;
        public static final int popupmenu_talkviewreply_reply=2131821306;
        public static final int profile_photo=2131821307;
        public static final int profileedit_text1=2131821308;
        public static final int profileedit_text10=2131821309;
        public static final int profileedit_text11=2131821310;
        public static final int profileedit_text2=2131821311;
        public static final int profileedit_text3=2131821312;
        public static final int profileedit_text4=2131821313;
        public static final int profileedit_text5=2131821314;
        public static final int profileedit_text6=2131821315;
        public static final int profileedit_text7=2131821316;
        public static final int profileedit_text8=2131821317;
        public static final int profileedit_text9=2131821318;
        public static final int profilephoto_check_same=2131821319;
        public static final int profilephoto_delete=2131821320;
        public static final int profilephoto_select=2131821321;
        public static final int project_id=2131821322;
        public static final int purpose=2131821323;
        public static final int purpose_content=2131821324;

        public static final int registrationId=2131821325;
        public static final int release=2131821326;
        public static final int remote_service_label=2131821327;
        public static final int remove_allnote=2131821328;
        public static final int remove_alltalk=2131821329;
        public static final int request_for_deletion_of_personal_information=2131821330;
        public static final int request_scrap_desc1=2131821331;
        public static final int request_scrap_desc2=2131821332;
        public static final int restore=2131821333;
        public static final int restore_all=2131821334;
        public static final int resumetalk_my_message=2131821335;
        public static final int resumetalk_nocontent_toast=2131821336;
        public static final int resumetalk_other_message=2131821337;

        public static final int same_year_date_format=2131821338;
        public static final int scrap_delete_title=2131821339;
        public static final int scrap_restore_title=2131821340;
        public static final int scrap_success=2131821341;
        public static final int scrapcancel_success=2131821342;
        public static final int search_none=2131821344;
        public static final int setting_alarm1=2131821348;
        public static final int setting_alarm2=2131821349;
        public static final int setting_alarm3=2131821350;
        public static final int setting_alarm_title=2131821351;
        public static final int setting_block=2131821352;
        public static final int setting_modify=2131821353;
        public static final int setting_mytalk=2131821354;
        public static final int setting_note_case1=2131821355;
        public static final int setting_note_case2=2131821356;
        public static final int setting_note_case3=2131821357;
        public static final int setting_note_case4=2131821358;
        public static final int settingedit_text1=2131821359;
        public static final int settingedit_text10=2131821360;
        public static final int settingedit_text11=2131821361;
        public static final int settingedit_text12=2131821362;
        public static final int settingedit_text13=2131821363;
        public static final int settingedit_text14=2131821364;
        public static final int settingedit_text15=2131821365;
        public static final int settingedit_text16=2131821366;
        public static final int settingedit_text17=2131821367;
        public static final int settingedit_text18=2131821368;
        public static final int settingedit_text19=2131821369;
        public static final int settingedit_text1_1=2131821370;
        public static final int settingedit_text1_2=2131821371;
        public static final int settingedit_text2=2131821372;
        public static final int settingedit_text20=2131821373;
        public static final int settingedit_text21=2131821374;
        public static final int settingedit_text22=2131821375;
        public static final int settingedit_text3=2131821376;
        public static final int settingedit_text4=2131821377;
        public static final int settingedit_text5=2131821378;
        public static final int settingedit_text6=2131821379;
        public static final int settingedit_text7=2131821380;
        public static final int settingedit_text7_detail=2131821381;
        public static final int settingedit_text7_detail_except=2131821382;
        public static final int settingedit_text8=2131821383;
        public static final int settingedit_text9=2131821384;
        public static final int settingnote_text1=2131821385;
        public static final int settingnote_text2=2131821386;
        public static final int settingnote_text3=2131821387;
        public static final int settingnote_text4=2131821388;
        public static final int setup=2131821389;
        public static final int shutdown=2131821390;
        public static final int shutdown_message=2131821391;
        public static final int sign_idpass=2131821394;
        public static final int sign_join_title=2131821395;
        public static final int sign_limit_message=2131821396;
        public static final int signin_text1=2131821397;
        public static final int signout_message=2131821398;
        public static final int signout_text1=2131821399;

        public static final int tag_whole=2131821401;
        public static final int talk=2131821402;
        public static final int talk_share_check=2131821403;
        public static final int talk_text1=2131821404;
        public static final int talk_text_limit=2131821405;
        public static final int talk_type_friend=2131821406;
        public static final int talk_type_real=2131821407;
        public static final int talk_type_tag=2131821408;
        public static final int talk_write_warnning=2131821409;
        public static final int talklistadapter_duplicate_alert=2131821410;
        public static final int talklistadapter_error_alert=2131821411;
        public static final int talkmain_navigation_edit=2131821412;
        public static final int talksetting_title=2131821413;
        public static final int talkview_addstorage=2131821414;
        public static final int talkview_cancelrecommend=2131821415;
        public static final int talkview_cantshared_toast=2131821416;
        public static final int talkview_deletestorage=2131821417;
        public static final int talkview_deletetalk=2131821418;
        public static final int talkview_secret_toast=2131821419;
        public static final int term_text1=2131821420;
        public static final int term_text2=2131821421;
        public static final int text_account_invalid_password=2131821422;
        public static final int text_account_not_match_password=2131821423;
        public static final int text_account_not_match_password_join=2131821424;
        public static final int text_not_password_toast=2131821425;
        public static final int timebar_text1=2131821426;
        public static final int tips_text1=2131821427;
        public static final int tips_text2=2131821428;
        public static final int tips_text3=2131821429;
        public static final int tips_text4=2131821430;
        public static final int tips_text5=2131821431;
        public static final int tips_text6=2131821432;
        public static final int tips_text7=2131821433;
        public static final int tips_text8=2131821434;
        public static final int tips_text_add1=2131821435;
        public static final int tips_title=2131821436;
        public static final int today_visit_count=2131821437;
        public static final int twit_pic_api_key=2131821438;
        public static final int twit_pic_upload_url=2131821439;
        public static final int twitter=2131821440;
        public static final int twitter_api_key=2131821441;
        public static final int twitter_consumer_key=2131821442;
        public static final int twitter_consumer_secret=2131821443;

        public static final int update=2131821444;
        public static final int update_text1=2131821445;
        public static final int update_text2=2131821446;
        public static final int update_text3=2131821447;
        public static final int update_title=2131821448;
        public static final int userguide_title1=2131821449;
        public static final int userguide_title2=2131821450;

        public static final int versionCode=2131821451;
        public static final int versionviewactivity_current_version=2131821452;
        public static final int versionviewactivity_new_version=2131821453;
        public static final int versionviewactivity_try_again=2131821454;
        public static final int video_select_dialog_item1=2131821455;
        public static final int video_select_dialog_item2=2131821456;
        public static final int video_select_dialog_item3=2131821457;
        public static final int video_select_dialog_title=2131821458;

        public static final int welcome_text1=2131821459;

        public static final int yes=2131821460;
        public static final int youtube_apikey=2131821461;
        public static final int youtube_not_play_mesg=2131821462;
        public static final int youtube_player_init_fail=2131821463;
        public static final int youtube_update_message=2131821464;
        public static final int youtube_update_title=2131821465;
        public static final int youtube_upload_invalid_schema=2131821466;
        public static final int youtube_upload_needinstall =2131821467;

        private string(){}
    }

    public static final class style{

        public static final int CustomDatePickerTheme=2131886373;
        public static final int DescriptionText=2131886374;
        public static final int PopupMenuTheme=2131886415;
        public static final int Theme_Dialog=2131886709;
        public static final int Theme_Transparent=2131886790;
        public static final int Theme_White_NoTitleBar=2131886791;
        public static final int ZoomInOutAnimation_Grid_1_1_Window=2131887328;
        public static final int ZoomInOutAnimation_Grid_1_2_Window=2131887329;
        public static final int ZoomInOutAnimation_Grid_1_3_Window=2131887330;
        public static final int ZoomInOutAnimation_Grid_2_1_Window=2131887331;
        public static final int ZoomInOutAnimation_Window=2131887332;
        public static final int ZoomOutAnimation_Window=2131887333;
        public static final int alarmmenu_tab_selectline=2131887334;
        public static final int blognew_iv_profile_dot=2131887335;
        public static final int blognew_list_photo=2131887336;
        public static final int blognew_list_tag=2131887337;
        public static final int blognew_ll_bottom_btn=2131887338;
        public static final int blognew_stars=2131887339;
        public static final int blognew_textview_count=2131887340;
        public static final int blognew_textview_talkcount=2131887341;
        public static final int bottombar_img_thumb_background=2131887342;
        public static final int bottombar_img_thumb_circle=2131887343;
        public static final int customdialog_fadeanimation=2131887344;
        public static final int custompopup_button=2131887345;
        public static final int custompopup_photo_warning_button_close=2131887346;
        public static final int customtab_button=2131887347;
        public static final int dialogreply_icon=2131887348;
        public static final int diary_daycell_count=2131887349;
        public static final int diary_talklist_count_textview=2131887350;
        public static final int diary_talklist_tag=2131887351;
        public static final int friendsearchresult_profile=2131887352;
        public static final int listitemtalk_picture_containers=2131887353;
        public static final int listitemtalk_picture_containers_single=2131887354;
        public static final int listitemtalk_textview_count=2131887355;
        public static final int myblog_count_img=2131887356;
        public static final int myblog_count_text=2131887357;
        public static final int myblog_img_thumb_background=2131887358;
        public static final int myblog_img_thumb_circle=2131887359;
        public static final int myblog_msgreply_list_profile=2131887360;
        public static final int myblog_msgreply_list_profile_background=2131887361;
        public static final int myblog_msgreply_list_stars=2131887362;
        public static final int myblog_msgreply_list_tags=2131887363;
        public static final int myblog_msgreply_topbar_icon_img=2131887364;
        public static final int myblog_msgreply_topbar_icon_linear=2131887365;
        public static final int myblog_msgreply_topbar_icon_text=2131887366;
        public static final int myblog_stars=2131887367;
        public static final int myblog_tag=2131887368;
        public static final int myblogedit_iv_mainprofile_check=2131887369;
        public static final int myblogedit_iv_profile=2131887370;
        public static final int myblogedit_iv_profileplusminus=2131887371;
        public static final int myblogedit_ll_mainprofile_check=2131887372;
        public static final int myblogedit_ll_profileplusminus=2131887373;
        public static final int myblogedit_tv_mainprofile_check=2131887374;
        public static final int myblognotedetail_profile_tag_text=2131887375;
        public static final int myblogstorage_tv_tagname=2131887376;
        public static final int opentalkmain_alarmlist_alarmnotification_text=2131887377;
        public static final int opentalkmain_alarmlist_bottomline=2131887378;
        public static final int opentalkmain_alarmlist_profile=2131887379;
        public static final int opentalkmain_alarmlist_profile_background=2131887380;
        public static final int peoplephoto_age=2131887381;
        public static final int peoplephoto_nickname=2131887382;
        public static final int peoplephoto_stars=2131887383;
        public static final int peoplephoto_tag=2131887384;
        public static final int searchtagview_iv_tab=2131887385;
        public static final int setting_alarm_checkbox=2131887386;
        public static final int talklistadapter2_picture_containers=2131887387;
        public static final int talklistadapter2_tv_nickname=2131887388;
        public static final int talklistadapter_tv_tagintalk=2131887389;
        public static final int talkmain_list_tag=2131887390;
        public static final int talkmain_stars=2131887391;
        public static final int tokeditphotoviewdialog_top_textbtn=2131887392;
        public static final int topbar_img_thumb_background=2131887393;
        public static final int topbar_img_thumb_circle=2131887394;
        public static final int topbar_stars=2131887395;

        private style(){}
    }

    public static final class styleable{

        public static final int CustomTabLayout_tabsize=0;

        public static final int GifTextureView_gifSource=0;
        public static final int GifTextureView_isOpaque=1;
        public static final int GifView_freezesAnimation=0;
        public static final int GifView_loopCount=1;

        public static final int HorizontalListView_android_divider=1;
        public static final int HorizontalListView_android_fadingEdgeLength=0;
        public static final int HorizontalListView_android_requiresFadingEdge=2;

        public static final int HorizontalListView_dividerWidth=3;
        public static final int ImageScaleView_matrixType=0;
        public static final int SelectableRoundingImageView_bg=0;
        public static final int SelectableRoundingImageView_bottomleft=1;
        public static final int SelectableRoundingImageView_bottomright=2;

        public static final int SelectableRoundingImageView_topleft=3;
        public static final int SelectableRoundingImageView_topright=4;
        public static final int com_cauly_android_ad_AdView_adtype=0;
        public static final int com_cauly_android_ad_AdView_age=1;
        public static final int com_cauly_android_ad_AdView_allowcall=2;
        public static final int com_cauly_android_ad_AdView_appcode=3;
        public static final int com_cauly_android_ad_AdView_dynamicReloadInterval=4;
        public static final int com_cauly_android_ad_AdView_effect=5;
        public static final int com_cauly_android_ad_AdView_gender=6;
        public static final int com_cauly_android_ad_AdView_gps=7;
        public static final int com_cauly_android_ad_AdView_reloadInterval=8;



        public static final int[] CustomTabLayout=new int[]{
                // tab size
                2130969858
        };

        public static final int[] GifTextureView={
                // gif source
                2130969218,
                // opaque flag
                2130969298
        };

        public static final int[] GifView={
                // freezes the animation toggle
                2130969213,
                // loop count of gif animation
                2130969446
        };

        public static final int[] HorizontalListView={
                // fading edge length
                16842976,
                // divider drawable
                16843049,
                16843685,
                2130969042
        };

        public static final int[] ImageScaleView={
                2130969530
        };
        public static final int[] SelectableRoundingImageView={2130968698,
                2130968710, 2130968711, 2130970002, 2130970003};

        public static final int[] com_cauly_android_ad_AdView={2130968617,
                2130968618, 2130968624, 2130968634, 2130969066, 2130969070,
                2130969216, 2130969220, 2130969696};

        private styleable(){}
    }

    public static final class xml{

        public static final int analytics=2132017152;
        public static final int app_tracker=2132017153;
        public static final int global_tracker=2132017154;
        public static final int network_security_conf=2132017160;
        public static final int provider_paths=2132017161;

        private xml(){}
    }


}
