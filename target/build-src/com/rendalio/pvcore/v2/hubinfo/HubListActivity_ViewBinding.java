package com.rendalio.pvcore.v2.hubinfo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class HubListActivity_ViewBinding implements Unbinder {
  private HubListActivity target;

  private View currentHubView;

  private View troubleshootingButtonView;

  private View secondaryHubView;

  public HubListActivity_ViewBinding(HubListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HubListActivity_ViewBinding(final HubListActivity target, View source) {
    this.target = target;

    View view;
    target.currentHubImage = Utils.findRequiredViewAsType(source, R.id.current_hub_image, "field 'currentHubImage'", ImageView.class);
    target.currentHubName = Utils.findRequiredViewAsType(source, R.id.current_hub_name, "field 'currentHubName'", TextView.class);
    target.currentHubType = Utils.findRequiredViewAsType(source, R.id.current_hub_type, "field 'currentHubType'", TextView.class);
    target.currentHubInfoImage = Utils.findRequiredViewAsType(source, R.id.current_hub_info, "field 'currentHubInfoImage'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.secondaryContainer = Utils.findRequiredView(source, R.id.secondary_container, "field 'secondaryContainer'");
    target.secondaryCount = Utils.findRequiredViewAsType(source, R.id.secondary_count_label, "field 'secondaryCount'", TextView.class);
    target.secondaryCaret = Utils.findRequiredViewAsType(source, R.id.secondary_caret, "field 'secondaryCaret'", ImageView.class);
    target.secondaryLink = Utils.findRequiredViewAsType(source, R.id.secondary_link, "field 'secondaryLink'", ImageView.class);
    target.secondaryRecycler = Utils.findRequiredViewAsType(source, R.id.secondary_recycler, "field 'secondaryRecycler'", RecyclerView.class);
    target.secondaryRecyclerContainer = Utils.findRequiredViewAsType(source, R.id.secondary_recycler_container, "field 'secondaryRecyclerContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.current_hub, "method 'OnClickCurrentHub'");
    currentHubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCurrentHub();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_troubleshooting, "method 'OnClickTroubleshooting'");
    troubleshootingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTroubleshooting();
      }
    });
    view = Utils.findRequiredView(source, R.id.secondary_hub, "method 'OnClickSecondaryHub'");
    secondaryHubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSecondaryHub();
      }
    });
  }

  @Override
  public void unbind() {
    HubListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentHubImage = null;
    target.currentHubName = null;
    target.currentHubType = null;
    target.currentHubInfoImage = null;
    target.recyclerView = null;
    target.secondaryContainer = null;
    target.secondaryCount = null;
    target.secondaryCaret = null;
    target.secondaryLink = null;
    target.secondaryRecycler = null;
    target.secondaryRecyclerContainer = null;

    currentHubView.setOnClickListener(null);
    currentHubView = null;
    troubleshootingButtonView.setOnClickListener(null);
    troubleshootingButtonView = null;
    secondaryHubView.setOnClickListener(null);
    secondaryHubView = null;
  }
}
