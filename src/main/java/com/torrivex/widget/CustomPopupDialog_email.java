/*
 * A variant popup with an email field and a modify link: the caller fills the field with setEmail,
 * reads it back through the EditText from getEmail and handles the link through
 * setModifyButtonListener. If the layout lacks either id, that field stays null; the setters then
 * do nothing and getEmail returns null.
 */
package com.torrivex.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrivex.R;

public class CustomPopupDialog_email extends CustomPopupDialog implements View.OnClickListener {
    EditText m_edEmail = null;
    TextView m_tvModifyEmail = null;

    public CustomPopupDialog_email(Context context) {
        super(context);
        setContentView(R.layout.dialog_custompopup_email);
        initControl();
    }

    @Override
    protected void initControl() {
        super.initControl();
        m_edEmail = findViewById(R.id.custompopup_ed_editEamil);
        m_tvModifyEmail = findViewById(R.id.custompopup_tv_modifyemail);
    }

    public void setModifyButtonListener(View.OnClickListener listener) {
        if (m_tvModifyEmail != null) {
            m_tvModifyEmail.setOnClickListener(listener);
        }
    }

    public void setEmail(String str) {
        if (m_edEmail != null) {
            m_edEmail.setText(str);
        }
    }

    public EditText getEmail() {
        return m_edEmail;
    }
}
