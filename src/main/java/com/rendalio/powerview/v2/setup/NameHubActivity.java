package com.rendalio.powerview.v2.setup;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.HubFirmware;
import com.rendalio.powerview.data.api.models.UserData;
import com.rendalio.powerview.util.EncodedLengthTextWatcher;
import com.rendalio.powerview.util.HDStringNameFilter;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.startup.FirmwareOutOfDateActivity;

import rx.Subscriber;

public class NameHubActivity extends SetupNavActivity {

    @BindView(R.id.hub_name_edit)
    EditText hubNameField;
    @BindView(R.id.init_hub_block)
    TextView initHubBlock;
    @BindView(R.id.name_hub_block)
    LinearLayout nameHubBlock;


    private boolean needsInitialized = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.activity_setup_hubname);
        ButterKnife.bind(this);
        needsInitialized = true;
        hubNameField.setFilters(new InputFilter[]{new HDStringNameFilter()});
        hubNameField.addTextChangedListener(new EncodedLengthTextWatcher());
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
        if(needsInitialized) {
            checkFirmware();
        }
    }


    @OnClick(R.id.button_continue)
    void OnClickContinue() {
        validateAndSaveName();
    }

    /** Determines which of the two blocks on this form to show to the user. It is either the
     * Hub Initializing block, which informs them the hub needs to be initialized, or the Add a
     * name component in which they may give the hub a custom name.
     */
    void refreshView() {
        if(needsInitialized) {
            initHubBlock.setVisibility(View.VISIBLE);
            nameHubBlock.setVisibility(View.GONE);
        } else {
            initHubBlock.setVisibility(View.GONE);
            nameHubBlock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the hub firmware needs updated, then disable naming and
     *   re-route the user to the "Firmware out of date" screen.
     */
    void checkFirmware() {
        addSubscription(selectedHub.getActiveApi().getFirmware()
                .compose(RxUtil.<HubFirmware>composeThreads())
                .subscribe(new RxUtil.OnResultObserver<HubFirmware>() {
                    @Override
                    public void onError(Throwable e) {
                        needsInitialized = false;
                        refreshView();
                    }

                    @Override
                    public void onNext(HubFirmware firmware) {
                        if(FirmwareOutOfDateActivity.isFirmwareSupported(firmware)) {
                            needsInitialized = false;
                            refreshView();
                        } else {
                            goToFirmwareUpdate();
                        }
                    }
                }));
    }

    void goToFirmwareUpdate() {
        Intent intent = new Intent(this, FirmwareOutOfDateActivity.class);
        startActivity(intent);
    }

    /** The other of the two blocks (after the Hub Initializing block)
     * contains this hub name entry; a non-empty name is saved. */
    void validateAndSaveName() {
        String name = hubNameField.getText().toString().trim();
        if (name.length()> 0){
            saveName(name);
        }
    }

    void saveName(String name) {
        showSaveDialog(R.string.saving);
        addSubscription(selectedHub.getActiveApi().updateHubName(name)
                    .compose(RxUtil.<UserData>composeThreads())
                    .subscribe(new Subscriber<UserData>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {
                            showErrorDialog();
                        }

                        @Override
                        public void onNext(UserData userData) {
                            selectedHub.getHubInfo().setUserData(userData);
                            dismissProgressDialog();
                            continueToPairing();
                        }
                    }));
    }


    void continueToPairing() {
        Intent intent = new Intent(this, PairDevices.class);
        startActivity(intent);
    }

    /**
     * This page needs a selectedHub with an active hub api, so restart when the hub is missing.
     *
     * @return true
     */
    @Override
    public boolean shouldRestartWhenHubNull() {
        return true;
    }
}
