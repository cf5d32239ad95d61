/*
 * Runs the hub screen's data loading for the lifetime of its view. refreshLocalData picks the
 * hub's active API and starts many independent fetches, most of them fire-and-forget. A few
 * results become UiEvent values or snackbar string ids, which callers read through watchEvents and
 * watchSnackbarText; both are PublishSubjects, so a subscriber sees only what is emitted after it
 * subscribes. Every subscription goes into one CompositeDisposable that onCleared disposes.
 * refreshLocalData must run before sendHubTimes or refreshSmartPowerSupplies, because those read
 * the lateinit api that it assigns.
 */
package com.rendalio.pvcore.v2

import android.arch.lifecycle.ViewModel
import android.location.Location

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.RendaLioApi
import com.rendalio.pvcore.data.api.RendaLioRemoteApi
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.api.account.RemoteAction
import com.rendalio.pvcore.data.api.models.Shade
import com.rendalio.pvcore.data.api.models.UserData
import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.data.prefs.PreferencesManager
import com.rendalio.pvcore.util.RxUtil

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

/**
 * ViewModel which holds and updates the data for the lifecycle of its view
 */
class PrimaryViewModel(private val selectedHub: Hub,
                       private val rxTransformer: RxUtil.RxTransformer) : ViewModel() {
    /**
     * Assigned only in refreshLocalData; any method that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var api: RendaLioApi
    /**
     * Owns every subscription started here, so one dispose in onCleared cancels them all.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    internal val eventSubject: PublishSubject<UiEvent> = PublishSubject.create()
    private val snackbarSubject: PublishSubject<Int> = PublishSubject.create()
    private val accountManager: HDAccountManager = HDAccountManager.getInstance()
    private val prefManager: PreferencesManager = PreferencesManager.getInstance()

    fun getSelectedHub(): Hub = selectedHub

    /**
     * Once disposed, a CompositeDisposable disposes anything added later at once, so calls made
     * after clearing start no work.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun watchEvents(): Observable<UiEvent> = eventSubject
    fun watchSnackbarText(): Observable<Int> = snackbarSubject

    /*Data loading*/
    fun refreshLocalData() {
        // The active API is read again on each refresh, so a later call follows whichever API the
        // hub currently exposes.
        api = selectedHub.activeApi
        if (selectedHub.isLocal()) {
            refreshIntegrations()
            // On a local V2 hub, account registration still runs, but only after the firmware
            // fetch ends (see refreshLatestOnlineFirmware). Other local hubs request it directly,
            // so each local refresh requests it once.
            if (selectedHub.isV2()) {
                refreshLatestOnlineFirmware()
                refreshHubInternetStatus()
                checkHomekitPaired()
            } else {
                refreshAccountRegistration()
            }
        }
        // These fetches run for local and remote hubs alike and are not ordered against each
        // other.
        refreshRooms()
        refreshSmartPowerSuppliesAndShades()
        refreshRepeaters()
        refreshScenes()
        refreshSceneCollections()
        refreshCollectionMembers()
        refreshScheduledEvents()
    }

    private fun refreshAccountRegistration() {
        // Any successful response raises the prompt event; the returned value itself is not
        // inspected.
        disposables.add(api.hubAccountRegistration
                .compose(rxTransformer.composeSingleThreads())
                .subscribe(
                        { eventSubject.onNext(UiEvent.ShowExperiencePrompt) },
                        { e -> Timber.e("Failed to get account registration \n $e") }
                )
        )
    }

    /**
     * Errors are swallowed by the observer, so a failed fetch stays silent.
     */
    private fun refreshIntegrations() {
        disposables.add(api.integrations
                .compose(rxTransformer.composeSingleThreads())
                .subscribeWith(RxUtil.SwallowAllSingleObserver())
        )
    }

    private fun refreshLatestOnlineFirmware() {
        disposables.add(api.latestOnlineFirmware
                .compose(rxTransformer.composeSingleThreads())
                // the prompts that follow the registration check whether the hub is behind this release
                .doAfterTerminate { refreshAccountRegistration() }
                .subscribe(
                        { eventSubject.onNext(UiEvent.UpdateMenu) },
                        { e -> Timber.e("Failed to get latest firmware \n $e") }
                )
        )
    }

    private fun refreshHubInternetStatus() {
        // This is a Flowable, so every UserData emitted triggers another UpdateMenu, not just the
        // first.
        disposables.add(api.refreshHubInternetStatus()
                .compose(rxTransformer.composeFlowableThreads())
                .subscribeWith(object : RxUtil.OnResultSubscriber<UserData>() {
                    public override fun onNext(t: UserData) {
                        eventSubject.onNext(UiEvent.UpdateMenu)
                    }

                    public override fun onError(e: Throwable) {
                        Timber.e("Failed to refresh hub internet status\n$e")
                    }
                })
        )
    }

    private fun checkHomekitPaired() {
        disposables.add(api.homeKit
                .compose(rxTransformer.composeSingleThreads())
                .subscribe(
                        { homeKit ->
                            eventSubject.onNext(UiEvent.SetAnalyticsProperty(
                                    Pair("isHomeKitConfigured", if (homeKit.isPaired) "1" else "0")
                            ))
                        },
                        { e -> Timber.e("Failed to check homekit paired\n$e") }
                )
        )
    }

    private fun refreshRooms() {
        disposables.add(api.allRooms
                .compose(rxTransformer.composeFlowableThreads())
                .subscribeWith(RxUtil.SwallowAllSubscriber())
        )
    }

    private fun refreshRepeaters() {
        disposables.add(api.allRepeaters
                .compose(rxTransformer.composeFlowableThreads())
                .subscribeWith(RxUtil.SwallowAllSubscriber())
        )
    }

    private fun refreshScenes() {
        disposables.add(api.allScenes
                .compose(rxTransformer.composeSingleThreads())
                .subscribeWith(RxUtil.SwallowAllSingleObserver())
        )
    }

    private fun refreshSceneCollections() {
        disposables.add(api.allSceneCollections
                .compose(rxTransformer.composeSingleThreads())
                .subscribeWith(RxUtil.SwallowAllSingleObserver()))
    }

    private fun refreshCollectionMembers() {
        disposables.add(api.allSceneCollectionMembers
                .compose(rxTransformer.composeSingleThreads())
                .subscribeWith(RxUtil.SwallowAllSingleObserver())
        )
    }

    private fun refreshScheduledEvents() {
        disposables.add(api.allScheduledEvents
                .compose(rxTransformer.composeSingleThreads())
                .subscribe(
                        { eventSubject.onNext(UiEvent.SendHubAnalytics) },
                        { e ->
                            Timber.e("Failed to refresh scheduled events\n$e")
                            eventSubject.onNext(UiEvent.SendHubAnalytics)
                        }
                )
        )
    }

    /**
     * Start checking for pending actions if we are remote
     */
    fun startRemoteMessagePump() {
        // Only remote hubs start the pump; on a local hub nothing is subscribed.
        if (selectedHub.isRemote()) {
            // The cast assumes a remote hub's activeApi is a RendaLioRemoteApi; any other type
            // throws ClassCastException here.
            disposables.add((selectedHub.activeApi as RendaLioRemoteApi).actionPump
                    .compose(rxTransformer.composeObservableThreads())
                    .subscribe(
                            { this.processRemoteActionResult(it) },
                            PrimaryViewModelStartRemoteMessagePumpClosure2,
                            PrimaryViewModelStartRemoteMessagePumpClosure3
                    )
            )
        }
    }

    /**
     * Process the results of a remote action pump and show appropriate messages
     */
    private fun processRemoteActionResult(results: RemoteAction.ProcessRemoteActionsResult) {
        // Unknown action types repeat the previous message
        var message = 0
        // Each success posts at most one message. For types 5, 1, 7 the first posts nothing
        // because message is still 0, then remote_scene_activated is posted twice.
        for (action in results.successActions) {
            when (action.type) {
                1, 2 -> message = R.string.remote_scene_activated
                3 -> message = R.string.standby_remote_disabled
                4 -> message = R.string.standby_remote_enabled
            }
            if (message != 0) snackbarSubject.onNext(message)
        }
        // Every failure posts a message: messageId 3 maps to the timeout text and any other id
        // maps to scene-not-found.
        for (action in results.failureActions) {
            snackbarSubject.onNext(
                    if (action.messageId == 3)
                        R.string.remote_hub_timeout
                    else
                        R.string.remote_scene_not_found
            )
        }
    }

    /*Account*/
    /**
     * Updates user information if the account status is known.
     */
    fun refreshAccountInformation() {
        // When the status is UNKNOWN no request is made and the stored profile stays as it was.
        if (accountManager.accountStatus != HDAccountManager.AccountStatus.UNKNOWN) {
            disposables.add(accountManager.getApi().getUserProfile()
                    .compose(rxTransformer.composeSingleThreads())
                    .subscribe(
                            { profile -> accountManager.setUserProfile(profile) },
                            { e -> Timber.e("Failed to get user profile \n $e") }
                    )
            )
        }
    }


    /**
     * Loads both SPSs and shades. Will set the battery kind of the shades to 2
     * if [PreferencesManager.shouldUpdateAllShadesBatteryKindForVersion27] is enabled
     */
    private fun refreshSmartPowerSuppliesAndShades() {
        // A failed SPS refresh is replaced by an empty list, so the shade steps that follow still
        // run and the stream ends without an error.
        disposables.add(api.refreshSmartPowerSuppliesAndUpdateNames()
                .onErrorResumeNext(Single.just(emptyList()))
                .toFlowable()
                .concatMap(PrimaryViewModelRefreshSmartPowerSuppliesAndShadesClosure(this))
                .concatMapIterable(PrimaryViewModelRefreshSmartPowerSuppliesAndShadesClosure2)
                .filter(PrimaryViewModelRefreshSmartPowerSuppliesAndShadesClosure3)
                //Check the pref & update shade
                .flatMapSingle { shade ->
                    if (prefManager.shouldUpdateAllShadesBatteryKindForVersion27.get()) {
                        // The local shade is changed before the update is sent, so it keeps
                        // batteryKind 2 even when updateShade fails.
                        shade.batteryKind = 2
                        // On failure the error is passed to the doOnError handler and then the
                        // changed local shade is emitted, so one failing shade does not end the
                        // stream.
                        api.updateShade(shade)
                                .doOnError(PrimaryViewModelRefreshSmartPowerSuppliesAndShadesClosure4x1)
                                .onErrorResumeNext(Single.just(shade))
                    } else {
                        // With the preference off, each shade passes through unchanged and no
                        // update call is made.
                        Single.just(shade)
                    }
                }
                .compose(rxTransformer.composeFlowableThreads())
                .subscribe(PrimaryViewModelRefreshSmartPowerSuppliesAndShadesClosure5,
                        PrimaryViewModelRefreshSmartPowerSuppliesAndShadesClosure6))
    }

    /**
     * Update hub times
     */
    fun sendHubTimes(userLocation: Location?) {
        // With a location, its latitude and longitude are narrowed from Double to Float; without
        // one, the overload with no arguments is called.
        if (userLocation != null) {
            disposables.add(api.updateHubTime(userLocation.latitude.toFloat(), userLocation.longitude.toFloat())
                    .compose(rxTransformer.composeSingleThreads())
                    .subscribeWith(RxUtil.SwallowAllSingleObserver()))
        } else {
            disposables.add(api.updateHubTime()
                    .compose(rxTransformer.composeSingleThreads())
                    .subscribeWith(RxUtil.SwallowAllSingleObserver()))
        }
    }

    /**
     * Tells the data layer to load the SPS information
     */
    fun refreshSmartPowerSupplies() {
        // Unlike the other methods, this chain gets its threading from RxUtil.composeSingleThreads
        // rather than the injected rxTransformer. Errors are only logged.
        disposables.add(api.refreshSmartPowerSuppliesAndUpdateNames()
                .compose(RxUtil.composeSingleThreads())
                .subscribe(
                        { Timber.d("Successfully refreshed SPS data") },
                        { e -> Timber.e("Failed to refresh SPS data \n $e") }
                )
        )
    }

    fun isLoggedInAndRegistered(): Boolean {
        // Both conditions must hold: the account status is CONNECTED and the selected hub reports
        // that it is registered.
        return accountManager.accountStatus == HDAccountManager.AccountStatus.CONNECTED && selectedHub.isRegistered()
    }

    //UI events called only through our ViewModel
    sealed class UiEvent {
        object ShowExperiencePrompt : UiEvent()
        object UpdateMenu : UiEvent()
        class SetAnalyticsProperty(val property: Pair<String, String>) : UiEvent()
        object SendHubAnalytics : UiEvent()
        class NotifyLowShades(val shades: List<Shade>) : UiEvent()
    }

}
