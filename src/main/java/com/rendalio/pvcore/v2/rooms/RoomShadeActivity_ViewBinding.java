/*
 * Connects RoomShadeActivity's two lists, its empty and content containers, and its buttons to
 * views found under a root. Both add-shades views, the plain button and the floating button, call
 * the same addShadesClicked handler, while the all-shades button calls onSelectAllShadesClicked.
 * Every tap goes through a debouncing listener. unbind nulls the six fields and detaches all three
 * listeners, and it can run only once.
 */
package com.rendalio.pvcore.v2.rooms;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class RoomShadeActivity_ViewBinding implements Unbinder {
  private RoomShadeActivity target;

  private View addShadesButtonView;

  private View addShadesFloatingView;

  private View selectAllShadesButtonView;

  @UiThread
  public RoomShadeActivity_ViewBinding(RoomShadeActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomShadeActivity_ViewBinding(final RoomShadeActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerShadeType = Utils.findRequiredViewAsType(source, R.id.recycler_shade_type, "field 'recyclerShadeType'", RecyclerView.class);
    target.recyclerShade = Utils.findRequiredViewAsType(source, R.id.recycler_shade_selector, "field 'recyclerShade'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", ViewGroup.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", ViewGroup.class);
    // The same lookup fills the addShadesButton field and attaches the add-shades click handler.
    view = Utils.findRequiredView(source, R.id.add_shades_button, "field 'addShadesButton' and method 'addShadesClicked'");
    target.addShadesButton = Utils.castView(view, R.id.add_shades_button, "field 'addShadesButton'", Button.class);
    addShadesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addShadesClicked();
      }
    });
    // The floating button leads to the same handler as the plain button.
    view = Utils.findRequiredView(source, R.id.add_shades_floating, "field 'addShadesFloating' and method 'addShadesClicked'");
    target.addShadesFloating = Utils.castView(view, R.id.add_shades_floating, "field 'addShadesFloating'", FloatingActionButton.class);
    addShadesFloatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addShadesClicked();
      }
    });
    // This button is bound only for clicks and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.all_shades_button, "method 'onSelectAllShadesClicked'");
    selectAllShadesButtonView = view;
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
    RoomShadeActivity target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerShadeType = null;
    target.recyclerShade = null;
    target.emptyView = null;
    target.contentView = null;
    target.addShadesButton = null;
    target.addShadesFloating = null;

    // Each stored view has its listener removed, so the views no longer call back into the
    // activity.
    addShadesButtonView.setOnClickListener(null);
    addShadesButtonView = null;
    addShadesFloatingView.setOnClickListener(null);
    addShadesFloatingView = null;
    selectAllShadesButtonView.setOnClickListener(null);
    selectAllShadesButtonView = null;
  }
}
