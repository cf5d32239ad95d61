package com.rendalio.powerview.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.v2.wac.HubWacDetailsActivity;

public abstract class V2ActivityHubWacDetailsBinding extends ViewDataBinding {
    @NonNull
    public final ScrollView content;
    @Bindable
    protected HubWacDetailsActivity.State mState;

    @Bindable
    protected HubWacDetailsActivity.Handlers mHandlers;

    protected V2ActivityHubWacDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ScrollView content
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
    }
    public abstract void setState(@Nullable HubWacDetailsActivity.State state);

    @Nullable
    public HubWacDetailsActivity.State getState() {
        return mState;
    }
    public abstract void setHandlers(@Nullable HubWacDetailsActivity.Handlers handlers);

    @Nullable
    public HubWacDetailsActivity.Handlers getHandlers() {
        return mHandlers;
    }

    @NonNull
    public static V2ActivityHubWacDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static V2ActivityHubWacDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<V2ActivityHubWacDetailsBinding>inflateInternal(inflater, R.layout.v2_activity_hub_wac_details, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static V2ActivityHubWacDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static V2ActivityHubWacDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<V2ActivityHubWacDetailsBinding>inflateInternal(inflater, R.layout.v2_activity_hub_wac_details, null, false, bindingComponent);
    }
    @NonNull
    public static V2ActivityHubWacDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static V2ActivityHubWacDetailsBinding bind(@NonNull View view, @android.support.annotation.Nullable Object bindingComponent) {
        return (V2ActivityHubWacDetailsBinding)bind(bindingComponent, view, R.layout.v2_activity_hub_wac_details);
    }
}
