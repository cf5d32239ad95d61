/*
 * Fills SceneShadeAdapter.ViewHolder fields from a row view and clears them again on unbind. The
 * name label and circle are required lookups that fail if the view is missing or has the wrong
 * type. The arrow is a plain findViewById and may stay null.
 */
package com.rendalio.powerview.v2.scenes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.powerview.views.CircleView;

public class SceneShadeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SceneShadeAdapter.ViewHolder target;

  @UiThread
  public SceneShadeAdapter$ViewHolder_ViewBinding(SceneShadeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvShadeName = Utils.findRequiredViewAsType(source, R.id.tv_shade_name, "field 'tvShadeName'", TextView.class);
    target.circle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circle'", CircleView.class);
    // No required check here, matching the Nullable field the adapter tests for null.
    target.mRightArrow = source.findViewById(R.id.right_arrow);
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneShadeAdapter.ViewHolder target = this.target;
    // unbind works only once; the target is nulled right after this check, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShadeName = null;
    target.circle = null;
    target.mRightArrow = null;
  }
}
