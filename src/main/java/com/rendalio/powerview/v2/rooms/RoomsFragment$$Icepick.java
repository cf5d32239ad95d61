/*
 * Saves and restores the fragment's editMode flag in a Bundle, using a helper built from this
 * class's name and a shared bundler map. Restore skips a null bundle, and each method also runs
 * the parent injector's save or restore.
 */
package com.rendalio.powerview.v2.rooms;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RoomsFragment$$Icepick<T extends com.rendalio.powerview.v2.rooms.RoomsFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.rendalio.powerview.v2.rooms.RoomsFragment$$Icepick.", BUNDLERS);

  public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // The flag is read before the parent restore runs, while save writes it after the parent save.
    target.editMode = H.getBoolean(state, "editMode");
    super.restore(target, state);
  }

  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "editMode", target.editMode);
  }
}
