package com.rendalio.pvcore.v2.common.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.v2.startup.HubV1ViewHolder;
import com.rendalio.pvcore.v2.startup.HubV2ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HubListAdapter extends RecyclerView.Adapter {
    List<Hub> hubs = new ArrayList<>();
    private final ItemClickListener listener;

    public HubListAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    public void update(List<Hub> newList) {
        hubs = new ArrayList<>(newList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Hub h = hubs.get(position);
        if (h.isV1()) {
            return 1;
        } else if (h.isV2()) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return HubV1ViewHolder.createInParent(parent);
        } else {
            return HubV2ViewHolder.createInParent(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Hub hub = hubs.get(position);
        if (getItemViewType(position) == 1) {
            HubV1ViewHolder h = (HubV1ViewHolder) holder;
            h.setHub(hub);
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.connectToHub(hub);
                }
            });
        } else {
            HubV2ViewHolder h = (HubV2ViewHolder) holder;
            h.setHub(hub);
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.connectToHub(hub);
                }
            });

            h.identifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
