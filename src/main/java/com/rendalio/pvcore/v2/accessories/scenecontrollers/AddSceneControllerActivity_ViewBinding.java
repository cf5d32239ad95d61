/*
 * Hooks the Next button in AddSceneControllerActivity's layout to OnClickNext through a debouncing
 * click listener, using the window decor view when no source view is given. No fields are bound,
 * so unbind only clears that listener, and it throws if the bindings were already cleared.
 */
package com.rendalio.pvcore.v2.accessories.scenecontrollers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class AddSceneControllerActivity_ViewBinding implements Unbinder {
  private AddSceneControllerActivity target;

  private View nextButtonView;

  @UiThread
  public AddSceneControllerActivity_ViewBinding(AddSceneControllerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSceneControllerActivity_ViewBinding(
      final AddSceneControllerActivity target, View source) {
    this.target = target;

    View view;
    // The button is required; binding throws if the layout lacks it.
    view = Utils.findRequiredView(source, R.id.next_button, "method 'OnClickNext'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSceneControllerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
