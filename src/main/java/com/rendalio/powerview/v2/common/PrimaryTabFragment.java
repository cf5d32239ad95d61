/*
 * A base for the primary screen's tabs that records the selected hub at creation and marks the
 * fragment visible or hidden as its tab is shown or hidden. It also holds an optional floating
 * action menu supplied from outside.
 */
package com.rendalio.powerview.v2.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.github.clans.fab.FloatingActionMenu;
import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.data.hub.HubManager;

public class PrimaryTabFragment extends RxFragment {
    protected Hub selectedHub;
    protected FloatingActionMenu floatingActionMenu;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once, so a hub selected later is not seen until the fragment is created again.
        selectedHub = HubManager.getInstance().getSelectedHub();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setFloatingActionMenu(FloatingActionMenu floatingActionMenu) {
        this.floatingActionMenu = floatingActionMenu;
    }

    public void onTabShow() {
        setUserVisibleHint(true);

        TextUtils.isEmpty(getTabScreenName());
    }

    public void onTabHide() {
        setUserVisibleHint(false);
    }

    protected String getTabScreenName() {
        return "";
    }

    /**
     * True for a demo hub, or for a hub that is both local and enabled; for example, an enabled
     * remote hub gives false. A hub must have been selected before onCreate.
     */
    public boolean showFab() {
        return selectedHub.isDemo() || (selectedHub.isLocal() && selectedHub.isEnabled());
    }
}
