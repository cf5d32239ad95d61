/*
 * Runs the pairing discovery step of setup: it loops a video and, on each resume, asks the
 * selected hub's API to join the network, then polls the RF network and opens either the failure
 * or the success screen. The join, the polling and the final check form one Rx chain. That chain
 * runs on the io scheduler and delivers its result on the main thread, where joinFailure or
 * joinSuccess starts the next activity. The source label is hidden when the setup store holds
 * fewer than two remotes.
 */
package com.rendalio.powerview.v2.setup;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.models.RfNetwork;
import com.rendalio.powerview.data.wizards.SetupDataStore;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.views.TextureVideoView;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RemoteHubPairDiscover extends SetupNavActivity {

    @BindView(R.id.videoView) TextureVideoView videoView;
    @BindView(R.id.source_label) TextView sourceLabel;

    /**
     * Shared singleton setup store; this screen only reads the remote count from it.
     */
    private SetupDataStore setupDataStore = SetupDataStore.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setChildContent(R.layout.activity_setup_hubremotepairing);
        ButterKnife.bind(this);

        // Looping is switched on once the player is prepared, so the clip repeats until onPause
        // stops playback.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
            }
        });

        // The video location is an android.resource URI built from this app's package name and a
        // fixed number.
        String path = "android.resource://" + getPackageName() +
                "/2131558400";
        videoView.setVideoPath(path);
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();

        // With 0 or 1 remotes the label is removed from layout; with 2 or more it keeps whatever
        // visibility the layout gives it.
        if (setupDataStore.getNumRemotes() < 2) {
            sourceLabel.setVisibility(View.GONE);
        }

        final RendaLioApi api = selectedHub.getActiveApi();
        // Join the network, then poll the RF network until its status is no longer 1
        Observable<RfNetwork> discoverObservable = api.joinPowerViewNetwork()
                .flatMap(new Func1<Response, Observable<RfNetwork>>() {
                    @Override
                    public Observable<RfNetwork> call(Response response) {
                        // The join response is not inspected, so any emitted response starts the
                        // polling. retryWhen wraps only this inner getRfNetwork call, which means
                        // an error from joinPowerViewNetwork itself is not retried and goes
                        // straight to onError.
                        return api.getRfNetwork()
                                .lift(new RxUtil.OnNextOperator<RfNetwork>() {
                                    @Override
                                    public void onNext(Subscriber<? super RfNetwork> subscriber, RfNetwork response) {
                                        // A status of 1 is turned into an error so that retryWhen
                                        // resubscribes and fetches the RF network again; any other
                                        // status is passed on as the result.
                                        if (response.getRfStatus() == 1) {
                                            subscriber.onError(new Throwable("RFStatus 1"));
                                        } else {
                                            subscriber.onNext(response);
                                        }
                                    }})
                                .retryWhen(new RxUtil.RetryDelay(30, 2000));
                    }
                });

        // single() raises an error if the chain completes with no item or emits more than one.
        // That error, like any other, reaches onError and so opens the failure screen.
        addSubscription(discoverObservable
                .single()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RfNetwork>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        joinFailure();
                    }

                    @Override
                    public void onNext(RfNetwork rfNetwork) {
                        // Even when polling has ended, an RfNetwork with no network set counts as
                        // a failure.
                        if (rfNetwork.isNoNetworkSet()) {
                            joinFailure();
                        } else {
                            joinSuccess();
                        }
                    }
                }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.stopPlayback();
    }

    void joinFailure() {
        Intent intent = new Intent(this, RemoteHubPairFailure.class);
        startActivity(intent);
    }

    void joinSuccess() {
        Intent intent = new Intent(this, RemoteHubPairSuccess.class);
        startActivity(intent);
    }

    /**
     * Overrides the base class, which returns false.
     */
    @Override
    public boolean shouldRestartWhenHubNull() {
        return true;
    }
}
