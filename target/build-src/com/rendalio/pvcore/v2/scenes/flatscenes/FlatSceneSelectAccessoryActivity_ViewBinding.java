package com.rendalio.pvcore.v2.scenes.flatscenes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class FlatSceneSelectAccessoryActivity_ViewBinding implements Unbinder {
  private FlatSceneSelectAccessoryActivity target;

  private View configureShadesButtonView;

  private View selectAllButtonView;

  @UiThread
  public FlatSceneSelectAccessoryActivity_ViewBinding(FlatSceneSelectAccessoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlatSceneSelectAccessoryActivity_ViewBinding(final FlatSceneSelectAccessoryActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerShadeType = Utils.findRequiredViewAsType(source, R.id.recycler_shade_type, "field 'recyclerShadeType'", RecyclerView.class);
    target.recyclerShade = Utils.findRequiredViewAsType(source, R.id.recycler_shade_selector, "field 'recyclerShade'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.configure_shades_button, "field 'configureShadesButton' and method 'onConfigureShades'");
    target.configureShadesButton = Utils.castView(view, R.id.configure_shades_button, "field 'configureShadesButton'", Button.class);
    configureShadesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfigureShades();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_select_all_shades, "field 'selectAllButton' and method 'onSelectAllShadesClicked'");
    target.selectAllButton = Utils.castView(view, R.id.button_select_all_shades, "field 'selectAllButton'", Button.class);
    selectAllButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAllShadesClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FlatSceneSelectAccessoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerShadeType = null;
    target.recyclerShade = null;
    target.configureShadesButton = null;
    target.selectAllButton = null;

    configureShadesButtonView.setOnClickListener(null);
    configureShadesButtonView = null;
    selectAllButtonView.setOnClickListener(null);
    selectAllButtonView = null;
  }
}
