/*
 * Locates the four views that HubBackupsActivityV2 declares with @BindView and assigns them to its
 * fields. With the one-argument constructor, it searches the activity window's decor view. Each
 * lookup is required by id and checked against the expected view type. unbind nulls those fields
 * and drops the target, and a second call throws IllegalStateException.
 */
package com.rendalio.powerview.v2.hubinfo.backup.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class HubBackupsActivityV2_ViewBinding implements Unbinder {
  private HubBackupsActivityV2 target;

  @UiThread
  public HubBackupsActivityV2_ViewBinding(HubBackupsActivityV2 target) {
    // Searches the whole window, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HubBackupsActivityV2_ViewBinding(HubBackupsActivityV2 target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ViewGroup.class);
    target.mEmptyMesssage = Utils.findRequiredViewAsType(source, R.id.tv_empty_message, "field 'mEmptyMesssage'", TextView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.btn_add_backup, "field 'actionButton'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HubBackupsActivityV2 target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mContent = null;
    target.mEmptyMesssage = null;
    target.actionButton = null;
  }
}
