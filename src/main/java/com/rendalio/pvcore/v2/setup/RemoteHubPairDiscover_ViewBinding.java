/*
 * Fills RemoteHubPairDiscover's videoView, instructions and sourceLabel fields from a given root
 * view and sets them back to null on unbind. Each lookup throws IllegalStateException when the id
 * is missing or the view has another type. A second unbind throws as well.
 */
package com.rendalio.pvcore.v2.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class RemoteHubPairDiscover_ViewBinding implements Unbinder {
  private RemoteHubPairDiscover target;

  @UiThread
  public RemoteHubPairDiscover_ViewBinding(final RemoteHubPairDiscover target, View source) {
    this.target = target;

    // videoView is typed as TextureVideoView, so the layout's view with this id must be of that
    // class.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", com.rendalio.pvcore.views.TextureVideoView.class);
    target.instructions = Utils.findRequiredViewAsType(source, R.id.instructions, "field 'instructions'", android.widget.TextView.class);
    target.sourceLabel = Utils.findRequiredViewAsType(source, R.id.sourceLabel, "field 'sourceLabel'", android.widget.TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoteHubPairDiscover target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.instructions = null;
    target.sourceLabel = null;
  }
}
