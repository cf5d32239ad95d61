/*
 * Builds the bindable state for one backup's details screen and sends that screen's restore and
 * delete actions back to a listener. Each overloaded create factory sets the display name from the
 * hub name and backup date. It picks the location and type subtext for its kind of backup, then
 * stores the listener and the backup. The type parameter ties the backup to a listener of the same
 * type, so callbacks get back the exact object that was shown. Instances must come from a factory:
 * the listener has no public setter, and restore or delete throw if it is null.
 */
package com.rendalio.pvcore.v2.hubinfo.backup;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.rendalio.powerview.BR;
import com.rendalio.pvcore.data.api.account.RBackup;
import com.rendalio.pvcore.data.api.models.HubBackupV1;
import com.rendalio.pvcore.data.api.models.HubBackupV2Local;

/**
 * POJO class for the hub details screen. Handles restore and delete callbacks from the UI.
 * Make sure you create using a static factory methods below.
 */
public class BackupDetailsViewModel<T> extends BaseObservable {

    /**
     * Set only through the private setter, so only the create factories supply it.
     */
    private BackupListener<T> listener;
    private String backupName;
    private String backupSubText;
    private boolean emailEnabled;
    private T backup;

    public static BackupDetailsViewModel<RBackup> create(Context context,
                                                         RBackup hubBackUp,
                                                         BackupListener<RBackup> listener) {
        BackupDetailsViewModel<RBackup> viewModel = new BackupDetailsViewModel<>();
        viewModel.setBackupName(BackupTextUtils.getBackupName(hubBackUp.getHubName(), hubBackUp
                .getBackupDate()));

        // Remote backups with type 0 are labeled automatic and every other type manual; for
        // example type 0 gives TYPE_AUTO, so the subtext is the remote label followed by the
        // automatic-backup label.
        int type = hubBackUp.getType() == 0 ? BackupTextUtils.TYPE_AUTO : BackupTextUtils
                .TYPE_MANUAL;
        viewModel.setBackupSubText(BackupTextUtils.getBackupSubtext(context,
                BackupTextUtils.LOCATION_REMOTE, type));
        viewModel.setListener(listener);
        viewModel.setBackup(hubBackUp);
        return viewModel;
    }

    public static BackupDetailsViewModel<HubBackupV2Local> create(Context context,
                                                                  HubBackupV2Local hubBackUp,
                                                                  BackupListener<HubBackupV2Local>
                                                                          listener) {
        BackupDetailsViewModel<HubBackupV2Local> viewModel = new BackupDetailsViewModel<>();
        viewModel.setBackupName(BackupTextUtils.getBackupName(hubBackUp.getHubName(), hubBackUp
                .getBackupDate()));

        // Local V2 backups are always labeled local and manual, whatever their data.
        viewModel.setBackupSubText(BackupTextUtils.getBackupSubtext(context, BackupTextUtils
                .LOCATION_LOCAL, BackupTextUtils.TYPE_MANUAL));
        viewModel.setListener(listener);
        viewModel.setBackup(hubBackUp);
        return viewModel;
    }

    public static BackupDetailsViewModel<HubBackupV1> create(Context context,
                                                            HubBackupV1 hubBackUp,
                                                      BackupListener<HubBackupV1> listener) {
        BackupDetailsViewModel<HubBackupV1> viewModel = new BackupDetailsViewModel<>();
        viewModel.setBackupName(BackupTextUtils.getBackupName(hubBackUp.getHubName(), hubBackUp
                .getBackupDate()));

        // The one-argument overload is the same as passing LOCATION_LOCAL and TYPE_MANUAL, so V1
        // backups also read as local manual.
        viewModel.setBackupSubText(BackupTextUtils.getBackupSubtext(context));
        viewModel.setEmailEnabled(true);
        viewModel.setListener(listener);
        viewModel.setBackup(hubBackUp);
        return viewModel;
    }

    private void setListener(final BackupListener<T> listener) {
        this.listener = listener;
    }

    public void setBackup(final T backup) {
        this.backup = backup;
    }

    public T getBackup() {
        return backup;
    }

    @Bindable
    public String getBackupSubText() {
        return backupSubText;
    }

    public void setBackupSubText(final String backupSubText) {
        this.backupSubText = backupSubText;
        // Tells data binding observers this bindable property changed so bound views re-read
        // getBackupSubText; the id must match the one the binding layer assigned to that property.
        notifyPropertyChanged(BR.backupSubText);
    }

    @Bindable
    public String getBackupName() {
        return backupName;
    }

    public void setBackupName(final String backupName) {
        this.backupName = backupName;
        notifyPropertyChanged(BR.backupName);
    }

    public void restoreBackup() {
        // Forwards the stored backup to the listener with no null guard, so this needs an instance
        // built by a create factory.
        listener.restoreBackup(backup);
    }

    public void deleteBackup() {
        listener.deleteBackup(backup);
    }

    @Bindable
    public boolean isEmailEnabled() {
        return emailEnabled;
    }

    public void setEmailEnabled(final boolean emailEnabled) {
        this.emailEnabled = emailEnabled;
        notifyPropertyChanged(BR.emailEnabled);
    }

    public void emailBackup() {
        listener.emailBackup(backup);
    }

    /**
     * Implemented by the screen that owns the view model; both calls receive the same backup
     * object that was passed to create.
     */
    public interface BackupListener<T> {
        void restoreBackup(T backup);

        void deleteBackup(T backup);

        void emailBackup(T backup);
    }
}
