/*
 * Shows hub configurations in a RecyclerView, one row per RHubConfig with its decoded name, its id
 * and a disassociate button whose clicks go to an optional listener. setAccountHubs replaces the
 * whole list and refreshes every row, and onBindViewHolder fills rows on demand from the adapter's
 * own copy of the list.
 */
package com.rendalio.pvcore.v2.account;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.account.RHubConfig;

import java.util.ArrayList;
import java.util.List;

public class AccountHubsAdapter extends RecyclerView.Adapter<AccountHubsAdapter.AccountHubViewHolder> {
    /**
     * setAccountHubs copies into this list, so later changes to the caller's list do not show
     * until setAccountHubs runs again.
     */
    private final List<RHubConfig> accountHubs = new ArrayList<>();
    private final AccountHubsAdapterListener listener;

    public AccountHubsAdapter(AccountHubsAdapterListener listener) {
        this.listener = listener;
    }

    public void setAccountHubs(List<RHubConfig> hubs) {
        accountHubs.clear();
        // A null argument just empties the list, leaving zero rows.
        if (hubs != null) {
            accountHubs.addAll(hubs);
        }
        notifyDataSetChanged();
    }

    @Override
    public AccountHubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_recycler_item_account_hub, parent, false);
        return new AccountHubViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountHubViewHolder holder, int position) {
        final RHubConfig hubConfig = accountHubs.get(position);
        holder.hubName.setText(hubConfig.getDecodedHubName());
        holder.hubId.setText(hubConfig.getHubId());
        // Set on every bind so a recycled row's button reports the hub now shown at that position;
        // hubConfig is final so the anonymous listener can capture it.
        holder.disassociateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case the button does nothing.
                if (listener != null) {
                    listener.onClickDisassociate(hubConfig);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return accountHubs.size();
    }

    public static class AccountHubViewHolder extends RecyclerView.ViewHolder {
        public TextView hubName;
        public TextView hubId;
        public Button disassociateButton;

        public AccountHubViewHolder(View view) {
            super(view);
            hubName = (TextView) view.findViewById(R.id.hub_name_label);
            hubId = (TextView) view.findViewById(R.id.hub_id_label);
            disassociateButton = (Button) view.findViewById(R.id.disassociate);
        }
    }

    public interface AccountHubsAdapterListener {
        void onClickDisassociate(RHubConfig hubConfig);
    }
}
