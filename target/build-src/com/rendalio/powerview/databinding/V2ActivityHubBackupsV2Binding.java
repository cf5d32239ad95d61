package com.rendalio.powerview.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class V2ActivityHubBackupsV2Binding extends ViewDataBinding {

    @NonNull
    public final android.support.design.widget.FloatingActionButton btnAddBackup;
    @NonNull
    public final android.widget.RelativeLayout buttonLockHub;
    @NonNull
    public final android.widget.LinearLayout content;
    @NonNull
    public final com.rendalio.pvcore.views.HDRecyclerView recycler;
    @NonNull
    public final android.support.v7.widget.SwitchCompat switchToggleLockHub;
    @NonNull
    public final android.widget.TextView tvEmptyMessage;
    @NonNull
    public final android.widget.TextView tvLockHub;
    @NonNull
    public final android.widget.TextView tvLockHubInfo;
    @Bindable
    protected com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2.Handlers mHandlers;
    @Bindable
    protected com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2.State mState;

    protected V2ActivityHubBackupsV2Binding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.support.design.widget.FloatingActionButton btnAddBackup
        , android.widget.RelativeLayout buttonLockHub
        , android.widget.LinearLayout content
        , com.rendalio.pvcore.views.HDRecyclerView recycler
        , android.support.v7.widget.SwitchCompat switchToggleLockHub
        , android.widget.TextView tvEmptyMessage
        , android.widget.TextView tvLockHub
        , android.widget.TextView tvLockHubInfo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAddBackup = btnAddBackup;
        this.buttonLockHub = buttonLockHub;
        this.content = content;
        this.recycler = recycler;
        this.switchToggleLockHub = switchToggleLockHub;
        this.tvEmptyMessage = tvEmptyMessage;
        this.tvLockHub = tvLockHub;
        this.tvLockHubInfo = tvLockHubInfo;
    }
    public abstract void setHandlers(@Nullable com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2.Handlers Handlers);
    @Nullable
    public com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2.Handlers getHandlers() {
        return mHandlers;
    }
    public abstract void setState(@Nullable com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2.State State);
    @Nullable
    public com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2.State getState() {
        return mState;
    }
    @NonNull
    public static V2ActivityHubBackupsV2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static V2ActivityHubBackupsV2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object bindingComponent) {
        return (V2ActivityHubBackupsV2Binding)ViewDataBinding.inflateInternal(inflater, com.rendalio.powerview.R.layout.v2_activity_hub_backups_v2, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static V2ActivityHubBackupsV2Binding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static V2ActivityHubBackupsV2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object bindingComponent) {
        return (V2ActivityHubBackupsV2Binding)ViewDataBinding.inflateInternal(inflater, com.rendalio.powerview.R.layout.v2_activity_hub_backups_v2, null, false, bindingComponent);
    }
    @NonNull
    public static V2ActivityHubBackupsV2Binding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static V2ActivityHubBackupsV2Binding bind(@NonNull android.view.View view, @Nullable java.lang.Object bindingComponent) {
        return (V2ActivityHubBackupsV2Binding)bind(bindingComponent, view, com.rendalio.powerview.R.layout.v2_activity_hub_backups_v2);
    }
}
