/*
 * Shows a list of Hub objects in a RecyclerView, giving V1 hubs one layout and every other hub the
 * V2 layout. getItemViewType classifies each hub, onCreateViewHolder builds the matching holder,
 * and onBindViewHolder casts to that same holder type and wires its clicks to the
 * ItemClickListener. The hub list is the only shared state; update swaps it wholesale and redraws
 * every row.
 */
package com.rendalio.powerview.v2.common.recycler;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.v2.startup.HubV1ViewHolder;
import com.rendalio.powerview.v2.startup.HubV2ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for list/grid of Hubs showing the different view types for v1 and v2 hubs.
 */
public class HubListAdapter extends RecyclerView.Adapter {

    List<Hub> hubs = new ArrayList<>();
    private final ItemClickListener listener;

    /**
     * The given list is kept by reference, so later changes the caller makes to it show up here
     * without a notify call.
     */
    public HubListAdapter(List<Hub> hubs, @NonNull ItemClickListener listener) {
        this.hubs = hubs;
        this.listener = listener;
    }

    /**
     * Copies newHubs so later edits to the caller's list do not reach the adapter, then redraws
     * everything because no per-item change is worked out.
     */
    public void update(List<Hub> newHubs) {
        hubs = new ArrayList<>(newHubs);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for V1, 2 for V2 and 0 otherwise; a hub that is neither gets the V2 holder in
        // both onCreateViewHolder and onBindViewHolder.
        Hub hub = hubs.get(position);
        if (hub.isV1()) {
            return 1;
        }
        else if (hub.isV2()) {
            return 2;
        }
        else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return HubV1ViewHolder.createInParent(parent);
        }
        else {
            return HubV2ViewHolder.createInParent(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Hub hub = hubs.get(position);
        // The cast below relies on onCreateViewHolder having made a HubV1ViewHolder for type 1 and
        // a HubV2ViewHolder for every other type.
        if (getItemViewType(position) == 1) {
            HubV1ViewHolder hubHolder = (HubV1ViewHolder) holder;
            hubHolder.setHub(hub);
            hubHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.connectToHub(hub);
                }
            });
        }
        else {
            HubV2ViewHolder hubHolder = (HubV2ViewHolder) holder;
            hubHolder.setHub(hub);
            hubHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.connectToHub(hub);
                }
            });
            // Only the V2 layout has an identify button; it asks the listener to blink the hub's
            // lights instead of connecting.
            hubHolder.identifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.blinkHubLights(hub);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return hubs.size();
    }

    public interface ItemClickListener {
        void connectToHub(Hub hub);

        void blinkHubLights(Hub hub);
    }

}
