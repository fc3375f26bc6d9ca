package com.torrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrivex.R;

/**
 * Binding for the dialog_permission_guide layout that gives typed access to its single ImageView.
 * The inflate overloads without a component delegate to the ones taking DataBindingUtil's default
 * component, and those inflate the layout through ViewDataBinding.inflateInternal. bind wraps a
 * view already inflated from this layout instead of inflating a new one. The constructor receives
 * the ImageView already looked up and stores it once in a final field.
 */
public abstract class DialogPermissionGuideBinding extends ViewDataBinding {
  public final ImageView ivPermissionGuide;

  protected DialogPermissionGuideBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivPermissionGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPermissionGuide = ivPermissionGuide;
  }

  @NonNull
  public static DialogPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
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
  public static DialogPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This overload takes the component as an Object, and every inflate path that passes a parent
    // ends here with this layout id.
    return ViewDataBinding.<DialogPermissionGuideBinding>inflateInternal(inflater, R.layout.dialog_permission_guide, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false inflate the layout as a detached view.
    return ViewDataBinding.<DialogPermissionGuideBinding>inflateInternal(inflater, R.layout.dialog_permission_guide, null, false, component);
  }

  public static DialogPermissionGuideBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogPermissionGuideBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for view under this layout id and casts it to this type.
    return (DialogPermissionGuideBinding)bind(component, view, R.layout.dialog_permission_guide);
  }
}
