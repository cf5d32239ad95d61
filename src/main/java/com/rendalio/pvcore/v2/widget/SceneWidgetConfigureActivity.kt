/*
 * Lets the user pick a hub for a scene widget. Each resume reads the widget id and the
 * configureExistingWidget flag from the launching intent, and lists registered non-demo hubs while
 * signed in. Tapping a hub saves it for the widget, requests its scenes, broadcasts a widget
 * update and finishes. The configureExistingWidget flag decides between returning a result to the
 * widget host and closing the task. The pauseForSignIn flag lets the sign-in screen cover this
 * one; any other pause, or Back, cancels configuration.
 */
package com.rendalio.pvcore.v2.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import butterknife.BindView
import butterknife.ButterKnife
import com.rendalio.powerview.R
import com.rendalio.pvcore.PowerViewCore
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.data.hub.HubManager
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.account.NativeSignInActivity
import com.rendalio.pvcore.v2.common.RecyclerDividerItemDecorator
import com.rendalio.pvcore.v2.common.SimpleNavActivity
import com.rendalio.pvcore.v2.common.recycler.HubComparator
import com.rendalio.pvcore.v2.common.recycler.HubListAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SceneWidgetConfigureActivity : SimpleNavActivity(), HubListAdapter.ItemClickListener {

    companion object {
        const val PREFS_NAME_KEY = "com.rendalio.powerview.v2.widget.ConfigureActivity.PREFS_NAME_KEY"

        const val PREFS_HUB_NAME_KEY = "com.rendalio.powerview.v2.widget.ConfigureActivity.PREFS_HUB_NAME_KEY"
        const val PREFS_HUB_SERIAL_KEY = "com.rendalio.powerview.v2.widget.ConfigureActivity.PREFS_HUB_SERIAL_KEY"
        const val PREFS_WIDGET_WIDTH = "com.rendalio.powerview.v2.widget.ConfigureActivity.PREFS_WIDGET_WIDTH"
        const val SCENE_ID_KEY = "com.rendalio.powerview.v2.widget.ConfigureActivity.SCENE_ID_KEY"
        const val SCENE_NAME_KEY = "com.rendalio.powerview.v2.widget.ConfigureActivity.SCENE_NAME_KEY"
        const val SCENE_TYPE_KEY = "com.rendalio.powerview.v2.widget.ConfigureActivity.SCENE_TYPE_KEY"
        const val WIDGET_ID_KEY = "com.rendalio.powerview.v2.widget.ConfigureActivity.WIDGET_ID_KEY"

        const val CONFIGURE_EXISTING_WIDGET = "com.rendalio.powerview.v2.widget.ConfigureActivity.CONFIGURE_EXISTING_WIDGET"
        const val UPDATE_WIDGET = "com.rendalio.powerview.v2.widget.ConfigureActivity.UPDATE_WIDGET"
        const val ACTIVATE_SCENE = "com.rendalio.powerview.v2.widget.ConfigureActivity.ACTIVATE_SCENE"
    }

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    private var disposable: Disposable? = null
    private var hubListAdapter: HubListAdapter? = null
    private var configureExistingWidget = false
    /**
     * Starts at 0, which equals AppWidgetManager.INVALID_APPWIDGET_ID, so a launch whose intent
     * has no extras counts as missing the widget id and closes in onResume.
     */
    private var appWidgetId = 0

    private var isSignedIn = false
    /**
     * Set only just before sign-in is launched, so the following onPause skips cancelling; onPause
     * clears it again afterwards.
     */
    private var pauseForSignIn = false

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        setChildContent(R.layout.scene_widget_hub_selection)
        ButterKnife.bind(this)

        PowerViewCore.initializeLibrary(applicationContext)

        val decoration = RecyclerDividerItemDecorator(this,
            DividerItemDecoration.VERTICAL,
            getDrawable(R.drawable.recycler_divider))
        recyclerView.addItemDecoration(decoration)
        recyclerView.setHasFixedSize(true)

        hubListAdapter = HubListAdapter(this)
        recyclerView.adapter = hubListAdapter
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume so the account menu item matches the sign-in state after returning
        // from sign-in; onPrepareOptionsMenu reads isSignedIn, which this method refreshes below.
        invalidateOptionsMenu()

        // Find the widget id from the intent.
        intent?.extras?.let {
            appWidgetId = it.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            configureExistingWidget = it.getBoolean(
                SceneWidgetConfigureActivity.CONFIGURE_EXISTING_WIDGET, false)
        }

        // If they gave us an intent without the widget id, just bail.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // Any status other than UNKNOWN counts as signed in; this gates both hub discovery and the
        // menu item.
        isSignedIn = HDAccountManager.getInstance().accountStatus != HDAccountManager.AccountStatus.UNKNOWN

        findHubChannels()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.account_link) {
            pauseForSignIn = true
            val signIn = Intent(this, NativeSignInActivity::class.java)
            startActivity(signIn)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.connect_to_hub, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val result = super.onPrepareOptionsMenu(menu)
        // Signed-out users see the item titled as sign in; once signed in the item is hidden, so
        // sign-in can only start from the signed-out state.
        if (!isSignedIn) {
            menu?.findItem(R.id.account_link)?.setTitle(R.string.sign_in)
        } else {
            menu?.findItem(R.id.account_link)?.isVisible = false
        }
        return result
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregister ourselves from getting hub updates.
        disposable?.dispose()
        disposable = null
    }

    override fun onPause() {
        super.onPause()

        // Pausing for any reason other than the sign-in menu item ends this activity with
        // RESULT_CANCELED.
        if (!pauseForSignIn) {
            abortConfiguration()
        }

        pauseForSignIn = false
    }

    override fun blinkHubLights(hub: Hub) {

    }

    override fun connectToHub(hub: Hub) {
        if (configureExistingWidget) {
            // When reconfiguring, the previous hub info for this widget id is removed before the
            // new hub is saved.
            deleteHubInfo(appWidgetId, this)
        }
        saveHubInfo(appWidgetId, hub.serialNumber, hub.userData.hubDecodedName, this)
        hub.activeApi.getAllScenes()

        // The broadcast comes after saving, so widgets are refreshed with the newly stored hub.
        broadcastWidgetUpdate(this)

        finishConfiguration()
    }

    private fun findHubChannels() {
        if (isSignedIn) {
            HDAccountManager.getInstance().discoverRemoteHubs()

            // Each hub list from watchHubs is cut down to registered, non-demo hubs, sorted with
            // HubComparator and passed to the adapter on the main thread; nothing is subscribed
            // while signed out.
            disposable = HubManager.getInstance()
                .watchHubs()
                .flatMapSingle { hubs -> Observable.fromIterable(hubs)
                    .filter { hub -> !hub.isDemo && hub.isRegistered }
                    .toSortedList { left, right -> HubComparator.getSort(left, right) } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object: RxUtil.OnNextObserver<List<Hub>>() {

                    override fun onNext(hubs: List<Hub>) {
                        hubListAdapter?.update(hubs)
                        hubListAdapter?.notifyDataSetChanged()
                    }
                })
        }
    }

    /**
     * Super is not called; abortConfiguration sets the cancel result and finishes the activity
     * itself.
     */
    override fun onBackPressed() {
        // Abort the config if they hit the back button.
        abortConfiguration()
    }

    private fun abortConfiguration() {
        // RESULT_CANCELED tells the widget host that configuration did not complete; for a newly
        // added widget the host then drops it.
        setResult(RESULT_CANCELED)

        if (configureExistingWidget) {
            // finishAffinity also closes the activities below this one in the task that share its
            // affinity.
            finishAffinity()
        } else {
            finish()
        }
    }

    private fun finishConfiguration() {
        if (configureExistingWidget) {
            finishAffinity()
        } else {
            // Pass back the appWidgetId so that we finish the UI portion right away.
            val resultValue = Intent()
            // The widget host needs the same widget id in the RESULT_OK intent before it places a
            // newly added widget.
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            setResult(Activity.RESULT_OK, resultValue)
            finish()
        }
    }
}
