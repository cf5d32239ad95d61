/*
 * Dialog fragment base that gathers Rx subscriptions through addDisposable and disposes them on
 * pause and again on destroy. A disposed CompositeDisposable disposes anything added to it, so
 * additions go through a getter that swaps in a fresh container.
 */
package com.rendalio.pvcore.v2.common

import android.support.v4.app.DialogFragment

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class RxDialogFragment : DialogFragment() {

    private var disposables = CompositeDisposable()

    // Replaces the container once it has been disposed so new subscriptions can still be tracked
    private val compositeDisposables: CompositeDisposable
        get() {
            if (disposables.isDisposed) disposables = CompositeDisposable()
            return disposables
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
