/*
 * Fills NameHubActivity's name field and the two blocks that refreshView toggles from a root view,
 * and sends the continue button's clicks to OnClickContinue. Each lookup is required, so a layout
 * missing any of those ids fails at construction instead of leaving a null field. unbind works
 * only once: it nulls target first, then clears the activity's view fields and the button's
 * listener so those views are no longer held.
 */
package com.rendalio.powerview.v2.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class NameHubActivity_ViewBinding implements Unbinder {
  private NameHubActivity target;

  private View view2131296330;

  @UiThread
  public NameHubActivity_ViewBinding(NameHubActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NameHubActivity_ViewBinding(final NameHubActivity target, View source) {
    this.target = target;

    View view;
    target.hubNameField = Utils.findRequiredViewAsType(source, R.id.hub_name_edit, "field 'hubNameField'", EditText.class);
    target.initHubBlock = Utils.findRequiredViewAsType(source, R.id.init_hub_block, "field 'initHubBlock'", TextView.class);
    target.nameHubBlock = Utils.findRequiredViewAsType(source, R.id.name_hub_block, "field 'nameHubBlock'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_continue, "method 'OnClickContinue'");
    view2131296330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickContinue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local because this.target is nulled before the activity's fields are cleared
    // through it.
    NameHubActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hubNameField = null;
    target.initHubBlock = null;
    target.nameHubBlock = null;

    view2131296330.setOnClickListener(null);
    view2131296330 = null;
  }
}
