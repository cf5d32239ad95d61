/*
 * Asks the user whether they already have remotes and branches on the answer. The have-remotes
 * button opens a confirmation dialog whose positive button moves on to RemoteCount. The no-remotes
 * button asks the selected hub's active API to create a network; on success it records zero
 * remotes in SetupDataStore and opens RemoteHubPairSuccess. A failed request keeps the user on
 * this screen and shows the error in a dialog.
 */
package com.rendalio.powerview.v2.setup;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.wizards.SetupDataStore;
import com.rendalio.powerview.util.RxUtil;

import retrofit2.Response;

import rx.Subscriber;

public class PairDevices extends SetupNavActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.activity_setup_devicespair);
        ButterKnife.bind(this);
    }

    /**
     * Only the positive button has an action; cancel just closes the dialog and leaves the user on
     * this screen.
     */
    @OnClick(R.id.have_remotes_button)
    void onClickHaveRemotes() {

        new MaterialDialog.Builder(this)
                .positiveColor(getResources().getColor(R.color.hd_logo_blue))
                .positiveText(R.string.continue_str)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                        joinExistingNetwork();
                    }
                })
                .title(R.string.pairing_devices)
                .content(R.string.every_device_must_be_paired)
                .contentColorRes(R.color.dark_gray)
                .build()
                .show();
    }

    @OnClick(R.id.dont_have_remotes_button)
    void OnClickNoRemote() {
        createNetwork();
    }

    /**
     * The response body is never inspected, so any onNext counts as success.
     */
    void createNetwork() {
        addSubscription(selectedHub.getActiveApi().createPowerViewNetwork()
                .compose(RxUtil.<Response>composeThreads())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        new MaterialDialog.Builder(PairDevices.this)
                                .positiveColor(getResources().getColor(R.color.hd_logo_blue))
                                .positiveText(android.R.string.ok)
                                .title(android.R.string.dialog_alert_title)
                                .content(e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString())
                                .contentColorRes(R.color.dark_gray)
                                .build()
                                .show();
                    }

                    @Override
                    public void onNext(Response response) {
                        createNetworkSuccessful();
                    }
                }));
    }



    void joinExistingNetwork() {
        Intent intent = new Intent(this, RemoteCount.class);
        startActivity(intent);
    }

    void createNetworkSuccessful() {
        // Zero is stored because this path skips the remote count screen, which otherwise sets the
        // number.
        SetupDataStore.getInstance().setNumRemotes(0);
        Intent intent = new Intent(this, RemoteHubPairSuccess.class);
        startActivity(intent);
    }

}
