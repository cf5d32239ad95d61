/*
 * Saves and restores HubListActivity's secondaryHubsExpanded flag through a Bundle. save lets the
 * parent injector write first and then stores the flag. restore returns at once on a null bundle;
 * otherwise it reads the flag and then calls the parent. The helper is built with the class-name
 * prefix it uses for its keys.
 */
package com.rendalio.powerview.v2.hubinfo;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class HubListActivity$$Icepick<T extends HubListActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  
  private static final Injector.Helper H = new Injector.Helper("com.rendalio.powerview.v2.hubinfo.HubListActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.secondaryHubsExpanded = (boolean) H.getBoolean(state, "secondaryHubsExpanded");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "secondaryHubsExpanded", target.secondaryHubsExpanded);
  }
}
