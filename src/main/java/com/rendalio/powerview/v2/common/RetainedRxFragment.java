/*
 * A fragment kept across configuration changes that holds a second subscription group. That group
 * lives until the fragment is really destroyed rather than recreated.
 */
package com.rendalio.powerview.v2.common;

import android.os.Bundle;
import android.support.annotation.Nullable;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RetainedRxFragment extends RxFragment {

    public static final String TAG = "RetainedRxFragment";

    private CompositeSubscription retainedSubscriptions;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance is not destroyed on rotation, so the retained subscriptions keep
        // running through it.
        setRetainInstance(true);
    }

    public void addRetainedSubscription(Subscription s) {
        getRetainedCompositeSubscription().add(s);
    }

    public CompositeSubscription getRetainedCompositeSubscription() {
        // Rebuilt after an unsubscribe because an unsubscribed composite would cancel anything
        // added to it immediately.
        if (retainedSubscriptions == null || retainedSubscriptions.isUnsubscribed()) {
            retainedSubscriptions = new CompositeSubscription();
        }
        return retainedSubscriptions;
    }

    @Override
    public void onDestroy() {
        if (retainedSubscriptions != null) {
            retainedSubscriptions.unsubscribe();
        }
        super.onDestroy();
    }
}
