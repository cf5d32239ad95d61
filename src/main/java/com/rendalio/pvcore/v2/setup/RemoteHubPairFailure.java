/*
 * Shows the pairing failure screen; the retry button sends the user back to the pairing start
 * screen.
 */
package com.rendalio.pvcore.v2.setup;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;

public class RemoteHubPairFailure extends SetupNavActivity {

    /**
     * Starts a new RemoteHubPairStart without finishing this screen.
     */
    @OnClick(R.id.button_retry)
    void OnClickRetry() {
        Intent intent = new Intent(this, RemoteHubPairStart.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setChildContent(R.layout.activity_setup_hubremotefail);
        ButterKnife.bind(this);
    }
}
