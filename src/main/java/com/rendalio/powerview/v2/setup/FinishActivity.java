package com.rendalio.powerview.v2.setup;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.v2.PrimaryActivity;

/**
 * The last activity in the setup process, leading the user into the app.
 */
public class FinishActivity extends SetupNavActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.activity_finish);
        ButterKnife.bind(this);
    }


    @OnClick(R.id.button_continue)
    void OnClickContinue() {
        launchApp();
    }


    /**
     * Create and launch the app's primary activity in a new, cleared task.
     */
    void launchApp() {
        Intent intent = PrimaryActivity.createIntent(this, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

}
