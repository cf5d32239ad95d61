/*
 * Turns layout resource IDs and root-view tags into view binding objects for the app's data-bound
 * layouts. It also maps tag strings back to layout IDs and numeric binding property IDs to their
 * names. getDataBinder builds a binding only when the view's tag names the same layout as the
 * requested ID. getLayoutId knows thirteen tags, and convertBrIdToString reads a fixed name table.
 * None of the three keeps any state.
 */
package android.databinding;

import android.view.View;

import com.rendalio.powerview.R;
import com.rendalio.powerview.databinding.ActivityWacFinishBinding;
import com.rendalio.powerview.databinding.V2ActivityHubBackupDetailsV2BindingImpl;
import com.rendalio.powerview.databinding.V2ActivityHubBackupsV2BindingImpl;
import com.rendalio.powerview.databinding.V2ActivityHubDetailsBindingImpl;
import com.rendalio.powerview.databinding.V2ActivityHubWacDetailsBindingImpl;
import com.rendalio.powerview.databinding.V2RecyclerItemHubBackupBindingImpl;
import com.rendalio.powerview.databinding.V2RecyclerItemNetworkBinding;

/**
 * DataBinderMapper.
 * This class is a generated class that is used by data binding to instantiate and
 * execute binding code.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  /**
   * Picks the binding class from layoutId, then checks the root view's tag against that layout's
   * exact tag string before building the binding. For example, layoutId v2_recycler_item_network
   * with tag "layout/v2_recycler_item_network_0" yields a V2RecyclerItemNetworkBinding. A null tag
   * throws RuntimeException, and any other tag throws IllegalArgumentException that quotes the
   * received tag. Only seven layouts have a case here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
      case R.layout.activity_wac_finish: {
      // The tag is read fresh for each case, so each branch compares against its own layout's
      // expected string.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_wac_finish_0".equals(tag)) {
        return new ActivityWacFinishBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for activity_wac_finish is invalid. Received: " + tag);
    }
      case R.layout.v2_activity_hub_backup_details_v2: {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/v2_activity_hub_backup_details_v2_0".equals(tag)) {
        return new V2ActivityHubBackupDetailsV2BindingImpl(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for v2_activity_hub_backup_details_v2 is invalid. Received: " + tag);
    }
      case R.layout.v2_activity_hub_backups_v2: {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/v2_activity_hub_backups_v2_0".equals(tag)) {
        return new V2ActivityHubBackupsV2BindingImpl(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for v2_activity_hub_backups_v2 is invalid. Received: " + tag);
    }
      case R.layout.v2_activity_hub_details: {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/v2_activity_hub_details_0".equals(tag)) {
        return new V2ActivityHubDetailsBindingImpl(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for v2_activity_hub_details is invalid. Received: " + tag);
    }
      case R.layout.v2_activity_hub_wac_details: {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/v2_activity_hub_wac_details_0".equals(tag)) {
        return new V2ActivityHubWacDetailsBindingImpl(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for v2_activity_hub_wac_details is invalid. Received: " + tag);
    }
      case R.layout.v2_recycler_item_hub_backup: {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/v2_recycler_item_hub_backup_0".equals(tag)) {
        return new V2RecyclerItemHubBackupBindingImpl(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for v2_recycler_item_hub_backup is invalid. Received: " + tag);
    }
      case R.layout.v2_recycler_item_network: {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/v2_recycler_item_network_0".equals(tag)) {
        return new V2RecyclerItemNetworkBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for v2_recycler_item_network is invalid. Received: " + tag);
    }
    }
    // Any layoutId outside the seven cases returns null rather than throwing, so callers must
    // handle a missing binding.
    return null;
  }

  /**
   * The multi-view overload returns null for every input, so no layout here is bound from more
   * than one root view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: it maps an exact tag string to its layout resource
   * ID. A null or unknown tag returns 0, which Android treats as no resource. Some tags, such as
   * dialog_network_password's, resolve to an ID even though getDataBinder has no case for that
   * layout.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    switch(tag) {
      case "layout/v2_activity_hub_backup_details_v2_0": {
        return R.layout.v2_activity_hub_backup_details_v2;
      }
      case "layout/v2_activity_hub_details_0": {
        return R.layout.v2_activity_hub_details;
      }
      case "layout/v2_activity_configure_wireless_hub_intro_0": {
        return R.layout.v2_activity_configure_wireless_hub_intro;
      }
      case "layout/activity_setup_wac_networklist_0": {
        return R.layout.activity_setup_wac_networklist;
      }
      case "layout/v2_activity_reset_hub_0": {
        return R.layout.v2_activity_reset_hub;
      }
      case "layout/dialog_network_password_0": {
        return R.layout.dialog_network_password;
      }
      case "layout/v2_activity_hub_wac_details_0": {
        return R.layout.v2_activity_hub_wac_details;
      }
      case "layout/v2_recycler_item_hub_backup_0": {
        return R.layout.v2_recycler_item_hub_backup;
      }
      case "layout/activity_setup_wac_configure_0": {
        return R.layout.activity_setup_wac_configure;
      }
      case "layout/activity_wac_finish_0": {
        return R.layout.activity_wac_finish;
      }
      case "layout/v2_activity_disconnect_cables_0": {
        return R.layout.v2_activity_disconnect_cables;
      }
      case "layout/v2_recycler_item_network_0": {
        return R.layout.v2_recycler_item_network;
      }
      case "layout/v2_activity_hub_backups_v2_0": {
        return R.layout.v2_activity_hub_backups_v2;
      }
    }
    return 0;
  }

  /**
   * The array index is the property ID. For example, id 0 gives "_all" and id 14 gives "ssid".
   * There are 21 entries, so id 21 or any negative id returns null instead of throwing
   * ArrayIndexOutOfBoundsException.
   */
  @Override
  public String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * A nested holder, so the JVM builds the name array only when convertBrIdToString first touches
   * it.
   */
  private static class InnerBrLookup {
    /**
     * The order is the contract with the numeric IDs, and the entries run in case-sensitive order
     * ("backupSubText" sorts before "backupSubtext"). Inserting a name shifts every later ID.
     */
    static final String[] sKeys = new String[]{
      "_all",
      "autoBackup",
      "backupName",
      "backupSubText",
      "backupSubtext",
      "brightness",
      "errored",
      "erroredStep",
      "handlers",
      "hubRegistered",
      "lastCompletedStep",
      "locked",
      "name",
      "selectedHub",
      "ssid",
      "state",
      "v2",
      "values",
      "viewModel",
      "wifiName",
      "wired"};
  }
}
