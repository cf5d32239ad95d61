/*
 * Supplies the row view model for V1 backups. It sets the name from the hub name and backup date
 * and a fixed local-and-manual subtext. It also passes down the adapter's click listener and the
 * backup itself, so a tap reports that exact object.
 */
package com.rendalio.pvcore.v2.hubinfo.backup.v1;

import android.content.Context;

import com.rendalio.pvcore.data.api.models.HubBackupV1;
import com.rendalio.pvcore.v2.hubinfo.backup.BackupTextUtils;
import com.rendalio.pvcore.v2.hubinfo.backup.BackupViewModel;
import com.rendalio.pvcore.v2.hubinfo.backup.HubBackupsAdapter;
import com.rendalio.pvcore.v2.wac.adapter.BindableRecyclerAdapter;

/**
 * Adapter to display V1 hub backups.
 */
public class HubBackupsAdapterV1 extends HubBackupsAdapter<HubBackupV1> {
    /**
     * Protected, so only this package or a subclass can create it; HubBackupsActivityV1 is in the
     * same package.
     */
    protected HubBackupsAdapterV1(Context context, BindableRecyclerAdapter.ItemClickedListener<HubBackupV1> listener) {
        super(context, listener);
    }

    @Override
    protected BackupViewModel<HubBackupV1> getViewModel(Context context, HubBackupV1 hubBackup, BindableRecyclerAdapter.ItemClickedListener<HubBackupV1> listener) {
        BackupViewModel<HubBackupV1> viewModel = new BackupViewModel<>();
        viewModel.setBackupName(BackupTextUtils.getBackupName(hubBackup.getHubName(), hubBackup
                .getBackupDate()));

        // Every V1 row gets the same local-manual label regardless of the backup's data, matching
        // the one-argument getBackupSubtext used on the details screen.
        viewModel.setBackupSubtext(BackupTextUtils.getBackupSubtext(context, BackupTextUtils
                .LOCATION_LOCAL, BackupTextUtils.TYPE_MANUAL));
        viewModel.setListener(listener);
        viewModel.setBackup(hubBackup);

        return viewModel;
    }
}
