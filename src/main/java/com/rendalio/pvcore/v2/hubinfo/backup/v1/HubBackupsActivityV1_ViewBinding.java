/*
 * Binds HubBackupsActivityV1's floating action button, backups list, swipe-refresh content and
 * empty message, and sends button taps to onAddBackup. The only constructor takes the root view
 * from the caller. unbind clears every field and the listener, and it throws on a second call.
 */
package com.rendalio.pvcore.v2.hubinfo.backup.v1;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class HubBackupsActivityV1_ViewBinding implements Unbinder {
  private HubBackupsActivityV1 target;
  private View viewFabedit;

  @UiThread
  public HubBackupsActivityV1_ViewBinding(final HubBackupsActivityV1 target, View source) {
    this.target = target;

    View view;
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.fabEdit, "field 'actionButton'", android.support.design.widget.FloatingActionButton.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.backupsList, "field 'mRecyclerView'", android.support.v7.widget.RecyclerView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.contentSwipeRefresh, "field 'mContent'", android.view.ViewGroup.class);
    target.mEmptyMessage = Utils.findRequiredViewAsType(source, R.id.emptyMessageView, "field 'mEmptyMessage'", android.widget.TextView.class);
    // The fabEdit view is looked up twice, once for the actionButton field and once for the click;
    // viewFabedit keeps it so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.fabEdit, "method 'onAddBackup'");
    viewFabedit = view;
    // The debouncing listener ignores a second tap that arrives before the first click's frame has
    // finished, so a quick double tap calls onAddBackup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddBackup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HubBackupsActivityV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionButton = null;
    target.mRecyclerView = null;
    target.mContent = null;
    target.mEmptyMessage = null;

    viewFabedit.setOnClickListener(null);
    viewFabedit = null;
  }
}
