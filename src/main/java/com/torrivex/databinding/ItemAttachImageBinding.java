package com.torrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrivex.R;
import com.torrivex.widget.SelectableRoundingImageView;

/**
 * Binding for the item_attach_image layout, giving typed access to three
 * SelectableRoundingImageView fields named first, second and third. Overloads without a component
 * use DataBindingUtil's default component. inflate goes through ViewDataBinding.inflateInternal
 * with this layout id, while bind attaches to a view already inflated from it. The constructor
 * takes the views already looked up and stores each one once in a final field.
 */
public abstract class ItemAttachImageBinding extends ViewDataBinding {
  public final SelectableRoundingImageView ivFirst;

  public final SelectableRoundingImageView ivSecond;

  public final SelectableRoundingImageView ivThird;

  protected ItemAttachImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SelectableRoundingImageView ivFirst, SelectableRoundingImageView ivSecond,
      SelectableRoundingImageView ivThird) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFirst = ivFirst;
    this.ivSecond = ivSecond;
    this.ivThird = ivThird;
  }

  @NonNull
  public static ItemAttachImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; attachToRoot decides whether the new view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemAttachImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path that passes a parent ends here with the item_attach_image layout id.
    return ViewDataBinding.<ItemAttachImageBinding>inflateInternal(inflater, R.layout.item_attach_image, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAttachImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemAttachImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false inflate the layout as a detached view.
    return ViewDataBinding.<ItemAttachImageBinding>inflateInternal(inflater, R.layout.item_attach_image, null, false, component);
  }

  public static ItemAttachImageBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemAttachImageBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for view under this layout id and casts it to this type.
    return (ItemAttachImageBinding)bind(component, view, R.layout.item_attach_image);
  }
}
