/*
 * Fills ConnectPhoneActivity's title label, instructions label and continue button, and sends the
 * button's clicks to OnClickContinue through a debouncing listener. The button is found once with
 * findRequiredView and then cast to Button, so a view with that id that is not a Button fails at
 * bind time. unbind clears the three fields and the stored view's listener; because it nulls
 * target first, a repeat call throws.
 */
package com.rendalio.pvcore.v2.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class ConnectPhoneActivity_ViewBinding implements Unbinder {
  private ConnectPhoneActivity target;

  private View view2131296330;

  @UiThread
  public ConnectPhoneActivity_ViewBinding(ConnectPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectPhoneActivity_ViewBinding(final ConnectPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.title_label, "field 'titleLabel'", TextView.class);
    target.instructionsLabel = Utils.findRequiredViewAsType(source, R.id.instructions_label, "field 'instructionsLabel'", TextView.class);
    // One lookup serves both the field and the click handler, since both use button_continue.
    view = Utils.findRequiredView(source, R.id.button_continue, "field 'continueButton' and method 'OnClickContinue'");
    target.continueButton = Utils.castView(view, R.id.button_continue, "field 'continueButton'", Button.class);
    view2131296330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickContinue();
      }
    });
    Utils.findRequiredView(source, R.id.button_continue, "method 'OnClickContinue'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickContinue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy because this.target is nulled before the activity's fields are cleared through
    // it.
    ConnectPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLabel = null;
    target.instructionsLabel = null;
    target.continueButton = null;

    view2131296330.setOnClickListener(null);
    view2131296330 = null;
  }
}
