/*
 * Holds the name, subtext and backup for one row of the backups list and turns a tap on that row
 * into an item-click callback carrying the row's backup. The name and subtext setters raise change
 * notifications so bound views refresh. The backup and listener are plain fields that the adapter
 * sets before binding.
 */
package com.rendalio.pvcore.v2.hubinfo.backup;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.rendalio.pvcore.v2.wac.adapter.BindableRecyclerAdapter;

/**
 * ViewModel for binding the information of a backup.
 */
public class BackupViewModel<T> extends BaseObservable {
    private String backupName;
    private String backupSubtext;
    private T backup;
    private BindableRecyclerAdapter.ItemClickedListener<T> listener;

    public void onBackupSelected() {
        // Needs setListener to have run first; a row bound without a listener throws here.
        listener.onItemClicked(getBackup());
    }

    public BindableRecyclerAdapter.ItemClickedListener<T> getListener() {
        return listener;
    }

    public void setListener(BindableRecyclerAdapter.ItemClickedListener<T> listener) {
        this.listener = listener;
    }

    @Bindable
    public String getBackupName() {
        return backupName;
    }

    public void setBackupName(String hubName) {
        this.backupName = hubName;
        // The parameter holds the full display name, not just the hub name; the notification id is
        // the same one BackupDetailsViewModel raises for its name.
        notifyPropertyChanged(16);
    }

    @Bindable
    public String getBackupSubtext() {
        return backupSubtext;
    }

    public void setBackupSubtext(String subtext) {
        this.backupSubtext = subtext;
        notifyPropertyChanged(3);
    }

    public T getBackup() {
        return backup;
    }

    public void setBackup(T backup) {
        this.backup = backup;
    }
}
