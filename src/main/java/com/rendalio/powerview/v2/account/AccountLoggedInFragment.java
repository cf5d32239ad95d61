/*
 * Shows the signed-in account screen: the user's email, the selected hub with its generation and
 * registration state, a remote-connect switch and integration cards. onResume starts async
 * requests for the user profile and, for a local hub, the hub's registration and integrations,
 * then draws at once from cached data. Each successful response calls refreshView again, so the
 * screen is redrawn whenever data arrives. Panel visibility is set from state only in refreshView.
 * Integration cards are blocked while isRegistrationMismatched() finds the hub registered to a
 * different email than the signed-in one, and the mismatch dialog offers signing in elsewhere or
 * re-registering the hub.
 */
package com.rendalio.powerview.v2.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.account.HDAccountManager;
import com.rendalio.powerview.data.api.account.RUserProfile;
import com.rendalio.powerview.data.api.models.HubAccount;
import com.rendalio.powerview.data.api.models.Integrations;
import com.rendalio.powerview.data.api.models.UserData;
import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.data.hub.HubManager;
import com.rendalio.powerview.util.CountryUtil;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.util.ViewUtil;
import com.rendalio.powerview.v2.account.nest.NestDetailsActivity;
import com.rendalio.powerview.v2.account.nest.NestLoginActivity;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.RxFragment;

import java.security.SecureRandom;
import java.util.Locale;

import okhttp3.ResponseBody;

import timber.log.Timber;

public class AccountLoggedInFragment extends RxFragment {
    /**
     * Factory with no arguments; the fragment reads all its state from the hub and account
     * managers' getInstance() objects, not from a bundle.
     */
    public static AccountLoggedInFragment newInstance(){
        return new AccountLoggedInFragment();
    }
    @BindView(R.id.account_name)
    TextView accountNameLabel;

    @BindView(R.id.connected_hub)
    View connectedHubView;

    @BindView(R.id.connected_hub_name)
    TextView hubNameLabel;

    @BindView(R.id.hub_image)
    ImageView hubImage;

    @BindView(R.id.branding_image)
    ImageView brandingImage;  //logo under menu bar

    @BindView(R.id.unregistered_state)
    View unregisteredStateView;

    @BindView(R.id.registered_state)
    View registeredStateView;

    @BindView(R.id.hub_registration_label)
    TextView hubRegistrationLabel;

    @BindView(R.id.switch_toggle_remote_connect)
    SwitchCompat remoteConnectSwitch;

    @BindView(R.id.remote_connect_container)
    View remoteConnectContainer;

    @BindView(R.id.alexa_card)
    View alexaCard;

    @BindView(R.id.google_card)
    View googleCard;

    @BindView(R.id.registration_mismatch)
View registrationMismatch;

    @BindView(R.id.registration_mismatch_alert)
ImageView registrationMismatchAlert;


    /**
     * Captured once when the fragment object is built, so every method here works on the hub
     * selected at that moment; null means no hub, and refreshView then shows no hub panel.
     */
    @Nullable
    Hub selectedHub = HubManager.getInstance().getSelectedHub();
    /**
     * Holds the cached user profile and the login credentials; refreshView and
     * isRegistrationMismatched read from it, and refreshAccountInformation writes the profile back
     * into it.
     */
    HDAccountManager accountManager = HDAccountManager.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup mountNode, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment machinery adds the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.fragment_account_logged_in, mountNode, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must run before any bound view field is touched; until then those fields are
        // null.
        ButterKnife.bind(this, view);

        brandingImage.setImageResource(CountryUtil.getMenuLogoResourceId());

