package com.torrivex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivex.R;

/**
 * Concrete binding for the attach image item. A static table gives each image view a slot,
 * mapBindings fills a four-entry array from the root, and the constructor hands the image views to
 * the superclass while keeping the root FrameLayout itself. No variables are bound, so the
 * dirty-flag methods only set and clear bit 0.
 */
public class ItemAttachImageBindingImpl extends ItemAttachImageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots do not follow name order: second is 1, third is 2 and first is 3, while slot 0 is
        // the root FrameLayout.
        sViewsWithIds.put(R.id.iv_second, 1);
        sViewsWithIds.put(R.id.iv_third, 2);
        sViewsWithIds.put(R.id.iv_first, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ItemAttachImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemAttachImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 goes to ivFirst, slot 1 to ivSecond and slot 2 to ivThird, matching the id table
        // above.
        super(bindingComponent, root, 0
            , (com.torrivex.widget.SelectableRoundingImageView) bindings[3]
            , (com.torrivex.widget.SelectableRoundingImageView) bindings[1]
            , (com.torrivex.widget.SelectableRoundingImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0 and requests the first rebind once the root tag is in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true before the first executeBindings, because the constructor's
            // invalidateAll leaves bit 0 set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, executing bindings only clears the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
