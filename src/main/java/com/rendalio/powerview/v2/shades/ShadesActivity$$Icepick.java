/*
 * Saves and restores ShadesActivity's autoDiscoveryHasRun flag through Icepick's Bundler helper,
 * so the flag survives the activity being recreated.
 */
package com.rendalio.powerview.v2.shades;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ShadesActivity$$Icepick<T extends ShadesActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.rendalio.powerview.v2.shades.ShadesActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is nothing to restore, so the field keeps its initial false.
    if (state == null) {
      return;
    }
    target.autoDiscoveryHasRun = H.getBoolean(state, "autoDiscoveryHasRun");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // Superclass fields are written first, then this class's flag under the same key that restore
    // reads.
    super.save(target, state);
    H.putBoolean(state, "autoDiscoveryHasRun", target.autoDiscoveryHasRun);
  }
}
