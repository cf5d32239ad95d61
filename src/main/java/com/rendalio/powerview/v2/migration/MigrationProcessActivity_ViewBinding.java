/*
 * Assigns MigrationProcessActivity's processView, progressBar and migratingTo by looking up their
 * ids under the given root view. unbind clears all three fields and may be called only once.
 */
package com.rendalio.powerview.v2.migration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class MigrationProcessActivity_ViewBinding implements Unbinder {
  private MigrationProcessActivity target;

  @UiThread
  public MigrationProcessActivity_ViewBinding(MigrationProcessActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MigrationProcessActivity_ViewBinding(MigrationProcessActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong type raises an error that names the field, rather than
    // leaving the field null.
    target.processView = Utils.findRequiredViewAsType(source, R.id.processView, "field 'processView'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.migratingTo = Utils.findRequiredViewAsType(source, R.id.migration_process_migrating_to, "field 'migratingTo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MigrationProcessActivity target = this.target;
    // A second call fails because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.processView = null;
    target.progressBar = null;
    target.migratingTo = null;
  }
}
