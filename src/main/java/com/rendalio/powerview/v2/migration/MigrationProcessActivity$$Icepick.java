/*
 * Writes MigrationProcessActivity's processStep into the saved-state Bundle and reads it back, so
 * a recreated activity resumes migration from the step it reached.
 */
package com.rendalio.powerview.v2.migration;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MigrationProcessActivity$$Icepick<T extends MigrationProcessActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.rendalio.powerview.v2.migration.MigrationProcessActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved state, processStep keeps its initial value of 0.
    if (state == null) {
      return;
    }
    target.processStep = H.getInt(state, "processStep");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "processStep", target.processStep);
  }
}
