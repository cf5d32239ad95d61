package com.rendalio.pvcore.v2.common

import android.os.Bundle
import android.support.v4.app.Fragment

import com.rendalio.pvcore.util.AnalyticsUtil

import icepick.Icepick

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class RxFragment : Fragment() {

    private var disposables = CompositeDisposable()

    // Replaces the container once it has been disposed so new subscriptions can still be tracked
    private val compositeDisposables: CompositeDisposable
        get() {
            if (disposables.isDisposed) disposables = CompositeDisposable()
            return disposables
        }

    protected lateinit var analytics: AnalyticsUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics = AnalyticsUtil(context!!)
        Icepick.restoreInstanceState(this, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Icepick.saveInstanceState(this, outState)
    }

    fun addDisposable(disposable: Disposable) {
        compositeDisposables.add(disposable)
    }

    override fun onPause() {
        super.onPause()
        disposables.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }
}
