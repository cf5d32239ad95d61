package com.rendalio.pvcore.v2.scenes.flatscenes;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class FlatSceneShadeControlFragment_ViewBinding implements Unbinder {
  private FlatSceneShadeControlFragment target;

  private View useCurrentButtonView;

  public FlatSceneShadeControlFragment_ViewBinding(final FlatSceneShadeControlFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_use_current_position, "field 'useCurrentButton' and method 'OnClickUseCurrent'");
    target.useCurrentButton = Utils.castView(view, R.id.button_use_current_position, "field 'useCurrentButton'", Button.class);
    useCurrentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickUseCurrent();
      }
    });
  }

  @Override
  public void unbind() {
    FlatSceneShadeControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.useCurrentButton = null;

    useCurrentButtonView.setOnClickListener(null);
    useCurrentButtonView = null;
  }
}
