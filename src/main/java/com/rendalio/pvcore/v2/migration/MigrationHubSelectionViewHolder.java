/*
 * Holds one row of the migration hub picker: a selection checkbox, the hub label, a container for
 * secondary options and a deregister checkbox. createInParent inflates the row layout, and the
 * constructor binds these fields.
 */
package com.rendalio.pvcore.v2.migration;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;

public class MigrationHubSelectionViewHolder extends RecyclerView.ViewHolder {

    public static MigrationHubSelectionViewHolder createInParent(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.v2_recycler_item_migration_hub_selector, parent, false);
        return new MigrationHubSelectionViewHolder(itemView);
    }

    @BindView(R.id.checkbox) public CheckBox checkbox;
    @BindView(R.id.hub_label) public TextView hubLabel;
    @BindView(R.id.secondary_options) public LinearLayout secondaryOptions;
    @BindView(R.id.deregister_checkbox) public CheckBox deregisterCheckbox;

    public MigrationHubSelectionViewHolder(View itemView) {
        super(itemView);
        // Binding here ensures every field is set before the adapter fills the row.
        ButterKnife.bind(this, itemView);
    }
}
