/*
 * Feeds history strings to a list view, one row per string, each row with a delete icon that
 * reports its position through IHistoryListAdapterEventListener. When the last row is drawn, the
 * stored next key passes StringUtils.isNotEmpty and the key is not "end", OnShowLastItemListener
 * is called with that key.
 */
package com.torrivex.widget.edittetwithhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.utility.StringUtils;

import java.util.ArrayList;

public class HistoryListAdapter extends ArrayAdapter<String> {
    /**
     * Event code passed to onAdapterEvent when a row's delete icon is clicked; the event data is
     * that row's position as an Integer.
     */
    public static final int HISTORYLISTADAPTER_EVENT_DELETEITEM = 200;
    ArrayList<String> m_arDatas = null;
    Context m_Context = null;
    IHistoryListAdapterEventListener m_AdapterListener  = null;
    OnShowLastItemListener m_showLastListener = null;
    String m_strNextKey = null;

    public HistoryListAdapter(Context context, ArrayList<String> alDatas) {
        // getView is overridden and inflates its own layout, so the resource id given to
        // ArrayAdapter here is not used for rows.
        super(context, 0, alDatas);
        this.m_Context = context;

        // getCount and getView read this copy, so later changes to the list passed in do not reach
        // the rows.
        m_arDatas = new ArrayList<>();
        if(alDatas != null) {
            m_arDatas.addAll(alDatas);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HistoryListViewHolder viewHolder;
        // New rows get a holder stored as the view's tag, and recycled rows reuse it, which skips
        // the view lookups.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_edittextwithhistory, parent, false);
            viewHolder = new HistoryListViewHolder(convertView);
            convertView.setTag(viewHolder);
        }   else {
            viewHolder = (HistoryListViewHolder) convertView.getTag();
        }
        
        try {
            if((m_arDatas == null) || (m_arDatas.size() <= 0)) {
                return convertView;
            }

            // 내용을 설정한다.
            viewHolder.getName().setText(m_arDatas.get(position));

            // 삭제 버튼이 클릭되면 삭제 이벤트를 전달한다.
            viewHolder.getDelete().setOnClickListener(new View.OnClickListener() {
                // A new listener is bound on each call and captures the current position, so a
                // recycled row reports the row it now shows; the adapter removes nothing itself.
                @Override
                public void onClick(View v) {
                    if(m_AdapterListener != null) {
                        m_AdapterListener.onAdapterEvent(HISTORYLISTADAPTER_EVENT_DELETEITEM, position);
                    }
                }
            });

            // 현재 리스트의 마지막 아이템이 그려졌을 때 더 보여줄 아이템이 있다면 추가로 리스트를 받아온다.
            boolean bContain = position == getCount()-1;
            boolean bContainNext = StringUtils.isNotEmpty(m_strNextKey);
            boolean bOverferWord = "end".equals(m_strNextKey);
            // For example, with 10 items, drawing position 9 with key "k2" calls
            // onShowLastItem("k2"), while "end" suppresses the call; each redraw of that row can
            // call again with the same key.
            if(bContain && bContainNext && (!bOverferWord)) {
                if(m_showLastListener != null) {
                    m_showLastListener.onShowLastItem(m_strNextKey);
                }
            }
        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * 뷰홀더객체
     *
     * 리스트 아이템의 뷰들을 담아둔다.
     */
    public class HistoryListViewHolder {
        View m_mainView;
        TextView m_tvName = null;
        ImageView m_ivDelete = null;

        public HistoryListViewHolder(View mainView) {
            this.m_mainView = mainView;
            m_tvName = (TextView) m_mainView.findViewById(R.id.item_edittextwithhistory_tv_name);

            if(m_ivDelete == null) {
                m_ivDelete = (ImageView) m_mainView.findViewById(R.id.item_edittextwithhistory_iv_delete);
            }
        }

        public TextView getName() {
            return m_tvName;
        }

        public ImageView getDelete() {
            return m_ivDelete;
        }
    }

    @Override
    public int getCount() {
        return m_arDatas.size();
    }

    public void setAdapterEventListener(IHistoryListAdapterEventListener listener) {
        this.m_AdapterListener = listener;
    }

    /**
     * 리스트의 마지막 아이템이 보일 때 호출될 리스너를 지정한다.
     * @param listener : 리스너
     */
    public void setShowLastListener(OnShowLastItemListener listener) {
        this.m_showLastListener = listener;
    }

    /**
     * 히스토리 검색시 다음키값을 저장하는 함수.
     * @param strNextKey : 히스토리 검색시 다음키값. "end" 이면 더 받아올 아이템이 없다.
     */
    public void setNextKey(final String strNextKey) {
        // A new key takes effect only the next time the last row is drawn; nothing is redrawn
        // here.
        this.m_strNextKey = strNextKey;
    }

    public interface IHistoryListAdapterEventListener {
        void onAdapterEvent(int nEventType, Object eventData);
    }

    public interface OnShowLastItemListener {
        void onShowLastItem(final String strNextKey);
    }
}
