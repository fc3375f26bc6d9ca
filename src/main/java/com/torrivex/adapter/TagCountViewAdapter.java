/*
 * Turns a list of tag records into rows that each show a tag name and its count. The constructor
 * copies the records into a private list, and the count, item and row methods, along with clear
 * and add, all use that copy. Each row's two text views are looked up once by a holder, which is
 * stored in the row's tag and reused when the row is recycled.
 */
package com.torrivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.net.saxhandler.data.TagInfo;

import java.util.ArrayList;
import java.util.List;

// 태그별 개수를 뷰에 기입하기 위한 어댑터
public class TagCountViewAdapter extends ArrayAdapter<TagInfo> {

	/*******************************************************************************
	 * 멤버변수
	 ******************************************************************************/
	Context							m_Context			= null;
	/**
	 * Private copy of the records. It is created in the constructor, so it is not null afterwards,
	 * and a null input list leaves it empty.
	 */
	ArrayList<TagInfo>				m_arDatas 			= null;
	ITagCountViewAdapterEventListener m_AdapterListener = null;
	
	/*******************************************************************************
	 * Constructor
	 ******************************************************************************/
	/**
	 * 태그 어댑터 생성자
	 * @param context
	 * @param objects
	 */
	public TagCountViewAdapter(Context context, List<TagInfo> objects) {
		// The superclass also receives objects, but getCount, getItem and getView read only
		// m_arDatas.
		super(context, 0, objects);
		m_Context = context;
		m_arDatas = new ArrayList<TagInfo>();
		if(objects != null)
			m_arDatas.addAll(objects);
	}

	
	/*******************************************************************************
	 * 오버라이딩 메소드
	 ******************************************************************************/
	/**
	 * 컨텐트뷰를 반환한다.
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
	    TagCountViewHolder holder = null;
	    // A null convertView means there is no row to recycle, so the layout is inflated and a
	    // holder is attached. Otherwise the holder stored on the recycled row is reused and
	    // findViewById is not repeated.
	    if (convertView == null) {
	    	LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = inflater.inflate(R.layout.list_item_tagcountview, parent, false);
	        holder = new TagCountViewHolder(convertView);
	        convertView.setTag(holder);
	    } else {
	    	holder = (TagCountViewHolder)convertView.getTag();
	    }
	    
	    // Any exception while binding is swallowed, and the row is returned with the text it
	    // already held. For a recycled row that is the previous record's text.
	    try {
	    	
		    // Because getCount returns this list's size, the positions passed in stay inside the
		    // list while it is not empty.
		    if(m_arDatas != null && m_arDatas.size() > 0)	{
		    	holder.getName().setText(m_arDatas.get(position).getTag());
		    	holder.getCount().setText(m_arDatas.get(position).getTockcnt());
		    }
	    } catch (Exception e) {
	    	// do nothing...
	    }
	    
	    return convertView;
	}

	/**
	 * 데이터 internal 클리어를 한다.
	 */
	@Override
	public void clear() {
		// Only the private copy is emptied, without calling the superclass method. The list view
		// redraws only after notifyDataSetChanged is called.
		if(m_arDatas != null)
			m_arDatas.clear();
	}
	
	/**
	 * 데이터를 internal에 추가한다.
	 * @param object
	 */
	@Override
	public void add(TagInfo object) {
		// Appends to the private copy only, in the same way as clear. A null object is stored as
		// given.
		if(m_arDatas != null)
			m_arDatas.add(object);
	}
	
   	@Override
   	public TagInfo getItem(int pos) {
   		return (m_arDatas != null) ? m_arDatas.get(pos) : null; 
   	}
   	
   	
   	@Override
   	public int getCount() {
   		// Row count follows the private copy, so clear and add change it directly.
   		return m_arDatas.size();
   	}
   	
	/*******************************************************************************
	 * 이벤트 핸들러
	 ******************************************************************************/
	public interface ITagCountViewAdapterEventListener {
		/**
		 * Callback that takes a command code and a payload object. setAdapterEventListener stores
		 * an implementation in m_AdapterListener.
		 */
		public void onTagCountViewAdapterEvent(int cmd, Object obj);
	}
	
	
	/*******************************************************************************
	 * 멤버 메소드
	 ******************************************************************************/
	/**
	 * 이벤트 핸들러를 설정한다.
	 * @param listener - AdapterEventListener
	 */
	public void setAdapterEventListener(ITagCountViewAdapterEventListener listener) {
		m_AdapterListener = listener;
	}
	
	/**
	 * Holds the row view and its name and count text views, which are looked up once when the row
	 * is inflated.
	 */
	public class TagCountViewHolder {
		
		/*******************************************************************************
		 * 멤버변수
		 ******************************************************************************/
		View 			m_mainView = null;
		TextView 		m_tvName = null;
		TextView 		m_tvCount = null;
		
		
		/*******************************************************************************
		 * Getter
		 ******************************************************************************/
		public TextView getName() {
			return m_tvName;
		}
		
		public TextView getCount() {
			return m_tvCount;
		}
		
		/*******************************************************************************
		 * 생성자
		 ******************************************************************************/
		public TagCountViewHolder(View mainView) {
			m_mainView = mainView;
			
			m_tvName = (TextView)m_mainView.findViewById(R.id.tagcountview_tv_name);
			
			if(m_tvCount == null) 
				m_tvCount = (TextView)m_mainView.findViewById(R.id.tagcountview_tv_count);
		}
		
	}
}
