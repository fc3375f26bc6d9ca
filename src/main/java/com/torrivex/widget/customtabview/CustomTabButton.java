/*
 * Draws one tab of a tab strip. It is a horizontal layout that inflates a child view holding a
 * title, an icon, a selection line and a dot. It switches the title color and the icon between a
 * normal pair and a selected pair. Callers store the pairs through setTitleColor and setIcon, each
 * taking a Hashtable keyed by the constants below. setSelectTab then applies one member of each
 * pair and shows or hides the line. Until those setters run, the title pair is gray and black and
 * both icon ids are 0.
 */
package com.torrivex.widget.customtabview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivex.R;

import java.util.Hashtable;

public class CustomTabButton extends LinearLayout {
    /**
     * Keys that the setIcon and setTitleColor maps must hold; each value is unboxed with intValue,
     * so a missing key throws NullPointerException before any state changes.
     */
    public static final String CUSTOMTABBUTTON_KEY_NORMALICON = "normalicon";
    public static final String CUSTOMTABBUTTON_KEY_SELECTICON = "selecticon";
    public static final String CUSTOMTABBUTTON_KEY_NORMALTITLE_COLOR = "normaltitlecolor";
    public static final String CUSTOMTABBUTTON_KEY_SELECTTITLE_COLOR = "selecttitlecolor";


    TextView m_tvTitle;
    ImageView m_ivIcon;
    ImageView m_ivNewDot;
    View m_vDivider;

    int m_nNormalIconResId; // 기본 아이콘 이미지 리소스 아이디
    int m_nSelectIconResId; // 선택된 아이콘 이미지 리소스 아이디

    int m_nNormalColor = Color.GRAY; // 기본 타이틀 색상. 디폴트는 회색.
    int m_nSelectColor = Color.BLACK; // 선택된 타이틀 색상. 디폴트는 검정색

    Context m_Context;
    public CustomTabButton(Context context) {
        super(context);
        this.m_Context = context;
        init();
    }

    public CustomTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.m_Context = context;
        init();
    }

    private void init() {
        // Zero width with weight 0.33 shares the parent row's width by weight, so three such
        // buttons get about a third each; setWeight changes the weight later.
        LayoutParams lpThis = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lpThis.weight = 0.33f;
        setLayoutParams(lpThis);
        LayoutInflater inflater = LayoutInflater.from(m_Context);
        // Inflating with a null root drops the layout's own root size, which is why match-parent
        // params are set on the next line.
        FrameLayout subView = (FrameLayout) inflater.inflate(R.layout.view_customtab_button, null);
        subView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(subView);

        // setSelectTab and setUseNewDot use these views without null checks, so the inflated
        // layout must contain all four ids.
        m_tvTitle = subView.findViewById(R.id.customtab_button_title);
        m_ivIcon = subView.findViewById(R.id.customtab_iv_icon);
        m_vDivider = subView.findViewById(R.id.customtab_selectline);
        m_ivNewDot = subView.findViewById(R.id.customtab_iv_newdot);

        // A new button starts unselected, with the line hidden and the title in the normal color.
        m_vDivider.setVisibility(GONE);
        m_tvTitle.setTextColor(m_nNormalColor);
        m_ivIcon.setImageResource(m_nNormalIconResId);
    }

    public void setUseNewDot(boolean bShow) {
        m_ivNewDot.setVisibility(bShow ? VISIBLE : GONE);
    }

    public void setTitle(String strTitle) {
        if(m_tvTitle != null) {
            m_tvTitle.setVisibility(VISIBLE);
            m_tvTitle.setText(strTitle);
        }
    }

    public void setTitleSizes(float fSize) {
        if(m_tvTitle != null) {
            m_tvTitle.setTextSize(fSize);
        }
    }

    public void setTitleTypefaces(Typeface typeface) {
        if(m_tvTitle != null) {
            m_tvTitle.setTypeface(typeface);
        }
    }

    public void setTitleColor(Hashtable<String, Integer> colors) {
        int nNormalColor = colors.get(CUSTOMTABBUTTON_KEY_NORMALTITLE_COLOR).intValue();
        int nSelectColor = colors.get(CUSTOMTABBUTTON_KEY_SELECTTITLE_COLOR).intValue();
        // The pair is stored only when the title view exists; otherwise setSelectTab keeps using
        // the old colors.
        if(m_tvTitle != null) {
            m_tvTitle.setVisibility(VISIBLE);
            m_tvTitle.setTextColor(nNormalColor);
            m_nNormalColor = nNormalColor;
            m_nSelectColor = nSelectColor;
        }
    }

    public void setIcon(Hashtable<String, Integer> icons) {
        int nNormalIconId = icons.get(CUSTOMTABBUTTON_KEY_NORMALICON).intValue();
        int nSelectIconId = icons.get(CUSTOMTABBUTTON_KEY_SELECTICON).intValue();
        if(m_ivIcon != null) {
            m_ivIcon.setVisibility(VISIBLE);
            m_ivIcon.setImageResource(nNormalIconId);
            m_nNormalIconResId = nNormalIconId;
            m_nSelectIconResId = nSelectIconId;
        }
    }

    /**
     * For example, after setTitleColor with gray and black, true draws the title black and shows
     * the line, and false returns it to gray and hides the line.
     */
    public void setSelectTab(boolean bSelect) {
        if(bSelect) {
            m_vDivider.setVisibility(VISIBLE);
            m_tvTitle.setTextColor(m_nSelectColor);
            m_ivIcon.setImageResource(m_nSelectIconResId);
        } else {
            m_vDivider.setVisibility(GONE);
            m_tvTitle.setTextColor(m_nNormalColor);
            m_ivIcon.setImageResource(m_nNormalIconResId);
        }
    }

    public void setWeight(float fWeight) {
        // The cast holds because init gave this view LinearLayout params; setting them again makes
        // the new weight take effect on the next layout pass.
        LayoutParams lpNew = (LayoutParams) this.getLayoutParams();
        lpNew.weight = fWeight;
        this.setLayoutParams(lpNew);
    }

}
