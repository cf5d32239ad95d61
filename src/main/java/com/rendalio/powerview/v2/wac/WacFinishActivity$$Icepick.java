/*
 * Saves the target activity's rejoinStep integer into a Bundle and reads it back, chaining to the
 * superclass injector so inherited saved fields are handled too.
 */
package com.rendalio.powerview.v2.wac;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class WacFinishActivity$$Icepick<T extends WacFinishActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.rendalio.powerview.v2.wac.WacFinishActivity$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // With no saved bundle there is nothing to restore, so rejoinStep keeps its current value and
    // the superclass restore is skipped as well.
    if (state == null) return;
    target.rejoinStep = H.getInt(state, "rejoinStep");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "rejoinStep", target.rejoinStep);
  }
}
