/*
 * Hosts a CertifyView inside the popup for SMS phone verification. initControl adds that view to
 * its container, sets this dialog as its listener and, when the device number starts with 0, fills
 * it in and preselects country code 82. A code request stores the country and phone numbers and
 * sends request00031009. A code check then sends request00031010 with those stored numbers, the
 * entered code and the SMS listener. The certify-number field is shared through GConf.g_edAuth
 * until the window detaches.
 */
package com.torrivex.widget;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.torrivex.R;
import com.torrivex.activity.myBlog.CertifyView;
import com.torrivex.conf.GConf;
import com.torrivex.msg.MyBlogInternationalNum;
import com.torrivex.net.SimpleRequesterParse;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.utility.PhoneNumberHelper;

public class CustomPopupDialog_SMSAuth extends CustomPopupDialog implements CertifyView.OnEventListener {
    public interface ISMSAuthEventListener {
        void onSMSAuth(SimpleRequesterParse ss);
    }

    private ISMSAuthEventListener m_SMSAuthListener = null;
    private CertifyView m_certifyView = null;
    private LinearLayout m_llCertifyView = null;
    /**
     * Stays "-1" until a code is requested, so a check sent before any request carries these
     * values.
     */
    private String m_strCountryNumber = "-1";
    private String m_strPhoneNumber = "-1";

    public CustomPopupDialog_SMSAuth(Context context, ISMSAuthEventListener listener) {
        super(context);
        setContentView(R.layout.dialog_custompopup_smsauth);
        m_SMSAuthListener = listener;
        initControl();
    }

    @Override
    protected void initControl() {
        super.initControl();
        m_llCertifyView = findViewById(R.id.ll_certifyview);

        // The base constructor's initControl call also builds one, but this class's field
        // initializers then reset the field to null, so the view kept is the one from the call in
        // this constructor.
        m_certifyView = new CertifyView(m_context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        m_certifyView.setLayoutParams(params);

        if (m_llCertifyView != null && m_certifyView != null) {
            m_certifyView.setOnEventListener(this);
            m_llCertifyView.addView(m_certifyView);

            Spinner sp = m_certifyView.getCountrySpinner();
            String str = PhoneNumberHelper.getPhoneNumber(m_context);
            if (str != null) {
                // a leading '0' is taken as a domestic number: preselect country code 82
                if (str.charAt(0) == '0') {
                    m_certifyView.getInputPhoneNumber().setText(str);

                    // The index found is used as the spinner position, which matches only while
                    // the spinner lists countries in this array's order; if "82" is missing, the
                    // selection is left alone.
                    String[] internationalNumber = MyBlogInternationalNum.internationalNumber();
                    for (int i = 0; i < internationalNumber.length; i++) {
                        if (internationalNumber[i].equals("82")) {
                            sp.setSelection(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the listener given to the constructor; it is read when a code check is sent.
     */
    public void setSMSAuthListener(ISMSAuthEventListener listener) {
        m_SMSAuthListener = listener;
    }

    public CertifyView getCertifyView() {
        return m_certifyView;
    }

    public void setWarningText(String str) {
        if (m_certifyView != null) {
            m_certifyView.setWarningText(str);
        }
    }

    public void setWarningText(Spanned span) {
        if (m_certifyView != null) {
            m_certifyView.setWarningText(span);
        }
    }

    @Override
    public void onClickRequestCertifyNumber(View v, String strCountryNumber, String strPhoneNumber) {
        m_strCountryNumber = strCountryNumber;
        m_strPhoneNumber = strPhoneNumber;
        // The global is claimed only when it is empty, so an earlier holder keeps it; it is
        // cleared on detach.
        if (m_certifyView != null && GConf.g_edAuth == null) {
            GConf.g_edAuth = m_certifyView.getCertifyNumberEdit();
        }
        ProtocolRequester.request00031009(m_context, m_certifyView, strCountryNumber, strPhoneNumber);
    }

    @Override
    public void onClickCheckCertifyNumber(View v, String certifyNumber) {
        // Uses the numbers stored at request time, not what the fields show now, so a number
        // edited after requesting is not the one sent.
        ProtocolRequester.request00031010(m_context, m_certifyView, m_strCountryNumber, m_strPhoneNumber, certifyNumber, m_SMSAuthListener, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GConf.g_edAuth = null;
    }
}
