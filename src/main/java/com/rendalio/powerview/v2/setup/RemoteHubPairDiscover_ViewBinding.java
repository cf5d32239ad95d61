/*
 * Wires RemoteHubPairDiscover to its views through ButterKnife: it looks up the video view and the
 * source label, assigns them to the activity's fields, and clears them again on unbind.
 */
package com.rendalio.powerview.v2.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.powerview.views.TextureVideoView;

public class RemoteHubPairDiscover_ViewBinding implements Unbinder {
  private RemoteHubPairDiscover target;

  @UiThread
  public RemoteHubPairDiscover_ViewBinding(RemoteHubPairDiscover target) {
    // With only an activity given, the binder searches that activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoteHubPairDiscover_ViewBinding(RemoteHubPairDiscover target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", TextureVideoView.class);
    target.sourceLabel = Utils.findRequiredViewAsType(source, R.id.source_label, "field 'sourceLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoteHubPairDiscover target = this.target;
    // The target is cleared before the fields, so a second unbind throws. The local copy is still
    // needed to null the activity's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.sourceLabel = null;
  }
}
