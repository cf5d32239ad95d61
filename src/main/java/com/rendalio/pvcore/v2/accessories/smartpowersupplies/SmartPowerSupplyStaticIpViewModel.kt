/*
 * Edits the network settings of one smart power supply and reports the results to the UI as
 * events. Construction subscribes to the hub cache for the supply, and each emission stores it and
 * resets the shared working config. The validate methods then change that config one field at a
 * time. Events go out through one subject that watchEvents exposes on the main thread.
 * commitStaticIpChanges copies the stored supply with the working values and sends it through the
 * hub API, and hasUnsavedChanges compares the two.
 */
package com.rendalio.pvcore.v2.accessories.smartpowersupplies

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.RendaLioApi
import com.rendalio.pvcore.data.api.cache.HDCache
import com.rendalio.pvcore.data.api.models.SmartPowerSupply
import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.util.SubnetValidator

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.io.IOException
import java.net.InetAddress
import java.util.regex.Pattern

import timber.log.Timber

class SmartPowerSupplyStaticIpViewModel(
    val selectedHub: Hub,
    spsId: Int,
    private val rxTransformer: RxUtil.RxTransformer
) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * A PublishSubject does not replay, so a subscriber gets only the events emitted after it
     * subscribes.
     */
    private val eventSubject: PublishSubject<UiEvent> = PublishSubject.create()

    private val api: RendaLioApi = selectedHub.activeApi
    private var sps:SmartPowerSupply? = null
    /**
     * This one instance is changed in place and passed in every config event, so receivers hold a
     * reference to the live object, not a snapshot.
     */
    private var spsConfig = SpsNetworkConfig()

    private var cache: HDCache = selectedHub.sqlCache

    init {
        // Property initializers and init blocks run in textual order, so cache and disposables
        // above are already set when this runs.
        getSmartPowerSupply(spsId)
    }

    data class SpsNetworkConfig(
        var isStatic: Boolean = false,
        var ipAddress: String = "",
        var mask: String = "",
        var gateway: String = "",
        var dns: String = ""
    )

    private fun sendEvent(event: UiEvent) {
        eventSubject.onNext(event)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    // Events
    sealed class UiEvent {
        object StaticIpUpdatedSuccessfully : UiEvent()
        class Loading(val stringId: Int = 0) : UiEvent()
        class Error(val e: Throwable = Throwable(), val errorStringId: Int = 0) : UiEvent()
        class StaticIpUpdateFailed(val e: Throwable = Throwable()) : UiEvent()
        class NetworkConfigValuesUpdated(val config: SpsNetworkConfig) : UiEvent()
        class InitialNetworkConfigValuesSet(val config: SpsNetworkConfig) : UiEvent()
    }

    fun watchEvents(): Observable<UiEvent> {
        return eventSubject.observeOn(AndroidSchedulers.mainThread())
    }


    private fun loadInitialNetworkConfigValues() {
        // A missing supply or field falls back to false or "Unknown". With no supply loaded,
        // ipAddress becomes "Unknown" while sps?.ip is null, so hasUnsavedChanges returns true.
        spsConfig.isStatic = this.sps?.staticIp ?: false
        spsConfig.ipAddress = this.sps?.ip ?: "Unknown"
        spsConfig.mask = this.sps?.mask ?: "Unknown"
        spsConfig.gateway = this.sps?.gateway ?: "Unknown"
        spsConfig.dns = this.sps?.dns ?: "Unknown"
        sendEvent(UiEvent.InitialNetworkConfigValuesSet(spsConfig))
    }

    private fun getSmartPowerSupply(id: Int) {
        // Each emission from this query reloads the config, which overwrites any edits not yet
        // committed.
        disposables.add(cache.liveQuerySmartPowerSupply(id)
            .compose(rxTransformer.composeObservableThreads())
            .subscribe({ sps ->
                this.sps = sps
                loadInitialNetworkConfigValues()
            }, { e ->
                Timber.e("Failed to get Smart Power Supply \n $e")
                sendEvent(UiEvent.Error(e))
            })
        )
    }

    fun commitStaticIpChanges() {
        sendEvent(UiEvent.Loading())
        // copy keeps every field except the five overridden here.
        val sps = this.sps?.copy(
            ip = spsConfig.ipAddress,
            staticIp = spsConfig.isStatic,
            mask = spsConfig.mask,
            gateway = spsConfig.gateway,
            dns = spsConfig.dns
        )
        // With no supply loaded, the elvis throws NullPointerException out of this call, after
        // Loading has already been sent.
        sps?.id = this.sps?.id ?: throw NullPointerException()
        disposables.add(api.updateSmartPowerSupplyStaticIp(sps)
            .compose(rxTransformer.composeSingleThreads())
            .subscribe({
                sendEvent(UiEvent.StaticIpUpdatedSuccessfully)
            }, { e ->
                sendEvent(UiEvent.StaticIpUpdateFailed(e))
            })
        )
    }

    /**
     * Returns true as soon as any of the five working values differs from the stored supply.
     */
    fun hasUnsavedChanges(): Boolean =
        !(spsConfig.isStatic == sps?.staticIp
                && spsConfig.ipAddress == sps?.ip
                && spsConfig.dns == sps?.dns
                && spsConfig.gateway == sps?.gateway
                && spsConfig.mask == sps?.mask)


    fun validateIpInput(ipAddress: String) {
        sendEvent(UiEvent.Loading(R.string.static_ip_validating))
        // fromCallable defers the subnet check and the reachability probe until subscription, and
        // rxTransformer decides the threads they run on.
        disposables.add(Observable.fromCallable {
            val validSubnetIp = SubnetValidator.isValidSubnetIPAddress(
                ipAddress,
                spsConfig.gateway,
                spsConfig.mask
            )
            validSubnetIp
        }.map {
            if (it) {
                // The probe runs only for a new address. Re-entering the supply's current IP
                // passes even though the supply itself answers on it.
                if (ipAddress != spsConfig.ipAddress && isIPInUse(ipAddress)) {
                    UiEvent.Error(errorStringId = R.string.ip_address_not_available)
                } else {
                    // The config is changed inside map, on the thread where the stream runs,
                    // before the event is delivered.
                    spsConfig.ipAddress = ipAddress
                    UiEvent.NetworkConfigValuesUpdated(spsConfig)
                }
            } else {
                UiEvent.Error(errorStringId = R.string.ip_address_invalid)
            }
        }.compose(rxTransformer.composeObservableThreads()
        ).subscribe({
            sendEvent(it)
        }, { e ->
            Timber.e("Failed while checking if IP is valid $e")
            sendEvent(UiEvent.Error(e))
        })
        )
    }

    /**
     * Sends no event; the flag is picked up by hasUnsavedChanges and commitStaticIpChanges.
     */
    fun enableStaticIp(isEnabled: Boolean = false) {
        spsConfig.isStatic = isEnabled
    }

    /**
     * Masks are checked with the IPv4 address pattern, so any dotted quad passes, for example
     * 255.0.255.0.
     */
    fun validateMaskInput(maskInput: String) {
        when (validate(maskInput)) {
            true -> {
                spsConfig.mask = maskInput
                sendEvent(UiEvent.NetworkConfigValuesUpdated(spsConfig))
            }
            false -> sendEvent(UiEvent.Error(errorStringId = R.string.error_mask_invalid))
        }
    }

    fun validateGatewayInput(gatewayInput: String) {
        when (validate(gatewayInput)) {
            true -> {
                spsConfig.gateway = gatewayInput
                sendEvent(UiEvent.NetworkConfigValuesUpdated(spsConfig))
            }
            false -> sendEvent(UiEvent.Error(errorStringId = R.string.error_gateway_invalid))
        }
    }

    fun validateDnsInput(dnsInput: String) {
        when (validate(dnsInput)) {
            true -> {
                spsConfig.dns = dnsInput
                sendEvent(UiEvent.NetworkConfigValuesUpdated(spsConfig))
            }
            false -> sendEvent(UiEvent.Error(errorStringId = R.string.error_dns_invalid))
        }
    }

    /**
     * The cast to T is unchecked: every modelClass gets this view model, built from the hub,
     * supply id and transformer.
     */
    @Suppress("UNCHECKED_CAST")
    class SmartPowerSupplyStaticIpViewModelFactory(
        private val selectedHub: Hub,
        private val spsId: Int,
        private val rxTransformer: RxUtil.RxTransformer
    ) : ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SmartPowerSupplyStaticIpViewModel(
                selectedHub,
                spsId,
                rxTransformer
            ) as T
        }
    }


    companion object {

        // Dotted-quad IPv4 address, each octet 0-255
        private val PATTERN = Pattern.compile(
            "^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                    "){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$"
        )

        fun validate(ip: String): Boolean {
            return PATTERN.matcher(ip).matches()
        }

        fun isIPInUse(ip: String): Boolean {

            try {
                // A literal address needs no name lookup. isReachable waits up to 500 ms, and a
                // host that does not answer counts as not in use.
                return InetAddress.getByName(ip)
                    .isReachable(500)
            } catch (e: IOException) {
                // An IOException is only logged, and the address is then treated as free.
                Timber.e(e)
            }

            return false
        }
    }
}
