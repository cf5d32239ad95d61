/*
 * Sends scene activation requests from a home screen widget to a remote service, then polls that
 * service until the requests settle, and tells the user the outcome with toasts. activateScene
 * reads the scene from the intent and caches credentials once, then hands a request to
 * createRemoteAction. That method's response goes to updateState, which starts a poll on the first
 * action and pushes State values into a BehaviorProcessor. State holds mutable collections, and a
 * data class copy() is shallow, so copies share one pendingActions set and one name map with the
 * running poll. Network calls go through a Retrofit service built lazily on first use, and every
 * subscription is added to one CompositeDisposable.
 */
package com.rendalio.pvcore.v2.widget

import android.content.Context
import android.content.Intent
import android.util.Base64
import android.widget.Toast
import com.google.gson.GsonBuilder
import com.rendalio.powerview.PowerViewApplication
import com.rendalio.powerview.R
import com.rendalio.pvcore.SingletonHolder
import com.rendalio.pvcore.data.api.RendaLioRemoteService
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.api.account.RemoteAction
import com.rendalio.pvcore.data.api.models.SceneItem
import com.rendalio.pvcore.data.prefs.PVAccountCredentialStore
import com.rendalio.pvcore.data.util.HDExclusionStrategy
import com.rendalio.pvcore.data.util.HDGSONTypeAdapters
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.util.SimpleLogInterceptor
import com.rendalio.pvcore.util.UserAgentInterceptor
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.processors.BehaviorProcessor
import java.net.URL
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

