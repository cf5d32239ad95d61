/*
 * Connects HubBackupsActivityV1's annotated fields to views found under a source view and wires
 * the add-backup button to onAddBackup through a debouncing click listener. The one-argument
 * constructor uses the activity window's decor view as that source. unbind clears every field and
 * the click listener, and it can succeed only once.
 */
package com.rendalio.powerview.v2.hubinfo.backup.v1;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class HubBackupsActivityV1_ViewBinding implements Unbinder {
  private HubBackupsActivityV1 target;

  private View view2131296324;

  @UiThread
  public HubBackupsActivityV1_ViewBinding(HubBackupsActivityV1 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HubBackupsActivityV1_ViewBinding(final HubBackupsActivityV1 target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is not found or the view has the wrong type; the quoted text
    // names the field in that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ViewGroup.class);
    target.mEmptyMesssage = Utils.findRequiredViewAsType(source, R.id.tv_empty_message, "field 'mEmptyMesssage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_backup, "field 'actionButton' and method 'onAddBackup'");
    target.actionButton = Utils.castView(view, R.id.btn_add_backup, "field 'actionButton'", FloatingActionButton.class);
    // Kept so unbind can remove the click listener from the same view.
    view2131296324 = view;
    // The debouncing listener ignores a repeat tap that comes before the first one is handled, so
    // a quick double tap does not start two backups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddBackup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HubBackupsActivityV1 target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mContent = null;
    target.mEmptyMesssage = null;
    target.actionButton = null;

    view2131296324.setOnClickListener(null);
    view2131296324 = null;
  }
}
