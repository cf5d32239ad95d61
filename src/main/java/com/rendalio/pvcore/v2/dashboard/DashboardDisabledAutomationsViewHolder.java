/*
 * Holds the header row shown when automations are turned off, exposing its switch and click area
 * so the adapter can react to the switch and hide the area when there is no hub.
 */
package com.rendalio.pvcore.v2.dashboard;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;

public class DashboardDisabledAutomationsViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.enabled_switch) public SwitchCompat standbySwitch;
    @BindView(R.id.click_area) public View click_area;


    /**
     * Inflates the disabled-automations row without attaching it; RecyclerView attaches it later.
     */
    public static DashboardDisabledAutomationsViewHolder createInParent(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View disabledEventsView = inflater.inflate(R.layout.v2_recycler_item_dashboard_automations_disabled, parent, false);
        DashboardDisabledAutomationsViewHolder holder = new DashboardDisabledAutomationsViewHolder(disabledEventsView);
        return holder;
    }

    public DashboardDisabledAutomationsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
