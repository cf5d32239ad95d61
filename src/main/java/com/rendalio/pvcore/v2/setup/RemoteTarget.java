/*
 * Shows the target remote step from its layout and wires the continue button through ButterKnife.
 */
package com.rendalio.pvcore.v2.setup;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;

/**
 * Target remote setup step; continues to the source remote step.
 */
public class RemoteTarget extends SetupNavActivity {

    @OnClick(R.id.button_continue)
    void onClickContinue() {
        Intent intent = new Intent(this, RemoteSource.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content has to be set before binding, because the binder looks up button_continue in
        // the decor view.
        setChildContent(R.layout.activity_setup_remotestarget);
        ButterKnife.bind(this);
    }
}
