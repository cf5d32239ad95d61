package com.rendalio.pvcore.v2.hubinfo;

import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.SecondaryHub;

import java.util.ArrayList;
import java.util.List;

public class SecondaryHubAdapter extends RecyclerView.Adapter {
    private List<SecondaryHub> secondarys = new ArrayList<>();
    private SecondaryHubAdapterListener listener;

    public SecondaryHubAdapter(SecondaryHubAdapterListener listener) {
        this.listener = listener;
    }

    public static class SecondaryHubViewHolder extends RecyclerView.ViewHolder {

        public static SecondaryHubViewHolder createInParent(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_recycler_item_hub_secondary, parent, false);
            return new SecondaryHubViewHolder(view);
        }


        public TextView hubName;
        public ImageView statusImage;

        public SecondaryHubViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SecondaryHubViewHolder.createInParent(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // what are we displaying?
        SecondaryHub hub = secondarys.get(position);

        SecondaryHubViewHolder secondaryHolder = (SecondaryHubViewHolder) holder;

        secondaryHolder.hubName.setText(hub.getDecodedName());
        if (hub.getStatus() == 0) {
            Drawable alert = AppCompatResources.getDrawable(holder.itemView.getContext(), R.drawable.ic_alert);
            secondaryHolder.statusImage.setImageDrawable(alert);
        } else {
            secondaryHolder.statusImage.setImageResource(R.drawable.ic_about);
        }
        // handle click
        secondaryHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondaryHubSelected(hub);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return secondarys.size();
    }

    public void setSecondaryHubs(List<SecondaryHub> hubs) {
        secondarys.clear();
        secondarys.addAll(hubs);
        notifyDataSetChanged();
    }

    public List<SecondaryHub> getSecondaryHubs() {
        return secondarys;
    }

    public interface SecondaryHubAdapterListener {
        void onSecondaryHubSelected(SecondaryHub hub);
    }

}
