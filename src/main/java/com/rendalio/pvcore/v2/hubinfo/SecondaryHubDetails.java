/*
 * Shows one secondary hub's details and lets the user rename it, set its brightness, identify it,
 * trigger a rediscovery or delete it. onResume reads the hub id from the launching intent and
 * fetches that hub through the selected hub's active API; the result is stored in secondaryHub and
 * drawn by refreshView. Rename and brightness send the whole stored hub back, replace it with the
 * response and redraw, while an error dialog covers failures. Every request is registered through
 * addDisposable. Rename and identify do nothing until a hub has loaded, or while its status is 0.
 */
package com.rendalio.pvcore.v2.hubinfo;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.RendaLioApi;
import com.rendalio.pvcore.data.api.models.HDColor;
import com.rendalio.pvcore.data.api.models.SecondaryHub;
import com.rendalio.pvcore.util.CountryUtil;
import com.rendalio.pvcore.util.EncodedLengthTextWatcher;
import com.rendalio.pvcore.util.HDStringNameFilter;
import com.rendalio.pvcore.util.RxUtil;
import com.rendalio.pvcore.util.ViewUtil;
import com.rendalio.pvcore.v2.common.LifeCycleDialogs;
import com.rendalio.pvcore.v2.common.StatefulNavActivity;

