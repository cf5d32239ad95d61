/*
 * Looks up the three views of a notification row inside the given row view and assigns them to the
 * holder's public fields. unbind nulls those fields and refuses to run twice.
 */
package com.rendalio.pvcore.v2.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class NotificationViewHolder_ViewBinding implements Unbinder {
  private NotificationViewHolder target;

  /**
   * There is only a target and source constructor, because the holder binds against its own
   * itemView rather than a window.
   */
  @UiThread
  public NotificationViewHolder_ViewBinding(NotificationViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view there has a different type.
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    target.detailLabel = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detailLabel'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.detailLabel = null;
    target.iconView = null;
  }
}
