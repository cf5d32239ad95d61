package com.rendalio.pvcore.v2.rooms;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class RoomAddShadesActivity_ViewBinding implements Unbinder {
  private RoomAddShadesActivity target;

  private View dontSeeShadesButton;

  private View discoverShadesButton;

  public RoomAddShadesActivity_ViewBinding(RoomAddShadesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RoomAddShadesActivity_ViewBinding(final RoomAddShadesActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyShadeView = Utils.findRequiredView(source, R.id.empty_shades_view, "field 'emptyShadeView'");
    View view;
    view = Utils.findRequiredView(source, R.id.button_dont_see_shades, "method 'onNoShadesClicked'");
    dontSeeShadesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNoShadesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_discover_shades, "method 'discoverButtonClicked'");
    discoverShadesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.discoverButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RoomAddShadesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyShadeView = null;

    dontSeeShadesButton.setOnClickListener(null);
    dontSeeShadesButton = null;
    discoverShadesButton.setOnClickListener(null);
    discoverShadesButton = null;
  }
}
