// Stand-in for androidx.databinding.DataBindingUtil (data-binding runtime): inflates a layout and
// hands its root to the generated binding through the app's mapper.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();
    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    /**
     * The component used when the caller gives none; null unless the app sets one.
     */
    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        final boolean useChildren = parent != null && attachToParent;
        final int startChildren = useChildren ? parent.getChildCount() : 0;
        final View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            // inflate() returned the parent; the layout's roots are the children it added.
            final int childrenAdded = parent.getChildCount() - startChildren;
            if (childrenAdded == 1) {
                return bind(bindingComponent, parent.getChildAt(startChildren), layoutId);
            }
            final View[] children = new View[childrenAdded];
            for (int i = 0; i < childrenAdded; i++) {
                children[i] = parent.getChildAt(startChildren + i);
            }
            @SuppressWarnings("unchecked")
            T binding = (T) sMapper.getDataBinder(bindingComponent, children, layoutId);
            return binding;
        }
        return bind(bindingComponent, view, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        // A root that is already bound keeps its binding; its layout tag was cleared when it was
        // bound, so it cannot be mapped a second time.
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        // The library's package-level bind goes straight to the mapper; this check for an existing
        // binding is one the library makes only in its public bind(View).
        if (existing != null) {
            return (T) existing;
        }
        return (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
    }
}