        // All three panels start hidden so nothing shows before onResume runs refreshView.
        connectedHubView.setVisibility(View.GONE);
        unregisteredStateView.setVisibility(View.GONE);
        registeredStateView.setVisibility(View.GONE);


    }

    @Override
    public void onResume() {
        super.onResume();
        // The requests started here finish later; the refreshView at the end draws straight away
        // from what is already cached, and each request's success draws again.
        refreshAccountInformation();
        // refreshDataFromHub dereferences selectedHub without a check and talks to the hub's own
        // API, so it is called only for a hub that is present and local.
        if(selectedHub != null && selectedHub.isLocal()) {
            refreshDataFromHub();
        }
        refreshView();
    }

    /**
     * Sends the registration and integrations requests side by side; neither returned value is
     * used directly, because refreshView re-reads selectedHub.getHubInfo(), and onNestClicked
     * reads the integrations from that same hub info.
     */
    void refreshDataFromHub(){
        RendaLioApi api = selectedHub.getActiveApi();
        addSubscription(
                api.getHubAccountRegistration()
                        .compose(RxUtil.<HubAccount>composeThreads())
                        .subscribe(new RxUtil.OnResultObserver<HubAccount>() {
                            @Override
                            public void onError(Throwable e) {
                                LifeCycleDialogs.showErrorDialog(e, getActivity());
                            }

                            @Override
                            public void onNext(HubAccount hubAccount) {
                                refreshView();
                            }
                        })
        );

        // No error dialog is wired for the integrations request, unlike the registration request
        // above.
        addSubscription(
                api.getIntegrations()
                        .compose(RxUtil.<Integrations>composeThreads())
                        .subscribe(new RxUtil.SwallowAll<>()));
    }
    /**
     * Asks the account API, not the hub, so it runs for local and remote hubs alike and even with
     * no hub selected.
     */
    void refreshAccountInformation(){
        addSubscription(
                accountManager.getApi()
                    .getUserProfile()
                    .compose(RxUtil.<RUserProfile>composeThreads())
                    .subscribe(new RxUtil.OnResultObserver<RUserProfile>() {
                        @Override
                        public void onError(Throwable e) {
                            LifeCycleDialogs.showErrorDialog(e, getActivity());
                        }

                        @Override
                        public void onNext(RUserProfile rUserProfile) {
                            // Stored before refreshView because refreshView reads the email from
                            // accountManager, not from this argument.
                            accountManager.setUserProfile(rUserProfile);
                            refreshView();
                        }
                    })

        );
    }

    /**
     * Rebuilds every visibility from current state on each call, so it can run any number of times
     * and in any order relative to the async callbacks.
     */
    public void refreshView(){
        // With no cached profile the label keeps whatever text it had.
        if(accountManager.getUserProfile() != null) {
            accountNameLabel.setText(accountManager.getUserProfile().getUserData().getEmail());
        }

        // Reset first so a panel shown by an earlier call is hidden when the state behind it has
        // changed.
        connectedHubView.setVisibility(View.GONE);
        unregisteredStateView.setVisibility(View.GONE);
        registeredStateView.setVisibility(View.GONE);
        if(selectedHub != null){
            connectedHubView.setVisibility(View.VISIBLE);
            hubNameLabel.setText(selectedHub.getUserData().getHubDecodedName());

            // Second-generation hubs hide the remote-connect switch and show the two
            // voice-assistant cards; first-generation hubs show the switch and hide the cards.
            if(selectedHub.isV2()){
                hubImage.setImageResource(R.drawable.registration_hub_gen_2);
                remoteConnectSwitch.setVisibility(View.GONE);
                alexaCard.setVisibility(View.VISIBLE);
                googleCard.setVisibility(View.VISIBLE);
            }else{//gen1
                hubImage.setImageResource(R.drawable.registration_hub_gen_1);
                remoteConnectSwitch.setVisibility(View.VISIBLE);
                alexaCard.setVisibility(View.GONE);
                googleCard.setVisibility(View.GONE);
            }


            // Switch state and registration panels are set only for a local hub; for any other hub
            // both registration panels stay hidden after the reset above.
            if(selectedHub.isLocal()){
                // The listener is removed before setChecked and added back after, so loading the
                // saved state is not taken as a user toggle and sends no new PIN.
                remoteConnectSwitch.setOnCheckedChangeListener(null);
                remoteConnectSwitch.setChecked(selectedHub.getUserData().isRemoteConnectEnabled());
                remoteConnectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        toggleRemoteConnect(isChecked);
                    }
                });
                HubAccount hubAccount = selectedHub.getHubInfo().account;
                // A null account means registration info has not been loaded, and both
                // registration panels stay hidden.
                if(hubAccount != null) {
                    if (hubAccount.getHubRegistrationEmail() == null) {
                        //no hubregistartion info, enable register hub button
                        unregisteredStateView.setVisibility(View.VISIBLE);
                    } else {
                        //is registered
                        registeredStateView.setVisibility(View.VISIBLE);
                        hubRegistrationLabel.setText(hubAccount.getHubRegistrationEmail());
                        // The mismatch text and its alert icon are shown or hidden together from
                        // the same check.
                        ViewUtil.setLayoutVisible(registrationMismatch,isRegistrationMismatched());
                        ViewUtil.setLayoutVisible(registrationMismatchAlert,isRegistrationMismatched());

                    }
                }

            }

        }
    }

    @OnClick(R.id.account_card)
    void onAccountClicked(){
        // Opens account details with no checks, unlike the integration cards below.
        Intent intent = new Intent(getActivity(), AccountDetailsActivity.class);
        startActivity(intent);
    }

        @OnClick(R.id.alexa_card)
        void onAlexaClicked(){
        // Each integration card returns early while the hub is registered to another email, so
        // none can be set up against the wrong account.
        if(isRegistrationMismatched()) {
            return;
        }

        Intent intent = new Intent(getContext(), AmazonAlexaActivity.class);
            startActivity(intent);
    }
        @OnClick(R.id.google_card)
    void onGoogleClicked(){
        if(isRegistrationMismatched()) {
            return;
        }
        Intent intent = new Intent(getContext(), GoogleAssistantActivity.class);
            startActivity(intent);
    }

        @OnClick(R.id.nest_card)
    void onNestClicked(){
        if(isRegistrationMismatched()) {
            return;
        }
            //check if nest is setup
            Integrations integrations =  selectedHub.getHubInfo().integrations;
            // The details screen opens only when the hub info already has integrations with a
            // non-null getNest(); a null integrations object or a null entry leads to the login
            // screen.
            if(integrations != null && integrations.getNest() != null) {
                startActivity(new Intent(getActivity(), NestDetailsActivity.class));
            } else {
                Intent intent = new Intent(getActivity(), NestLoginActivity.class);
                startActivity(intent);
            }
    }

        @OnClick(R.id.ifttt_card)
    void onIFTTTClicked(){
        if(isRegistrationMismatched()) {
            return;
        }


        // Hands the link to whichever app handles ACTION_VIEW for web addresses.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ifttt.com/Powerview"));
            startActivity(intent);

    }

        @OnClick(R.id.register_hub_button)
    void onRegisterClicked(){

            // Registration starts only with stored login credentials, loaded hub account info and
            // a registration email that is null or empty, so tapping the button for an
            // already-registered hub does nothing.
            if(accountManager.getLoginCredentials() != null && selectedHub.getHubInfo().account != null) {
            String hubRegEmail = selectedHub.getHubInfo().account.getHubRegistrationEmail();
            if(hubRegEmail == null || hubRegEmail.isEmpty()){
            Intent intent = new Intent(getActivity(), RegisterHubActivity.class);
            // Request code 1 is the same one onDisassociateClicked uses when it opens this screen.
            startActivityForResult(intent, 1);
        }}

    }

        @OnClick(R.id.registration_card)
        void OnRegistrationCardClicked(){
        // Does something only when mismatched, and then opens the same dialog as the mismatch
        // label.
        if(isRegistrationMismatched()) {
            OnMismatchClicked();
        }
    }


        @OnClick(R.id.registration_mismatch)
