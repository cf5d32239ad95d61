/*
 * A base activity that registers its standard plugins when constructed and gets an analytics
 * instance once created.
 */
package com.rendalio.powerview.v2.common;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rendalio.powerview.v2.common.plugins.IcePickPlugin;
import com.rendalio.powerview.v2.common.plugins.LifeCycleDialogPlugin;
import com.rendalio.powerview.v2.common.plugins.NetworkStatePlugin;
import com.rendalio.powerview.v2.common.plugins.PortraitPlugin;

public class RxFontActivity extends BasePluginActivity {

    protected FirebaseAnalytics analytics;

    public RxFontActivity() {
        // Registered in the constructor so every plugin is present before onCreate. They are then
        // called in this order.
        addPlugins(new IcePickPlugin(), new PortraitPlugin(), new LifeCycleDialogPlugin(), new NetworkStatePlugin());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched after super.onCreate, so the plugins' onCreated callbacks have already run
        // without it.
        analytics = FirebaseAnalytics.getInstance(this);
    }

}
