package com.torrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrivex.R;

/**
 * Binding for the dialog_report_porn layout that exposes four ImageView and LinearLayout pairs, a
 * cancel Button, a report Button and the FrameLayout background. Inflate overloads without a
 * component fall back to DataBindingUtil's default component and then inflate the layout through
 * ViewDataBinding.inflateInternal. bind attaches to a view already inflated from this layout. The
 * protected constructor receives every view already looked up, so each field is final and set only
 * once.
 */
public abstract class DialogReportPornBinding extends ViewDataBinding {
  public final ImageView accuseIv1;

  public final ImageView accuseIv2;

  public final ImageView accuseIv3;

  public final ImageView accuseIv4;

  public final LinearLayout accuseLl1;

  public final LinearLayout accuseLl2;

  public final LinearLayout accuseLl3;

  public final LinearLayout accuseLl4;

  public final Button cancelBt;

  /**
   * cutom popup
   */
  public final FrameLayout custompopupFlBackground;

  public final Button reportBt;

  protected DialogReportPornBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView accuseIv1, ImageView accuseIv2, ImageView accuseIv3, ImageView accuseIv4,
      LinearLayout accuseLl1, LinearLayout accuseLl2, LinearLayout accuseLl3,
      LinearLayout accuseLl4, Button cancelBt, FrameLayout custompopupFlBackground,
      Button reportBt) {
    // The superclass records the component, root and local field count before any view field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.accuseIv1 = accuseIv1;
    this.accuseIv2 = accuseIv2;
    this.accuseIv3 = accuseIv3;
    this.accuseIv4 = accuseIv4;
    this.accuseLl1 = accuseLl1;
    this.accuseLl2 = accuseLl2;
    this.accuseLl3 = accuseLl3;
    this.accuseLl4 = accuseLl4;
    this.cancelBt = cancelBt;
    this.custompopupFlBackground = custompopupFlBackground;
    this.reportBt = reportBt;
  }

  @NonNull
  public static DialogReportPornBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; attachToRoot decides whether the inflated view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogReportPornBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path that passes a parent ends here with the dialog_report_porn layout id.
    return ViewDataBinding.<DialogReportPornBinding>inflateInternal(inflater, R.layout.dialog_report_porn, root, attachToRoot, component);
  }

  @NonNull
  public static DialogReportPornBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogReportPornBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false inflate the layout as a detached view.
    return ViewDataBinding.<DialogReportPornBinding>inflateInternal(inflater, R.layout.dialog_report_porn, null, false, component);
  }

  public static DialogReportPornBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogReportPornBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for view under this layout id, cast to this type.
    return (DialogReportPornBinding)bind(component, view, R.layout.dialog_report_porn);
  }
}
