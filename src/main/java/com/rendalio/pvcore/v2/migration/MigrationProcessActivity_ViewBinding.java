/*
 * Binds MigrationProcessActivity's progress bar, process layout and migrating-to label, with no
 * click handlers, and clears them on unbind. The one-argument constructor reads from the window's
 * decor view, so the content view must already be set.
 */
package com.rendalio.pvcore.v2.migration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class MigrationProcessActivity_ViewBinding implements Unbinder {
  private MigrationProcessActivity target;

  @UiThread
  public MigrationProcessActivity_ViewBinding(MigrationProcessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MigrationProcessActivity_ViewBinding(final MigrationProcessActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", android.widget.ProgressBar.class);
    // processView comes from root_table and must be a LinearLayout, or construction throws.
    target.processView = Utils.findRequiredViewAsType(source, R.id.root_table, "field 'processView'", android.widget.LinearLayout.class);
    target.migratingTo = Utils.findRequiredViewAsType(source, R.id.migrating_to, "field 'migratingTo'", android.widget.TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MigrationProcessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before the fields makes any second unbind throw instead of clearing
    // twice.
    this.target = null;

    target.progressBar = null;
    target.processView = null;
    target.migratingTo = null;
  }
}
