package com.rendalio.pvcore.v2

import io.reactivex.functions.Action

internal object PrimaryViewModelStartRemoteMessagePumpClosure3 : Action {
    override fun run() {}
}
