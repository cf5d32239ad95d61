/*
 * Merges locally stored and remote hub backups into one list and maps each entry to a
 * BackupViewModel. The two sources arrive separately through setLocalBackups and setRemoteBackups.
 * Each call stores its list and rebuilds the whole merged list from both, so either source may
 * arrive first or still be null. HubBackupV2Mixed wraps a backup of either kind and provides the
 * date used for sorting.
 */
package com.rendalio.pvcore.v2.hubinfo.backup.v2;

import android.content.Context;

import com.rendalio.pvcore.data.api.account.RBackup;
import com.rendalio.pvcore.data.api.models.HubBackupV2Local;
import com.rendalio.pvcore.v2.hubinfo.backup.BackupTextUtils;
import com.rendalio.pvcore.v2.hubinfo.backup.BackupViewModel;
import com.rendalio.pvcore.v2.hubinfo.backup.HubBackupsAdapter;
import com.rendalio.pvcore.v2.wac.adapter.BindableRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/*
* Shows local and remote hub backups together in one list, newest first
* */
public class HubBackupsAdapterV2 extends HubBackupsAdapter<HubBackupsAdapterV2.HubBackupV2Mixed> {

    /**
     * The latest list from each source, or null until that source has been set.
     */
    private List<HubBackupV2Local> localBackups;
    private List<RBackup> remoteBackups;

    protected HubBackupsAdapterV2(Context context, BindableRecyclerAdapter.ItemClickedListener<HubBackupV2Mixed> itemClickedListener) {
        super(context, itemClickedListener);
    }

    public void setLocalBackups(List<HubBackupV2Local> items) {
        localBackups = items;
        rebuildMixedList();
    }

    public void setRemoteBackups(List<RBackup> items) {
        remoteBackups = items;
        rebuildMixedList();
    }

    /**
     * Local entries are added before remote ones, and Collections.sort is stable, so entries with
     * equal dates keep the local-before-remote order.
     */
    public void rebuildMixedList() {
        List<HubBackupV2Mixed> mixed = new ArrayList<>();
        if (localBackups != null) {
            for (HubBackupV2Local local : localBackups) {
                mixed.add(new HubBackupV2Mixed(local));
            }
        }
        if (remoteBackups != null) {
            for (RBackup remote : remoteBackups) {
                mixed.add(new HubBackupV2Mixed(remote));
            }
        }

        Collections.sort(mixed, new Comparator<HubBackupV2Mixed>() {
            @Override
            public int compare(HubBackupV2Mixed o1, HubBackupV2Mixed o2) {
                // Comparing o2 against o1 reverses the natural order, so a later date sorts before
                // an earlier one.
                return o2.getDate().compareTo(o1.getDate());
            }
        });

        // Hands the freshly built list to update, which replaces the adapter's items as a whole.
        update(mixed);
    }

    /**
     * The local backup is checked first, so a wrapper that holds both kinds is shown as local.
     */
    @Override
    protected BackupViewModel<HubBackupV2Mixed> getViewModel(Context context, HubBackupV2Mixed backup, BindableRecyclerAdapter.ItemClickedListener<HubBackupV2Mixed> itemClickedListener) {
        BackupViewModel<HubBackupV2Mixed> viewModel = new BackupViewModel<>();
        viewModel.setListener(itemClickedListener);
        viewModel.setBackup(backup);

        if (backup.getLocalBackup() != null) {
            final HubBackupV2Local localBackup = backup.getLocalBackup();
            viewModel.setBackupName(BackupTextUtils.getBackupName(localBackup.getHubName(), localBackup.getBackupDate()));
            // Local backups are always labelled as manual backups.
            viewModel.setBackupSubtext(BackupTextUtils.getBackupSubtext(context, BackupTextUtils.LOCATION_LOCAL, BackupTextUtils.TYPE_MANUAL));
        } else if (backup.getRemoteBackup() != null){
            final RBackup remoteBackup = backup.getRemoteBackup();
            viewModel.setBackupName(BackupTextUtils.getBackupName(remoteBackup.getHubName(), remoteBackup.getBackupDate()));
            // A remote type of 0 maps to TYPE_AUTO, and any other value maps to TYPE_MANUAL.
            int backupType = remoteBackup.getType() == 0 ? BackupTextUtils.TYPE_AUTO : BackupTextUtils.TYPE_MANUAL;
            viewModel.setBackupSubtext(BackupTextUtils.getBackupSubtext(context, BackupTextUtils.LOCATION_REMOTE, backupType));
        }

        return viewModel;
    }

    /**
     * Each constructor fills one side. Equality and hashing use both fields, so two wrappers
     * around equal backups compare equal.
     */
    public static class HubBackupV2Mixed {
        private HubBackupV2Local localBackup;
        private RBackup remoteBackup;

        public HubBackupV2Mixed(HubBackupV2Local localBackup) {
            this.localBackup = localBackup;
        }

        public HubBackupV2Mixed(RBackup remoteBackup) {
            this.remoteBackup = remoteBackup;
        }

        public HubBackupV2Local getLocalBackup() {
            return localBackup;
        }

        public void setLocalBackup(HubBackupV2Local localBackup) {
            this.localBackup = localBackup;
        }

        public RBackup getRemoteBackup() {
            return remoteBackup;
        }

        public void setRemoteBackup(RBackup remoteBackup) {
            this.remoteBackup = remoteBackup;
        }

        /**
         * Prefers the local date and returns null when neither backup is set.
         */
        public Date getDate() {
            if (localBackup != null) {
                return localBackup.getBackupDate();
            } else if (remoteBackup != null) {
                return remoteBackup.getBackupDate();
            } else {
                return null;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            HubBackupV2Mixed mixed = (HubBackupV2Mixed) o;

            // Null-safe comparison: two null local backups count as equal, while null against
            // non-null does not.
            if (localBackup != null ? !localBackup.equals(mixed.localBackup) : mixed.localBackup != null)
                return false;
            return remoteBackup != null ? remoteBackup.equals(mixed.remoteBackup) : mixed.remoteBackup == null;

        }

        @Override
        public int hashCode() {
            // Combines both fields with the factor 31, matching the fields used by equals.
            int result = localBackup != null ? localBackup.hashCode() : 0;
            result = 31 * result + (remoteBackup != null ? remoteBackup.hashCode() : 0);
            return result;
        }
    }
}
