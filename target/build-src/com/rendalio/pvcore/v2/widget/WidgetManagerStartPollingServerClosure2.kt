package com.rendalio.pvcore.v2.widget

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

/**
 * Introduces a delay to the completion of an Rx stream
 */
internal object WidgetManagerStartPollingServerClosure2 : Function<Flowable<Any>, Publisher<*>> {
    override fun apply(t: Flowable<Any>): Flowable<Any> {
        return t.delay(4L, TimeUnit.SECONDS)
    }
}
