/*
 * Routes taps on three buttons of PairDevices to its click methods; no view fields are bound. The
 * only constructor takes an explicit root view, so the caller chooses where the buttons are found.
 * unbind removes the three listeners and their references, and throws if called twice.
 */
package com.rendalio.pvcore.v2.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class PairDevices_ViewBinding implements Unbinder {
  private PairDevices target;
  private View viewBtnnoremote;
  private View viewBtnhavepairedremotes;
  private View viewBtnhaveremotes;

  @UiThread
  public PairDevices_ViewBinding(final PairDevices target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnNoRemote, "method 'onClickNoRemote'");
    viewBtnnoremote = view;
    // Debounced: a second tap that arrives before the main thread has finished with the first is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNoRemote();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnHavePairedRemotes, "method 'onClickHavePairedRemotes'");
    viewBtnhavepairedremotes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHavePairedRemotes();
      }
    });
    // The description string and the call both use the method name onClickHaveRemotes$powerview.
    view = Utils.findRequiredView(source, R.id.btnHaveRemotes, "method 'onClickHaveRemotes$powerview'");
    viewBtnhaveremotes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHaveRemotes$powerview();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PairDevices target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // With no bound fields, only the listeners need clearing.
    viewBtnnoremote.setOnClickListener(null);
    viewBtnnoremote = null;
    viewBtnhavepairedremotes.setOnClickListener(null);
    viewBtnhavepairedremotes = null;
    viewBtnhaveremotes.setOnClickListener(null);
    viewBtnhaveremotes = null;
  }
}
