/*
 * Backs a details screen for one smart power supply on a hub: it keeps the cached record live,
 * refreshes its status, triggers the identify flash and device discovery, renames it, deletes it,
 * and lists the shades linked to it. Results and failures go out as UiEvent values through one
 * PublishSubject that the screen reads through watchEvents. Every subscription is held in a
 * CompositeDisposable that onCleared disposes. The smartPowerSupply field is filled by the cache
 * query started in init, and is replaced by refresh and rename; the methods that use it with !!
 * need that query to have emitted first.
 */
package com.rendalio.pvcore.v2.accessories.smartpowersupplies

import android.arch.lifecycle.ViewModel

import com.rendalio.pvcore.data.api.models.Shade
import com.rendalio.pvcore.data.api.models.SmartPowerSupply
import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.util.RxUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

class SmartPowerSupplyDetailsViewModel(val selectedHub: Hub,
                                      private val spsId: Int,
                                      private val rxTransformer: RxUtil.RxTransformer) : ViewModel() {

    sealed class UiEvent {
        object Loading : UiEvent()
        object FinishedLoading : UiEvent()
        class Error(val e: Throwable) : UiEvent()
        class ShadesLoaded(val shades: List<Shade>, val offlineShades: List<Shade>) : UiEvent()
        class SmartPowerSupplyStatusUpdate(val sps: SmartPowerSupply?) : UiEvent()
        object DuplicateNameError: UiEvent()
        class NameUpdated(val newName: String): UiEvent()
    }

    private val disposables = CompositeDisposable()
    /**
     * A PublishSubject does not replay, so any event pushed before the screen subscribes is lost,
     * including an early status update from the init query.
     */
    private val eventSubject = PublishSubject.create<UiEvent>()
    fun watchEvents(): Observable<UiEvent> = eventSubject

    private val api = selectedHub.activeApi
    private var cache = selectedHub.sqlCache

    /**
     * Latest known record; null until the live cache query or a status refresh delivers one.
     */
    private var smartPowerSupply: SmartPowerSupply? = null

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below api and cache,
     * which the query reads.
     */
    init {
        getSmartPowerSupply(spsId)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    private fun getSmartPowerSupply(id: Int) {
        // Each emission of the cache query replaces the held record and is forwarded to the
        // screen, so later cache changes reach the UI without another call.
        disposables.add(cache.liveQuerySmartPowerSupply(id)
                .compose(rxTransformer.composeObservableThreads<SmartPowerSupply>())
                .subscribe({ smartPowerSupply: SmartPowerSupply ->
                    this.smartPowerSupply = smartPowerSupply
                    eventSubject.onNext(UiEvent.SmartPowerSupplyStatusUpdate(smartPowerSupply))
                }, { e ->
                    Timber.e("Failed to get Smart Power Supply \n $e")
                    eventSubject.onNext(UiEvent.Error(e))
                }))
    }

    fun refreshStatus() {
        eventSubject.onNext(UiEvent.Loading)
        disposables.add(api.refreshSmartPowerSupplyStatus()
                .andThen(api.smartPowerSupplies)
                .compose(rxTransformer.composeSingleThreads<List<SmartPowerSupply>>())
                .subscribe({ smartPowerSupplies ->
                    Timber.d("Refreshing SPS status")
                    // The refresh Completable must finish before the full list is fetched; the
                    // list is then searched for this id.
                    val updatedSps = smartPowerSupplies.firstOrNull { it.id == spsId }
                    if (updatedSps != null)
                    {
                        smartPowerSupply = updatedSps
                        eventSubject.onNext(UiEvent.SmartPowerSupplyStatusUpdate(smartPowerSupply))
                    }
                    else
                    {
                        // When the id is missing from the list, the held record stays as it was
                        // and only the loading state is closed.
                        eventSubject.onNext(UiEvent.FinishedLoading)
                    }
        }, { e: Throwable ->
            Timber.e("Failed to refresh SPS status \n $e")
            eventSubject.onNext(UiEvent.Error(e))
        }))
    }

    fun flashToIdentify() {
        disposables.add(api.identifySmartPowerSupply(spsId)
                .compose(rxTransformer.composeCompletableThreads())
                .subscribe(
                        { Timber.d("Flashing to identify sps") },
                        { e ->
                            Timber.e("Failed flashing to identify SPS $e")
                            eventSubject.onNext(UiEvent.Error(e))
                        }
                ))
    }

    /**
     * Returns null until a record has been loaded.
     */
    fun getSmartPowerSupplyName(): String?{
        return smartPowerSupply?.getDecodedName()
    }

    fun startSpsDiscovery() {
        eventSubject.onNext(UiEvent.Loading)
        // Falls back to -1 as the id while no record is loaded yet.
        disposables.add(api.startSmartPowerSupplyDeviceDiscovery(smartPowerSupply?.id ?: -1)
                .andThen<List<Shade>>(api.allShades)
                .compose(rxTransformer.composeFlowableThreads<List<Shade>>())
                .subscribe({
                    // This onNext runs once per list emitted by allShades, so FinishedLoading can
                    // be sent more than once.
                    Timber.d("Started SPS discovery")
                    eventSubject.onNext(UiEvent.FinishedLoading)
                }, { e: Throwable ->
                    Timber.e("Failed to start SPS discovery \n $e")
                    eventSubject.onNext(UiEvent.Error(e))
                }))
    }

    fun refreshShadeData() {
        // Only the live query produces ShadesLoaded, because refreshAllShades discards the items
        // it fetches. Each call adds another live subscription, so calling this twice yields two
        // ShadesLoaded events per cache change.
        refreshAllShades()
        liveQuerySmartPowerSupplyShades()
    }

    private fun refreshAllShades()
    {
        disposables.add(
                api.allShades
                        .compose(rxTransformer.composeFlowableThreads<List<Shade>>())
                        .subscribe(
                                { },
                                { e -> Timber.e("Failed to refresh Shade data \n $e") },
                                { Timber.d("Successfully refreshed Shade data") }
                        )
        )
    }

    private fun liveQuerySmartPowerSupplyShades() {
        disposables.add(
                cache.liveQueryShadesWithSmartPowerSupply(spsId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ shades ->
                            // Shades whose power supply link reports status 0
                            val offlineShades = shades.filter { it.getSmartPowerSupplyLink().status == 0 }
                            // For example, three linked shades with one link at status 0 give
                            // lists of sizes 3 and 1.
                            eventSubject.onNext(UiEvent.ShadesLoaded(shades, offlineShades))
                        },
                                { e ->
                                    eventSubject.onNext(UiEvent.Error(e))
                                })
        )
    }

    fun saveSpsName(newName: String) {
        // Saving an unchanged name returns without sending any event.
        if (newName != smartPowerSupply?.getDecodedName()) {
            eventSubject.onNext(UiEvent.Loading)

            val userData = selectedHub.userData
            // The name is rejected if it equals the hub's decoded name ignoring case (for example
            // "Den" against "DEN") or if the cache finds it taken. Both cases produce
            // DuplicateNameError; the !! throws if no record has loaded yet.
            if (!(newName.equals(userData.hubDecodedName, ignoreCase = true)) && selectedHub.sqlCache.isNameUnique(smartPowerSupply!!, newName)) {
                val oldName = smartPowerSupply?.getDecodedName()
                // The new name is set on the held object before the request so the update carries
                // it. The error branch puts the old name back.
                smartPowerSupply?.encodeNameAndSet(newName)
                disposables.add(
                        api.updateSmartPowerSupply(smartPowerSupply)
                                .compose(RxUtil.composeSingleThreads<SmartPowerSupply>())
                                .subscribe(
                                        {
                                            smartPowerSupply = it
                                            eventSubject.onNext(UiEvent.NameUpdated(it.getDecodedName()))
                                        },
                                        { e ->
                                            oldName?.let { name -> smartPowerSupply?.encodeNameAndSet(name) }
                                            eventSubject.onNext(UiEvent.Error(e))
                                        })
                )
            } else {
                eventSubject.onNext(UiEvent.DuplicateNameError)
            }
        }
    }

    fun deleteSmartPowerSupply() {
        eventSubject.onNext(UiEvent.Loading)
        // On success the subject is completed rather than sent an event, so the screen sees
        // onComplete and the subject delivers nothing afterwards.
        disposables.add(api.deleteSmartPowerSupply(smartPowerSupply!!.id)
                .andThen<List<Shade>>(api.allShades)
                .compose(rxTransformer.composeFlowableThreads<List<Shade>>())
                .subscribe(
                        { eventSubject.onComplete() },
                        { eventSubject.onNext(UiEvent.Error(it)) }
                )
        )
    }
}
