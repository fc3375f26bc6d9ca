/*
 * Shows the user's trashed talk posts in a grid, lets them select items, and deletes or restores
 * either the selection or the whole trash through server requests. onCreate wires the quick menu,
 * two pull-to-refresh paths, the header buttons and a BlogTalkAdapter in delete mode, then calls
 * refreshData to load the first page. requestList is the one loading path: a null or empty next
 * key rebuilds the list, and any other key appends the following page. The adapter's set of
 * selected keys is shared state; the delete and restore handlers read it to pick a selective or a
 * whole-trash request, and clear it after success.
 */
package com.torrivex.activity.myBlog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.BlogTalkAdapter;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.CommonFunction;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.OverScrolledListView;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.xml.TokXML;

import java.util.ArrayList;
import java.util.List;

public class TrashActivity extends SuperActivity {

	// 내글보관함
	private HeaderFooterGridView listView;
	private TextView mDelete;
	private TextView mRestore;

	private BlogTalkAdapter mTalkListAdapter;
	
	/**
	 * First visible position and its top offset, refreshed on every scroll event.
	 */
	private int listPos, listTop;
	
	private BannerAdView adView;
	private TextView footer;

	/**
	 * Server-reported total count from the latest list response, shown in the dialog title and
	 * toast when nothing is selected.
	 */
	private String mTotalCount;

	private View mHeader;
	/**
	 * Passed as the sort flag of every list request and never changed here.
	 */
	private boolean isSortDesc = true;
	private RelativeLayout m_rlTopbar = null;
	/**
	 * When false, requestList shows the loading screen before sending; nothing in this class sets
	 * it to true.
	 */
	private boolean m_bIsTopRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");
		setContentView(R.layout.activity_blog_main);
		setEmptyTopView();

