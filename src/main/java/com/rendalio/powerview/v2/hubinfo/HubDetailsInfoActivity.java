/*
 * Shows read-only details of the selected hub: serial number, firmware versions, network
 * addresses, static IP state and account registration. Each resume renders from the hub's current
 * state and, for a local hub, requests the account registration and firmware from the hub API,
 * rendering again as each result arrives. Rendering fills the network fields for local or demo
 * hubs and hides them for remote hubs. It then shows either the register card or the deregister
 * card with a censored email. Click handlers open the advanced network, account and backup
 * screens.
 */
package com.rendalio.powerview.v2.hubinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.account.HDAccountManager;
import com.rendalio.powerview.data.api.models.ChipFirmware;
import com.rendalio.powerview.data.api.models.HubAccount;
import com.rendalio.powerview.data.api.models.HubFirmware;
import com.rendalio.powerview.data.api.models.UserData;
import com.rendalio.powerview.util.EmailCensorUtil;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.util.ViewUtil;
import com.rendalio.powerview.v2.account.PowerViewAccountActivity;
import com.rendalio.powerview.v2.common.StatefulNavActivity;
import com.rendalio.powerview.v2.hubinfo.backup.v1.HubBackupsActivityV1;
import com.rendalio.powerview.v2.hubinfo.backup.v2.HubBackupsActivityV2;

import rx.Subscription;

import timber.log.Timber;

