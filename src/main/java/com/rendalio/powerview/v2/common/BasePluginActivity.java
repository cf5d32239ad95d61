/*
 * Forwards every activity lifecycle callback to a set of registered plugins and owns a lazily
 * created group of Rx subscriptions. Plugins are called in the order they were added. On create,
 * start and resume they run after the superclass call; on pause, stop and destroy they run before
 * it, so they still see a fully set-up activity while tearing down. Subscriptions added through
 * addSubscription last until the next onPause, and any added after that go into a fresh group.
 */
package com.rendalio.powerview.v2.common;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.v2.common.plugins.ActivityPlugin;

import java.util.Arrays;
import java.util.LinkedHashSet;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BasePluginActivity extends AppCompatActivity {

    /**
     * A linked set keeps insertion order and ignores a plugin added twice. A plugin must be added
     * before onCreate to receive it; one added later gets only the callbacks that follow.
     */
    private final LinkedHashSet<ActivityPlugin<BasePluginActivity>> plugins = new LinkedHashSet<>();
    protected CompositeSubscription subscriptions;

    public void addPlugin(ActivityPlugin<BasePluginActivity> plugin) {
        plugins.add(plugin);
    }

    /**
     * Adds the varargs in order; any plugin already present keeps its original position.
     */
    public void addPlugins(ActivityPlugin<BasePluginActivity> ... plugins) {
        this.plugins.addAll(Arrays.asList(plugins));
    }

    public void addSubscription(Subscription s) {
        getCompositeSubscription().add(s);
    }

    public CompositeSubscription getCompositeSubscription() {
        // An RxJava composite that has been unsubscribed unsubscribes anything added to it at
        // once. After onPause a new group is therefore made instead of reusing the dead one.
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        return subscriptions;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (plugins) {
            for (ActivityPlugin<BasePluginActivity> plugin : plugins) {
                plugin.onCreated(this, savedInstanceState);
            }
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (plugins) {
            for (ActivityPlugin<BasePluginActivity> plugin : plugins) {
                plugin.onDestroyed(this);
            }
        }
        super.onDestroy();
        // Runs after super.onDestroy and hands the finished activity to the application's ref
        // watcher.
        PowerViewApplication.getRefWatcher(this).watch(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        synchronized (plugins) {
            for (ActivityPlugin<BasePluginActivity> plugin : plugins) {
                plugin.onStarted(this);
            }
        }
    }

    @Override
    protected void onStop() {
        synchronized (plugins) {
            for (ActivityPlugin<BasePluginActivity> plugin : plugins) {
                plugin.onStopped(this);
            }
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        synchronized (plugins) {
            for (ActivityPlugin<BasePluginActivity> plugin : plugins) {
                plugin.onResumed(this);
            }
        }
    }

    @Override
    protected void onPause() {
        synchronized (plugins) {
            for (ActivityPlugin<BasePluginActivity> plugin : plugins) {
                plugin.onPaused(this);
            }
        }
        // The field stays null if no subscription was ever added, so the check is needed.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        super.onPause();
    }

    /**
     * Both save-state overloads forward to plugins with the same plain Bundle; the persistable
     * bundle is never passed on.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        synchronized (plugins) {
            for (ActivityPlugin<BasePluginActivity> plugin : plugins) {
                plugin.onSaveInstanceState(this, outState);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        synchronized (plugins) {
            for (ActivityPlugin<BasePluginActivity> plugin : plugins) {
                plugin.onSaveInstanceState(this, outState);
            }
        }
    }
}
