/*
 * Binds a BackupDetailsViewModel to a layout of seven views. Two text views show the backup name
 * and subtext, a card is shown or hidden from emailEnabled, and three buttons send clicks to
 * emailBackup, restoreBackup and deleteBackup. Setting the view model, or a change notification
 * from it, sets bits in mDirtyFlags and requests a rebind. executeBindings then takes and clears
 * those bits under the object's lock and rewrites only the views whose bits are set. Click
 * callbacks read mViewModel when the click happens and do nothing while it is null.
 */
package com.rendalio.powerview.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class V2ActivityHubBackupDetailsV2BindingImpl extends V2ActivityHubBackupDetailsV2Binding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both tables are null, so mapBindings gets no included layouts and no extra id-to-slot
        // entries for this layout.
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
    @NonNull
    private final android.support.v7.widget.CardView mboundView3;
    @NonNull
    private final android.widget.Button mboundView4;
    @NonNull
    private final android.widget.Button mboundView5;
    @NonNull
    private final android.widget.Button mboundView6;
    // listeners
    private final android.view.View.OnClickListener mCallback7;
    /**
     * The number in each field name does not match its source id: mCallback7 is id 2, mCallback8
     * is id 3 and mCallback6 is id 1, as set in the constructor.
     */
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback6;
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.backupName
        flag 2 (0x4L): viewModel.backupSubText
        flag 3 (0x8L): viewModel.emailEnabled
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.emailEnabled ? View.VISIBLE : View.GONE == false
        flag 6 (0x40L): viewModel.emailEnabled ? View.VISIBLE : View.GONE == true
      flag mapping end*/

    @SuppressWarnings("unchecked")
    public V2ActivityHubBackupDetailsV2BindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, one slot for each of mboundView0 to mboundView6, in
        // index order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private V2ActivityHubBackupDetailsV2BindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observed local fields; only slot 0, the view model, is ever registered
        // through updateRegistration.
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.support.v7.widget.CardView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.Button) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets the full-refresh bit, so the first executeBindings pass writes every bound value
        // and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x10 appears in every mask executeBindings
                // tests (0x1f, 0x19, 0x15, 0x13, 0x10). That one bit forces every branch to run.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from the moment a setter or change notification sets a bit until
            // executeBindings clears mDirtyFlags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the variable id for viewModel. Any other id returns false so the caller knows this
        // binding did not take the value. A non-null value of another type fails the cast.
        if (12 == variableId) {
            setViewModel((com.rendalio.pvcore.v2.hubinfo.backup.BackupDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rendalio.pvcore.v2.hubinfo.backup.BackupDetailsViewModel viewModel) {
        // Observes the view model as local field 0, so its property notifications arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x1 means the whole view model changed. Every value mask in executeBindings includes
            // it, so all three values are re-read.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is ever registered; any other slot returns false and causes no
                // rebind.
                return onChangeViewModel((com.rendalio.pvcore.v2.hubinfo.backup.BackupDetailsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.rendalio.pvcore.v2.hubinfo.backup.BackupDetailsViewModel ViewModel, int fieldId) {
        // fieldId 0 means every property changed. 16, 8 and 4 are the property ids that map to
        // backupName (0x2), backupSubText (0x4) and emailEnabled (0x8). Returning true asks the
        // base class to rebind; unknown ids return false and are ignored.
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
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and zeroed together under the lock, so a change that arrives during
        // this pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rendalio.pvcore.v2.hubinfo.backup.BackupDetailsViewModel viewModel = mViewModel;
        java.lang.String backupDetailsViewModelBackupSubText = null;
        java.lang.String viewModelBackupName = null;
        boolean viewModelEmailEnabled = false;
        int viewModelEmailEnabledViewVISIBLEViewGONE = 0;

        // 0x1f covers the view model, its three properties and the full-refresh bit. When none of
        // them is set, nothing is read and no view is written.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is viewModel (0x1), emailEnabled (0x8) and refresh (0x10). For example, if only
            // backupName changed, the flags are 0x2 and 0x2 & 0x19 is 0, so emailEnabled is not
            // read and the card is left as it is.
            if ((dirtyFlags & 0x19L) != 0) {

                    // With a null view model, viewModelEmailEnabled stays false, so the card is
                    // set to GONE.
                    if (viewModel != null) {
                        // read viewModel.emailEnabled
                        viewModelEmailEnabled = viewModel.isEmailEnabled();
                    }
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelEmailEnabled) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read viewModel.emailEnabled ? View.VISIBLE : View.GONE
                    viewModelEmailEnabledViewVISIBLEViewGONE = ((viewModelEmailEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x15 is viewModel, backupSubText and refresh. With a null view model, null is passed
            // to setText.
            if ((dirtyFlags & 0x15L) != 0) {

                if (viewModel != null) {
                    // read viewModel.backupSubText
                    backupDetailsViewModelBackupSubText = viewModel.getBackupSubText();
                }
            }
            // 0x13 is viewModel, backupName and refresh.
            if ((dirtyFlags & 0x13L) != 0) {

                if (viewModel != null) {
                    // read viewModel.backupName
                    viewModelBackupName = viewModel.getBackupName();
                }
            }
        }
        // Each write uses the same mask as the read above it, so a view is written only in a pass
        // where its source value was read.
        if ((dirtyFlags & 0x19L) != 0) {

            this.mboundView3.setVisibility(viewModelEmailEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelBackupName);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, backupDetailsViewModelBackupSubText);
        }
        // Listeners are attached only on a full refresh: the constructor's pass or a later
        // invalidateAll. They look up mViewModel at click time, so replacing the view model does
        // not require reattaching them.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView4.setOnClickListener(mCallback6);
            this.mboundView5.setOnClickListener(mCallback7);
            this.mboundView6.setOnClickListener(mCallback8);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each OnClickListener in the constructor.
        switch(sourceId) {
            // Id 2 is mboundView5. mViewModel is copied to a local first, so the null check and
            // the call use the same reference even if setViewModel runs on another thread.
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.rendalio.pvcore.v2.hubinfo.backup.BackupDetailsViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.restoreBackup();
                }
                break;
            }
            // Id 3 is mboundView6. It uses the same local-copy and null guard as the restore case.
            case 3: {
                // localize variables for thread safety
                // viewModel
                com.rendalio.pvcore.v2.hubinfo.backup.BackupDetailsViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.deleteBackup();
                }
                break;
            }
            // Id 1 is mboundView4. A click while no view model is set does nothing.
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.rendalio.pvcore.v2.hubinfo.backup.BackupDetailsViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.emailBackup();
                }
                break;
            }
        }
    }
}
