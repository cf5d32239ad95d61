package com.rendalio.pvcore.v2.setup;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;

public class ConnectHubActivity extends SetupNavActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.activity_connect_hub);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.button_continue)
    void OnClickContinue() {
        Intent intent = new Intent(this, ConnectPhoneActivity.class);
        startActivity(intent);
    }
}