class WidgetManager internal constructor(
        private val context: Context
) {
    /**
     * Instances are obtained through the SingletonHolder companion, which takes a Context, rather
     * than by calling the internal constructor directly.
     */
    companion object : SingletonHolder<WidgetManager, Context>(WidgetManagerCompanionClosure)

    /**
     * The collections are mutable and are carried by reference through copy(), so changing them
     * through one State changes them for every copy that shares them.
     */
    data class State(
            val latestEvent: StateEvent = StateEvent.PollCompleteEvent,
            val hasStartedPolling: Boolean = false,
            val currentAction: RemoteAction = RemoteAction(),
            val nameResourceMap: MutableMap<Int, String> = HashMap(),
            val pendingActions: MutableSet<RemoteAction> = HashSet(),
            val pollActions: MutableSet<RemoteAction> = HashSet()
    )

    /**
     * Null until loadUserDetails runs; createRemoteAction and startPollingServer dereference it
     * with !!, so activateScene must load it before any request is sent.
     */
    private var userDetails: UserDetails? = null

    /**
     * Created with a default State, so value is present from the start and the !! reads below do
     * not see null from an empty processor.
     */
    private val stateSubject: BehaviorProcessor<State> = BehaviorProcessor.createDefault(State())

    /**
     * Built on first access, so the base URL and the Gson setup are fixed at that moment.
     */
    private val retrofit: Retrofit by lazy {
        createRetrofitInstance()
    }

    private val remoteService: RendaLioRemoteService by lazy {
        retrofit.create(RendaLioRemoteService::class.java)
    }

    private val disposables = CompositeDisposable()

    fun activateScene(intent: Intent) {
        // Missing extras give null strings and a scene id of 0.
        val sceneType = intent.getStringExtra("com.rendalio.powerview.v2.widget.ConfigureActivity.SCENE_TYPE_KEY")
        val sceneId = intent.getIntExtra("com.rendalio.powerview.v2.widget.ConfigureActivity.SCENE_ID_KEY", 0)
        val sceneName = intent.getStringExtra("com.rendalio.powerview.v2.widget.ConfigureActivity.SCENE_NAME_KEY")

        // An id of 0 or below, including a missing extra, does nothing and shows no toast.
        if (sceneId > 0) {
            loadUserDetails(intent)
            createRemoteAction(
                    RemoteAction.CreateRemoteActionRequest().apply {
                        setAction(
                                RemoteAction().apply {
                                    // A scene collection is sent as type 2 and anything else as
                                    // type 1; a null sceneType also falls to 1.
                                    setType(if (sceneType == SceneItem.SceneType.SCENE_COLLECTION.toString()) 2 else 1)
                                    setResourceId1(sceneId)
                                }
                        )
                    },
                    sceneName
            )
        }
    }

    private fun createRemoteAction(request: RemoteAction.CreateRemoteActionRequest, sceneName: String) {
        var state = stateSubject.value!!
        // Pending actions are keyed by scene id, so a second tap on a scene the server has already
        // acknowledged returns silently. An action joins pendingActions only when the createAction
        // response arrives, so a tap made before that response is not caught here.
        val actionsMap = state.pendingActions.groupBy { it.resourceId1 }
        if (actionsMap.containsKey(request.action.resourceId1)) {
            // already pending
            return
        }

        disposables.add(
                remoteService.createAction(
                        userDetails!!.auth,
                        userDetails!!.serialNumber,
                        request
                )
                        .compose(RxUtil.composeSingleThreads())
                        .map {
                            // Reads the processor again because the state may have changed while
                            // the request was in flight.
                            state = stateSubject.value!!
                            if (it.action.status == 2) {
                                // failure
                                showEvents(RemoteActionStatus.FailureEvent(sceneName, it.action.messageId))
                            } else {
                                // Mutates the set held by the current state in place; the poll
                                // started from that state reads the same set object.
                                state.pendingActions.add(it.action)
                                showEvents(RemoteActionStatus.PendingEvent(sceneName))
                            }

                            // This is the same map object as state.nameResourceMap, so put changes
                            // it in place. The name is recorded even when the server reports
                            // status 2.
                            val newNameResourceMap = state.nameResourceMap
                            newNameResourceMap.put(it.action.resourceId1, sceneName)

                            val newState = state.copy(
                                    latestEvent = StateEvent.CreateActionEvent,
                                    nameResourceMap = newNameResourceMap
                            )
                            // Marking the event CreateActionEvent makes updateState start polling
                            // if no poll is running.
                            updateState(newState)

                            return@map it
                        }
                        .subscribe(
                                WidgetManagerCreateRemoteActionClosure3,
                                Consumer { t: Throwable? ->
                                    Timber.e("Call to createAction() failed : %s", t.toString())
                                    // Transport and parse errors are reported with message id 2
                                    // through the same FailureEvent path as a failure returned by
                                    // the server.
                                    showEvents(RemoteActionStatus.FailureEvent(sceneName, 2))
                                }
                        )
        )
    }

    /**
     * Acts only on PollCompleteEvent and CreateActionEvent. Both branches read the processor's
     * current value as oldState, not the state passed in.
     */
    private fun updateState(newState: State) {
        if (!stateSubject.hasValue()) {
            return
        }
        val oldState = stateSubject.value!!
        if (newState.latestEvent is StateEvent.PollCompleteEvent) {
            // A poll is restarted from the old state, and only its pendingActions are replaced by
            // the new state's set.
            startPollingServer(oldState)
            stateSubject.onNext(
                    oldState.copy(
                            pendingActions = newState.pendingActions
                    )
            )
        }
        if (newState.latestEvent is StateEvent.CreateActionEvent) {
            // Example: on the first action hasStartedPolling is false, so a poll starts from a
            // copy marked true that carries the new name map.
            if (!oldState.hasStartedPolling) {
                val hasStartedPollingState = oldState.copy(
                        hasStartedPolling = true,
                        nameResourceMap = newState.nameResourceMap
                ).copy()
                startPollingServer(hasStartedPollingState)
                // This copy is emitted with a fresh empty set, but the poll keeps the shared set
                // it was given.
                stateSubject.onNext(
                        hasStartedPollingState.copy(
                                pendingActions = mutableSetOf()
                        )
                )
            }
            // Runs in both cases and is emitted last, so after a CreateActionEvent the processor's
            // latest value is this copy of newState.
            stateSubject.onNext(newState.copy())
        }
    }

    private fun startPollingServer(state: State) {
        // Each response from getActions is filtered and resolved against the pending set. The
        // timeout errors if no response arrives within 30 seconds. On completion, a State marked
        // PollCompleteEvent with hasStartedPolling false goes straight to the processor without
        // passing through updateState, so completion does not start another poll by itself.
        disposables.add(
                remoteService.getActions(
                        userDetails!!.auth,
                        userDetails!!.serialNumber
                )
                        .compose(RxUtil.composeSingleThreads())
                        .doOnError(WidgetManagerStartPollingServerClosure)
                        .repeatWhen(WidgetManagerStartPollingServerClosure2)
                        .timeout(30L, TimeUnit.SECONDS)
                        .takeUntil(WidgetManagerStartPollingServerClosure3(state))
                        .map {
                            // only retain pending actions
                            val actionMap = it.actions.filter { actionIt ->
                                val pendingActionMap = state.pendingActions.groupBy { it.id }
                                // The lookup map is rebuilt for every action in the response; only
                                // actions whose id matches a pending action's id pass.
                                pendingActionMap.containsKey(actionIt.id)
                            }

                            // by now we already know that its in the pending actions list
                            val pendingActions = state.pendingActions
                            // Example: with pending ids {7, 9} and a response holding 7 (status
                            // 1), 9 (status 0) and 12 (status 2), 12 is dropped by the filter. 7
                            // is logged and passed to removeAll, and 9 stays pending for the next
                            // response.
                            actionMap.forEach { action ->
                                when (action.status) {
                                    2 -> {
                                        // failed
                                        val sceneName = state.nameResourceMap[action.resourceId1] ?: ""
                                        pendingActions.removeAll(WidgetManagerStartPollingServerClosure4x1x2(action))
                                        showEvents(RemoteActionStatus.FailureEvent(sceneName, action.messageId))
                                    }
                                    1 -> {
                                        //success
                                        val sceneName = state.nameResourceMap[action.resourceId1] ?: ""

                                        Timber.d("Successfully activated Widget Remote Scene : $sceneName")
                                        pendingActions.removeAll(WidgetManagerStartPollingServerClosure4x1x1(action))
                                    }
                                }
                            }
                            // pendingActions is the same set as state.pendingActions, so this copy
                            // carries the removals already applied in place.
                            state.copy(
                                    pendingActions = pendingActions
                            )
                        }
                        .subscribe(
                                WidgetManagerStartPollingServerClosure5,
                                WidgetManagerStartPollingServerClosure6,
                                Action {
                                    stateSubject.onNext(
                                            state.copy(
                                                    latestEvent = StateEvent.PollCompleteEvent,
                                                    hasStartedPolling = false
                                            )
                                    )
                                }
                        )
        )
    }

    private fun showEvents(event: RemoteActionStatus) {
        // The application context is used for the toasts.
        val applicationContext = context.applicationContext
        when (event) {
            is RemoteActionStatus.PendingEvent -> {
                Toast.makeText(
                        applicationContext,
                        applicationContext
                                .resources
                                .getString(
                                        R.string.activating_blank_on_remote,
                                        event.sceneName
                                ),
                        Toast.LENGTH_LONG
                ).show()
            }
            is RemoteActionStatus.FailureEvent -> {
                // The log includes parseFailureEvent() alongside the name; the toast shows only
                // the scene name.
                Timber.e("Failed to activate Widget Remote Scene : ${event.sceneName} : Message : ${event.parseFailureEvent()}")

                Toast.makeText(
                        applicationContext,
                        applicationContext
                                .resources
                                .getString(
                                        R.string.failed_activating_blank_on_remote,
                                        event.sceneName
                                ),
                        Toast.LENGTH_LONG
                ).show()
            }
            else -> {
                // no-op;
            }
        }
    }

    /** -- DATA CLASSES */

    sealed class RemoteActionStatus {
        class PendingEvent(val sceneName: String) : RemoteActionStatus()
        class FailureEvent(val sceneName: String, val messageId: Int) : RemoteActionStatus()
    }

    sealed class StateEvent {
        object PollCompleteEvent : StateEvent()
        object CreateActionEvent : StateEvent()
    }

    data class UserDetails(
            val creds: PVAccountCredentialStore.PVAccountCredentials,
            val userPass: String,
            val auth: String,
            val serialNumber: String
    )

    /** -- UTILS */

    private fun createRetrofitInstance(): Retrofit {
        /**
         * Logs full request and response bodies.
         */
        val logInterceptor = SimpleLogInterceptor()
                .apply { setLevel(SimpleLogInterceptor.Level.BODY) }

        val userAgentInterceptor = UserAgentInterceptor(PowerViewApplication.getUserAgentString())
        /**
         * OkHttp runs application interceptors in the order they are added, so the log interceptor
         * sees the request after the user-agent interceptor has passed it on.
         */
        val client = OkHttpClient.Builder()
                .addInterceptor(userAgentInterceptor)
                .addInterceptor(logInterceptor)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()

        /**
         * The URL constructor throws on a malformed string, and Retrofit rejects a base URL that
         * does not end in "/". Either error would surface from the lazy initializer on the first
         * use of remoteService. Square brackets are removed from the string form before it is
         * used.
         */
        val baseUrlString = URL(HDAccountManager.cloudUrl("https://remote-control.example/")).toString()
                .replace("[", "")
                .replace("]", "");

        val strategy = HDExclusionStrategy()
        /**
         * The exclusion strategy applies only when serializing request bodies; the type adapter
         * factory applies in both directions.
         */
        val gson = GsonBuilder()
                .addSerializationExclusionStrategy(strategy)
                .registerTypeAdapterFactory(HDGSONTypeAdapters.UNRELIABLE_INTEGER_FACTORY).create()

        return Retrofit.Builder()
                .baseUrl(baseUrlString)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
    }

    private fun loadUserDetails(intent: Intent) {
        // Details are cached after the first call, so later intents are not read and their widget
        // id does not change the serial number used.
        if (userDetails == null) {
            val widgetId = intent.getIntExtra("com.rendalio.powerview.v2.widget.ConfigureActivity.WIDGET_ID_KEY", 0)
            val creds = HDAccountManager.getInstance().loginCredentials
            // The email and key are joined with a colon; for example, "a:b" encodes to "YTpi".
            val userPass = "${creds.userEmail}:${creds.pvKey}"
            // NO_WRAP keeps the Base64 output on one line, which a header value requires.
            val auth = "Basic ${Base64.encodeToString(
                    userPass.toByteArray(Charsets.UTF_8), Base64.NO_WRAP
            )}"
            val serialNumber = loadHubSerial(widgetId, context)

            userDetails = UserDetails(creds, userPass, auth, serialNumber)
        }
    }
}
