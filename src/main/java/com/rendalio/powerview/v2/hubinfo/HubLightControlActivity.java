/*
 * Screen that sets a hub's light colour through an embedded LightControl fragment. onCreate
 * inflates the layout into the parent's child content and finds the fragment by ID. onResume
 * pushes the selected hub's stored colour into the fragment. When the fragment reports a change
 * through colorChanged, the new colour is sent to the hub's active API, and any error is shown as
 * a dialog.
 */
package com.rendalio.powerview.v2.hubinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.HDColor;
import com.rendalio.powerview.data.api.models.UserData;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;
import com.rendalio.powerview.views.LightControl;

import timber.log.Timber;

public class HubLightControlActivity extends StatefulNavActivity
    implements LightControl.LightControlListener {

    @Nullable LightControl lightControlFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_hub_light_control);
        ButterKnife.bind(this);
        // The lookup must follow setChildContent, since the fragment is declared in that layout.
        lightControlFragment = (LightControl) getSupportFragmentManager()
                .findFragmentById(R.id.light_control);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the control shows the colour held in the hub's user data each
        // time the screen returns to the foreground.
        lightControlFragment.setHdColor(selectedHub.getUserData().getColor());
    }

    @Override
    public void colorChanged(HDColor hdColor) {
        Timber.d("%d,%d,%d", hdColor.getRed(), hdColor.getGreen(), hdColor.getBlue());
        // The request is tracked by addSubscription; only onError is overridden, so the returned
        // UserData is not used here.
        addSubscription(selectedHub.getActiveApi().updateHubColor(hdColor)
                .compose(RxUtil.composeThreads())
                .subscribe(new RxUtil.OnErrorObserver<UserData>() {
                    @Override
                    public void onError(Throwable e) {
                        LifeCycleDialogs.showErrorDialog(e, HubLightControlActivity.this);
                    }
                }));
    }
}
