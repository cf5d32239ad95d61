package com.rendalio.pvcore.v2

import io.reactivex.functions.Action

internal object PrimaryActivityOnResumeClosure3 : Action {
  override fun run() {
    // no-op
  }
}
