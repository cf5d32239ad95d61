/*
 * RemoteCount opens this setup screen when the chosen remote count is not one. Its continue button
 * opens RemoteTarget on top of it, and the screen has no other logic.
 */
package com.rendalio.pvcore.v2.setup;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;

public class RemoteChoose extends SetupNavActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.activity_setup_remoteschoose);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.button_continue)
    void onClickContinue() {
        Intent intent = new Intent(this, RemoteTarget.class);
        startActivity(intent);
    }
}
