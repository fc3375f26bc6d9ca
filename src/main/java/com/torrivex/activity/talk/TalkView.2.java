package com.torrivex.activity.talk;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.myBlog.MyBlogFriend;
import com.torrivex.activity.myBlog.UserImage;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.conf.GConf;
import com.torrivex.manager.SharedFriendManager;
import com.torrivex.net.pojo.BitmapData;
import com.torrivex.net.pojo.MentionData;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.UserInfo;
import com.torrivex.photo.ImagePicker;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.DialogPopupMenuCustom;
import com.torrivex.widget.DialogPopupMenuData;
import com.torrivex.widget.GridViewAdapter;
import com.torrivex.widget.IconDialog;
import com.torrivex.widget.MoreDialog;
import com.torrivex.widget.PhotoViewDialog;
import com.torrivex.xml.TokXML;
import java.util.ArrayList;

/**
 * Talk post detail screen. The bottom menu, the image viewer and the grid of user avatars all
 * route through the listeners below, and this class also receives the comment adapter's last-item
 * and login callbacks.
 */
public class TalkView extends SuperYouTubeActivity implements TalkViewCommantAdapter.OnShowLastItemListener, TalkViewCommantAdapter.OnLoginHandleListener {
    public TokViewHead tokViewHead;
    public LinearLayout layoutItems;
    private ArrayList<BitmapData> thumbs = new ArrayList<BitmapData>();
    private String talkViewKey;
    private String talkViewUserNO;

    private boolean isQuickPress = false;   

    private String mSecretyn = "";//비공개인지 판단하는 프래그먼트

    PhotoViewDialog m_photoViewDialog = null;
    DialogPopupMenuCustom popupmenuDialog = null;

    private SharedPreferences pref;
    private String tags[];
    private ArrayList<MentionData> mMentionArr;

    private String mFriendStatus;

    private MoreDialog mMoreDialog;

    private TalkButtonDelete buttonDelete;

    private View.OnClickListener mMenuOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The button index comes from the view tag and must be an Integer. Any other tag
                // throws here, and the catch at the end of this method swallows it.
                final int buttonIndex = (Integer) v.getTag();
                switch (buttonIndex) {
                // Index 0 means back. It is handled before the session check so a logged-out user
                // can still leave the screen.
                case 0:
                    onBackPressed();
                    return;
                default:
                    break;
                }//end switch   

