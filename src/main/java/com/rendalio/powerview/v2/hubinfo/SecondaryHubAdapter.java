/*
 * Feeds a RecyclerView with secondary hub rows, one per entry in an internal list, showing each
 * hub's decoded name and a status icon and passing row taps to an optional listener. Callers
 * replace the contents through setSecondaryHubs, which copies into the owned list and asks every
 * row to redraw; onBindViewHolder then reads that list by position.
 */
package com.rendalio.powerview.v2.hubinfo;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.SecondaryHub;

import java.util.ArrayList;
import java.util.List;

public class SecondaryHubAdapter extends RecyclerView.Adapter {
	public interface SecondaryHubAdapterListener{
		void onSecondaryHubSelected(SecondaryHub secondaryHub);
	}

	/**
	 * setSecondaryHubs copies into this list rather than keeping the caller's list, while
	 * getSecondaryHubs hands out this same instance.
	 */
	private List<SecondaryHub> secondarys = new ArrayList<>();
	private SecondaryHubAdapterListener listener;

	public SecondaryHubAdapter(SecondaryHubAdapterListener listener){
		this.listener = listener;
	}

	public static class SecondaryHubViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.hub_label)
		public TextView hubName;
		@BindView(R.id.status_image)
		public ImageView statusImage;

		public static SecondaryHubViewHolder createInParent(ViewGroup parent){
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View v = inflater.inflate(R.layout.v2_recycler_item_hub_secondary, parent, false);
			return new SecondaryHubViewHolder(v);
		}

		public SecondaryHubViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return SecondaryHubViewHolder.createInParent(parent);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final SecondaryHub secondaryHub = secondarys.get(position);
		SecondaryHubViewHolder secondaryHubViewHolder = (SecondaryHubViewHolder)holder;
		secondaryHubViewHolder.hubName.setText(secondaryHub.getDecodedName());
		// Status 0 selects the alert icon; any other value, including 1, selects the about icon.
		if(secondaryHub.getStatus() == 0){
			secondaryHubViewHolder.statusImage.setImageResource(R.drawable.ic_alert);
		}else{
			secondaryHubViewHolder.statusImage.setImageResource(R.drawable.ic_about);
		}
		// A fresh listener is set on every bind so a recycled row reports the hub now at its
		// position; the null check lets the adapter work with no listener at all.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onSecondaryHubSelected(secondaryHub);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return secondarys.size();
	}

	public void setSecondaryHubs(List<SecondaryHub> secondaryHubs){
		this.secondarys.clear();
		this.secondarys.addAll(secondaryHubs);
		this.notifyDataSetChanged();
	}

	public List<SecondaryHub> getSecondaryHubs(){
		return secondarys;
	}

}
