package com.rendalio.pvcore.util

import com.rendalio.pvcore.data.api.models.RfNetwork
import java.security.InvalidParameterException
import org.reactivestreams.Subscriber
import timber.log.Timber

object ApiUtil {

    /**
     * An RX Operator to handle the parsing and ready state of a HubStatus.
     *
     * HD_HUB_STATUS_READY = Ready
     * HD_HUB_STATUS_BUSY = Busy
     */
    class HubStatusOperatorFlowable : RxUtil.OnNextOperatorFlowable<RfNetwork>() {

        override fun onNext(subscriber: Subscriber<in RfNetwork>, data: RfNetwork) {
            when (data.rfStatus) {
                HD_HUB_STATUS_BUSY -> {
                    Timber.d("Busy: Hub status = 1")
                    subscriber.onError(Exception("Bridge is busy"))
                }
                HD_HUB_STATUS_READY -> {
                    Timber.d("Ready: Hub status = 0")
                    subscriber.onNext(data)
                    subscriber.onComplete()
                }
                else -> {
                    Timber.d("Error: Unexpected result from hub")
                    subscriber.onError(InvalidParameterException("Unexpected result from bridge."))
                }
            }
        }

        companion object {
            private val HD_HUB_STATUS_READY = 0
            private val HD_HUB_STATUS_BUSY = 1
        }
    }


}
