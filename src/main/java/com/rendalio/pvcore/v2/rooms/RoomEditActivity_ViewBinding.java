/*
 * Connects RoomEditActivity's view fields and click handlers to the views in a given root, and
 * detaches them again in unbind. Each lookup is a required one, which fails if an id is missing
 * from the layout. Taps on the icon image, the icon text and the delete button go through
 * debouncing listeners that call the activity's handlers. unbind nulls the fields, removes the
 * listeners it stored, and can run only once.
 */
package com.rendalio.pvcore.v2.rooms;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class RoomEditActivity_ViewBinding implements Unbinder {
  private RoomEditActivity target;

  /**
   * The views that received click listeners are kept here so unbind can remove those listeners.
   */
  private View roomIconView;

  private View iconEditTextView;

  private View deleteButtonView;

  @UiThread
  public RoomEditActivity_ViewBinding(RoomEditActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomEditActivity_ViewBinding(final RoomEditActivity target, View source) {
    this.target = target;

    View view;
    target.roomName = Utils.findRequiredViewAsType(source, R.id.room_name, "field 'roomName'", EditText.class);
    // One lookup serves both the roomIcon field and the theme-icon click handler.
    view = Utils.findRequiredView(source, R.id.icon_image_view, "field 'roomIcon' and method 'OnClickThemeIcon'");
    target.roomIcon = Utils.castView(view, R.id.icon_image_view, "field 'roomIcon'", ImageView.class);
    roomIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickThemeIcon();
      }
    });
    target.deleteCard = Utils.findRequiredViewAsType(source, R.id.delete_card, "field 'deleteCard'", ViewGroup.class);
    target.suggestedNamesView = Utils.findRequiredView(source, R.id.suggested_names_layout, "field 'suggestedNamesView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.icon_edit_text, "method 'OnClickThemeIcon'");
    iconEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickThemeIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_button, "method 'OnDeleteClicked'");
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnDeleteClicked();
      }
    });
    // Setting another listener on the same view replaces the one attached above. A tap on the icon
    // image therefore still calls OnClickThemeIcon once.
    Utils.findRequiredView(source, R.id.icon_image_view, "method 'OnClickThemeIcon'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickThemeIcon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomEditActivity target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomName = null;
    target.roomIcon = null;
    target.deleteCard = null;
    target.suggestedNamesView = null;
    target.recyclerView = null;

    roomIconView.setOnClickListener(null);
    roomIconView = null;
    iconEditTextView.setOnClickListener(null);
    iconEditTextView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
