package com.rendalio.pvcore.v2.startup;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.hub.Hub;

public class HubV1ViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.hub_label) public TextView hubLabel;
  @BindView(R.id.hub_type) public TextView hubType;
  @BindView(R.id.setup_button) public TextView setupButton;
  @BindView(R.id.connect_button) public TextView connectButton;

  public static HubV1ViewHolder createInParent(ViewGroup parent) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_recycler_item_hub_v1, parent, false);
    HubV1ViewHolder vh = new HubV1ViewHolder(v);
    return vh;
  }

  public HubV1ViewHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
  }

  public void setHub(Hub hub) {
    if (hub != null) {
      if (!TextUtils.isEmpty(hub.getUserData().getHubDecodedName())) {
        hubLabel.setText(hub.getUserData().getHubDecodedName());
      } else {
        hubLabel.setText(itemView.getContext().getString(R.string.new_hub));
      }

      if (hub.getSetupStatus() != Hub.SetupStatus.COMPLETED) {
        setupButton.setVisibility(View.VISIBLE);
        connectButton.setVisibility(View.GONE);
      } else {
        setupButton.setVisibility(View.GONE);
        connectButton.setVisibility(View.VISIBLE);
      }

      String hubTypeString = itemView.getContext().getString(R.string.hub_gen_1);
      if (hub.isLocal()) {
        hubType.setText(hubTypeString);
      } else {
        hubTypeString = String.format("%s | %s", hubTypeString, itemView.getContext().getString(R.string.remote_connect));
        hubType.setText(hubTypeString);
      }
    }
  }
}
