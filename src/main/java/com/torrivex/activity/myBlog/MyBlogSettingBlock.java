/*
 * Shows the user's list of blocked members and lets them unblock one, loading the list page by
 * page over HTTP. onCreate builds the views and sends the first list request; BlockListHandler
 * parses each XML response, either replacing the list (first page) or merging into it, and updates
 * the count label. BlockListAdapter draws each row and requests the next page when the last row is
 * drawn. The unblock button opens a confirmation dialog whose OK button sends the unblock command,
 * and DeblockHandler removes the row on success. The activity, its handlers and its adapter share
 * blockList, blockCount and adapter, all touched on the main thread through Handler callbacks.
 */
package com.torrivex.activity.myBlog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.handle.MyBlogSettingBlockListHandler;
import com.torrivex.net.pojo.BlockFriend;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * package name: com.torrivex.activity.myBlog
 * class name: MyBlogSettingBlock
 * description: 마이홈-설정-차단관리
 *
 */
public class MyBlogSettingBlock extends SuperActivity
{
	/**
	 * Set to the activity itself in the constructor; used as the Context for network calls,
	 * dialogs and parsers and cast back to Activity for toasts.
	 */
	private Context mContext;

	private ListView listView;
	private TextView countView;
	/**
	 * Count shown in countView; taken from the server's reported total on each list response and
	 * decremented locally after each successful unblock.
	 */
	private int blockCount;

	private BlockListAdapter adapter;
	/**
	 * Backing list for the adapter: BlockListAdapter is built on this same list object, so adding
	 * or removing here changes what the adapter reports once notifyDataSetChanged runs.
	 */
	private ArrayList<BlockFriend> blockList;

	/**
	 * Header view used to show an empty-list message; added to the list only when there are no
	 * blocked members.
	 */
	private View viewNoResult;
	private TextView textViewNoResult;

	private BannerAdView adView = null;

	/**
	 * Values for the EXTRA_KEY_TITLE_BAR_TYPE intent extra; TITLE_BAR_TYPE_TALKMAIN makes back and
	 * left swipe return to OpenTalkMain instead of simply closing this screen.
	 */
	public static final int TITLE_BAR_TYPE_BACK 	= 1;
	public static final int TITLE_BAR_TYPE_TALKMAIN = 2;
	public static final String EXTRA_KEY_TITLE_BAR_TYPE="title_bar_type";

	public MyBlogSettingBlock()
	{
		super();

		// The activity is its own Context, so the reference is already valid before onCreate runs.
		mContext = this;
		blockList = new ArrayList<BlockFriend>();
	}


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		KLog.e("==========[onCreate]==========");

		setContentView(R.layout.activity_my_blog_setting_block);
		setEmptyTopView();
		
		//title bar button setting
		final int titleButtonBackID 		= R.id.imageview_block_back_button;

		findViewById(titleButtonBackID).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		// 리스트 소개멘트용 뷰 설정.
		viewNoResult = getLayoutInflater().inflate(R.layout.view_no_result,listView, false);
		textViewNoResult = (TextView)viewNoResult.findViewById(R.id.textViewNoResult);

		listView =(ListView)findViewById(R.id.block_list);

		listView.setVerticalFadingEdgeEnabled(true);

		countView = (TextView)findViewById(R.id.textViewCnt);
		// Starts at zero so the label reads a zero count until the first response supplies the
		// real total.
		blockCount = 0;
		setBlockCountText();

