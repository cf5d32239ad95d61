/*
 * Shared base for backup list adapters: it starts empty and inflates the hub-backup row layout. On
 * each bind it asks the subclass for a BackupViewModel built from the row's backup and the click
 * listener given at construction.
 */
package com.rendalio.pvcore.v2.hubinfo.backup;

import android.content.Context;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.v2.wac.adapter.BindableRecyclerAdapter;

import java.util.Collections;

/**
 * Adapter to display hub backups.
 */
public abstract class HubBackupsAdapter<T> extends BindableRecyclerAdapter<T> {

    private final ItemClickedListener<T> listener;

    public HubBackupsAdapter(Context context,
                             ItemClickedListener<T> listener) {
        // Starts with no items; rows appear only after the owner passes data to the base adapter.
        super(Collections.<T>emptyList(), R.layout.v2_recycler_item_hub_backup);
        this.listener = listener;
    }

    @Override
    protected void dataBind(ViewHolder holder, T hubBackup) {
        Context context = holder.binding.getRoot().getContext();
        // A fresh view model is made on every bind, so no row state carries over when views are
        // recycled.
        BackupViewModel<T> viewModel = getViewModel(context, hubBackup, listener);
        // Puts the view model into the row binding variable with this id; the row layout must
        // declare a variable with a matching id.
        holder.binding.setVariable(12, viewModel);
    }

    protected abstract BackupViewModel<T> getViewModel(Context context, T hubBackup, ItemClickedListener<T> listener);
}