import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class SecondaryHubDetails extends StatefulNavActivity {

    /**
     * Intent key for the int id of the hub to show.
     */
    public static final String EXTRA_HUB_ID = "hubId";

    TextView nameLabel;
    TextView firmwareLabel;
    TextView ipAddressLabel;
    TextView serialLabel;
    SeekBar brightnessBar;
    ViewGroup connectedLayout;
    ViewGroup unconnectedLayout;
    TextView unconnectedLabel;
    TextView helpButton;
    ProgressBar refreshProgress;
    Button refreshButton;

    /**
     * Null until the first fetch succeeds; refreshView and most actions skip their work while it
     * is null.
     */
    SecondaryHub secondaryHub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_secondaryhub_details);
        // Must come after setChildContent so the layout's views exist when binding looks them up.
        ButterKnife.bind(this);

        // Hidden until refreshView learns the hub's status.
        unconnectedLayout.setVisibility(View.GONE);

        // Progress runs from 0 to 100 and is later sent unchanged as the brightness value.
        brightnessBar.setMax(100);
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saving only on release sends one update per drag instead of one per progress
                // step.
                saveBrightness();
            }
        });
        brightnessBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.switch_green_active), PorterDuff.Mode.SRC_IN);
        brightnessBar.getThumb().setColorFilter(getResources().getColor(R.color.switch_green_active), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every return to the screen; the request finishes later, so the spinner is
        // hidden before any data arrives.
        refreshDataFromHub();
        refreshProgress.setVisibility(View.GONE);
    }

    void refreshView() {
        if (null != secondaryHub) {
            nameLabel.setText(secondaryHub.getDecodedName());
            firmwareLabel.setText(secondaryHub.getFirmwareVersion());
            ipAddressLabel.setText(secondaryHub.getIp());
            serialLabel.setText(secondaryHub.getSerialNumber());

            // Status 1 shows the connected layout and 0 the unavailable one; the format string
            // receives the decoded name.
            ViewUtil.setLayoutVisible(connectedLayout, secondaryHub.getStatus()==1);
            ViewUtil.setLayoutVisible(unconnectedLayout, secondaryHub.getStatus()==0);
            if(secondaryHub.getStatus() == 0){
                String unconnectedFormatString = getString(R.string.named_hub_is_currently_unavailable);
                unconnectedLabel.setText(String.format(unconnectedFormatString, secondaryHub.getDecodedName()));
            }

            // Setting progress here does not trigger a save, since saving listens only to touch
            // release.
            if (null != secondaryHub.getColor()) {
                brightnessBar.setProgress(secondaryHub.getColor().getBrightness());
            }
        }

        // Evaluated even when no hub is loaded.
        ViewUtil.setLayoutVisible(helpButton, CountryUtil.supportLinksAvailable());
    }

    void refreshDataFromHub() {
        RendaLioApi api;
        // With no extra, -1 is requested as the hub id.
        int hubId = getIntent().getIntExtra(EXTRA_HUB_ID, -1);

        // reload from hub
        api = selectedHub.getActiveApi();
        addDisposable(api.getSecondaryHub(hubId)
                .compose(RxUtil.composeSingleThreads())
                .subscribe(secondaryHub -> {
                    // The lambda parameter shadows the field, hence the explicit this.
                    this.secondaryHub = secondaryHub;
                    refreshView();
                }, throwable -> {
                    Timber.d("Failed to get secondary hub\n%s", throwable.toString());
                    LifeCycleDialogs.showErrorDialog(throwable, this);
                }));
    }

    void onNameSelected() {
        if(secondaryHub == null || secondaryHub.getStatus() == 0){
            return;
        }
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.secondary_hub_name)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .negativeText(R.string.cancel)
                .positiveText(R.string.submit)
                .input(getString(R.string.secondary_hub_name), secondaryHub.getDecodedName(), false, (materialDialog, charSequence) -> {})
                .onPositive((materialDialog, dialogAction) -> saveNewName(materialDialog.getInputEditText().getText().toString().trim()))
                .build();
        // The filter and watcher are attached after build and before show, so they act on all
        // typing; the positive action trims the text, so "  Den " is saved as "Den".
        dialog.getInputEditText().setFilters(new InputFilter [] { new HDStringNameFilter() });
        dialog.getInputEditText().addTextChangedListener(new EncodedLengthTextWatcher());
        dialog.show();
    }

    void saveNewName(String newName) {
        // The name is written into the stored hub before sending, since the update request carries
        // the whole object.
        secondaryHub.encodeNameAndSet(newName);
        RendaLioApi api = selectedHub.getActiveApi();
        LifeCycleDialogs.showSavingDialog(this);
        addDisposable(api.updateSecondaryHub(secondaryHub)
                .compose(RxUtil.composeSingleThreads())
                .subscribe(response -> {
                    LifeCycleDialogs.dismissDialog(this);
                    this.secondaryHub = response;
                    refreshView();
                }, throwable -> LifeCycleDialogs.showErrorDialog(throwable, this)));
    }

    void onIdentifyClicked() {
        if(secondaryHub == null || secondaryHub.getStatus() == 0){
            return;
        }
        RendaLioApi api = selectedHub.getActiveApi();
        LifeCycleDialogs.showLoadingDialog(this);
        addDisposable(api.identifySecondaryHub(secondaryHub.getId())
                .compose(RxUtil.composeSingleThreads())
                .subscribe(response -> {
                    LifeCycleDialogs.dismissDialog(this);
                }, throwable -> LifeCycleDialogs.showErrorDialog(throwable, this)));
    }

    void saveBrightness() {
        if (secondaryHub == null) {
            return;
        }
        RendaLioApi api = selectedHub.getActiveApi();
        LifeCycleDialogs.showSavingDialog(this);
        // The bar's current progress, 0 to 100, goes in as the last constructor argument; for
        // example, a bar at 40 produces a color built with 40 there.
        HDColor color = new HDColor(0,60,0,brightnessBar.getProgress());
        secondaryHub.setColor(color);
        addDisposable(api.updateSecondaryHub(secondaryHub)
                .compose(RxUtil.composeSingleThreads())
                .subscribe(response -> {
                    LifeCycleDialogs.dismissDialog(this);
                    this.secondaryHub = response;
                    refreshView();
                }, throwable -> LifeCycleDialogs.showErrorDialog(throwable, this)));
    }

    void OnClickRefresh() {
        // Starts the countdown only once the refresh request completes; a failure shows the error
        // dialog and leaves the button enabled.
        addDisposable(selectedHub.getActiveApi()
                .refreshSecondaryHubs()
                .compose(RxUtil.composeCompletableThreads())
                .subscribe(() -> startRefreshTimeout(), throwable -> LifeCycleDialogs.showErrorDialog(throwable, this)));
    }

    void startRefreshTimeout() {
        refreshProgress.setVisibility(View.VISIBLE);
        refreshButton.setEnabled(false);
        // Disables refresh for 120 seconds, then re-enables it, hides the spinner and refetches
        // this hub.
        addDisposable(Flowable.just("go")
                .delay(120, TimeUnit.SECONDS)
                .compose(RxUtil.composeFlowableThreads())
                .subscribe(go -> {
                    refreshButton.setEnabled(true);
                    refreshProgress.setVisibility(View.GONE);
                    refreshDataFromHub();
                }));
    }

    void OnClickDelete() {
        if (secondaryHub == null) {
            return;
        }
        RendaLioApi api = selectedHub.getActiveApi();
        LifeCycleDialogs.showSavingDialog(this);
        addDisposable(api.deleteSecondaryHub(secondaryHub.getId())
                .compose(RxUtil.composeCompletableThreads())
                .subscribe(() -> {
                    LifeCycleDialogs.dismissDialog(this);
                    // After deletion the screen closes instead of redrawing, since there is no hub
                    // left to show.
                    finish();
                }, throwable -> LifeCycleDialogs.showErrorDialog(throwable, this)));
    }

    void OnClickHelp() {
        // Opens the region's troubleshooting page in a browser; refreshView shows this button only
        // when CountryUtil reports support links.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(CountryUtil.getTroubleshootingURL()));
        startActivity(browserIntent);
    }
}
