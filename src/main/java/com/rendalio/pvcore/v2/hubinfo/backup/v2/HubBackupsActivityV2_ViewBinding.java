/*
 * Binds HubBackupsActivityV2's list, floating action button, content group and empty message by
 * id, with no click handler, and clears all four in unbind. The only constructor takes the root
 * view from the caller. A second unbind throws because target is already null.
 */
package com.rendalio.pvcore.v2.hubinfo.backup.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class HubBackupsActivityV2_ViewBinding implements Unbinder {
  private HubBackupsActivityV2 target;

  @UiThread
  public HubBackupsActivityV2_ViewBinding(final HubBackupsActivityV2 target, View source) {
    this.target = target;

    // Each lookup throws during construction if its id is missing or the view has a different
    // type, so a layout change fails at once rather than as a later null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", android.support.v7.widget.RecyclerView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.fab, "field 'actionButton'", android.support.design.widget.FloatingActionButton.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", android.view.ViewGroup.class);
    target.mEmptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'mEmptyMessage'", android.widget.TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HubBackupsActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.actionButton = null;
    target.mContent = null;
    target.mEmptyMessage = null;
  }
}
