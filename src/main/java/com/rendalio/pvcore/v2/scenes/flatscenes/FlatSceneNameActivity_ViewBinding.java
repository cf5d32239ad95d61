/*
 * Binds the activity's name field and scene icon and sends icon clicks to onClickThemeIcon through
 * debouncing listeners. unbind clears both fields and detaches the listeners. Both constructors
 * need the target's layout to be inflated already, because a missing required view makes the
 * lookup throw.
 */
package com.rendalio.pvcore.v2.scenes.flatscenes;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class FlatSceneNameActivity_ViewBinding implements Unbinder {
  private FlatSceneNameActivity target;

  private View iconImageView;

  private View iconEditTextView;

  public FlatSceneNameActivity_ViewBinding(FlatSceneNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FlatSceneNameActivity_ViewBinding(final FlatSceneNameActivity target, View source) {
    this.target = target;

    target.sceneName = Utils.findRequiredViewAsType(source, R.id.sceneName, "field 'sceneName'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.sceneIcon, "field 'sceneIcon' and method 'onClickThemeIcon'");
    target.sceneIcon = Utils.castView(view, R.id.sceneIcon, "field 'sceneIcon'", ImageView.class);
    iconImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickThemeIcon();
      }
    });
    // Looks up the same sceneIcon id again. Both held references point at one view, and this
    // second listener replaces the first, since a view keeps only one click listener.
    view = Utils.findRequiredView(source, R.id.sceneIcon, "method 'onClickThemeIcon'");
    iconEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickThemeIcon();
      }
    });
  }

  @Override
  public void unbind() {
    FlatSceneNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sceneName = null;
    target.sceneIcon = null;

    // Detaching the listeners matters because they capture target; otherwise the view would keep
    // the activity reachable after unbinding.
    iconImageView.setOnClickListener(null);
    iconImageView = null;
    iconEditTextView.setOnClickListener(null);
    iconEditTextView = null;
  }
}