		// A null key asks for the first page, which makes BlockListHandler build a fresh list and
		// adapter.
		netCmdPushXMLBlockList(null);
	}

	@Override
	protected void onResume()
	{
		if (adView != null)
		{
			adView.resume();
		}
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		if (adView != null)
		{
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		if (adView != null)
		{
			adView.destory();
		}
		super.onDestroy();
	}
	@Override
	public void onBackPressed()
	{
		Intent oriIntent = getIntent();
		// Defaults to TITLE_BAR_TYPE_BACK when the launching intent carries no extra, giving
		// normal back behaviour.
		int nTitleBarType = oriIntent.getIntExtra(EXTRA_KEY_TITLE_BAR_TYPE, TITLE_BAR_TYPE_BACK);
		if (nTitleBarType == TITLE_BAR_TYPE_TALKMAIN)
		{
			onTopButtonClick(1);
		}else
		{
			super.onBackPressed();
		}
		return;
	}
	@Override
	protected void onTopButtonClick(int nIndex)
	{		
		// Index 0 closes this screen; index 1 brings OpenTalkMain forward, with
		// CLEAR_TOP|SINGLE_TOP reusing an existing instance and clearing activities above it.
		if( nIndex == 0 )
        {
			finish();
        }
		else if( nIndex == 1 )
		{
			Intent intent = new Intent(this,OpenTalkMain.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("select_index", 100);
            startActivity(intent);
		}
	}

	private void setBlockCountText()
	{
		countView.setText(String.format(getResString(R.string.block_count_string), blockCount));
	}	

	/**
	 * Builds the list-request XML command (header plus body) with TokXML and posts it as the
	 * "command" form parameter; the response goes to a BlockListHandler that remembers which key
	 * was requested. Exceptions while building or posting are only printed, so no request is made
	 * and the list stays unchanged.
	 */
	private void netCmdPushXMLBlockList(String nextkey) 
	{
		try 
		{
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);

			TokXML objTokXML = TokXML.getInstance(getApplicationContext());
			objTokXML.setXmlSerializer(serializer);

			objTokXML.startCommandHB(serializer); 	
			objTokXML.makeHeaderXML(serializer, "00033005"); 
			Hashtable<String, String> bodyParamHashtable = new Hashtable<String, String>();
			bodyParamHashtable.put("nopage", "1");
			// The key is sent only when non-empty; null or "" requests the first page.
			if (nextkey != null && !"".equals(nextkey))
			{
				bodyParamHashtable.put("nextkey", nextkey);	
			}
			objTokXML.makeBodyXML(serializer, bodyParamHashtable);
			objTokXML.endCommandHB(serializer);

			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("command", writer.toString());

			// The handler keeps nextkey so it can tell a first-page response (replace the list)
			// from a later page (merge into it).
			MyBlogSettingBlock.BlockListHandler handler = new MyBlogSettingBlock.BlockListHandler(nextkey);
			HttpConnection httpConnection = new HttpConnection(handler, mContext);
			httpConnection.post( "https://app.service.example/app/MLoverXmlController.jsp", null, params);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sends the unblock command for one member, identified by getBlockUserNo, and hands the
	 * response to a DeblockHandler that holds the same BlockFriend so the row can be removed on
	 * success.
	 */
	private void netCmdPushXMLDeblock(BlockFriend blockFriend) 
	{
		try 
		{
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);

			TokXML objTokXML = TokXML.getInstance(getApplicationContext());
			objTokXML.setXmlSerializer(serializer);
			objTokXML.startCommandHB(serializer); 	
			objTokXML.makeHeaderXML(serializer, "00033006"); 
			Hashtable<String, String> bodyParamHashtable = new Hashtable<String, String>();
			bodyParamHashtable.put("blockuserno", blockFriend.getBlockUserNo());
			objTokXML.makeBodyXML(serializer, bodyParamHashtable);
			objTokXML.endCommandHB(serializer);

			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("command", writer.toString());

			DeblockHandler handler = new DeblockHandler(blockFriend);
			HttpConnection httpConnection = new HttpConnection(handler, mContext);
			httpConnection.post( "https://app.service.example/app/MLoverXmlController.jsp", null, params);
		} 
		catch ( Exception e ) 
		{
			e.printStackTrace();
		}
	}


	/**
	 * Parses a list response and applies it to blockList, the count label and the adapter;
	 * messages other than DID_SUCCEED are ignored.
	 */
	private class BlockListHandler extends Handler
	{		
		private String nextKey;

		public BlockListHandler(String key)
		{
			nextKey = key;
		}
		
		public void handleMessage(Message msg) 
		{
			if (msg.what == HttpConnection.DID_SUCCEED)
			{
				String responseText = (String) msg.obj;
				try 
				{
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();
					MyBlogSettingBlockListHandler moveHandler = new MyBlogSettingBlockListHandler(mContext);
					sp.parse(new ByteArrayInputStream(responseText.getBytes()), moveHandler);

					try
					{
						// A missing or non-numeric count throws here and is swallowed, leaving the
						// previous count and label in place while the rows are still processed.
						blockCount = Integer.parseInt(moveHandler.getBlockCount());
						setBlockCountText();
					}
					catch(Exception e)
					{
					}
					
					
					List<BlockFriend> recvList = moveHandler.getList();
					
					
					// End-of-data is read from the last received item: for example, three items
					// whose last nextKey is "END" set bEndPage to true (the comparison ignores
					// case), while an empty page also counts as the end.
					boolean bEndPage = true;
					if (recvList.size() > 0)
					{
						bEndPage = StringUtils.equalsIgnoreCase(recvList.get(recvList.size()-1).getNextKey(), "end");
					}
					
					// First page: the list is rebuilt from scratch and a new adapter is set; with
					// no rows, the header shows the block_none1 message instead.
					if (nextKey == null || "".equals(nextKey))
					{
						blockList = new ArrayList<BlockFriend>();
						if (recvList != null && recvList.size() > 0)
						{
							for (BlockFriend friend : recvList)
							{
								blockList.add(friend);
							}
							
						}else
						{
							textViewNoResult.setText(getResString(R.string.block_none1));
							listView.addHeaderView(viewNoResult, null, false);
						}

						adapter = new BlockListAdapter(mContext, blockList);
						listView.setAdapter(adapter);
					}else
					{
						// Later pages: each received member is appended only if no existing row
						// has the same getId, so a member returned on two pages appears once.
						if (recvList != null && recvList.size() > 0)
						{
							try
							{
								for (BlockFriend recvFriend : recvList)
								{
									boolean bAdd = true;
									for (BlockFriend listFriend : blockList)
									{
										if (recvFriend.getId().equals(listFriend.getId())==true)
										{
											bAdd = false;
											break;
										}
									} 
									
									if (bAdd == true)
									{
										blockList.add(recvFriend);
									}
								}
							}catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					}
					// Passing the end flag to the adapter stops getView from requesting further
					// pages once the server has signalled the end.
					adapter.setEndPage(bEndPage);
					adapter.notifyDataSetChanged();													
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Handles the unblock response: result code "0000" in the parsed header means success, and any
	 * other code shows the server's message in a toast and leaves the list unchanged.
	 */
	private class DeblockHandler extends Handler 
	{
		private BlockFriend item;

		public DeblockHandler(BlockFriend item) 
		{
			this.item = item;
		}

		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			if (msg.what == HttpConnection.DID_SUCCEED) 
			{
				String responseText = (String) msg.obj;
				try 
				{
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();
					HeaderHandler moveHandler = new HeaderHandler();
					sp.parse(new ByteArrayInputStream(responseText.getBytes()), moveHandler);

					if ("0000".equals(moveHandler.getLheader().getResult())) // 정상처리되었을 경우.
					{
						// Removing from blockList also shrinks the adapter's count, since the
						// adapter wraps this list.
						blockList.remove(item);
						Utility.ToastEx((Activity)mContext, R.string.alert_myblog_successblockfriend, Toast.LENGTH_SHORT);
						blockCount--;
						setBlockCountText();

						// When the last row is gone, the empty header is added with the
						// block_none2 message and a new adapter is set so the list redraws with
						// the header.
						if (adapter.getCount() < 1) // 목록에 아이템이 없을 경우.
						{
							textViewNoResult.setText(getResString(R.string.block_none2));
							listView.addHeaderView(viewNoResult, null, false);	
							adapter = new BlockListAdapter(mContext, blockList);
							listView.setAdapter(adapter);
						}else
						{
							adapter.notifyDataSetChanged();
						}
						
						// Signals the launching activity that at least one unblock succeeded.
						setResult(Activity.RESULT_OK);

					} else // 아닐경우. - 패킷 내려 받았지만 오류 발생. 
					{
						Utility.ToastEx((Activity)mContext, moveHandler.getLheader().getMessage(), Toast.LENGTH_SHORT);
					}
				} 
				catch ( Exception e ) 
				{
					e.printStackTrace();
				}
			} 

		}
	}

	/**
	 * Row adapter over blockList; besides binding rows, it drives paging by requesting the next
	 * page when the final row is bound.
	 */
	private class BlockListAdapter extends ArrayAdapter<BlockFriend> 
	{
		/**
		 * Set true by BlockListHandler when the last received page ended the data.
		 */
		private boolean bEndPage = false;

		public BlockListAdapter(Context context, List<BlockFriend> list) 
		{
			super(context, 0, list);
		}

		public void setEndPage(boolean bEndPage)
		{
			this.bEndPage = bEndPage;
		}

		/**
		 * Caches the row's child views in the row's tag, so reused rows skip findViewById. The
		 * fields start null, so each lookup in the constructor runs exactly once per holder.
		 */
		public class BlogSettingBlockHolder
		{
			View m_mainView = null;
			ImageView m_ivUnBlock = null;
			TextView m_tvDate = null;
			TextView m_tvId = null;
			SelectableRoundingImageView m_ivPhotoContainer = null;
			ImageView m_ivProfileBackgroundCircle = null;

			public BlogSettingBlockHolder(View view)
			{
				m_mainView = view;
				m_ivUnBlock = (ImageView)m_mainView.findViewById(R.id.buttonDeblock);
				if (m_tvDate == null)
				{
					m_tvDate = (TextView)m_mainView.findViewById(R.id.textViewDate);
				}

				if (m_tvId == null)
				{
					m_tvId = (TextView)m_mainView.findViewById(R.id.textViewId);
				}

				if (m_ivPhotoContainer == null)
				{
					m_ivPhotoContainer = (SelectableRoundingImageView)m_mainView.findViewById(R.id.photoContainer);
				}

				if (m_ivProfileBackgroundCircle == null)
				{
					m_ivProfileBackgroundCircle = (ImageView)m_mainView.findViewById(R.id.myblogsettingblock_list_profile_backgroundcircle);
				}
			}

			public ImageView getUnBlock() 
			{ 
				return m_ivUnBlock; 
			}

			public TextView getDate()
			{
				return m_tvDate;
			}

			public TextView getId()
			{
				return m_tvId;
			}

			public ImageView getProfileBackgroundCircle()
			{
				return m_ivProfileBackgroundCircle;
			}

			public SelectableRoundingImageView getPhotoContainer()
			{
				return m_ivPhotoContainer;
			}
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			BlockFriend item = getItem(position);
			View view;
			MyBlogSettingBlock.BlockListAdapter.BlogSettingBlockHolder holder;
			// A new row is inflated and tagged with a holder; a recycled row reuses the holder
			// stored in its tag.
			if (convertView == null) 
			{
				view = getLayoutInflater().inflate(R.layout.list_item_my_blog_block, parent, false);
				holder = new MyBlogSettingBlock.BlockListAdapter.BlogSettingBlockHolder(view);
				view.setTag(holder);
			} else 
			{
				view = convertView;
				holder = (MyBlogSettingBlock.BlockListAdapter.BlogSettingBlockHolder) view.getTag();
			}

			holder.getId().setText(item.getId());

			// The view date is formatted with the CUSTOM8 pattern and then passed through
			// Utility.transferDate for display.
			DateFormatter dateFormatter = DateFormatter.getInstance(mContext, DateFormatter.Formatter.CUSTOM8);
			String dateText = dateFormatter.getDateTimeString(item.getViewDate());
			String transDateText = Utility.transferDate(mContext, dateText);
			holder.getDate().setText(transDateText);

			SelectableRoundingImageView profileContent = holder.getPhotoContainer();				
			Resources resource = getContext().getResources();				
			// Width and height both come from the same dimension, so the photo is square and
			// makeCircle draws a circle.
			int width = (int)resource.getDimension(R.dimen.myblog_msgreply_list_profile_radius);
			int height = (int)resource.getDimension(R.dimen.myblog_msgreply_list_profile_radius);
			profileContent.setLayoutParams(new FrameLayout.LayoutParams(width, height));

			profileContent.makeCircle(width, height);
			profileContent.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			// The photo view is tagged with its member, replacing any tag from a previous bind of
			// this recycled row.
			profileContent.setTag(item);
			if (StringUtils.isEmpty(item.getPhotoUrl()))
			{
				// Without a photo URL a placeholder is drawn at 70% of the circle size, e.g. a
				// 100-pixel circle gives a 70-pixel placeholder, centred without scaling.
				int nonProfileSize = (int)(width*0.7f);
				profileContent.setScaleType(ImageView.ScaleType.CENTER);
				Utility.setNonProfileImage(getContext(), profileContent, nonProfileSize, nonProfileSize, R.drawable.non_profile_two);
				
			} else
			{
				// A loading image shows until BitmapLoader fills in the middle-size photo, using
				// img_photo_none if loading fails.
				profileContent.setImageResource(R.drawable.img_photo_loading_text);
				BitmapLoader loader = BitmapLoader.getInstance();
				loader.setBitmapImage((Activity)getContext(), profileContent, GConf.getMiddleImageUrl(item.getPhotoUrl()), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP,null);
			}

			//성별별로 배경동그라미 설정
			String sex = item.getSex();
			// "M" or "1" selects the male circle, "F" or "2" the female circle (case ignored), and
			// any other value the neutral circle.
			if (StringUtils.equalsIgnoreCase("M", sex) == true ||
				StringUtils.equalsIgnoreCase("1", sex) == true)
			{
				holder.getProfileBackgroundCircle().setImageResource(R.drawable.talkmain_navigation_circle_male_shape);
			}else if (StringUtils.equalsIgnoreCase("F", sex) == true ||
					StringUtils.equalsIgnoreCase("2", sex) == true)
			{
				holder.getProfileBackgroundCircle().setImageResource(R.drawable.talkmain_navigation_circle_female_shape);
			}else //성별정보가 안온정보일 때 무성별로 뿌리기
			{
				holder.getProfileBackgroundCircle().setImageResource(R.drawable.talkmain_navigation_circle_nosex_shape);
			}

			ImageView buttonDeblock = holder.getUnBlock();
			buttonDeblock.setOnClickListener(buttonDeblockClickListener);
			// The button carries its member in its tag because one shared listener serves every
			// row.
			buttonDeblock.setTag(item);

			String nextKey = item.getNextKey();
			// Binding the final row requests the next page, but only when that row's key is
			// present and not "end" and the last response did not end the data.
			if (position == getCount() - 1 && nextKey != null && !nextKey.equals("end") && !bEndPage )
			{
				netCmdPushXMLBlockList(nextKey);
			}

			return view;
		}
	}

	/**
	 * Shared by every row's unblock button: reads the member from the button's tag and asks for
	 * confirmation before sending the unblock command. The cancel button only dismisses the
	 * dialog, and tapping outside it does not close it.
	 */
	private View.OnClickListener buttonDeblockClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			BlockFriend item = (BlockFriend) view.getTag();
			final CustomPopupDialog dialog = new CustomPopupDialog(mContext);

			View.OnClickListener listener = new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			};
			dialog.setUseCancelButton(true, listener,  null);

			View.OnClickListener okButtonListener = new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					netCmdPushXMLDeblock(item);
					dialog.dismiss();
				}
			};

			dialog.setUseOKButton(true, okButtonListener, getString( R.string.myblog_setup_unblock ), R.drawable.customdialog_unblock_text_selector);
			dialog.setTitle( getString( R.string.myblog_setup_unblock ));
			// The block_message text is formatted with the member's id, so the prompt names who
			// will be unblocked.
			dialog.setMessage( String.format( getString( R.string.block_message ), item.getId()), null, null);
			dialog.setUseBackgroundClose(false);
			dialog.show();
		}
	};
	@Override
	protected boolean doLeftSwipe()
	{
		// Returns false after redirecting to OpenTalkMain when launched with
		// TITLE_BAR_TYPE_TALKMAIN, and true otherwise.
		Intent oriIntent = getIntent();
		int nTitleBarType = oriIntent.getIntExtra(EXTRA_KEY_TITLE_BAR_TYPE, TITLE_BAR_TYPE_BACK);
		if (nTitleBarType == TITLE_BAR_TYPE_TALKMAIN)
		{
			onTopButtonClick(1);
			return false;
		}
		return true;
	}
}
