package com.torrivex.widget.edittetwithhistory;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torrivex.R;
import com.torrivex.utility.Utility;

import java.util.ArrayList;

/**
 * Edit text that shows a history list in a separate parent view, which must be supplied through
 * setParentView before the list can appear.
 */
public class EditTextWithHistory extends LinearLayout implements View.OnClickListener {
    /**
     * Row height in dp; at most 9 rows are shown before the list height is capped.
     */
    private final int n_HISTORY_CELL_HEIGHT = 38;
    EditText m_editText = null;
    HistoryListView m_historyListView = null;
    ViewGroup m_vgParentView = null;
    ArrayList<String> m_arDatas = null;

    Context m_Context;
    public EditTextWithHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.m_Context = context;
        LayoutInflater inflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_edittextwithhistory_main, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addView(view);

        init();
    }

    /**
     * 전체 레이아웃 객체들을 초기화하는 함수.
     */
    private void init() {
        m_editText = (EditText) findViewById(R.id.edittextwithhistory_edit);
        m_editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Toggles on the finger lifting; returning false lets the EditText still handle
                // focus and the cursor.
                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    if((m_vgParentView != null) && (m_historyListView != null)) {
                        toggleHistoryListVisible();
                    }
                }

                return false;
            }
        });

        m_editText.setOnClickListener(this);

        m_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (m_historyListView != null) {
                    // Any typing hides the history list; a later touch shows it again.
                    m_historyListView.removeFromParent();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 리스트에 표시할 데이터정보를 담을 배열리스트를 설정한다.
        m_arDatas = new ArrayList<>();
        // The list view is built with this same list, but setListData and addListData also pass
        // the data on explicitly.
        m_historyListView = new HistoryListView(m_Context, m_arDatas);
    }

    /**
     * 히스토리의 삭제 클릭에 따라 발생되는 리스너를 전달받는 함수.
     * @param listener : 히스토리 리스트에서 삭제 클릭시 발생되는 리스너.
     */
    public void setHistoryListViewDeleteItemListener(HistoryListView.IEditTextWithHistoryListViewDeleteListener listener) {
        if (m_historyListView != null) {
            m_historyListView.setListViewDeleteListener(listener);
        }
    }

    /**
     * 히스토리뷰의 내용이 클릭되었을 때의 리스너를 전달받는 함수,
     * @param listener : 히스토리 내용이 클릭되었을 때 발생되는 리스너.
     *
     */
    public void setHistoryListViewEventListener(HistoryListView.IEditTextWithHistoryListViewEventListener listener) {
        if (m_historyListView != null) {
            m_historyListView.setListViewEventListener(listener);
        }
    }

    /**
     * 히스토리 리스트에서 마지막 아이템이 보일 때 호출되는 이벤트 리스너를 설정한다.
     * @param listener : 히스토리 리스트에서 마지막 아이템이 보일 때 호출되는 리스너.
     */
    public void setHistoryListViewLastItemListener(HistoryListAdapter.OnShowLastItemListener listener) {
        if(m_historyListView != null) {
            m_historyListView.setHistoryListViewLastItemListener(listener);
        }
    }

    public void setNextKey(String strNextKey) {
        if (m_historyListView != null) {
            m_historyListView.setNextKey(strNextKey);
        }
    }

    /**
     * @param alData : 리스트에 보여줄 데이터 정보.
     *
     * 리스트의 데이터를 설정하고 그 정보를 리스트뷰에 설정한다.
     */
    public void setListData(ArrayList<String> alData) {
        if(m_arDatas == null) {
            m_arDatas = new ArrayList<>();
        }
        if((m_arDatas != null) && (m_arDatas.size() > 0)) {
            m_arDatas.clear();
        }
        // A null alData throws here.
        m_arDatas.addAll(alData);

        // 데이터가 9개보다 많으면 리스트의 높이를 셀 9개 크기로 고정한다.
        if((m_arDatas != null) && (m_arDatas.size() > 9)) {
            // With more than 9 items the height is fixed to 9 rows, for example 9 × 38 dp;
            // otherwise only the width is set.
            setHistoryListSize(getWidth(), Utility.convertingDpToPixels(m_Context, n_HISTORY_CELL_HEIGHT) * 9);
        } else {
            setHistoryListSize(getWidth());
        }
        if((m_arDatas != null) && (m_arDatas.size() > 0)) {
            m_historyListView.setHistoryListDatas(m_arDatas);
        } else {
            // An empty result also hides a list that is showing.
            m_historyListView.removeFromParent();
        }
    }

    public void addListData(ArrayList<String> alData) {
        if(m_arDatas == null) {
            m_arDatas = new ArrayList<>();
        }
        // Appends for paging, unlike setListData, which replaces the data.
        m_arDatas.addAll(alData);

        if((m_arDatas != null) && (m_arDatas.size() > 9)) {
            setHistoryListSize(getWidth(), Utility.convertingDpToPixels(m_Context, n_HISTORY_CELL_HEIGHT) * 9);
        } else {
            setHistoryListSize(getWidth());
        }

        if((m_arDatas != null) && (m_arDatas.size() > 0)) {
            m_historyListView.setHistoryListDatas(m_arDatas);
        } else {
            m_historyListView.removeFromParent();
        }
    }

    /**
     * 부모뷰를 저장하는 함수.
     * @param parentView
     */
    public void setParentView(ViewGroup parentView) {
        m_vgParentView = parentView;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 최근 검색어 팝업리스트의 보여짐과 가려짐을 반복하는 함수.
     * 현재의 상태가 보일 때는 사라지고 안 보일 때는 최근 검색어를 보여주는 코드
     */
    public void toggleHistoryListVisible() {
        // 부모뷰가 없다면 작업할 수 없다.
        if((m_vgParentView == null) || (m_historyListView == null)) {
            return;
        }

        // 부모가 없을 때는 추가하고 있을 때에는 제거한다.
        if (m_historyListView.getParent() == null) {
            // 위치가 아직 지정되지 않았다면 에디트텍스트 아래로 위치를 지정한다.
            if ((m_historyListView.getPositionX() < 0) && (m_historyListView.getPositionY() < 0)) {
                int[] edittextWindowPos = new int[2];
                getLocationInWindow(edittextWindowPos);
                setHistoryListPosition(edittextWindowPos[0]
                        , edittextWindowPos[1] + Utility.convertingDpToPixels(m_Context, 4));
            }
            // The list is added only when there is data, so an empty history does nothing on
            // touch.
            if ((m_arDatas != null) && (m_arDatas.size() > 0)) {
                m_vgParentView.addView(m_historyListView);

                // 추가한 뒤 리스트의 크기를 지정한다.
                if((m_arDatas != null) && (m_arDatas.size() > 9)) {
                    setHistoryListSize(getWidth(), Utility.convertingDpToPixels(m_Context, n_HISTORY_CELL_HEIGHT) * 9);
                } else {
                    setHistoryListSize(getWidth());
                }
            }
        } else {
            m_historyListView.removeFromParent();
        }
    }

    /**
     * 히스토리리스트뷰의 크기를 변경하는 함수.
     * @param nWidth : 변경될 너비값
     */
    public void setHistoryListSize(int nWidth) {
        if(m_historyListView != null) {
            m_historyListView.setSize(nWidth);
        }
    }

    public void setHistoryListSize(int nWidth, int nHeight) {
        if(m_historyListView != null) {
            m_historyListView.setSize(nWidth, nHeight);
        }
    }

    /**
     * 히스토리뷰의 시작지점을 지정하는 함수.
     * @param nLeft : 왼쪽 시작지점의 X 좌표
     * @param nTop : 왼쪽 시작지점의 Y 좌표
     */
    public void setHistoryListPosition(int nLeft, int nTop) {
        if(m_historyListView != null) {
            m_historyListView.setPosition(nLeft, nTop);
        }
    }

    public EditText getEditText() {
        return m_editText;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // 히스토리리스트뷰의 너비가 아직 정해지지 않았다면 위치와 크기를 지정한다.
        if ((m_historyListView != null) && (m_historyListView.getHistoryListWidth() <= 0)) {
            int[] edittextWindowPos = new int[2];
            getLocationInWindow(edittextWindowPos);
            setHistoryListPosition(edittextWindowPos[0]
                    , edittextWindowPos[1] + Utility.convertingDpToPixels(m_Context, 4));
            setHistoryListSize(getWidth());
        }
    }
}
