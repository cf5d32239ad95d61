/*
 * Lets the user pick which local V1 hub to migrate into the V2 hub named by the launching intent,
 * and whether to deregister the V1 hub afterwards, then starts MigrationProcessActivity with those
 * choices. onCreate filters the hub list, sets default selections and installs an inline adapter.
 * The adapter's rows read and write the shared selectedv1Hub and deregisterv1Hub fields, and the
 * migrate button reads the same fields. A selection change rebinds every row, so only one row ever
 * shows as checked.
 */
package com.rendalio.pvcore.v2.migration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.v2.common.SimpleNavActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MigrationSelectHubsActivity extends SimpleNavActivity {

    /**
     * Extra keys shared with MigrationProcessActivity: the two hubs travel as serial number
     * strings and the deregister choice as a boolean. EXTRA_MIGRATE_TO_HUB is also read from this
     * activity's own launching intent.
     */
    public static final String EXTRA_MIGRATE_FROM_HUB = "migrateFromHub";
    public static final String EXTRA_MIGRATE_TO_HUB = "migrateToHub";
    public static final String EXTRA_DEREGISTER = "deregister";

    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    HubManager hubManager = HubManager.getInstance();
    List<Hub> v1Hubs = new ArrayList<>();
    /**
     * Both selections start null and are set in onCreate; onMigrateClicked does nothing while
     * either one is still null.
     */
    Hub selectedv1Hub = null;
    Hub selectedv2Hub = null;
    /**
     * One flag for the whole list, not one per row; it goes back to true whenever a different row
     * is tapped.
     */
    boolean deregisterv1Hub = true;

    @OnClick(R.id.migrate_button) void onMigrateClicked() {
        // No navigation happens until both a source hub and a target hub are known.
        if (selectedv1Hub == null || selectedv2Hub == null) return;
        Timber.d("migrate from %s", selectedv1Hub.getUserData().getHubDecodedName());
        Intent i = new Intent(this, MigrationProcessActivity.class);
        i.putExtra(EXTRA_MIGRATE_FROM_HUB, selectedv1Hub.getSerialNumber());
        i.putExtra(EXTRA_MIGRATE_TO_HUB, selectedv2Hub.getSerialNumber());
        i.putExtra(EXTRA_DEREGISTER, deregisterv1Hub);
        startActivity(i);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_migration_select_hubs);
        ButterKnife.bind(this);

        //build hub list
        for (Hub hub : hubManager.getHubs()) {
            // Only hubs that are both V1 and local are offered as migration sources.
            if (hub.isV1() && hub.isLocal()) {
                v1Hubs.add(hub);
            }
        }
        //set default selected
        selectedv1Hub = v1Hubs.get(0);
        // The first filtered V1 hub is preselected on the line above, so this screen needs at
        // least one local V1 hub to open. The target hub is looked up by the serial number passed
        // in the launching intent.
        selectedv2Hub = hubManager.getHub(getIntent().getStringExtra(EXTRA_MIGRATE_TO_HUB));

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                        int viewType) {
                return MigrationHubSelectionViewHolder.createInParent(parent);
            }

            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
                MigrationHubSelectionViewHolder holder =
                        (MigrationHubSelectionViewHolder) holder1;
                final Hub v1Hub = v1Hubs.get(position);
                //set basic info
                holder.hubLabel.setText(v1Hub.getUserData().getHubDecodedName());
                //set checkbox
                if (v1Hub == selectedv1Hub) {
                    // The checked row is the one that is the same object as selectedv1Hub, and
                    // only that row shows its secondary options.
                    holder.checkbox.setChecked(true);
                    holder.secondaryOptions.setVisibility(View.VISIBLE);
                } else {
                    holder.checkbox.setChecked(false);
                    holder.secondaryOptions.setVisibility(View.GONE);
                }
                //set deregister
                holder.deregisterCheckbox.setChecked(deregisterv1Hub);
                // setChecked above runs before the new listener is attached, so on a recycled row
                // it can only fire the previous bind's listener, which writes back the same value.
                // Every row's checkbox edits the single deregisterv1Hub flag.
                holder.deregisterCheckbox.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override public void onCheckedChanged(CompoundButton buttonView,
                                                                   boolean isChecked) {
                                deregisterv1Hub = isChecked;
                            }
                        });
                //set click
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Tapping a row makes it the source and restores deregistration to true.
                        // It then rebinds every row, so the previous selection unchecks and hides
                        // its options.
                        selectedv1Hub = v1Hub;
                        deregisterv1Hub = true;
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
            }

            @Override public int getItemCount() { return v1Hubs.size(); }
        });
    }
}