		final QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
		quickMenu.setOnRefreshClick(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				refreshData();
			}
		});

		quickMenu.setOnMenuClick(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				// The tag of each quick-menu button is its QuickMenuIndex. The third argument is
				// true for every case except MENU_OPENTALK_MAIN and MENU_PEOPLE, and any other
				// index does nothing.
				switch ((QuickMenuView.QuickMenuIndex) button.getTag()) {
					case MENU_FRIEND:
					case MENU_DIARY:
					case MENU_LOCATION:
					case MENU_MYBLOG:
						quickMenu.startActivity(getObserver(), button, true);
						break;
					case MENU_OPENTALK_MAIN:
					case MENU_PEOPLE:
						quickMenu.startActivity(getObserver(), button, false);
						break;
					case MENU_ALARM:
						quickMenu.startActivity(getObserver(), button, true);
						break;
				}
			}
		});

		listView = (HeaderFooterGridView) findViewById(R.id.listView);
		listView.setVerticalFadingEdgeEnabled(false);
		// Overscrolling past the top reloads from the first page; overscrolling past the bottom is
		// ignored.
		listView.setOverScrollListener(new OverScrolledListView.OverScrollListener() {
			@Override
			public void topOverScrolled() {
				refreshData();
			}
			@Override
			public void bottomOverScrolled() {
			}
		});
		// Second pull-to-refresh path for when canOverScroll is false. A release counts only if
		// the list sits at its very top. For example, at a density of 2.0 the 30 dp threshold is
		// 60 px, so a drag of 80 px refreshes and one of 40 px does not.
		listView.setOnTouchListener(new View.OnTouchListener() {
			private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
	
			private float downY;
	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (listView.getFirstVisiblePosition() == 0) {
					if (listView.getChildAt(0) != null && listView.getChildAt(0).getTop() == 0) {
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								downY = event.getY();
								break;
							case MotionEvent.ACTION_UP:
								if (event.getY() - downY > OVERSCROLL_THRESHOLD_IN_PIXELS
										&& !listView.canOverScroll()) {
									refreshData();
								}
								break;
						}
					}
				}
				// Returning false leaves the event to the list, so normal scrolling and item
				// clicks still work.
				return false;
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
	
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				listPos = firstVisibleItem;
				View v = view.getChildAt(0);
				if (v != null)
					listTop = v.getTop();
			}
		});
		
		// The footer starts with zero height; requestList gives it the bottom margin only when the
		// list is empty or has reached its end.
		footer = new TextView(this);
		footer.setHeight(0);
		footer.setGravity(Gravity.CENTER);
		listView.addFooterView(footer, null, false);
		
		// The header is inflated against the list for layout params but attached to the top bar,
		// so it stays fixed while the grid scrolls.
		mHeader = getLayoutInflater().inflate(R.layout.view_trash_view_list_header_info, listView, false);
		if (m_rlTopbar == null)
		{
			m_rlTopbar= (RelativeLayout)findViewById(R.id.blogmain_rl_topbar);
			m_rlTopbar.addView(mHeader);
		}

		/* 헤더부분 내글 보관함 닫기 버튼 설정 */
		findViewById(R.id.imageview_trash_back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		mDelete = (TextView)mHeader.findViewById(R.id.textview_trash_delete_button);
		mRestore = (TextView)mHeader.findViewById(R.id.textview_trash_restore_button);
		
		mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_trash_delete, null);
				TextView title = (TextView)dialogView.findViewById(R.id.textview_trash_delete_popup_title);
				// The title shows the selected count if any, else the total. For example, with 3
				// keys selected it is formatted with "3", and with none it uses mTotalCount.
				String cnt = mTotalCount;
				if(mTalkListAdapter.getDeleteTalkKeys().size() > 0) 
					cnt = mTalkListAdapter.getDeleteTalkKeys().size() + "";
				title.setText(String.format(getString(R.string.scrap_delete_title), cnt));
				
				new AlertDialog.Builder(mContext)
				.setView(dialogView)
				.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						toggleLoadingOnScreen();
						// The request type is decided on confirm, not when the dialog opens, so it
						// follows the selection as it is at that moment.
						if(mTalkListAdapter.getDeleteTalkKeys().size() > 0) {
							// 선택 삭제
							ProtocolRequester.request00001113(mContext, new ProtocolRequester.ResponseListener() {
								@Override
								public void response(int reqFlag, XMLheader xml, Object rspData) {
									toggleLoadingOffScreen();
									// Any reqFlag other than 2 only hides the loading screen and
									// leaves list, selection and labels unchanged.
									if(reqFlag != 2)
										return;
									if(StringUtils.equals(xml.getResult(), "0000")) {
										// 성공적으로 지워짐.
										mDelete.setText(R.string.remove_alltalk);
										mRestore.setText(R.string.restore_all);
										mTalkListAdapter.getDeleteTalkKeys().clear();
										refreshData();
									}
								}
							}, RequestCode.SCRAP_REMOVE_SELECTTALK, mTalkListAdapter.getDeleteTalkKeys());
						} else {
							// 전체 삭제
							ProtocolRequester.request00001114(mContext, new ProtocolRequester.ResponseListener() {
								@Override
								public void response(int reqFlag, XMLheader xml, Object rspData) {
									toggleLoadingOffScreen();
									if(reqFlag != 2)
										return;
									if(StringUtils.equals(xml.getResult(), "0000")) {
										// 성공적으로 지워짐.
										mTalkListAdapter.getDeleteTalkKeys().clear();
										refreshData();
									}
								}
							}, RequestCode.SCRAP_REMOVE_ALLTALK, null, null);
						}
					}
				}).setCancelable(false).show();
				
				((ViewGroup)dialogView.getParent()).setPadding(0, 0, 0, 0);
			}
		});
		
		mRestore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restore runs at once with no confirmation dialog, unlike delete.
				toggleLoadingOnScreen();
				if(mTalkListAdapter.getDeleteTalkKeys().size() > 0) {
					// 선택 복원
					ProtocolRequester.request00001113(mContext, new ProtocolRequester.ResponseListener() {
						@Override
						public void response(int reqFlag, XMLheader xml, Object rspData) {
							toggleLoadingOffScreen();
							if(reqFlag != 2)
								return;
							if(StringUtils.equals(xml.getResult(), "0000")) {
								// The toast reads the selection size before the keys are cleared
								// below; swapping those two lines would always show 0.
								Utility.ToastEx(mContext, String.format(getString(R.string.scrap_restore_title), mTalkListAdapter.getDeleteTalkKeys().size() + ""));
								mDelete.setText(R.string.remove_alltalk);
								mRestore.setText(R.string.restore_all);
								mTalkListAdapter.getDeleteTalkKeys().clear();
								refreshData();
							}
						}
					}, RequestCode.SCRAP_RESTORE_SELECTTALK, mTalkListAdapter.getDeleteTalkKeys());
				} else {
					// 전체 복원
					ProtocolRequester.request00001114(mContext, new ProtocolRequester.ResponseListener() {
						@Override
						public void response(int reqFlag, XMLheader xml, Object rspData) {
							toggleLoadingOffScreen();
							if(reqFlag != 2)
								return;
							if(StringUtils.equals(xml.getResult(), "0000")) {
								// With nothing selected, the toast reports the last known total
								// rather than a count from this response.
								Utility.ToastEx(mContext, String.format(getString(R.string.scrap_restore_title), mTotalCount));
								mTalkListAdapter.getDeleteTalkKeys().clear();
								refreshData();
							}
						}
					}, RequestCode.SCRAP_RESTORE_ALLTALK, null, null);
				}
			}
		});
		
		/* 리스트뷰 어댑터 설정 */
		mTalkListAdapter = new BlogTalkAdapter(TrashActivity.this, new ArrayList<OpenTalkListData>(), 
				TokXML.getInstance(TrashActivity.this).getUserno(),
				new BlogTalkAdapter.OnShowLastItemListener() {
					@Override
					public void onShowLastItem(String nextKey) {
						// Paging: when the adapter shows its last item, it hands over that item's
						// next key and the following page is appended.
						requestList(nextKey);
					}
				});
		// Hands the header labels to the adapter and puts it in selection mode; the handlers above
		// reset the same labels after each successful action.
		mTalkListAdapter.setIsDeleteMode(true);
		mTalkListAdapter.setDeleteText(mDelete);
		mTalkListAdapter.setRestoreText(mRestore);
		mTalkListAdapter.setAlpha(0.5f);
		listView.setAdapter(mTalkListAdapter);

		refreshData();
		CommonFunction.changeMyBlogIconToProfile(quickMenu);
	}
	
	@Override
	protected void onPause() {
		// The banner is forwarded pause, resume and destroy only when one exists.
		if(adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(adView != null)
			adView.resume();
	}

	@Override
	protected void onDestroy() {
		if(adView != null)
			adView.destory();
		super.onDestroy();
	}
	
	/**
	 * 리스트 새로고침
	 */
	private void refreshData() {
		// A null key makes requestList clear the list and selection and load from the start.
		requestList(null);
	}

	/**
	 * 리스트 요청
	 */
	@SuppressWarnings("unchecked")
	private void requestList(final String nextKey) {
		if (!m_bIsTopRefresh) {
			toggleLoadingOnScreen();
		}
		ProtocolRequester.request00030016(TrashActivity.this, new ProtocolRequester.ResponseListener() {
			@Override
			public void response(int reqFlag, XMLheader xml, Object rspData) {
				toggleLoadingOffScreen();
				if(reqFlag != 2)
					return;
				
				// The response is an array: index 0 holds the page's items and index 1 the total
				// count as a string.
				Object[] dataArr = (Object[])rspData;
				List<OpenTalkListData> resultList = (List<OpenTalkListData>)dataArr[0];
				mTotalCount = (String)dataArr[1];
				
				// Only a fresh load clears the old items and selection and toggles the no-data
				// view. An appended page that comes back empty leaves everything in place.
				if(StringUtils.isEmpty(nextKey)) {
					mTalkListAdapter.clear();
					mTalkListAdapter.getDeleteTalkKeys().clear();
					mDelete.setText(R.string.remove_alltalk);
					mRestore.setText(R.string.restore_all);
					if(resultList.size() <= 0) {
						findViewById(R.id.linearlayout_diary_nodata_layout).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.textview_diary_nodata_text)).setText(R.string.diary_no_trashs);
					} else {
						findViewById(R.id.linearlayout_diary_nodata_layout).setVisibility(View.GONE);
					}
				}
				
				for(OpenTalkListData data : resultList)
					mTalkListAdapter.add(data);
				
				// The adapter's next key is taken from the last item, so the following page
				// continues after it.
				if(mTalkListAdapter.getCount() > 0)
					mTalkListAdapter.setNextKey(mTalkListAdapter.getItem(mTalkListAdapter.getCount() - 1).
							getNextKey());
				
				// An empty list hides the delete/restore tab row, since there is nothing to act
				// on.
				if (mTalkListAdapter.getCount() == 0) {
					mHeader.findViewById(R.id.linearlayout_trash_tab_layout).setVisibility(View.GONE);
					footer.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON));
				} else {
					mHeader.findViewById(R.id.linearlayout_trash_tab_layout).setVisibility(View.VISIBLE);
					footer.setText(null);
					// The next key "end" marks the last page; then the footer adds bottom space,
					// otherwise its height is 0.
					if (StringUtils.equals(mTalkListAdapter.getItem(mTalkListAdapter.getCount() - 1).getNextKey(), "end"))
						footer.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON));
					else
						footer.setHeight(0);
				}
			}
		}, RequestCode.TRASH_LIST, isSortDesc, "0", nextKey);
	}

	/**
	 * The top buttons need no handling on this screen.
	 */
	@Override
	protected void onTopButtonClick(int resId) {
	}
}
