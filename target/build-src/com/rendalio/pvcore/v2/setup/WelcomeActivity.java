package com.rendalio.pvcore.v2.setup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.hub.HubChannel;
import com.rendalio.pvcore.v2.wac.WacNetworkListActivity;

public class WelcomeActivity extends SetupNavActivity {

    @OnClick(R.id.button_continue)
    void OnClickContinue() {
        Intent intent;
        //If hub is Wi-Fi and still needs its wireless configured go to the Wi-Fi activity
        if (selectedHub.getActiveChannel().getChannelType() == HubChannel.ChannelType.WIFI &&
                selectedHub.getSetupStatus() == Hub.SetupStatus.CONFIGURE_WIRELESS) {
            intent = new Intent(this,WacNetworkListActivity.class);
        } else {
            intent = new Intent(this, NameHubActivity.class);
        }

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setChildContent(R.layout.activity_welcome);
        ButterKnife.bind(this);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(false);
        }
    }
}
