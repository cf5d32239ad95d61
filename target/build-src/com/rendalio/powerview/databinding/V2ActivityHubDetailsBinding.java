package com.rendalio.powerview.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class V2ActivityHubDetailsBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.SeekBar brightnessBar;
    @NonNull
    public final android.widget.LinearLayout buttonLockHub;
    @NonNull
    public final android.widget.ScrollView content;
    @NonNull
    public final android.widget.TextView hubGenLabel;
    @NonNull
    public final android.widget.LinearLayout hubNameContainer;
    @NonNull
    public final android.widget.TextView hubNameLabel;
    @NonNull
    public final android.support.v7.widget.SwitchCompat switchToggleLockHub;
    @NonNull
    public final android.widget.TextView tvHubName;
    @NonNull
    public final android.widget.TextView tvLockHub;
    @NonNull
    public final android.widget.TextView tvLockHubInfo;
    @Bindable
    protected com.rendalio.pvcore.v2.hubinfo.HubDetailsActivity.Handlers mHandlers;
    @Bindable
    protected com.rendalio.pvcore.v2.hubinfo.HubDetailsActivity.State mState;

    protected V2ActivityHubDetailsBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.SeekBar brightnessBar
        , android.widget.LinearLayout buttonLockHub
        , android.widget.ScrollView content
        , android.widget.TextView hubGenLabel
        , android.widget.LinearLayout hubNameContainer
        , android.widget.TextView hubNameLabel
        , android.support.v7.widget.SwitchCompat switchToggleLockHub
        , android.widget.TextView tvHubName
        , android.widget.TextView tvLockHub
        , android.widget.TextView tvLockHubInfo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.brightnessBar = brightnessBar;
        this.buttonLockHub = buttonLockHub;
        this.content = content;
        this.hubGenLabel = hubGenLabel;
        this.hubNameContainer = hubNameContainer;
        this.hubNameLabel = hubNameLabel;
        this.switchToggleLockHub = switchToggleLockHub;
        this.tvHubName = tvHubName;
        this.tvLockHub = tvLockHub;
        this.tvLockHubInfo = tvLockHubInfo;
    }
    public abstract void setHandlers(@Nullable com.rendalio.pvcore.v2.hubinfo.HubDetailsActivity.Handlers Handlers);
    @Nullable
    public com.rendalio.pvcore.v2.hubinfo.HubDetailsActivity.Handlers getHandlers() {
        return mHandlers;
    }
    public abstract void setState(@Nullable com.rendalio.pvcore.v2.hubinfo.HubDetailsActivity.State State);
    @Nullable
    public com.rendalio.pvcore.v2.hubinfo.HubDetailsActivity.State getState() {
        return mState;
    }
    @NonNull
    public static V2ActivityHubDetailsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static V2ActivityHubDetailsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object bindingComponent) {
        return (V2ActivityHubDetailsBinding)ViewDataBinding.inflateInternal(inflater, com.rendalio.powerview.R.layout.v2_activity_hub_details, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static V2ActivityHubDetailsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static V2ActivityHubDetailsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object bindingComponent) {
        return (V2ActivityHubDetailsBinding)ViewDataBinding.inflateInternal(inflater, com.rendalio.powerview.R.layout.v2_activity_hub_details, null, false, bindingComponent);
    }
    @NonNull
    public static V2ActivityHubDetailsBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static V2ActivityHubDetailsBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object bindingComponent) {
        return (V2ActivityHubDetailsBinding)bind(bindingComponent, view, com.rendalio.powerview.R.layout.v2_activity_hub_details);
    }
}
