/*
 * Saves and restores the refresh dialog's three @State fields (the list of shade ids, the current
 * id and the cancel flag) in a Bundle, so a recreated dialog carries on where it stopped. save
 * writes the parent class's state first and then these keys. restore returns at once on a null
 * Bundle, leaving the field defaults, and otherwise reads the keys before handing over to the
 * parent.
 */
package com.rendalio.powerview.v2.shades;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ShadeRefreshDialog$$Icepick<T extends com.rendalio.powerview.v2.shades.ShadeRefreshDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  /**
   * One helper for all instances, built with this class's name as a prefix and the shared bundler
   * map; every get and put below goes through it.
   */
  private static final Injector.Helper H = new Injector.Helper("com.rendalio.powerview.v2.shades.ShadeRefreshDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.shadeRefreshList = H.getIntegerArrayList(state, "shadeRefreshList");
    target.currentShadeRefreshId = H.getBoxedInt(state, "currentShadeRefreshId");
    target.cancelling = H.getBoxedBoolean(state, "cancelling");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putIntegerArrayList(state, "shadeRefreshList", target.shadeRefreshList);
    H.putBoxedInt(state, "currentShadeRefreshId", target.currentShadeRefreshId);
    H.putBoxedBoolean(state, "cancelling", target.cancelling);
  }
}
