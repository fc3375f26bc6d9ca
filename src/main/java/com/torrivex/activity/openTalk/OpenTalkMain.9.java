package com.torrivex.activity.openTalk;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.myBlog.MyBlogStorage;
import com.torrivex.activity.myBlog.MyReplyActivity;
import com.torrivex.adapter.AlarmListAdapter;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.AlarmListInfo;
import com.torrivex.utility.StringUtils;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.customtabview.CustomTabLayout;
import java.util.List;

public class OpenTalkMain extends SuperActivity implements ProtocolRequester.ResponseListener {

    private TextView emptyFooterView;
    private HeaderFooterGridView listView;
    private LinearLayout listHeaderView;
    private AlarmListAdapter m_alarmListAdapter;

    SharedPreferences mPref;
    CustomTabLayout m_alarmTab;

    private String m_strCurrentAlarmTabType;

    /**
     * Loads one page of the alarm list for a tab and rebuilds the header controls for that tab. An
     * empty strNextKey means a fresh first page: the adapter is cleared and re-attached; a
     * non-empty key appends to what is already shown. strTabType must not be null, since it is
     * compared with equals before any empty check.
     */
    private void requestAlarmList(String strTabType, String strNextKey) {
        if (listView != null) {
            // The grid is forced to a single column so alarm rows display as a plain list.
            listView.setNumColumns(1);
        }

        toggleLoadingOnScreen();

        if (m_alarmListAdapter != null) {
            // The adapter's next key is set before the request goes out, so it reflects the page
            // being requested even if the response fails.
            m_alarmListAdapter.setNextKey(strNextKey);
        }

        if (m_alarmTab != null) {
            // "A" selects the first top tab; any other type, including an unknown one, selects the
            // second.
            if (strTabType.equals("A")) {
                m_alarmTab.setSelectTab(0);
            } else {
                // every other tab type selects tab 1
                m_alarmTab.setSelectTab(1);
            }
        }

        TextView tv_deleteall = (TextView)listHeaderView.findViewById(R.id.alarmlist_tv_deleteall);
        TextView tv_movetostorage = (TextView)listHeaderView.findViewById(R.id.alarmlist_tv_movetostorage);

        final ImageView recommend = (ImageView)listHeaderView.findViewById(R.id.alarmlist_iv_recommend);
        // Every category icon is deselected and every underline hidden first, so the one branch
        // below that matches the type is the only one left highlighted.
        recommend.setSelected(false);

        final ImageView reply = (ImageView)listHeaderView.findViewById(R.id.alarmlist_iv_reply);
        reply.setSelected(false);

        final ImageView greeting = (ImageView)listHeaderView.findViewById(R.id.alarmlist_iv_greeting);
        greeting.setSelected(false);
        final ImageView follow = (ImageView)listHeaderView.findViewById(R.id.alarmlist_iv_follow);
        follow.setSelected(false);

        final ImageView message = (ImageView)listHeaderView.findViewById(R.id.alarmlist_iv_message);
        message.setSelected(false);

        final View follow_bottomline = (View)listHeaderView.findViewById(R.id.alarmlist_follow_bottomline);
        follow_bottomline.setVisibility(View.GONE);
        final View recommend_bottomline = (View)listHeaderView.findViewById(R.id.alarmlist_recommend_bottomline);
        recommend_bottomline.setVisibility(View.GONE);
        final View reply_bottomline = (View)listHeaderView.findViewById(R.id.alarmlist_reply_bottomline);
        reply_bottomline.setVisibility(View.GONE);
        final View greeting_bottomline = (View)listHeaderView.findViewById(R.id.alarmlist_greeting_bottomline);
        greeting_bottomline.setVisibility(View.GONE);
        final View message_bottomline = (View)listHeaderView.findViewById(R.id.alarmlist_message_bottomline);
        message_bottomline.setVisibility(View.GONE);

        // For "A", only delete-all is offered. Its visibility is not set here, so it keeps
        // whatever state an earlier call left it in, which is visible after any non-"A" call.
        if (StringUtils.isNotEmpty(strTabType) && strTabType.equals("A")) {
            tv_movetostorage.setVisibility(View.GONE);

            // The listener is attached only once per view. Because the handler reads
            // m_strCurrentAlarmTabType when clicked rather than capturing strTabType, it still
            // follows later tab changes.
            if (!tv_deleteall.hasOnClickListeners()) {
                tv_deleteall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CustomPopupDialog popup = new CustomPopupDialog(OpenTalkMain.this);
                        // 헤더 타이틀 설정
                        popup.setTitle(getString(R.string.remove_allnote));

                        popup.setUseCancelButton(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popup.dismiss();
                            }
                        }, null);

                        popup.setUseOKButton(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //delete allnote
                                ProtocolRequester.request00035004(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
                                    @Override
                                    public void response(int requestCode, XMLheader header, Object body) {
                                        //do roop delete (set params)
                                        ProtocolRequester.request00035004(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
                                            @Override
                                            public void response(int requestCode, XMLheader header, Object body) {
                                                String code = "00035006";
                                                // Both assignments in the non-"N" path give the same
                                                // value; only "N" switches to the message delete
                                                // code.
                                                if (!m_strCurrentAlarmTabType.equals("N")) {
                                                    code = "00035006"; // other
                                                } else {
                                                    code = "00030018"; // message
                                                }
                                                netCmdPushXMLNoteAllDelete(code);
                                                popup.dismiss();
                                            }
                                        }, m_strCurrentAlarmTabType);
                                    }
                                }, m_strCurrentAlarmTabType);
                            }
                        }, getResString(R.string.note_delete), "#c1272d");

                        String strMessage = "";
                        String strSubTitle = "";
                        // Throws NullPointerException if m_strCurrentAlarmTabType is null when the
                        // button is clicked, because a switch on a String dereferences it.
                        switch (m_strCurrentAlarmTabType) {
                            case "N":
                                strMessage = getString(R.string.opentalkmain_alarm_popup_delete_all_message_content);
                                strSubTitle = getString(R.string.opentalkmain_alarm_popup_delete_all_message_subtitle);
                                popup.setSubTitle(strSubTitle, null, null);
                                popup.setMessage(strMessage, null, null);
                                break;
                            default:
                                strMessage = getString(R.string.opentalkmain_alarm_popup_delete_all_recommend);
                                popup.setMessage(strMessage, null, null);
                                break;
                        }

                        popup.setUseBackgroundClose(true);
                        popup.show();
                    }
                });
            }

        } else {
            // Any type other than "A", including an empty or unknown one, shows both header
            // actions. An unmatched type highlights no icon and keeps the storage button's
            // previous label and listener.
            tv_movetostorage.setVisibility(View.VISIBLE);
            tv_deleteall.setVisibility(View.VISIBLE);

            if (StringUtils.isNotEmpty(strTabType) && strTabType.equals("R")) {
                // alarm recommend
                recommend.setSelected(true);
                recommend_bottomline.setVisibility(View.VISIBLE);
                tv_movetostorage.setText(getString(R.string.myblog_setup_recommend));
                // A new listener replaces the old one on each call, unlike tv_deleteall, so the
                // storage button always opens the screen for the current tab.
                tv_movetostorage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OpenTalkMain.this, MyBlogStorage.class);
                        intent.putExtra("myblogstoragetab", "myblogstoragetab_recommend");
                        startActivity(intent);
                    }
                });

            } else if (StringUtils.isNotEmpty(strTabType) && strTabType.equals("C")) {
                // alarm reply
                reply.setSelected(true);
                reply_bottomline.setVisibility(View.VISIBLE);
                tv_movetostorage.setText(getString(R.string.myblog_setup_myreply));
                tv_movetostorage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OpenTalkMain.this, MyReplyActivity.class);
                        startActivity(intent);
                    }
                });

            } else if (StringUtils.isNotEmpty(strTabType) && strTabType.equals("G")) {
                // alarm greeting
                greeting.setSelected(true);
                greeting_bottomline.setVisibility(View.VISIBLE);
                tv_movetostorage.setText(getString(R.string.myblog_setup_greeting));
                tv_movetostorage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OpenTalkMain.this, MyBlogStorage.class);
                        intent.putExtra("myblogstoragetab", "myblogstoragetab_greeting");
                        startActivity(intent);
                    }
                });
            }else if (StringUtils.isNotEmpty(strTabType) && strTabType.equals("F")) {
                // alarm follow
                follow.setSelected(true);
                follow_bottomline.setVisibility(View.VISIBLE);
                // Follow and message have no storage screen, so the button is cleared and hidden.
                tv_movetostorage.setText("");
                tv_movetostorage.setVisibility(View.GONE);

            } else if (StringUtils.isNotEmpty(strTabType) && strTabType.equals("N")) {
                // alarm message
                message.setSelected(true);
                message_bottomline.setVisibility(View.VISIBLE);
                tv_movetostorage.setText("");
                tv_movetostorage.setVisibility(View.GONE);

            }

            // If delete-all already got its listener on the "A" path, this one is never installed.
            // The type-specific handler only gets used when the first call is for a non-"A" type,
            // and the reverse holds too.
            if (!tv_deleteall.hasOnClickListeners()) {
                tv_deleteall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CustomPopupDialog popup = new CustomPopupDialog(OpenTalkMain.this);
                        // 헤더 타이틀 설정
                        popup.setTitle(getString(R.string.remove_allnote));

                        popup.setUseCancelButton(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popup.dismiss();
                            }
                        }, null);

                        popup.setUseOKButton(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //delete allnote
                                ProtocolRequester.request00035004(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
                                    @Override
                                    public void response(int requestCode, XMLheader header, Object body) {
                                        String code = "00035006";
                                        if (!m_strCurrentAlarmTabType.equals("N")) {
                                            code = "00035006"; // other
                                        } else {
                                            code = "00030018"; // message
                                        }
                                        netCmdPushXMLNoteAllDelete(code);
                                        popup.dismiss();
                                    }
                                }, m_strCurrentAlarmTabType);
                            }
                        }, getResString(R.string.note_delete), "#c1272d");

                        String strMessage = "";
                        String strSubTitle = "";
                        switch (m_strCurrentAlarmTabType) {
                            case "N":
                                strMessage = getString(R.string.opentalkmain_alarm_popup_delete_all_message_content);
                                strSubTitle = getString(R.string.opentalkmain_alarm_popup_delete_all_message_subtitle);
                                popup.setSubTitle(strSubTitle, null, null);
                                popup.setMessage(strMessage, null, null);
                                break;
                            default:
                                strMessage = getString(R.string.opentalkmain_alarm_popup_delete_all_recommend);
                                popup.setMessage(strMessage, null, null);
                                break;
                        }

                       popup.setUseBackgroundClose(true);
                        popup.show();
                    }
                });
            }
        }

        //new count
        ProtocolRequester.request00035001(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
            @Override
            public void response(int code, XMLheader header, Object body) {
                // On a missing header or any result other than "0000", nothing is done: the
                // loading indicator set earlier is not turned off and the list is left unchanged.
                if (header == null || !StringUtils.equals(header.getResult(), "0000")) {
                    //error
                } else {
                    //success
                    toggleLoadingOffScreen();

                    // The body is expected to be an Object array of three entries: the alarm list,
                    // the next page key, and an auth string. Any cast or index failure is
                    // swallowed by the outer catch.
                    try {
                        Object[] listBody = (Object[]) body;
                        final List<AlarmListInfo> listAll = (List<AlarmListInfo>) listBody[0];
                        String nextKey = (String)  listBody[1];
                        String authString = (String)  listBody[2];

                        setHeaderByType(104);

                        // Tests the key this page was requested with, not the key returned by the
                        // server, so only a first-page request resets the adapter and rebinds the
                        // click handlers.
                        if (StringUtils.isEmpty(strNextKey)) {
                            m_alarmListAdapter.clear();
                            listView.setUseListView(false);
                            listView.setOnItemClickListener(m_alarmListAdapter.alarmListClickListener);
                            listView.setOnItemLongClickListener(m_alarmListAdapter.alarmListLongClickListener);
                            listView.setAdapter(m_alarmListAdapter);
                        }

                        for (AlarmListInfo content : listAll) {
                            m_alarmListAdapter.add(content);
                        }

                        // An empty returned key leaves the previous key in place rather than
                        // clearing it.
                        if (StringUtils.isNotEmpty(nextKey)) {
                            if (m_alarmListAdapter != null) {
                                m_alarmListAdapter.setNextKey(nextKey);
                            }
                        }

                        try {
                            // List Empty
                            if (m_alarmListAdapter.getCount() == 0) {
                                // The footer is given a fixed height so the empty message has room
                                // below the header buttons.
                                emptyFooterView.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON));
                                int nEmptyMessage = -1;
                                // The type is first mapped to a message number and then to a
                                // string. An unknown type leaves -1, which keeps the footer's
                                // previous text.
                                switch (m_strCurrentAlarmTabType) {
                                    case "F" :
                                        nEmptyMessage = 1;
                                        break;
                                    case "R" :
                                        nEmptyMessage = 2;
                                        break;
                                    case "C" :
                                        nEmptyMessage = 3;
                                        break;
                                    case "G" :
                                        nEmptyMessage = 4;
                                        break;
                                    case "N" :
                                        nEmptyMessage = 5;
                                        break;
                                    case "A" :
                                        nEmptyMessage = 0;
                                        break;
                                    default:
                                        break;
                                }

                                switch (nEmptyMessage) {
                                    case 1 : // follow
                                        emptyFooterView.setText(getString(R.string.alarmlist_no_data_follow));
                                        break;
                                    case 2 : // recommend
                                        emptyFooterView.setText(getString(R.string.alarmlist_no_data_recommend));
                                        break;
                                    case 3 : // reply
                                        emptyFooterView.setText(getString(R.string.alarmlist_no_data_reply));
                                        break;
                                    case 4 : // greeting
                                        emptyFooterView.setText(getString(R.string.alarmlist_no_data_greeting));
                                        break;
                                    case 5 : // message
                                        emptyFooterView.setText(getString(R.string.alarmlist_no_data_message));
                                        break;
                                    case 0: // all
                                        emptyFooterView.setText(getString(R.string.no_data));
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                // A zero height and empty text collapse the footer whenever the
                                // list has rows.
                                emptyFooterView.setHeight(0);
                                emptyFooterView.setText("");
                            }

                            // Sent only after the list has been rendered. On any response it
                            // clears the is_notify_received flag, whatever the result.
                            ProtocolRequester.request00035002(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
                                @Override
                                public void response(int code, XMLheader header, Object body) {
                                toggleLoadingOffScreen();

                                SharedPreferences.Editor editor = mPref.edit();
                                editor.putBoolean("is_notify_received", false);
                                editor.apply();

                                }
                            }, m_strCurrentAlarmTabType);

                        } catch ( Exception e) {
                            // If the empty-footer or follow-up step throws, the new-alarm counter
                            // text is reset to show zero instead.
                            TextView txtNewAlarm = (TextView) listHeaderView.findViewById(R.id.alarmlist_tv_newcount);
                            txtNewAlarm.setText(String.format(
                                    getResources().getString(R.string.opentalkmain_alarm_newalarm),
                                    0));
                        }

                    } catch (Exception e) {

                    }
                }
            }
        }, "30", strTabType, strNextKey);
    }
}
