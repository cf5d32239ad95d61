/*
 * Abstract data-binding base for the v2_activity_hub_backup_details_v2 layout; it holds a
 * BackupDetailsViewModel that concrete subclasses bind. Each inflate or bind overload without a
 * component argument fetches DataBindingUtil's default component and calls its deprecated sibling.
 * That sibling hands this layout's id to ViewDataBinding and casts the result to this type.
 */
package com.rendalio.powerview.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class V2ActivityHubBackupDetailsV2Binding extends ViewDataBinding {

    @Bindable
    protected com.rendalio.pvcore.v2.hubinfo.backup.BackupDetailsViewModel mViewModel;

    protected V2ActivityHubBackupDetailsV2Binding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * Implemented by the concrete binding; null is allowed.
     */
    public abstract void setViewModel(@Nullable com.rendalio.pvcore.v2.hubinfo.backup.BackupDetailsViewModel ViewModel);
    @Nullable
    public com.rendalio.pvcore.v2.hubinfo.backup.BackupDetailsViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static V2ActivityHubBackupDetailsV2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static V2ActivityHubBackupDetailsV2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object bindingComponent) {
        // Inflates this layout id and casts the result; root and attachToRoot keep their
        // LayoutInflater meaning.
        return (V2ActivityHubBackupDetailsV2Binding)ViewDataBinding.inflateInternal(inflater, com.rendalio.powerview.R.layout.v2_activity_hub_backup_details_v2, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static V2ActivityHubBackupDetailsV2Binding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static V2ActivityHubBackupDetailsV2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object bindingComponent) {
        // Passes a null root and false, so the returned view has no parent.
        return (V2ActivityHubBackupDetailsV2Binding)ViewDataBinding.inflateInternal(inflater, com.rendalio.powerview.R.layout.v2_activity_hub_backup_details_v2, null, false, bindingComponent);
    }
    @NonNull
    public static V2ActivityHubBackupDetailsV2Binding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static V2ActivityHubBackupDetailsV2Binding bind(@NonNull android.view.View view, @Nullable java.lang.Object bindingComponent) {
        // Wraps a view of this layout that is already inflated instead of inflating a new one.
        return (V2ActivityHubBackupDetailsV2Binding)bind(bindingComponent, view, com.rendalio.powerview.R.layout.v2_activity_hub_backup_details_v2);
    }
}