void OnMismatchClicked(){

    // Positive opens sign-in with another account, negative removes the hub's registration and
    // starts a new one for the current account; the neutral button has no callback set here.
    MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
            .positiveText(R.string.sign_in_to_differerent)
            .negativeText(R.string.register_hub_to_current)
            .neutralText(R.string.cancel)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    Intent intent = new Intent(getActivity(), NativeSignInActivity.class);
                    startActivity(intent);
                }
            })
            .onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                  onDisassociateClicked();
                }
            })
            .title(R.string.hub_registration)
            .content(R.string.your_hub_is_registered_to_a_different_dialog)
            .build();
    LifeCycleDialogs.showMaterialDialog(dialog, getActivity());

}

    /**
     * Acts only on a local hub, since the delete request goes to the hub's own API; for any other
     * hub the dialog's negative button leads to nothing.
     */
    void onDisassociateClicked(){

            if(selectedHub != null && selectedHub.isLocal()) {
                RendaLioApi api = selectedHub.getActiveApi();
                // The saving dialog is shown before the request and dismissed in the success path,
                // just before the registration screen opens.
                LifeCycleDialogs.showSavingDialog(getActivity());

                addSubscription(
                        api.deleteHubRegistration()
                                .compose(RxUtil.<ResponseBody>composeThreads())
                                .subscribe(new RxUtil.OnResultObserver<ResponseBody>() {
                                    @Override
                                    public void onError(Throwable e) {
                                        LifeCycleDialogs.showErrorDialog(e, getActivity());
                                    }

                                    @Override
                                    public void onNext(ResponseBody data) {
                                        LifeCycleDialogs.dismissDialog(getActivity());
                                        Intent intent = new Intent(getActivity(), RegisterHubActivity.class);
                                        startActivityForResult(intent, 1);
                                    }
                                })
                );
            }
    }

    /**
     * Turning remote connect on sends a fresh PIN; turning it off sends null through the same
     * updateHubPin call.
     */
    void toggleRemoteConnect(boolean toggle){
        String newPin = null;
        if(toggle){
            // a random PIN of four digits, never written in the code
            newPin = String.format(Locale.US, "%04d", new SecureRandom().nextInt(10000));
        }
        // Logs only the toggle state, not the PIN.
        Timber.d("set pin, remote connect " + toggle);
        LifeCycleDialogs.showSavingDialog(getActivity());
        addSubscription(
                selectedHub.getActiveApi().updateHubPin(newPin)
                        .compose(RxUtil.<UserData>composeThreads())
                        .subscribe(new RxUtil.OnResultObserver<UserData>() {
                            @Override
                            public void onError(Throwable e) {
                                LifeCycleDialogs.showErrorDialog(e, getActivity());
                            }

                            @Override
                            public void onNext(UserData userData) {
                                LifeCycleDialogs.dismissDialog(getActivity());
                                // The redraw sets the switch again from the hub's user data with
                                // the listener detached, so it shows whatever that data holds
                                // after the update.
                                refreshView();
                            }
                        })
        );
    }

    /**
     * True only for a local hub with a known registration email and a signed-in user with a known
     * email that differs, ignoring case; the same email in capitals and in lower case counts as a
     * match. Any missing piece of data counts as no mismatch.
     */
    private boolean isRegistrationMismatched(){
        //hub is connected, hubregistration is available, compare user to registered email
        if(selectedHub == null || !selectedHub.isLocal()){  //not mismatched, not a concern
            return false;
        }

        HubAccount hubAccount = selectedHub.getHubInfo().account;
        String registeredTo = null;

        if(hubAccount != null && hubAccount.getHubRegistrationEmail() != null) {
             registeredTo = hubAccount.getHubRegistrationEmail();
        } else { //registration not available, not mismatched, not concern
            return false;
        }

        if(accountManager.getLoginCredentials() != null && accountManager.getLoginCredentials().getUserEmail() != null) {
            String loggedInTo =  accountManager.getLoginCredentials().getUserEmail();
            return !registeredTo.equalsIgnoreCase(loggedInTo);
        } else { // user info not available, not mismatched, not concern
            return false;
        }
    }
}
