/*
 * A full-screen translucent report dialog. The row listeners record which reason is chosen and
 * show a single check mark. The report button refuses until a row is chosen, then passes the key
 * to the caller. Cancel and the background close the dialog without any report.
 */
package com.torrivex.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.databinding.DialogReportPornBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Report dialog: the user picks one of four reasons and presses report, which hands the reason key
 * ("01" to "04") to the caller and closes the dialog.
 */
public class ReportPornDialog extends Dialog {
    private final Function1<String, Unit> onReport;
    private DialogReportPornBinding binding;
    /**
     * −1 means no reason chosen yet.
     */
    private int selectedIndex = -1;

    public ReportPornDialog(Context context, Function1<String, Unit> onReport) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.onReport = onReport;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogReportPornBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());

        // Both arrays are in the same order, so row i selects check i and index i.
        final LinearLayout[] rows = {binding.accuseLl1, binding.accuseLl2, binding.accuseLl3, binding.accuseLl4};
        final ImageView[] checks = {binding.accuseIv1, binding.accuseIv2, binding.accuseIv3, binding.accuseIv4};
        for (int i = 0; i < rows.length; i++) {
            final int index = i;
            rows[i].setOnClickListener(v -> {
                selectedIndex = index;
                for (int j = 0; j < checks.length; j++) {
                    // Exactly one check shows as selected; picking again moves it.
                    checks[j].setSelected(j == index);
                }
            });
        }

        binding.cancelBt.setOnClickListener(v -> dismiss());
        binding.custompopupFlBackground.setOnClickListener(v -> dismiss());
        // Example: the third row gives index 2, sent as "03". onReport runs before dismiss.
        binding.reportBt.setOnClickListener(v -> {
            if (selectedIndex < 0) {
                Toast.makeText(getContext(), R.string.alert_opentalk_waring_selectaccusereason, Toast.LENGTH_SHORT).show();
                return;
            }
            // 신고사유 인덱스를 1부터로 변환 ("01" ~ "04")
            onReport.invoke("0" + (selectedIndex + 1));
            dismiss();
        });
    }
}
