/*
 * Binds RegisterHubActivity's layout. An image, four container boxes for the start, registering,
 * finish and error states, and two text views are stored on the activity. Debouncing listeners on
 * the register, try-again and finish buttons forward to the activity's matching methods. The
 * buttons are not stored on the activity; they are kept here only so unbind can detach them, and a
 * second unbind throws.
 */
package com.rendalio.pvcore.v2.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class RegisterHubActivity_ViewBinding implements Unbinder {
  private RegisterHubActivity target;
  private View viewBtnRegister;
  private View viewBtnTryAgain;
  private View viewBtnFinish;

  @UiThread
  public RegisterHubActivity_ViewBinding(RegisterHubActivity target) {
    // Resolves ids under the window's decor view, which requires the activity's content view to be
    // set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterHubActivity_ViewBinding(final RegisterHubActivity target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_hub, "field 'mImageView'", android.widget.ImageView.class);
    // The start, finish and error boxes must be RelativeLayouts and the registering box a
    // LinearLayout; a layout using other classes fails this type check and throws.
    target.mStartBox = Utils.findRequiredViewAsType(source, R.id.box_start, "field 'mStartBox'", android.widget.RelativeLayout.class);
    target.mRegisteringBox = Utils.findRequiredViewAsType(source, R.id.box_registering, "field 'mRegisteringBox'", android.widget.LinearLayout.class);
    target.mFinishBox = Utils.findRequiredViewAsType(source, R.id.box_finish, "field 'mFinishBox'", android.widget.RelativeLayout.class);
    target.mErrorBox = Utils.findRequiredViewAsType(source, R.id.box_error, "field 'mErrorBox'", android.widget.RelativeLayout.class);
    target.hubRegisterText = Utils.findRequiredViewAsType(source, R.id.tv_hub_registered_desc, "field 'hubRegisterText'", android.widget.TextView.class);
    target.hubRegisterProgressDesc = Utils.findRequiredViewAsType(source, R.id.tv_register_progress_desc, "field 'hubRegisterProgressDesc'", android.widget.TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'registerOnClick'");
    viewBtnRegister = view;
    // Debouncing ignores taps that follow too closely on a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_try_again, "method 'tryAgainOnClick'");
    viewBtnTryAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryAgainOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'finishOnClick'");
    viewBtnFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterHubActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first guards against a second unbind.
    this.target = null;

    target.mImageView = null;
    target.mStartBox = null;
    target.mRegisteringBox = null;
    target.mFinishBox = null;
    target.mErrorBox = null;
    target.hubRegisterText = null;
    target.hubRegisterProgressDesc = null;

    // Listeners are detached because each captures the activity through the final target
    // parameter.
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
    viewBtnTryAgain.setOnClickListener(null);
    viewBtnTryAgain = null;
    viewBtnFinish.setOnClickListener(null);
    viewBtnFinish = null;
  }
}
