package com.rendalio.pvcore.v2.shades

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.view.ContextThemeWrapper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton

import butterknife.ButterKnife

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.StackingBehavior
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.Shade
import com.rendalio.pvcore.data.api.models.SmartPowerSupply
import com.rendalio.pvcore.data.prefs.PreferencesManager
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.accessories.smartpowersupplies.SmartPowerSupplyListActivity
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.RecyclerDividerItemDecorator
import com.rendalio.pvcore.v2.common.StatefulNavActivity

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

class ShadesActivity : StatefulNavActivity(), ShadesAdapter.ShadesAdapterListener, ShadeDiscoveryDialog.ShadeDiscoveryListener {

    lateinit var recyclerView: RecyclerView

    lateinit var emptyView: View

    lateinit var adapter: ShadesAdapter

    var autoDiscoveryHasRun = false

    private var hasSpsOnNetwork = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_shades)
        ButterKnife.bind(this)

        // Setup the RecyclerView and the Adapter
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(RecyclerDividerItemDecorator(this, LinearLayoutManager.VERTICAL, getDrawable(R.drawable.recycler_divider)))
        adapter = ShadesAdapter(this)
        recyclerView.adapter = adapter
        emptyView.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.shades_tab, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        when (itemId) {
            R.id.menu_refresh -> {
                discoverButtonClicked()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        setFetchListeners()
        refreshDataFromHub()

        if (intent.getBooleanExtra(EXTRA_AUTO_DISCOVER_SHADES, false)) {
            if (!autoDiscoveryHasRun) {
                autoDiscoveryHasRun = true
                showDiscovery()
            }
        }
    }


    private fun discoverButtonClicked() {
        val preferencesManager = PreferencesManager.getInstance()
        if (preferencesManager.shouldShowPvPlusDiscoveryDialog.get() && hasSpsOnNetwork) {
            LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(ContextThemeWrapper(this, R.style.CheckboxDialogTheme))
                    .title(R.string.powerview_plus_detected_dialog_title)
                    .content(R.string.powerview_plus_detected_dialog_message)
                    .checkBoxPrompt(getString(R.string.dont_show_again), false, CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                        val preferencesManager = PreferencesManager.getInstance()
                        preferencesManager.shouldShowPvPlusDiscoveryDialog.set(!isChecked)
                    })
                    .stackingBehavior(StackingBehavior.ALWAYS)
                    .positiveText(R.string.powerview_plus_detected_dialog_continue)
                    .onPositive { _, _ -> showDiscovery() }
                    .negativeText(R.string.powerview_plus_detected_dialog_go_to_sps)
                    .onNegative { _, _ -> startActivity(Intent(this, SmartPowerSupplyListActivity::class.java)) }
                    .build(), this)
        } else showDiscovery()
    }

    fun setFetchListeners() {
        val cache = selectedHub!!.sqlCache

        // Subscribe for sps
        cache
                .liveQuerySmartPowerSupplies()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RxUtil.OnNextObserver<List<SmartPowerSupply>>() {
                    override fun onNext(smartPowerSupplies: List<SmartPowerSupply>) {
                        if (!smartPowerSupplies.isEmpty()) hasSpsOnNetwork = true
                    }
                }).apply { addDisposable(this) }


        // Subscribe for shades
        cache
                .liveQueryShades()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RxUtil.OnNextObserver<List<Shade>>() {
                    override fun onNext(shades: List<Shade>) {
                        adapter.setShades(shades)
                        if (shades.isEmpty()) emptyView.visibility = View.VISIBLE else emptyView.visibility = View.GONE
                    }
                }).apply { addDisposable(this) }


        // Subscribe for rooms
        cache.liveQueryRooms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { rooms ->
                    adapter.setRooms(rooms)
                }.apply { addDisposable(this) }

    }

    fun refreshDataFromHub() {
        selectedHub!!.activeApi.let { api ->

            // Refresh shades data
            api.allShades
                    .compose(RxUtil.composeFlowableThreads())
                    .subscribeWith(RxUtil.SwallowAllSubscriber())
                    .run { addDisposable(this) }

            // Refresh rooms data
            api.allRooms
                    .compose(RxUtil.composeFlowableThreads())
                    .subscribeWith(RxUtil.SwallowAllSubscriber())
                    .run { addDisposable(this) }

        }

    }

    override fun onShadeSelected(shade: Shade) {
        startActivity(Intent(this, ShadeDetailsActivity::class.java)
                .putExtra("shadeId", shade.id))
    }

    private fun showDiscovery() {
        if (selectedHub!!.isLocal) {
            ShadeDiscoveryDialog().show(supportFragmentManager)
        }

    }

    override fun onFinishDiscovery(shadeIds: List<Int>) {
        selectedHub!!.activeApi.apply {
            allRooms
                    // create flows for requests
                    .flatMap { allShades }
                    .compose(RxUtil.composeFlowableThreads())
                    .subscribeWith(object : RxUtil.OnNextSubscriber<List<Shade>>() {
                        override fun onNext(shades: List<Shade>) {
                            renameShadesAndUpdateBatteryKind(shades, shadeIds)
                        }

                    })
                    .run { addDisposable(this) }
        }
    }

    private fun renameShadesAndUpdateBatteryKind(shades: List<Shade>, shadeIds: List<Int>) {
        val validShades = shades.filter { shadeIds.contains(it.id) }
        val api = selectedHub!!.activeApi
        Flowable
                .fromIterable(validShades)
                .switchMapSingle {
                    if (it.batteryKind == 0) it.batteryKind = 2 // Shades without a battery kind default to kind 2
                    // Update the shade
                    api.updateShade(it)
                }
                .compose(RxUtil.composeFlowableThreads())
                .subscribeWith(RxUtil.SwallowAllSubscriber())
                .apply { addDisposable(this) }
    }

    companion object {
        private const val EXTRA_AUTO_DISCOVER_SHADES = "auto_discover_shades"

        @JvmOverloads
        fun createIntent(context: Context, autoDiscoverShades: Boolean = false) = Intent(context, ShadesActivity::class.java).apply { putExtra(EXTRA_AUTO_DISCOVER_SHADES, autoDiscoverShades) }
    }
}
