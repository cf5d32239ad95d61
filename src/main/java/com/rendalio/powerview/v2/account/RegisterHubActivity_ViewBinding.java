/*
 * Binds the hub registration screen's image, boxes, texts and three buttons onto a
 * RegisterHubActivity, and later undoes that binding. The constructors find each required view by
 * id under the source view and assign it to the activity's field. They also attach debouncing
 * click listeners that call the activity's register, try-again and finish handlers. The button
 * views are kept here only so unbind can detach their listeners. unbind may run once after
 * construction; a second call throws.
 */
package com.rendalio.powerview.v2.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class RegisterHubActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it; a null target is how a repeated unbind is detected.
   */
  private RegisterHubActivity target;

  /**
   * Kept only so unbind can remove the click listeners; the activity itself gets no field for
   * these buttons.
   */
  private View registerButton;
  private View tryAgainButton;
  private View finishButton;

  @UiThread
  public RegisterHubActivity_ViewBinding(RegisterHubActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterHubActivity_ViewBinding(final RegisterHubActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the quoted field when the id is missing or
    // of another type, so a layout change shows up here rather than as a later null.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mStartBox = Utils.findRequiredViewAsType(source, R.id.start_box, "field 'mStartBox'", RelativeLayout.class);
    target.mRegisteringBox = Utils.findRequiredViewAsType(source, R.id.registering_box, "field 'mRegisteringBox'", LinearLayout.class);
    target.hub_register_text = Utils.findRequiredViewAsType(source, R.id.hub_register_subtext, "field 'hub_register_text'", TextView.class);
    target.hub_register_progress_desc = Utils.findRequiredViewAsType(source, R.id.registering_hub_progress_desc, "field 'hub_register_progress_desc'", TextView.class);
    target.mFinishBox = Utils.findRequiredViewAsType(source, R.id.finish_box, "field 'mFinishBox'", RelativeLayout.class);
    target.mErrorBox = Utils.findRequiredViewAsType(source, R.id.error_box, "field 'mErrorBox'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.register_button, "method 'RegisterOnClick'");
    registerButton = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.RegisterOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.try_again_button, "method 'TryAgainOnClick'");
    tryAgainButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.TryAgainOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_button, "method 'FinishOnClick'");
    finishButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.FinishOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterHubActivity target = this.target;
    // The target is checked and cleared before anything else, so a second unbind throws instead of
    // touching fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mStartBox = null;
    target.mRegisteringBox = null;
    target.hub_register_text = null;
    target.hub_register_progress_desc = null;
    target.mFinishBox = null;
    target.mErrorBox = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    registerButton.setOnClickListener(null);
    registerButton = null;
    tryAgainButton.setOnClickListener(null);
    tryAgainButton = null;
    finishButton.setOnClickListener(null);
    finishButton = null;
  }
}
