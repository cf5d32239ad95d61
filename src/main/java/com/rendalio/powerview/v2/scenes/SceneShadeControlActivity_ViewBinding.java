/*
 * Looks up the activity's title label into shadeLabel and clears it on unbind. The one-argument
 * constructor searches the window's decor view, so it only finds the label after setContentView,
 * which onCreate calls before ButterKnife.bind.
 */
package com.rendalio.powerview.v2.scenes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SceneShadeControlActivity_ViewBinding implements Unbinder {
  private SceneShadeControlActivity target;

  @UiThread
  public SceneShadeControlActivity_ViewBinding(SceneShadeControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneShadeControlActivity_ViewBinding(SceneShadeControlActivity target, View source) {
    this.target = target;

    // Fails if title_label is missing or not a TextView.
    target.shadeLabel = Utils.findRequiredViewAsType(source, R.id.title_label, "field 'shadeLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneShadeControlActivity target = this.target;
    // A second unbind throws, because the target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shadeLabel = null;
  }
}
