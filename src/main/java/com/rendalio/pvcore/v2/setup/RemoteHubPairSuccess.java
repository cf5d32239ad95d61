/*
 * Shows the end of hub setup. The layout depends on whether any remotes are recorded in the setup
 * store, and the continue button opens the finish activity.
 */
package com.rendalio.pvcore.v2.setup;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.wizards.SetupDataStore;

public class RemoteHubPairSuccess extends SetupNavActivity {

    private SetupDataStore setupDataStore = SetupDataStore.getInstance();

    @OnClick(R.id.button_continue)
    void OnClickContinue() {
        Intent intent = new Intent(this, FinishActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With 0 remotes the network-created layout is shown; with 1 or more, the remote-paired
        // layout. Both layouts need button_continue, because binding happens after this choice and
        // requires that button.
        if (setupDataStore.getNumRemotes() < 1) {
            setChildContent(R.layout.activity_setup_hubnetworkcreated);
        } else {
            setChildContent(R.layout.activity_setup_hubremotepaired);
        }

        ButterKnife.bind(this);
    }
}
