/*
 * Saves and restores the activity's two @State ints, colorId and iconId, in a Bundle through a
 * helper that is given this class's name and the shared bundler map. restore reads them back, and
 * save writes them.
 */
package com.rendalio.powerview.v2.common.themepicker;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ThemePickerActivity$$Icepick<T extends ThemePickerActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.rendalio.powerview.v2.common.themepicker.ThemePickerActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the fields keep their -1 defaults.
    if (state == null) return;
    target.colorId = H.getInt(state, "colorId");
    target.iconId = H.getInt(state, "iconId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "colorId", target.colorId);
    H.putInt(state, "iconId", target.iconId);
  }
}
