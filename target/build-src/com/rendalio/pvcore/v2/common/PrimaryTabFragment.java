package com.rendalio.pvcore.v2.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.github.clans.fab.FloatingActionMenu;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.hub.HubManager;

public class PrimaryTabFragment extends RxFragment {

    protected Hub selectedHub;
    protected FloatingActionMenu floatingActionMenu;


    public PrimaryTabFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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

    public boolean showFab() {

        return selectedHub.isDemo() || (selectedHub.isLocal() && selectedHub.isEnabled());
    }

    protected String getTabScreenName() {
        return "";
    }
}
