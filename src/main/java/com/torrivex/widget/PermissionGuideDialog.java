/*
 * A full-screen translucent dialog showing the permission guide. The caller's onConfirm is reached
 * only by tapping the guide image, which closes the dialog first.
 */
package com.torrivex.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.torrivex.databinding.DialogPermissionGuideBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shows the guide to the permissions the app asks for; tapping the guide closes the dialog and
 * lets the caller go on to the permission request.
 */
public class PermissionGuideDialog extends Dialog {
    private final Function0<Unit> onConfirm;

    public PermissionGuideDialog(Context context, Function0<Unit> onConfirm) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.onConfirm = onConfirm;
        // Not cancelable, so back and outside taps cannot close it without onConfirm running.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogPermissionGuideBinding binding = DialogPermissionGuideBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        binding.ivPermissionGuide.setOnClickListener(v -> {
            // Dismissed before the callback, so whatever onConfirm opens appears without this
            // dialog over it.
            dismiss();
            onConfirm.invoke();
        });
    }
}
