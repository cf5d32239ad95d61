package com.rendalio.pvcore.v2.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class AmazonAlexaActivity_ViewBinding implements Unbinder {
  private AmazonAlexaActivity target;

  private View getStartedClickable;

  @UiThread
  public AmazonAlexaActivity_ViewBinding(AmazonAlexaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AmazonAlexaActivity_ViewBinding(final AmazonAlexaActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.get_started, "method 'OnClickStart'");
    getStartedClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickStart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AmazonAlexaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    getStartedClickable.setOnClickListener(null);
    getStartedClickable = null;
  }
}
