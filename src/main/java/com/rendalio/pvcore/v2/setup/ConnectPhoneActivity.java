/*
 * Checks whether the phone is on a Wi-Fi network before hub selection and changes its prompts to
 * match. onResume reads the current SSID into the ssid field, which both the labels and the
 * continue handler depend on, so the check runs again each time the screen returns to the
 * foreground. With no SSID the button becomes Retry and relaunches this screen. With an SSID the
 * user is asked to verify the network, and continue starts ChooseHubActivity in a fresh task.
 */
package com.rendalio.pvcore.v2.setup;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.v2.startup.ChooseHubActivity;

public class ConnectPhoneActivity extends SetupNavActivity {

    @BindView(R.id.title_label)
    TextView titleLabel;
    @BindView(R.id.instructions_label)
    TextView instructionsLabel;
    @BindView(R.id.button_continue)
    Button continueButton;

    /**
     * Stays null until onResume finds an SSID, and null again whenever the last check found none.
     */
    String ssid = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.activity_connect_phone);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        ssid = getCurrentSsid();
        if (ssid == null) {
            titleLabel.setText(R.string.connect_to_wireless_network);
            instructionsLabel.setText(R.string.connect_to_wireless_network_instructions);
            continueButton.setText(R.string.retry);
        } else {
            titleLabel.setText(R.string.verify_wireless_network);
            String wirelessNetworkInstructions = getString(R.string.verify_wireless_network_instructions);
            // The SSID is put into the instructions resource with String.format, so that string is
            // expected to hold one format placeholder.
            instructionsLabel.setText(String.format(wirelessNetworkInstructions, ssid));
            continueButton.setText(R.string.continue_button);
        }
    }

    @OnClick(R.id.button_continue)
    void OnClickContinue() {
        if (ssid == null) {
            // Reopen this screen to retry the network check
            Intent intent = new Intent(this, ConnectPhoneActivity.class);
            // With CLEAR_TOP, the instance already in the task is replaced instead of a second
            // copy being stacked, and its onResume runs the SSID check again.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ChooseHubActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the task first, so the setup screens
            // before this one are not left behind ChooseHubActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Returns the SSID only when the Wi-Fi network reports connected and WifiManager gives a
     * non-empty SSID; in every other case it returns null, which onResume treats as not connected.
     */
    private String getCurrentSsid() {

        String networkSSID = null;
        ConnectivityManager connectivityMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (wifi.isConnected()) {
            // If there's an existing WiFiInfo object, return the SSID from that object,
            //   but otherwise, if there isn't a WifiInfo object, return a null value.
            WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
                networkSSID = wifiInfo.getSSID();
            }
        }
        return networkSSID;
    }
}
