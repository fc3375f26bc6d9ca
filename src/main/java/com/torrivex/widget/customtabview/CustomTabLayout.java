/*
 * Lays out a row of CustomTabButton children whose count comes from the tabsize XML attribute. It
 * forwards titles, fonts, colors, icons, click listeners and the selected index to those buttons
 * by list position. makeTabButtons owns m_arTabButtons: it removes the listed views and empties
 * the list before filling it again, so the list and the child views stay in the same order. Most
 * setters wrap their loop in a try that drops any exception, so a failure partway leaves the
 * earlier buttons updated and the rest untouched.
 */
package com.torrivex.widget.customtabview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torrivex.R;

import java.util.ArrayList;
import java.util.Hashtable;

public class CustomTabLayout extends LinearLayout {
    Context m_Context = null;
    private int m_nCustomTabSize = 1; // 탭의 개수. 1보다 작으면 무효
    ArrayList<CustomTabButton> m_arTabButtons = new ArrayList<>(); // 탭들을 담을 리스트.

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.m_Context = context;

        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.CustomTabLayout);
        // The default of 0 means no tabs are built.
        int nTabCount = types.getInteger(R.styleable.CustomTabLayout_tabsize, 0);

        // Counts below 1 return before building, which leaves the layout empty and
        // m_nCustomTabSize at 1 until makeTabButtons is called directly.
        init(nTabCount);
    }

    private void init(int nTabCount) {
        if(nTabCount < 1) {
            return;
        }
        m_nCustomTabSize = nTabCount;
        makeTabButtons(m_Context, nTabCount);
    }

    /**
     * 탭 버튼들을 생성해서 레이아웃에 추가한다.
     * @param context
     * @param nCount
     */
    public void makeTabButtons(Context context, int nCount) {
        // A second call removes the old buttons from the layout before the new ones are added.
        if(m_arTabButtons == null) {
            return;
        }

        if(m_arTabButtons.size() > 0) {
            for(CustomTabButton btn : m_arTabButtons) {
                removeView(btn);
            }
            m_arTabButtons.clear();
        }
        // For example, nCount 4 gives 0.25, while nCount 0 gives float Infinity without throwing
        // and the loop then adds no buttons.
        float fTabWeight = 1.0f / nCount;
        for(int ii=0; ii<nCount; ++ii) {
            CustomTabButton button = CustomTabFactory.makeCustomTabButton(context, fTabWeight);
            m_arTabButtons.add(button);
        }

        // 레이아웃에 버튼을 추가한다
        for(CustomTabButton btn : m_arTabButtons) {
            // Buttons are added in list order, so each child's position in the row matches its
            // index in the list, which is what the index-based setters below address.
            addView(btn);
        }
    }

    public ArrayList<CustomTabButton> getTabButtons() {
        // Returns the layout's own list rather than a copy, so changes made through it alter what
        // every setter here iterates.
        return m_arTabButtons;
    }

    public void setUseNewDot(boolean bShow) {
        try {
            for (int ii = 0; ii < m_arTabButtons.size(); ++ii) {
                CustomTabButton kBtn = m_arTabButtons.get(ii);
                kBtn.setUseNewDot(bShow);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 이름을 탭볼에 설정한다.
     * @param alNames : 설정할 이름들을 모아둔 배열 리스트
     */
    public void setTitles(ArrayList<String> alNames) {
        try {
            // Names beyond the tab count are skipped, and tabs beyond the name count keep their
            // titles; a null list throws inside the try and the exception is dropped.
            for (int ii = 0; ii < alNames.size(); ++ii) {
                if (ii < m_arTabButtons.size()) {
                    CustomTabButton kBtn = m_arTabButtons.get(ii);
                    kBtn.setTitle(alNames.get(ii));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 이름의 크기를 설정한다
     * @param fSize
     */
    public void setTitleSizes(float fSize) {
        try {
            for (int ii = 0; ii < m_arTabButtons.size(); ++ii) {
                CustomTabButton kBtn = m_arTabButtons.get(ii);
                kBtn.setTitleSizes(fSize);
            }
        } catch (Exception e) {
        }
    }

    public void setTitleTypefaces(Typeface typeface) {
        try {
            for (int ii = 0; ii < m_arTabButtons.size(); ++ii) {
                CustomTabButton kBtn = m_arTabButtons.get(ii);
                kBtn.setTitleTypefaces(typeface);
            }
        } catch (Exception e) {
        }
    }

    public void setTitleColors(int nNormalColor, int nSelectColor) {
        try {
            for (int ii = 0; ii < m_arTabButtons.size(); ++ii) {
                // Each button gets its own map carrying the same two colors.
                Hashtable<String, Integer> hsColors = new Hashtable<>();
                hsColors.put(CustomTabButton.CUSTOMTABBUTTON_KEY_NORMALTITLE_COLOR, nNormalColor);
                hsColors.put(CustomTabButton.CUSTOMTABBUTTON_KEY_SELECTTITLE_COLOR, nSelectColor);

                CustomTabButton kBtn = m_arTabButtons.get(ii);
                kBtn.setTitleColor(hsColors);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 아이콘을 설정한다.
     * @param alNormalIconIds : 아이콘의 기본상태 이미지 리소스 아이디 리스트.
     * @param alSelectIconIds : 아이콘의 선택된 이미지 리소스 아이디 리스트.
     */
    public void setIcons(ArrayList<Integer> alNormalIconIds, ArrayList<Integer> alSelectIconIds) {
        try {
            // The loop follows the normal-icon list, and if the selected list is shorter, get
            // throws and the catch ends the loop. For example, with 3 normal and 2 selected ids,
            // tabs 0 and 1 are set and tab 2 is not.
            for (int ii = 0; ii < alNormalIconIds.size(); ++ii) {
                if (ii < m_arTabButtons.size()) {

                    Hashtable<String, Integer> hsIcons = new Hashtable<>();
                    hsIcons.put(CustomTabButton.CUSTOMTABBUTTON_KEY_NORMALICON, alNormalIconIds.get(ii));
                    hsIcons.put(CustomTabButton.CUSTOMTABBUTTON_KEY_SELECTICON, alSelectIconIds.get(ii));

                    CustomTabButton kBtn = m_arTabButtons.get(ii);
                    kBtn.setIcon(hsIcons);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 각각의 탭버튼에 리스너를 장착한다.
     * @param listeners : 탭버튼에 장착될 리스너.
     *
     * 개수가 많으면 무시하고 탭의 개수가 더 많으면 남은탭에 리스너를 장착하지 않는다.
     */
    public void setOnClickListenerToTabButtons(View.OnClickListener... listeners) {
        for(int ii=0; ii<m_arTabButtons.size(); ++ii) {
            // The try is inside the loop, so a failure on one index does not stop the rest; tabs
            // past the listener count, or given a null listener, keep whatever listener they had.
            try {
                if ((listeners.length <= ii) || (listeners[ii] == null) || (m_arTabButtons == null) || (m_arTabButtons.size() <= ii) || (m_arTabButtons.get(ii) == null)){
                    continue;
                }
                CustomTabButton kBtn = m_arTabButtons.get(ii);
                kBtn.setOnClickListener(listeners[ii]);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 각각의 탭버튼의 선택을 설정한다.
     * @param nSelectIdx : 선택할 탭버튼의 인덱스.
     */
    public void setSelectTab(int nSelectIdx) {
        try {
            for (int ii = 0; ii < m_arTabButtons.size(); ++ii) {
                CustomTabButton kBtn = m_arTabButtons.get(ii);
                // Exactly one tab is selected when the index is in range; an index such as -1, or
                // one equal to the tab count, leaves every tab unselected.
                kBtn.setSelectTab(ii == nSelectIdx);
            }
        } catch (Exception e) {
        }
    }
}
