package com.torrivex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivex.R;

/**
 * Concrete binding for the report dialog. A static id table assigns each named view a slot,
 * mapBindings fills an 11-entry array from the root view, and the constructor passes those slots
 * to the superclass in its parameter order. The root FrameLayout in slot 0 also serves as
 * custompopupFlBackground. With no variables or observed fields, the binding work reduces to
 * setting and clearing one dirty bit.
 */
public class DialogReportPornBindingImpl extends DialogReportPornBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots pair each LinearLayout with its ImageView: ll1 is 1 and iv1 is 2, up to ll4 at 7
        // and iv4 at 8, with the two buttons at 9 and 10.
        sViewsWithIds.put(R.id.accuse_ll1, 1);
        sViewsWithIds.put(R.id.accuse_iv1, 2);
        sViewsWithIds.put(R.id.accuse_ll2, 3);
        sViewsWithIds.put(R.id.accuse_iv2, 4);
        sViewsWithIds.put(R.id.accuse_ll3, 5);
        sViewsWithIds.put(R.id.accuse_iv3, 6);
        sViewsWithIds.put(R.id.accuse_ll4, 7);
        sViewsWithIds.put(R.id.accuse_iv4, 8);
        sViewsWithIds.put(R.id.cancel_bt, 9);
        sViewsWithIds.put(R.id.report_bt, 10);
    }

    public DialogReportPornBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DialogReportPornBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order; for example, accuseIv1
        // takes slot 2 and accuseLl1 takes slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.Button) bindings[9]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.Button) bindings[10]
            );
        // The root has no separate field here, so its tag is cleared through
        // custompopupFlBackground.
        this.custompopupFlBackground.setTag(null);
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
        // No observable fields are tracked (the local field count is 0), so no field change ever
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, executing bindings only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
