/*
 * Connects three layout resources to their generated binding classes. getDataBinder turns a
 * resource id into a local constant through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag
 * and builds the matching binding. getLayoutId goes the other way, from a tag string to a resource
 * id, using InnerLayoutIdLookup. convertBrIdToString reads InnerBrLookup. collectDependencies
 * hands back the base-adapters mapper so it is searched as well.
 */
package com.torrivex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrivex.databinding.DialogPermissionGuideBindingImpl;
import com.torrivex.databinding.DialogReportPornBindingImpl;
import com.torrivex.databinding.ItemAttachImageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The local constants begin at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * stands for a layout this mapper does not know.
   */
  private static final int LAYOUT_DIALOGPERMISSIONGUIDE = 1;

  private static final int LAYOUT_DIALOGREPORTPORN = 2;

  private static final int LAYOUT_ITEMATTACHIMAGE = 3;

  /**
   * The static block below fills this with one entry for each of the three layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_permission_guide, LAYOUT_DIALOGPERMISSIONGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_report_porn, LAYOUT_DIALOGREPORTPORN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_attach_image, LAYOUT_ITEMATTACHIMAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gives 0, skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout needs a tag. A null tag throws RuntimeException, and a tag that does not
      // match throws IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGPERMISSIONGUIDE: {
          // The tag must equal this exact string. A view with this tag, passed with the
          // dialog_permission_guide id, gets DialogPermissionGuideBindingImpl.
          if ("layout/dialog_permission_guide_0".equals(tag)) {
            return new DialogPermissionGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_permission_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREPORTPORN: {
          if ("layout/dialog_report_porn_0".equals(tag)) {
            return new DialogReportPornBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_report_porn is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMATTACHIMAGE: {
          if ("layout/item_attach_image_0".equals(tag)) {
            return new ItemAttachImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_attach_image is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup or tag check.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so a known layout whose first view has a tag still returns null, and
      // one without a tag throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same as a tag that is not in the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is stored, so any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * This nested holder is initialized the first time sKeys is read, so the map is built only when
   * it is first used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings that getDataBinder checks, and the values are the resource
     * ids used in INTERNAL_LAYOUT_ID_LOOKUP, so the two lookups mirror each other.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/dialog_permission_guide_0", com.torrivex.R.layout.dialog_permission_guide);
      sKeys.put("layout/dialog_report_porn_0", com.torrivex.R.layout.dialog_report_porn);
      sKeys.put("layout/item_attach_image_0", com.torrivex.R.layout.item_attach_image);
    }
  }
}
