/*
 * Shows one second-generation hub as a recycler row. setHub sets the label, recolors the buttons
 * by lock state and chooses between the setup and connect buttons. It then overrides that choice
 * for hubs awaiting wireless configuration. Finally it writes a generation label whose suffix
 * depends on whether the hub is local and on its active channel type. Because rows are recycled,
 * each call restores the setup text captured at construction before any Wi-Fi override.
 */
package com.rendalio.pvcore.v2.startup;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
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
import com.rendalio.pvcore.data.hub.HubChannel;

public class HubV2ViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.hub_label) public TextView hubLabel;
  @BindView(R.id.hub_type) public TextView hubType;
  @BindView(R.id.identify_button) public TextView identifyButton;
  @BindView(R.id.setup_button) public TextView setupButton;
  @BindView(R.id.connect_button) public TextView connectButton;
  /**
   * Setup button text as inflated from the layout, read once in the constructor after binding so
   * it can be restored when the row is reused.
   */
  private final CharSequence defaultSetupText;

  public static HubV2ViewHolder createInParent(ViewGroup parent) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_recycler_item_hub_v2, parent, false);
    HubV2ViewHolder vh = new HubV2ViewHolder(v);
    return vh;
  }

  public HubV2ViewHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
    defaultSetupText = setupButton.getText();
    // The identify button starts hidden; setHub hides it again in the wireless case and never
    // shows it.
    identifyButton.setVisibility(View.GONE);
  }

  public void setHub(Hub hub) {
    if (hub != null) {
      if (!TextUtils.isEmpty(hub.getUserData().getHubDecodedName())) {
        hubLabel.setText(hub.getUserData().getHubDecodedName());
      } else {
        hubLabel.setText(itemView.getContext().getString(R.string.new_hub));
      }

      updateButtonColors(hub);

      // A hub in CONFIGURE_WIRELESS is also not COMPLETED, so it passes through this branch first;
      // the block below then relabels the setup button and the hub label. For example, a recycled
      // row that last showed the configure_wifi text gets the default text back here for an
      // ordinary unfinished hub.
      if (hub.getSetupStatus() != Hub.SetupStatus.COMPLETED) {
        setupButton.setVisibility(View.VISIBLE);
        setupButton.setText(defaultSetupText);
        connectButton.setVisibility(View.GONE);
      } else {
        setupButton.setVisibility(View.GONE);
        connectButton.setVisibility(View.VISIBLE);
      }

      if (hub.getSetupStatus() == Hub.SetupStatus.CONFIGURE_WIRELESS) {
        setupButton.setVisibility(View.VISIBLE);
        setupButton.setText(R.string.configure_wifi);
        identifyButton.setVisibility(View.GONE);
        // Replaces the decoded name set above, so a hub awaiting wireless setup always shows the
        // wifi_hub label.
        hubLabel.setText(R.string.wifi_hub);
      }

      String hubTypeString = itemView.getContext().getString(R.string.hub_gen_2);
      if (hub.isLocal()) {
        hubType.setText(hubTypeString);
      } else {
        // A non-local hub gets the generation label plus the wifi string when its active channel
        // is WIFI, and plus the remote_connect string otherwise. getActiveChannel is used only on
        // this path.
        hubTypeString = String.format("%s | %s", hubTypeString,
            hub.getActiveChannel().getChannelType() == HubChannel.ChannelType.WIFI ?
                itemView.getContext().getString(R.string.wifi) :
                itemView.getContext().getString(R.string.remote_connect)
        );
        hubType.setText(hubTypeString);
      }
    }
  }

  private void updateButtonColors(Hub hub) {
    // Locked hubs get colorTextSecondary for all three buttons; unlocked hubs use the
    // config_button_selector color state list.
    int colorId = hub.getUserData().isLocked() ? R.color.colorTextSecondary : R.color.config_button_selector;
    ColorStateList colors = ContextCompat.getColorStateList(itemView.getContext(), colorId);

    setupButton.setTextColor(colors);
    connectButton.setTextColor(colors);
    identifyButton.setTextColor(colors);
  }
}
