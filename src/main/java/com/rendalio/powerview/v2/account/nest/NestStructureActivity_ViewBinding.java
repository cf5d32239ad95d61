/*
 * Binds NestStructureActivity's recyclerView and continueButton fields to views found under a root
 * view, and routes taps on the continue button to OnContinueClicked. The constructor fills the
 * fields. unbind reverses this by nulling them and removing the click listener, and it may run
 * only once per binding.
 */
package com.rendalio.powerview.v2.account.nest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class NestStructureActivity_ViewBinding implements Unbinder {
  private NestStructureActivity target;

  private View view2131296330;

  @UiThread
  public NestStructureActivity_ViewBinding(NestStructureActivity target) {
    // With only the activity given, the window's decor view is the root that is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NestStructureActivity_ViewBinding(final NestStructureActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_continue, "field 'continueButton' and method 'OnContinueClicked'");
    target.continueButton = Utils.castView(view, R.id.button_continue, "field 'continueButton'", Button.class);
    view2131296330 = view;
    // A debouncing listener drops taps that arrive while an earlier one is still being handled, so
    // a quick double tap does not call OnContinueClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnContinueClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NestStructureActivity target = this.target;
    // A second unbind fails here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.continueButton = null;

    // Removing the listener stops later taps from reaching an activity whose bindings are cleared.
    view2131296330.setOnClickListener(null);
    view2131296330 = null;
  }
}
