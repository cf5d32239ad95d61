package com.rendalio.pvcore.v2;

import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionMenu;
import com.rendalio.powerview.R;

public final class PrimaryActivity_ViewBinding implements Unbinder {
  private PrimaryActivity target;

  public PrimaryActivity_ViewBinding(PrimaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrimaryActivity_ViewBinding(PrimaryActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager_container, "field 'viewPager'", ViewPager.class);
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'fabMenu'", FloatingActionMenu.class);
    target.disabledTabs = Utils.findRequiredViewAsType(source, R.id.disabled_tabs, "field 'disabledTabs'", TabLayout.class);
    target.remoteConnectBar = Utils.findRequiredViewAsType(source, R.id.remote_connect_bar, "field 'remoteConnectBar'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    PrimaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.navigationView = null;
    target.drawer = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.fabMenu = null;
    target.disabledTabs = null;
    target.remoteConnectBar = null;
  }
}
