/*
 * Wires the scene-controller discovery screen to its layout. Three state views (discovering, fail,
 * success) and a next button are looked up and stored on the activity, and clicks on the retry and
 * next views go to onClickRetry and onClickNext. Lookups use the activity's decor view unless a
 * root is passed in, and a missing id or wrong type stops construction with an exception. unbind
 * clears the fields and listeners and throws if it runs a second time.
 */
package com.rendalio.pvcore.v2.accessories.scenecontrollers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class AddDiscoverSceneControllerActivity_ViewBinding implements Unbinder {
  private AddDiscoverSceneControllerActivity target;
  private View viewV2RetryDiscoverButton;
  private View viewV2NextButton;

  @UiThread
  public AddDiscoverSceneControllerActivity_ViewBinding(AddDiscoverSceneControllerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDiscoverSceneControllerActivity_ViewBinding(final AddDiscoverSceneControllerActivity target, View source) {
    this.target = target;

    View view;
    target.discoveringView = Utils.findRequiredViewAsType(source, R.id.v2_discover_controller_view, "field 'discoveringView'", android.view.View.class);
    target.failView = Utils.findRequiredViewAsType(source, R.id.v2_discover_fail_view, "field 'failView'", android.view.View.class);
    target.successView = Utils.findRequiredViewAsType(source, R.id.v2_discover_success_view, "field 'successView'", android.view.View.class);
    // nextButton comes from v2_next_button_text, while the click below is bound on the separate
    // v2_next_button view, so both ids must exist in the layout.
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.v2_next_button_text, "field 'nextButton'", android.widget.Button.class);
    view = Utils.findRequiredView(source, R.id.v2_retry_discover_button, "method 'onClickRetry'");
    viewV2RetryDiscoverButton = view;
    // The debouncing listener drops a second tap that arrives before the main thread re-enables
    // clicks, so a fast double tap starts only one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.v2_next_button, "method 'onClickNext'");
    viewV2NextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDiscoverSceneControllerActivity target = this.target;
    // A null target means unbind already ran; failing here stops a second call from reaching the
    // listener fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discoveringView = null;
    target.failView = null;
    target.successView = null;
    target.nextButton = null;

    viewV2RetryDiscoverButton.setOnClickListener(null);
    viewV2RetryDiscoverButton = null;
    viewV2NextButton.setOnClickListener(null);
    viewV2NextButton = null;
  }
}
