/*
 * Lets the user pick how many remotes to pair, with one as the minimum, and keeps SetupDataStore's
 * remote count in step with the number shown. count survives activity recreation through the
 * saved-state bundle. It is written to the store on resume and after every button press, so
 * continue branches on the stored value: exactly one goes to RemoteHubPairStart, and more goes to
 * RemoteChoose.
 */
package com.rendalio.pvcore.v2.setup;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.wizards.SetupDataStore;

public class RemoteCount extends SetupNavActivity {

    /**
     * Starts at one; onCreate replaces it with the saved value when a state bundle exists.
     */
    private int count = 1;
    private SetupDataStore setupDataStore = SetupDataStore.getInstance();

    @BindView(R.id.remote_count_text)
    TextView remoteCountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.activity_setup_remotecount);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            count = savedInstanceState.getInt("count", count);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("count", count);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Written here too, so the store holds this screen's count before any button is pressed.
        setupDataStore.setNumRemotes(count);
        refreshView();
    }

    void refreshView() {
        remoteCountText.setText(String.format("%d", count));
    }

    @OnClick(R.id.minus_button)
    void OnClickMinus() {
        // One is the lower bound: at count 1, minus leaves it at 1 but still rewrites the store
        // and the text.
        if (count > 1) {
            count--;
        }
        setupDataStore.setNumRemotes(count);
        refreshView();
    }

    @OnClick(R.id.plus_button)
    void OnClickPlus() {
        count++;
        setupDataStore.setNumRemotes(count);
        refreshView();
    }

    @OnClick(R.id.button_continue)
    void OnClickContinue() {
        Intent intent;
        // Example: start at 1 and press plus twice to reach 3, and continue opens RemoteChoose;
        // press minus twice to return to 1, and it opens RemoteHubPairStart.
        if (setupDataStore.getNumRemotes() == 1) {
            intent = new Intent(this, RemoteHubPairStart.class);
        } else {
            intent = new Intent(this, RemoteChoose.class);
        }

        startActivity(intent);
    }
}
