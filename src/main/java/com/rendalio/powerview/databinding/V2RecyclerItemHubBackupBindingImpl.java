/*
 * Binding for the backup row: a clickable LinearLayout root and two TextViews that show the
 * model's backupName and backupSubtext. setViewModel, invalidateAll and onFieldChange record
 * changes as bits in mDirtyFlags. The first two request a rebind themselves; onFieldChange returns
 * true so one follows. executeBindings takes and clears the bits and updates only the views whose
 * bits are set. A click on the root goes through mCallback1 with source id 1 to onBackupSelected.
 */
package com.rendalio.powerview.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class V2RecyclerItemHubBackupBindingImpl extends V2RecyclerItemHubBackupBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both are null because the layout has no included layouts and no views found by id alone,
        // so mapBindings collects only the three bound views.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.backupName
        flag 2 (0x4L): viewModel.backupSubtext
        flag 3 (0x8L): null
      flag mapping end*/

    public V2RecyclerItemHubBackupBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private V2RecyclerItemHubBackupBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only bit 3 is enough: it belongs to both text masks, 0xb and 0xd, and to
                // the listener mask 0x8, so the next pass refreshes every view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 12 is recognised, the same id that setViewModel announces. Any other id
        // returns false and changes nothing, and a value of the wrong type fails the cast.
        if (12 == variableId) {
            setViewModel((com.rendalio.pvcore.v2.hubinfo.backup.BackupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rendalio.pvcore.v2.hubinfo.backup.BackupViewModel viewModel) {
        // Moves change observation to this model under local id 0, so its later property changes
        // reach onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.rendalio.pvcore.v2.hubinfo.backup.BackupViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.rendalio.pvcore.v2.hubinfo.backup.BackupViewModel ViewModel, int fieldId) {
        // Field id 0 marks the whole model dirty (0x1), which re-reads both strings. Id 16 sets
        // only the name bit and id 3 only the subtext bit. Any other id returns false, so no
        // rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change that arrives during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rendalio.pvcore.v2.hubinfo.backup.BackupViewModel viewModel = mViewModel;
        java.lang.String viewModelBackupSubtext = null;
        java.lang.String viewModelBackupName = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Example: a name change sets 0x2. Then 0x2 & 0xd is 0 and 0x2 & 0xb is 2, so only the
            // name is read and only mboundView1 is set.
            if ((dirtyFlags & 0xdL) != 0) {

                // With a null model both strings stay null, and the TextViews receive null text.
                if (viewModel != null) {
                    // read viewModel.backupSubtext
                    viewModelBackupSubtext = viewModel.getBackupSubtext();
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {

                if (viewModel != null) {
                    // read viewModel.backupName
                    viewModelBackupName = viewModel.getBackupName();
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelBackupName);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelBackupSubtext);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.rendalio.pvcore.v2.hubinfo.backup.BackupViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // With no model set, the click is ignored.
        if (viewModelJavaLangObjectNull) {


            viewModel.onBackupSelected();
        }
    }
}
