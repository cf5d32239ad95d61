package com.rendalio.pvcore.v2.settings

import android.arch.lifecycle.ViewModel

import com.rendalio.pvcore.data.api.RendaLioApi
import com.rendalio.pvcore.data.api.models.ShadeRepo
import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.util.RxUtil

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

import kotlin.Pair

import timber.log.Timber

class AdvancedSettingsViewModel(val selectedHub: Hub,
                                private val rxTransformer: RxUtil.RxTransformer)
  : ViewModel() {
  private val disposables = CompositeDisposable()
  private val eventSubject = PublishSubject.create<UiEvent>()
  private lateinit var api: RendaLioApi
  private var currentShadeRepo = ShadeRepo(ShadeRepo.RepoType.None())
  private var currentHubRepoName = ""

  fun watchEvents(): Observable<UiEvent> {
    return eventSubject
  }

  override fun onCleared() {
    super.onCleared()
    disposables?.dispose()
  }

  fun getActiveRepos() {
    api = selectedHub.getActiveApi()
    eventSubject.onNext(UiEvent.Loading())
    disposables?.add(Single.zip(api.getShadeRepo(), api.getHubRepo(),
        BiFunction<ShadeRepo, String, Pair<ShadeRepo, String>> { shadeRepo, hubRepoName ->
          Pair(shadeRepo, hubRepoName) })
        .compose<Pair<ShadeRepo, String>>(rxTransformer.composeSingleThreads())
        .subscribe({ (shadeRepo, hubRepoName) ->
          currentShadeRepo = shadeRepo
          currentHubRepoName = hubRepoName
          val hasResult: UiEvent.HasResult
          if (shadeRepo.repoType is ShadeRepo.RepoType.None) {
            hasResult = UiEvent.HasResult(false, shadeRepo.repoType.repoName, hubRepoName!!)
          }
          else {
            hasResult = UiEvent.HasResult(true, shadeRepo.repoType.repoName, hubRepoName!!)
          }
          eventSubject.onNext(hasResult)
          Unit
        }, { e ->
          eventSubject.onNext(UiEvent.Error(e))
          Timber.e("Failed to get shade and hub repo names : $e")
        }))
  }

  fun deleteShadeRepo() {
    eventSubject.onNext(UiEvent.Loading())
    disposables?.add(api.deleteShadeRepo()
      .compose(rxTransformer.composeCompletableThreads())
      .subscribe({
        currentShadeRepo = ShadeRepo(ShadeRepo.RepoType.None())
        eventSubject.onNext(UiEvent.HasResult(false,
            currentShadeRepo.repoType.repoName,
            currentHubRepoName))
      }, { e ->
        eventSubject.onNext(UiEvent.Error(e))
        Timber.e("Failed to delete shade repo : $e")
      }))
  }

  fun addShadeRepo() {
    eventSubject.onNext(UiEvent.Loading())
    val newShadeRepo = ShadeRepo(ShadeRepo.RepoType.ReleaseCandidate())
    disposables?.add(api.createShadeRepo(newShadeRepo)
        .compose(rxTransformer.composeCompletableThreads())
        .subscribe({
          currentShadeRepo = newShadeRepo
          eventSubject.onNext(UiEvent.HasResult(true,
              currentShadeRepo.repoType.repoName,
              currentHubRepoName))
        }, { e ->
          eventSubject.onNext(UiEvent.Error(e))
          Timber.e("Failed to create shade repo : $e")
        }))
  }

  sealed class UiEvent {
    class Loading : UiEvent()
    class HasResult(val switchEnabled: Boolean, val shadeRepoName: String,
                    val hubRepoName: String) : UiEvent()
    class Error(val error: Throwable) : UiEvent()
  }

}
