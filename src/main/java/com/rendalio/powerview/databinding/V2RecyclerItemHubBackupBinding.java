/*
 * Abstract binding for the v2_recycler_item_hub_backup row layout; it holds a BackupViewModel, and
 * V2RecyclerItemHubBackupBindingImpl supplies setViewModel and the view updates. The overloads
 * without a component substitute DataBindingUtil's default component and forward to the deprecated
 * ones. Those pass this layout's id to ViewDataBinding and cast what comes back.
 */
package com.rendalio.powerview.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class V2RecyclerItemHubBackupBinding extends ViewDataBinding {

    @Bindable
    protected com.rendalio.pvcore.v2.hubinfo.backup.BackupViewModel mViewModel;

    protected V2RecyclerItemHubBackupBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * The subclass registers the model for change callbacks, stores it in mViewModel and requests
     * a rebind.
     */
    public abstract void setViewModel(@Nullable com.rendalio.pvcore.v2.hubinfo.backup.BackupViewModel ViewModel);
    @Nullable
    public com.rendalio.pvcore.v2.hubinfo.backup.BackupViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static V2RecyclerItemHubBackupBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component; with attachToRoot true the new view is added to root.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static V2RecyclerItemHubBackupBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object bindingComponent) {
        return (V2RecyclerItemHubBackupBinding)ViewDataBinding.inflateInternal(inflater, com.rendalio.powerview.R.layout.v2_recycler_item_hub_backup, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static V2RecyclerItemHubBackupBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static V2RecyclerItemHubBackupBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object bindingComponent) {
        // With a null root and false, the row view is created detached from any parent.
        return (V2RecyclerItemHubBackupBinding)ViewDataBinding.inflateInternal(inflater, com.rendalio.powerview.R.layout.v2_recycler_item_hub_backup, null, false, bindingComponent);
    }
    @NonNull
    public static V2RecyclerItemHubBackupBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static V2RecyclerItemHubBackupBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object bindingComponent) {
        // Wraps an existing view of this layout without inflating it again.
        return (V2RecyclerItemHubBackupBinding)bind(bindingComponent, view, com.rendalio.powerview.R.layout.v2_recycler_item_hub_backup);
    }
}