public class HubDetailsInfoActivity extends StatefulNavActivity {
    @BindView(R.id.tv_serial_number)
    TextView mTextSerialNumber;
    @BindView(R.id.tv_firmware_version_number)
    TextView mTextFirmwareVersionNumber;
    @BindView(R.id.radio_firmware_version_number)
    TextView radioFirmwareVersionNumber;
    @BindView(R.id.tv_powerview_network_id)
    TextView mTextPowerViewNetworkId;
    @BindView(R.id.tv_ip_address)
    TextView mTextIpAddress;
    @BindView(R.id.tv_mac_address)
    TextView mTextMacAddress;
    @BindView(R.id.static_ip_state)
    TextView staticIpState;
    @BindView(R.id.registered_user_text)
    TextView registeredUser;
    @BindView(R.id.network_id_container)
    View networkIdContainer;
    @BindView(R.id.ip_address_container)
    View ipAddressContainer;
    @BindView(R.id.mac_address_container)
    View macAddressContainer;
    @BindView(R.id.static_ip_container)
    View staticIpContainer;
    @BindView(R.id.static_ip_warning)
    View staticIpWarning;
    @BindView(R.id.hub_backups_container)
    View hubBackups;
    @BindView(R.id.card_register)
    View registerContainer;
    @BindView(R.id.card_deregister)
    ViewGroup deregisterContainer;
    @BindView(R.id.radio_card)
    View radioCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_hub_detail_info);
        // Binds the @BindView fields and @OnClick methods, so it must follow setChildContent,
        // which puts those views in place.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // refreshView draws immediately from current data, and the responses started by
        // refreshData trigger it again later.
        refreshData();
        refreshView();
    }

    private void refreshData() {
        // Only local hubs fetch here; remote and demo hubs render from what the hub object already
        // holds.
        if (selectedHub.isLocal()) {
            RendaLioApi api = selectedHub.getActiveApi();

            Subscription subscription = api.getHubAccountRegistration()
                    .compose(RxUtil.<HubAccount>composeThreads())
                    .subscribe(new RxUtil.OnResultObserver<HubAccount>() {
                        @Override
                        public void onError(Throwable error) {
                            // A failure is only logged, and the screen keeps what the earlier
                            // refreshView drew.
                            Timber.e(error, "Unable to update account registration information");
                        }

                        @Override
                        public void onNext(HubAccount account) {
                            refreshView();
                        }
                    });
            addSubscription(subscription);

            Subscription firmwareSub = api.getFirmware()
                    .compose(RxUtil.<HubFirmware>composeThreads())
                    .subscribe(new RxUtil.OnNextObserver<HubFirmware>() {
                        @Override
                        public void onNext(HubFirmware firmware) {
                            refreshView();
                        }
                    });
            addSubscription(firmwareSub);
        }
    }

    private void refreshView() {
        // Returns without touching any view when no hub is selected.
        if (selectedHub == null) {
            return;
        }

        UserData userData = selectedHub.getUserData();

        // Stays null unless an email is found, and that later decides between the register and
        // deregister cards.
        String registeredEmail = null;

        if (userData != null) {
            mTextSerialNumber.setText(userData.getSerialNumber());

            HubFirmware firmware = userData.getFirmware();
            // Each version label is set only when its chip data is present; otherwise the label
            // keeps its previous text.
            if (firmware != null) {
                if (firmware.getMainProcessor() != null) {
                    ChipFirmware mainProcessor = firmware.getMainProcessor();
                    mTextFirmwareVersionNumber.setText(mainProcessor.toString());
                }

                if (firmware.getRadio() != null) {
                    ChipFirmware radio = firmware.getRadio();
                    radioFirmwareVersionNumber.setText(radio.toString());
                }
            }

            // The radio firmware card is hidden for v1 hubs.
            ViewUtil.setLayoutVisible(radioCard, !selectedHub.isV1());

            // Demo hubs take the local branch, so they show the network fields too.
            if (selectedHub.isLocal() || selectedHub.isDemo()) {
                mTextPowerViewNetworkId.setText(userData.getRfID());
                mTextIpAddress.setText(TextUtils.isEmpty(userData.getIp()) ? "" : userData.getIp());
                mTextMacAddress.setText(userData.getMacAddress());
                staticIpState.setText(userData.isStaticIp() ? R.string.enabled : R.string.disabled);

                // The static IP row and its warning show only for hubs that are not wireless.
                ViewUtil.setLayoutVisible(staticIpContainer, !userData.isWireless());
                ViewUtil.setLayoutVisible(staticIpWarning, !userData.isWireless());

                HubAccount account = selectedHub.getHubInfo().account;
                if (account != null && account.getHubRegistrationEmail() != null) {
                    registeredEmail = account.getHubRegistrationEmail();
                }
            } else if (selectedHub.isRemote()) {
                // Remote hubs hide the network fields and backups. The email shown comes from the
                // signed-in user's profile, not from the hub.
                networkIdContainer.setVisibility(View.GONE);
                ipAddressContainer.setVisibility(View.GONE);
                macAddressContainer.setVisibility(View.GONE);
                staticIpContainer.setVisibility(View.GONE);
                staticIpWarning.setVisibility(View.GONE);
                hubBackups.setVisibility(View.GONE);
                registeredEmail = HDAccountManager.getInstance().getUserProfile().getUserData().getEmail();
            }
        }

        // Register/De-register areas
        registerContainer.setVisibility(View.GONE);
        // Both cards are hidden first so that exactly one becomes visible below, whatever a
        // previous refresh showed.
        deregisterContainer.setVisibility(View.GONE);

        // A null email means the register card is shown. This also happens when user data is null,
        // or for a hub that is neither local, demo nor remote.
        if (registeredEmail == null) {
            registerContainer.setVisibility(View.VISIBLE);
        } else {
            deregisterContainer.setVisibility(View.VISIBLE);
            registeredUser.setText(truncateEmail(registeredEmail));
        }
    }

    @OnClick(R.id.advanced_button)
    void onAdvancedClicked() {
        startActivity(new Intent(this, NetworkInfoAdvancedActivity.class));
    }

    @OnClick(R.id.disassociate_btn)
    void onDisassociateClicked() {
        startActivity(new Intent(this, PowerViewAccountActivity.class));
    }

    @OnClick(R.id.register_btn)
    void registerHubOnClick() {
        startActivity(new Intent(this, PowerViewAccountActivity.class));
    }

    @OnClick(R.id.hub_backups_container)
    void backupClick(){
        // The backup screen is chosen by hub generation: v1 hubs get their own activity and all
        // others get the v2 one.
        Intent intent = selectedHub.isV1() ? new Intent(this, HubBackupsActivityV1.class) :
                new Intent(this, HubBackupsActivityV2.class);
        startActivity(intent);
    }

    /**
     * Null or empty emails are returned unchanged, and others go through EmailCensorUtil;
     * refreshView only calls this with a non-null email.
     */
    private String truncateEmail(String email) {
        if(TextUtils.isEmpty(email)){
            return email;
        }
        return EmailCensorUtil.censorEmail(email);
    }

    /**
     * Always reports true to StatefulNavActivity.
     */
    @Override
    public boolean requiresRefresh() {
        return true;
    }
}
