/*
 * Binds and unbinds the error box of the update-hub instructions screen. The one-argument
 * constructor looks up the box under the activity's window decor view, and unbind clears both the
 * field and the stored target.
 */
package com.rendalio.pvcore.v2.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class UpdateHubInstructionsActivity_ViewBinding implements Unbinder {
  private UpdateHubInstructionsActivity target;

  @UiThread
  public UpdateHubInstructionsActivity_ViewBinding(UpdateHubInstructionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateHubInstructionsActivity_ViewBinding(UpdateHubInstructionsActivity target,
      View source) {
    this.target = target;

    target.errorBox = Utils.findRequiredView(source, R.id.error_box, "field 'errorBox'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateHubInstructionsActivity target = this.target;
    // The first unbind nulls the target, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorBox = null;
  }
}
