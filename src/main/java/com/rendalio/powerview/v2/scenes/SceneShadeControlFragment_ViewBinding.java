/*
 * Fills the include-in-scene switch and use-current button from the fragment's view. Button clicks
 * go through a DebouncingOnClickListener to OnClickUseCurrent. The button is also kept in a field
 * so unbind can detach that click listener before the fields are cleared.
 */
package com.rendalio.powerview.v2.scenes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SceneShadeControlFragment_ViewBinding implements Unbinder {
  private SceneShadeControlFragment target;

  private View view2131296353;

  @UiThread
  public SceneShadeControlFragment_ViewBinding(final SceneShadeControlFragment target, View source) {
    this.target = target;

    View view;
    target.includeInSceneSwitch = Utils.findRequiredViewAsType(source, R.id.switch_include_in_scene, "field 'includeInSceneSwitch'", SwitchCompat.class);
    // One lookup serves both the field and the click method, so the failure message names both.
    view = Utils.findRequiredView(source, R.id.button_use_current_position, "field 'useCurrentButton' and method 'OnClickUseCurrent'");
    target.useCurrentButton = Utils.castView(view, R.id.button_use_current_position, "field 'useCurrentButton'", Button.class);
    // Kept only so unbind can remove the click listener.
    view2131296353 = view;
    // The debouncing listener ignores repeat clicks that arrive before the previous click has been
    // handled, so a quick double tap starts only one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickUseCurrent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneShadeControlFragment target = this.target;
    // A second unbind throws, because the target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.includeInSceneSwitch = null;
    target.useCurrentButton = null;

    // Removing the listener stops the button from calling back into a fragment whose bindings are
    // cleared.
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
  }
}
