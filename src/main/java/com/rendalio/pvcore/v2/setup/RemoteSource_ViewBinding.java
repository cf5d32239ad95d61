/*
 * Binds RemoteSource's video view and sends continue-button clicks to its onClickContinue. It
 * holds the button so that unbind can detach the listener.
 */
package com.rendalio.pvcore.v2.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.views.TextureVideoView;

public class RemoteSource_ViewBinding implements Unbinder {
  private RemoteSource target;

  private View buttonContinue;

  @UiThread
  public RemoteSource_ViewBinding(RemoteSource target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoteSource_ViewBinding(final RemoteSource target, View source) {
    this.target = target;

    View view;
    // The cast to TextureVideoView is checked, and a view of another type makes binding throw.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", TextureVideoView.class);
    view = Utils.findRequiredView(source, R.id.button_continue, "method 'onClickContinue'");
    buttonContinue = view;
    // The listener captures the final target, so the activity stays reachable from the button
    // until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling this.target first makes any later unbind throw; the local copy is used to clear the
    // activity's field.
    RemoteSource target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;

    buttonContinue.setOnClickListener(null);
    buttonContinue = null;
  }
}