                SharedPreferences preferences = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE);
                boolean isValidSession = preferences.getBoolean("settings.session", false);

                // Without a stored session the screen is relaunched through the account check. It
                // carries menu_position and request code 703697, so the tapped index travels with
                // the intent.
                if (isValidSession == false) {
                    Intent intent = getIntent();
                    if (intent == null) {
                        intent = new Intent();
                    }//end if

                    intent.putExtra("menu_position", buttonIndex);
                    setActivityRequestCode(703697);
                    checkAccountStartActivity(intent, TalkView.class, false);
                    return;
                }//end if

                // Every action past this point reads tokViewHead, so a missing post stops here
                // with a toast.
                if (tokViewHead == null) {
                    Utility.ToastEx(TalkView.this, R.string.alert_common_talk_talknonotbeing, Toast.LENGTH_SHORT);
                    return;
                }//end if

                // A deny flag of "2" blocks every action except back.
                if (StringUtils.equals(tokViewHead.getDenyyn(), "2")) {
                    Utility.ToastEx(TalkView.this, getText(R.string.alert_opentalk_waring_blockfriend), Toast.LENGTH_LONG);
                    return;
                }//end if
                switch (buttonIndex) {
                case 2:
                    ProtocolRequester.request00030050(TalkView.this, new ProtocolRequester.ResponseListener() {
                        @Override
                        public void response(int result, XMLheader resultOut, Object param) {
                            // Only a result of 2 counts as a delivered response. Anything else is
                            // reported as a network error before the result code is read.
                            if (result != 2) {
                                Utility.ToastEx(TalkView.this, getResources().getString(R.string.alert_common_newworkerr));
                                return;
                            }//end if

                            // A result code of "0000" means success. Any other code shows the
                            // server's message.
                            if (StringUtils.equals(resultOut.getResultCode(), "0000")) {
                                // The request passes back an Object array of link sequence, title
                                // and a string, in that order.
                                Object objs[] = (Object[]) param;
                                String linkSeq = (String) objs[0];
                                final String title = (String) objs[1];
                                String string = (String) objs[2];
                                // The post counts as the viewer's own only when its user number
                                // equals the logged-in user number. A null user number is treated
                                // as someone else's post.
                                boolean isMyScrapPosting = (talkViewUserNO != null && talkViewUserNO.equals(TokXML.getInstance(TalkView.this).getUserno()));
                                Drawable[] drawables = null;
                                if (isMyScrapPosting == false) {
                                    drawables = new Drawable[3];
                                    drawables[0] = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.mini_secret_none, R.drawable.mini_secret_sel);
                                    drawables[1] = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.link_report, R.drawable.link_report_sel);
                                    drawables[2] = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.link_block, R.drawable.link_block_s);
                                }
                                else {
                                    drawables = new Drawable[1];
                                    drawables[0] = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.link_scrap, R.drawable.link_scrap_sel);
                                }

                                if (tokViewHead != null) {
                                    View.OnClickListener deleteListener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            netCommandAccuse();
                                            if (mMoreDialog != null) {
                                                mMoreDialog.dismiss();
                                            }

                                        }
                                    };

                                    final View.OnClickListener block = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            final CustomPopupDialog alertDialog = new CustomPopupDialog(mContext);
                                            alertDialog.setUseCancelButton(true, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alertDialog.dismiss();
                                                }
                                            }, null);
                                            alertDialog.setUseOKButton(true, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    MyBlogFriend.netCmdPushXMLToDeleteOrBlock("2", tokViewHead.getUserno(), mContext, new AddOrBlockFriendHandler(mContext, 2, tokViewHead.getUserno()));
                                                    alertDialog.dismiss();
                                                }
                                            }, mContext.getString(R.string.myblog_setup_block), "#c1272d");
                                            alertDialog.setSubTitle(tokViewHead.getId() + mContext.getString(R.string.block_title), "#c1272d", Typeface.DEFAULT_BOLD);
                                            alertDialog.setTitle(mContext.getString(R.string.myblog_setup_block));
                                            alertDialog.setMessage(mContext.getString(R.string.block_notice), null, null);
                                            alertDialog.setUseBackgroundClose(false);
                                            alertDialog.show();
                                        }
                                    };

                                }

                                View.OnClickListener secrete = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestSecret();
                                    }
                                };

                                if (tokViewHead != null) {

                                    if (tokViewHead.getPublicyn().equals("N")) {
                                    } //if ends
                                } //end of if

                                if (!isMyScrapPosting) {
                                    ArrayList<DialogPopupMenuData> arMenu = new ArrayList<DialogPopupMenuData>();
                                    ArrayList<View.OnClickListener> arListenr = new ArrayList<View.OnClickListener>();

                                    // Listeners are matched to menu entries by position. Entries
                                    // are report, block, share, so the listeners below must be
                                    // added in that same order.
                                    if (StringUtils.isNotEmpty(mSecretyn)) {
                                        arMenu.add(new DialogPopupMenuData(R.drawable.comment_report, mContext.getString(R.string.popupmenu_talkview_text_accuse)));
                                        arMenu.add(new DialogPopupMenuData(R.drawable.comment_block, mContext.getString(R.string.popupmenu_talkview_text_block)));
                                        arMenu.add(new DialogPopupMenuData(R.drawable.talk_kakao, mContext.getString(R.string.popupmenu_talkview_text_share)));
                                    }

                                    // The report action sends the accusation, then closes and
                                    // forgets the popup.
                                    arListenr.add(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            netCommandAccuse();
                                            if (popupmenuDialog != null) {
                                                popupmenuDialog.dismiss();
                                                popupmenuDialog = null;
                                            }
                                        }
                                    });
                                    final View.OnClickListener block1 = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            final CustomPopupDialog alertDialog = new CustomPopupDialog(mContext);
                                            alertDialog.setUseCancelButton(true, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alertDialog.dismiss();
                                                }
                                            }, null);
                                            alertDialog.setUseOKButton(true, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    MyBlogFriend.netCmdPushXMLToDeleteOrBlock("2", tokViewHead.getUserno(), mContext, new AddOrBlockFriendHandler(mContext, 2, tokViewHead.getUserno()));
                                                    alertDialog.dismiss();
                                                }
                                            }, mContext.getString(R.string.myblog_setup_block), "#c1272d");
                                            alertDialog.setSubTitle(tokViewHead.getId() + mContext.getString(R.string.block_title), "#c1272d", Typeface.DEFAULT_BOLD);
                                            alertDialog.setTitle(mContext.getString(R.string.myblog_setup_block));
                                            alertDialog.setMessage(mContext.getString(R.string.block_notice), null, null);
                                            alertDialog.setUseBackgroundClose(false);
                                            alertDialog.show();
                                            if (popupmenuDialog != null) {
                                                popupmenuDialog.dismiss();
                                                popupmenuDialog = null;
                                            }
                                        }
                                    };
                                    // The block listener is second so it lines up with the block
                                    // entry. Confirming the dialog sends a block request of type
                                    // "2" for the post's author.
                                    arListenr.add(block1);
                                    arListenr.add(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            int imageWidth = 0;
                                            int imageHeight = 0;
                                            // The share size comes from the first image's measured
                                            // view. With no images both dimensions stay 0. If the
                                            // first image has not finished loading, share aborts
                                            // and the popup is left open.
                                            if (thumbs.size() > 0) {
                                                if (thumbs.get(0).getDrawable() == null) {
                                                    return;
                                                }//end if

                                                View firstView = layoutItems.getChildAt(0);
                                                imageWidth = firstView.getMeasuredWidth();
                                                imageHeight = firstView.getMeasuredHeight();
                                            }

                                            if (tokViewHead != null) {
                                                Utility.sendKakaoLinkv2(mContext, tokViewHead, imageWidth, imageHeight);
                                            }

                                            if (popupmenuDialog != null) {
                                                popupmenuDialog.dismiss();
                                                popupmenuDialog = null;
                                            }
                                        }
                                    });

                                    // Any earlier popup is closed first, so at most one menu is
                                    // ever shown and the field always points to the live one.
                                    if (popupmenuDialog != null) {
                                        popupmenuDialog.dismiss();
                                        popupmenuDialog = null;
                                    }

                                    int displayWidth = Utility.getDeviceWidth(mContext);
                                    // X offset is the screen width minus the 190dp menu width
                                    // minus a 21dp margin. On a 1080px-wide screen at density 3
                                    // that gives 1080 - 570 - 63 = 447px.
                                    int width = displayWidth - Utility.convertingDpToPixels(mContext, 190f) - Utility.convertingDpToPixels(mContext, 21f);
                                    // The menu is placed 38dp from the top, which is 114px at
                                    // density 3.
                                    int height = Utility.convertingDpToPixels(mContext, 38f);

                                    popupmenuDialog = new DialogPopupMenuCustom(mContext,arMenu,arListenr);
                                    popupmenuDialog.setListDialogPosition(width, height);
                                    popupmenuDialog.setListDialogSize(Utility.convertingDpToPixels(mContext, 190f), ViewGroup.LayoutParams.MATCH_PARENT);
                                    popupmenuDialog.show();
                                }
                            }
                            else {
                                Utility.ToastEx(TalkView.this, resultOut.getMessage());
                            }
                        }
                    }, talkViewKey, "T");

                    break;
                case 3:
                    // The saved draft text and temp images are cleared first so the edit screen
                    // starts from this post's content, not an earlier draft.
                    pref.edit().remove("open_talk_edit_content").commit();//content 초기화
                    ImagePicker.removeAllTempImages(TalkView.this, "temp_image/open_talk_edit");//temp_image 초기화

                    Intent intent = new Intent(TalkView.this, OpenTalkEdit.class);
                    intent.putExtra("tokViewHead", tokViewHead);
                    // Only the first mention entry is passed to the editor.
                    if (mMentionArr != null && mMentionArr.size() > 0) {
                        intent.putExtra("mentionData", mMentionArr.get(0));
                    }
                    // The talk type string selects the edit mode. Tag and friend talks also need
                    // the tag array. A type matching none of the three sends no mode.
                    if (tokViewHead.getTalkType().equals(OpenTalkEdit.Talk.REAL.getTypeString())) {
                        intent.putExtra("mode", OpenTalkEdit.Talk.REAL.getType());
                    }
                    else if (tokViewHead.getTalkType().equals(OpenTalkEdit.Talk.TAG.getTypeString())) {
                        intent.putExtra("mode", OpenTalkEdit.Talk.TAG.getType());
                        intent.putExtra("tags", tags);
                    }
                    else if (tokViewHead.getTalkType().equals(OpenTalkEdit.Talk.FRIEND.getTypeString())) {
                        intent.putExtra("mode", OpenTalkEdit.Talk.FRIEND.getType());
                        intent.putExtra("tags", tags);
                    }

                    ArrayList<UserImage> conurlarrArrayList = tokViewHead.getConurlarrArrayList();
                    // The image list from the post is trimmed in place from the end to at most 5
                    // entries, so 7 images keep the first 5. This runs before the editor starts.
                    while (conurlarrArrayList.size() > 5) {
                        conurlarrArrayList.remove(conurlarrArrayList.size() - 1);
                    }

                    // Request code 100 is shared with the comment writer below.
                    startActivityForResult(intent, 100);

                    break;
                case 4:
                    // The delete helper is created on first use and reused for later taps.
                    if (buttonDelete == null) {
                        buttonDelete = new TalkButtonDelete(TalkView.this);

                    }
                    buttonDelete.onClickDel(tokViewHead);
                    break;
                case 5:
                    ProtocolRequester.request00041001(TalkView.this, new ProtocolRequester.ResponseListener() {
                        @Override
                        public void response(int result, XMLheader resultOut, Object param) {
                            if (result != 2) {
                                Utility.ToastEx(TalkView.this, getResources().getString(R.string.alert_common_newworkerr));
                                return;
                            }//end if

                            // The friend request succeeded. The dialog icon shows whether the
                            // friendship is now mutual ("1") or one-sided.
                            if (StringUtils.equals(resultOut.getResultCode(), "0000")) {
                                IconDialog dialog = new IconDialog(TalkView.this);
                                if (mFriendStatus.equals("1")) {
                                    dialog.setIcon(R.drawable.dlog_each_add);
                                }
                                else {
                                    dialog.setIcon(R.drawable.dlog_me_add);

                                    // Status moves "1" to "3" and "0" to "2". Other values are
                                    // left unchanged.
                                    if (mFriendStatus.equals("1")) {
                                        mFriendStatus = "3";
                                    }
                                    else if (mFriendStatus.equals("0")) {
                                        mFriendStatus = "2";
                                    }

                                    setFriendStatusImage();

                                    SharedFriendManager.getInstance().addFriendStatus(talkViewUserNO, mFriendStatus);
                                }
                                dialog.show();
                                // Result code 101 tells the calling screen a friend was added.
                                setResult(101, null);

                                SharedFriendManager.getInstance().addFriend(talkViewUserNO);

                                // The same status transition is applied again after the friend is
                                // recorded in the shared manager, then the icon and the stored
                                // status are refreshed.
                                if (mFriendStatus.equals("1")) {
                                    mFriendStatus = "3";
                                }
                                else if (mFriendStatus.equals("0")) {
                                    mFriendStatus = "2";
                                }

                                setFriendStatusImage();

                                SharedFriendManager.getInstance().addFriendStatus(talkViewUserNO, mFriendStatus);
                            }
                            else if (StringUtils.equals(resultOut.getResultCode(), "1000")) {
                                showDeleteFriend();
                            }
                            else {
                                Utility.ToastEx(TalkView.this, resultOut.getMessage());
                            }
                        }
                    }, talkViewUserNO);
                    break;
                case 6:
                    netCMDPushXMLNoteFlag();
                    break;
                case 7:
                    // The flag is set before switching to the recommend tab so the tab change can
                    // tell it came from this button.
                    isQuickPress = true;
                    setListTab(R.id.tab_recommend);//추천 탭으로 이동
                    // Recommend toggles. "N" sends a recommendation, any other value cancels it.
                    if (tokViewHead.getRecyn().equals("N")) {
                        netCommandRecommand();
                    }
                    else {
                        netCommandRecommandCancel();
                    }

                    break;
                case 8:
                    // Private posts cannot take comments, so a toast is shown instead of opening
                    // the writer.
                    if (tokViewHead.getPublicyn().equals("N")) {
                        //비공개 글에는 댓글 작성 불가 안내
                        String noti = mContext.getResources().getString(R.string.talkview_secret_toast);
                        Utility.ToastEx(mContext, noti);
                    }
                    else {
                         intent = new Intent(TalkView.this, CommentWrite.class);
                        // The writer gets the post key, the author's user number and the author's
                        // deny flag.
                        intent.putExtra("tokViewKey", talkViewKey);
                        intent.putExtra("talkviewcommantuserno", tokViewHead.getUserno());
                        intent.putExtra("talkviewcommantuserIsblocked", tokViewHead.getDenyyn());
                        startActivityForResult(intent, 100);

                    }//end if



                    break;

                case 10:
                    netCommandAccuse();
                    break;
                }

            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 블로그 이동
     */
    private AdapterView.OnItemClickListener blogClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            GridViewAdapter gridViewAdapter = null;
            // When the grid has header or footer views, the adapter is a wrapper. The real
            // GridViewAdapter has to be taken out before reading the item.
            if (parent.getAdapter() instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) parent.getAdapter();
                gridViewAdapter = (GridViewAdapter) headerViewListAdapter.getWrappedAdapter();
            }
            else {
                gridViewAdapter = (GridViewAdapter) parent.getAdapter();
            }//end if
            UserInfo userInfo = (UserInfo) gridViewAdapter.getItem(position);


            // Only users who are not secret, not empty placeholders and actual members open a
            // blog. Other taps do nothing.
            if (!userInfo.isSecretMember() && !userInfo.isEmptyUser()) {
                if (!userInfo.isNotMember()) {
                    Intent intent = new Intent(TalkView.this, BlogMainNew.class);
                    intent.putExtra("blogno", userInfo.getUserNo());
                    startActivity(intent);
                }//end if
            }//end if
        }
    };

    /**
     * Opens the full-screen photo viewer at the tapped image. The view tag holds the image index.
     */
    private View.OnClickListener blogConImageViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views without a tag are not photo thumbnails and are ignored.
            if (v.getTag() != null) {
                // The viewer needs every drawable, so it refuses to open while images are still
                // loading.
                if (isImageLoading() == true) {
                    Utility.ToastEx(TalkView.this, R.string.alert_opentalk_talkview_lodingimage);
                    return;
                }

                int index = (Integer) v.getTag();
                int xCnt = 0;

                xCnt = thumbs.size();
                // The drawable and URL arrays run parallel to the thumbnail list, so the tag index
                // addresses the same image in each.
                Drawable drawables[] = new Drawable[xCnt];
                String[] urls = new String[thumbs.size()];
                for (int i = 0; i < xCnt; i++) {
                    drawables[i] = thumbs.get(i).getDrawable();
                    urls[i] = thumbs.get(i).url;
                } //end for

                // The full-screen ad is prepared before the viewer is built, because its listener
                // is handed to the viewer.
                initFSAd(GConf.FSAdType.PHOTO);

                // Only one viewer opens at a time. The dismiss listener clears the field so the
                // next tap can build a new one.
                if (m_photoViewDialog == null && tokViewHead != null) {

                    m_photoViewDialog = new PhotoViewDialog(TalkView.this, drawables, urls, index, R.style.ZoomInOutAnimation_Window, FSAdListener, tokViewHead.getUserno());
                    m_photoViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (m_photoViewDialog != null) {
                                m_photoViewDialog = null;
                            } //end if
                        }
                    });

                    m_photoViewDialog.show();
                }
            } //end if
        }
    };

}
