package com.rendalio.powerview.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.v2.wac.AddWacPlugInActivity;

public abstract class V2ActivityResetHubBinding extends ViewDataBinding {
    @NonNull
    public final Button buttonContinue;
    @NonNull
    public final ScrollView content;
    @Bindable
    protected AddWacPlugInActivity.Handlers mHandlers;

    protected V2ActivityResetHubBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button buttonContinue
        , ScrollView content
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonContinue = buttonContinue;
        this.content = content;
    }
    public abstract void setHandlers(@Nullable AddWacPlugInActivity.Handlers Handlers);

    @Nullable
    public AddWacPlugInActivity.Handlers getHandlers() {
        return mHandlers;
    }

    @NonNull
    public static V2ActivityResetHubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static V2ActivityResetHubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<V2ActivityResetHubBinding>inflateInternal(inflater, R.layout.v2_activity_reset_hub, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static V2ActivityResetHubBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static V2ActivityResetHubBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<V2ActivityResetHubBinding>inflateInternal(inflater, R.layout.v2_activity_reset_hub, null, false, bindingComponent);
    }
    @NonNull
    public static V2ActivityResetHubBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static V2ActivityResetHubBinding bind(@NonNull View view, @android.support.annotation.Nullable Object bindingComponent) {
        return (V2ActivityResetHubBinding)bind(bindingComponent, view, R.layout.v2_activity_reset_hub);
    }
}
