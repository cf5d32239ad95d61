/*
 * Fills RemoteHubPairStart's videoView, instructions and helpButton fields from a given root view
 * and calls onClickHelp when the help button is tapped. unbind clears the fields, removes the
 * listener and throws if called twice.
 */
package com.rendalio.pvcore.v2.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class RemoteHubPairStart_ViewBinding implements Unbinder {
  private RemoteHubPairStart target;
  private View viewHelpbutton;

  @UiThread
  public RemoteHubPairStart_ViewBinding(final RemoteHubPairStart target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", com.rendalio.pvcore.views.TextureVideoView.class);
    target.instructions = Utils.findRequiredViewAsType(source, R.id.instructions, "field 'instructions'", android.widget.TextView.class);
    target.helpButton = Utils.findRequiredViewAsType(source, R.id.helpButton, "field 'helpButton'", android.widget.TextView.class);
    // Uses the same id as the helpButton field, so the field and this click target are one view.
    view = Utils.findRequiredView(source, R.id.helpButton, "method 'onClickHelp'");
    viewHelpbutton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHelp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoteHubPairStart target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.instructions = null;
    target.helpButton = null;

    // The listener holds the activity, so it is removed before the reference is dropped.
    viewHelpbutton.setOnClickListener(null);
    viewHelpbutton = null;
  }
}
