package com.rendalio.pvcore

import android.content.Context
import android.content.IntentFilter
import android.net.wifi.WifiManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.prefs.PVAccountCredentialStore
import com.rendalio.pvcore.data.prefs.PreferencesManager
import com.rendalio.pvcore.receivers.HubLocalChannelReceiver
import com.rendalio.pvcore.receivers.NetworkListReceiver
import com.rendalio.pvcore.receivers.NetworkStateReceiver
import com.rendalio.pvcore.util.LocationUtil
import timber.log.Timber

class PowerViewCore private constructor(private val context: Context) {
    companion object : SingletonHolder<PowerViewCore, Context>(::PowerViewCore) {

        @JvmStatic
        fun getAppContext(): Context = getInstance().context

        @JvmStatic
        fun initializeLibrary(context: Context) {
            initialize(context)

            if (LocationUtil.hasALocationPermission(getAppContext())) {
                registerNetworkReceivers()
            }

            HubLocalChannelReceiver.initializeWithContext(context)
            val prefManager = PreferencesManager.getInstance()
            prefManager.initializeWithContext(context)

            val launchesUntil = prefManager.getLaunchesUntilPrompt()
            launchesUntil.set(launchesUntil.get() - 1)

            val launchesUntilCreate = prefManager.launchesUntilAccountReminder
            launchesUntilCreate.set(launchesUntilCreate.get() - 1)

            // Load the current HDAccount Credentials if they exist
            val credentialStore = PVAccountCredentialStore(context)
            credentialStore.currentCredentials?.let {
                val accountManager = HDAccountManager.getInstance()
                accountManager.loginCredentials = it
            }

            val analyticsEnabled = prefManager.analyticsAllowed.get()
            val analytics = FirebaseAnalytics.getInstance(context)
            analytics.setAnalyticsCollectionEnabled(analyticsEnabled)

            Timber.d("-----------------------------------------------------------------")
            Timber.d("-----------------------------------------------------------------")
        }


        @JvmStatic
        fun registerNetworkReceivers() {
            val stateReceiver = NetworkStateReceiver.getInstance()
            stateReceiver.updateCurrentSSIDWithContext(getAppContext(), null)
            val filter = IntentFilter()
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            getAppContext().registerReceiver(stateReceiver, filter)

            val listFilter = IntentFilter()
            listFilter.addAction(WifiManager.RSSI_CHANGED_ACTION)
            listFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            getAppContext().registerReceiver(NetworkListReceiver.getInstance(), listFilter)
        }

        @JvmStatic
        fun unregisterNetworkReceivers() {
            getAppContext().unregisterReceiver(NetworkStateReceiver.getInstance())
            getAppContext().unregisterReceiver(NetworkListReceiver.getInstance())
        }

    }
}
