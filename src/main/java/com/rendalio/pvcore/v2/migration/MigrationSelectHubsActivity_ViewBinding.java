/*
 * Connects MigrationSelectHubsActivity's recyclerView field and its migrate button click to the
 * layout, and undoes both in unbind. The single-argument constructor binds against the root view
 * of the activity's window.
 */
package com.rendalio.pvcore.v2.migration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class MigrationSelectHubsActivity_ViewBinding implements Unbinder {
  private MigrationSelectHubsActivity target;

  /**
   * Kept so that unbind can detach the click listener from the migrate button.
   */
  private View view2131296596;

  @UiThread
  public MigrationSelectHubsActivity_ViewBinding(MigrationSelectHubsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MigrationSelectHubsActivity_ViewBinding(final MigrationSelectHubsActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw right away if the id is missing or has the wrong view type,
    // rather than leaving a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.migrate_button, "method 'onMigrateClicked'");
    view2131296596 = view;
    // A debouncing listener, so a rapid double tap does not start MigrationProcessActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMigrateClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MigrationSelectHubsActivity target = this.target;
    // A second unbind is rejected; the target and the view fields are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view2131296596.setOnClickListener(null);
    view2131296596 = null;
  }
}
