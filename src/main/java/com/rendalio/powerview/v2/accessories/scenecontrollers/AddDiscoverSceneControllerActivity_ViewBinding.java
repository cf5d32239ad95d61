/*
 * Connects AddDiscoverSceneControllerActivity's fields and click handlers to its layout. The
 * constructor looks up each required view by id, stores it in the activity field, and attaches
 * debouncing click listeners that call OnClickNext and OnClickRetry. unbind reverses this by
 * nulling the activity fields and removing the listeners, and it can succeed only once.
 */
package com.rendalio.powerview.v2.accessories.scenecontrollers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class AddDiscoverSceneControllerActivity_ViewBinding implements Unbinder {
  private AddDiscoverSceneControllerActivity target;

  private View nextButtonView;

  private View retryButtonView;

  @UiThread
  public AddDiscoverSceneControllerActivity_ViewBinding(
      AddDiscoverSceneControllerActivity target) {
    // With no view given, lookups start from the window's decor view, so the activity's content
    // must be set before binding, as onCreate does with setChildContent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDiscoverSceneControllerActivity_ViewBinding(
      final AddDiscoverSceneControllerActivity target, View source) {
    this.target = target;

    // findRequiredView throws an exception naming the field if the id is absent from the layout,
    // so a missing view shows up at bind time rather than as a later null.
    target.discoveringView = Utils.findRequiredView(source, R.id.discovering_state, "field 'discoveringView'");
    target.successView = Utils.findRequiredView(source, R.id.discovered_state, "field 'successView'");
    target.failView = Utils.findRequiredView(source, R.id.failed_state, "field 'failView'");
    View view;
    view = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'OnClickNext'");
    target.nextButton = Utils.castView(view, R.id.next_button, "field 'nextButton'", Button.class);
    // The raw view is kept separately so unbind can clear its listener after the typed field is
    // nulled.
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.retry_button, "method 'OnClickRetry'");
    retryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRetry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDiscoverSceneControllerActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discoveringView = null;
    target.successView = null;
    target.failView = null;
    target.nextButton = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
