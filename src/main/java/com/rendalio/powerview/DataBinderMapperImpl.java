/*
 * Connects Android layout resource ids to the generated data-binding classes in this package, and
 * translates between layout tags, layout ids and binding-property names. A static SparseIntArray
 * turns each R.layout id into a small internal constant. getDataBinder switches on that constant,
 * checks the root view's tag string and builds the matching BindingImpl. getLayoutId and
 * convertBrIdToString read two nested holder tables, one keyed by tag and one by BR id, and
 * collectDependencies adds one further mapper from the base-adapters package.
 */
package com.rendalio.powerview;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.rendalio.powerview.databinding.V2ActivityHubBackupDetailsV2BindingImpl;
import com.rendalio.powerview.databinding.V2ActivityHubBackupsV2BindingImpl;
import com.rendalio.powerview.databinding.V2ActivityHubDetailsBindingImpl;
import com.rendalio.powerview.databinding.V2ActivityHubWacDetailsBindingImpl;
import com.rendalio.powerview.databinding.V2RecyclerItemHubBackupBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can only
   * mean an unregistered layout.
   */
  private static final int LAYOUT_DIALOGNETWORKPASSWORD = 1;

  private static final int LAYOUT_V2ACTIVITYCONFIGUREWIRELESSHUBINTRO = 2;

  private static final int LAYOUT_V2ACTIVITYDISCONNECTCABLES = 3;

  private static final int LAYOUT_V2ACTIVITYHUBBACKUPDETAILSV2 = 4;

  private static final int LAYOUT_V2ACTIVITYHUBBACKUPSV2 = 5;

  private static final int LAYOUT_V2ACTIVITYHUBDETAILS = 6;

  private static final int LAYOUT_V2ACTIVITYHUBWACDETAILS = 7;

  private static final int LAYOUT_V2ACTIVITYRESETHUB = 8;

  private static final int LAYOUT_V2RECYCLERITEMHUBBACKUP = 9;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_network_password, LAYOUT_DIALOGNETWORKPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_activity_configure_wireless_hub_intro, LAYOUT_V2ACTIVITYCONFIGUREWIRELESSHUBINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_activity_disconnect_cables, LAYOUT_V2ACTIVITYDISCONNECTCABLES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_activity_hub_backup_details_v2, LAYOUT_V2ACTIVITYHUBBACKUPDETAILSV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_activity_hub_backups_v2, LAYOUT_V2ACTIVITYHUBBACKUPSV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_activity_hub_details, LAYOUT_V2ACTIVITYHUBDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_activity_hub_wac_details, LAYOUT_V2ACTIVITYHUBWACDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_activity_reset_hub, LAYOUT_V2ACTIVITYRESETHUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_recycler_item_hub_backup, LAYOUT_V2RECYCLERITEMHUBBACKUP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layout id not put in the table above yields 0, fails the > 0 test and ends at
    // return null without reading the tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Every registered layout needs a non-null tag before the switch, including those with no
      // case, so an untagged root view throws here.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only internal ids 4, 5, 6, 7 and 9 have a case; ids 1, 2, 3 and 8 pass the tag check and
      // then reach return null.
      switch(localizedLayoutId) {
        case  LAYOUT_V2ACTIVITYHUBBACKUPDETAILSV2: {
          // The tag must equal this string exactly, including the layout/ prefix and the _0
          // suffix; any other non-null tag for this layout throws IllegalArgumentException instead
          // of returning null.
          if("layout/v2_activity_hub_backup_details_v2_0".equals(tag)) {
            return new V2ActivityHubBackupDetailsV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_activity_hub_backup_details_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_V2ACTIVITYHUBBACKUPSV2: {
          if("layout/v2_activity_hub_backups_v2_0".equals(tag)) {
            return new V2ActivityHubBackupsV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_activity_hub_backups_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_V2ACTIVITYHUBDETAILS: {
          if("layout/v2_activity_hub_details_0".equals(tag)) {
            return new V2ActivityHubDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_activity_hub_details is invalid. Received: " + tag);
        }
        case  LAYOUT_V2ACTIVITYHUBWACDETAILS: {
          if("layout/v2_activity_hub_wac_details_0".equals(tag)) {
            return new V2ActivityHubWacDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_activity_hub_wac_details is invalid. Received: " + tag);
        }
        case  LAYOUT_V2RECYCLERITEMHUBBACKUP: {
          if("layout/v2_recycler_item_hub_backup_0".equals(tag)) {
            return new V2RecyclerItemHubBackupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_recycler_item_hub_backup is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Multi-root variant: returns null for a null or empty array, and otherwise checks only the tag
   * of views[0] for a registered layout before returning null in every case.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test is needed because unboxing a missing HashMap entry would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list holding one new base-adapters mapper is built on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names here must stay in step with the constants in BR, one entry for each id from 0 to 17; as
   * a nested holder, its table is built only when sKeys is first read.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(19);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "wired");
      sKeys.put(2, "hubRegistered");
      sKeys.put(3, "backupSubtext");
      sKeys.put(4, "emailEnabled");
      sKeys.put(5, "ssid");
      sKeys.put(6, "autoBackup");
      sKeys.put(7, "brightness");
      sKeys.put(8, "backupSubText");
      sKeys.put(9, "wifiName");
      sKeys.put(10, "handlers");
      sKeys.put(11, "name");
      sKeys.put(12, "viewModel");
      sKeys.put(13, "state");
      sKeys.put(14, "locked");
      sKeys.put(15, "v2");
      sKeys.put(16, "backupName");
      sKeys.put(17, "selectedHub");
    }
  }

  /**
   * Each key is the exact tag string that getDataBinder checks, mapped to that layout's R.layout
   * id; like InnerBrLookup, the table is built on first access.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/dialog_network_password_0", com.rendalio.powerview.R.layout.dialog_network_password);
      sKeys.put("layout/v2_activity_configure_wireless_hub_intro_0", com.rendalio.powerview.R.layout.v2_activity_configure_wireless_hub_intro);
      sKeys.put("layout/v2_activity_disconnect_cables_0", com.rendalio.powerview.R.layout.v2_activity_disconnect_cables);
      sKeys.put("layout/v2_activity_hub_backup_details_v2_0", com.rendalio.powerview.R.layout.v2_activity_hub_backup_details_v2);
      sKeys.put("layout/v2_activity_hub_backups_v2_0", com.rendalio.powerview.R.layout.v2_activity_hub_backups_v2);
      sKeys.put("layout/v2_activity_hub_details_0", com.rendalio.powerview.R.layout.v2_activity_hub_details);
      sKeys.put("layout/v2_activity_hub_wac_details_0", com.rendalio.powerview.R.layout.v2_activity_hub_wac_details);
      sKeys.put("layout/v2_activity_reset_hub_0", com.rendalio.powerview.R.layout.v2_activity_reset_hub);
      sKeys.put("layout/v2_recycler_item_hub_backup_0", com.rendalio.powerview.R.layout.v2_recycler_item_hub_backup);
    }
  }
}
