/*
 * Shows one smart power supply's details: its name, whether it is online, its connected shades,
 * and actions to rename, delete, refresh, flash, open help or open device info. onCreate reads the
 * supply id from the launching intent and sets up the shade list. The view model is built on first
 * use. onResume subscribes to the view model's UiEvent stream, then shows the current name and
 * requests fresh shade data. Results reach the views only through that stream, while button
 * handlers just call view model methods and wait for the matching event.
 */
package com.rendalio.pvcore.v2.accessories.smartpowersupplies

import android.animation.LayoutTransition
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputFilter
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.Shade
import com.rendalio.pvcore.data.api.models.SmartPowerSupply
import com.rendalio.pvcore.util.CountryUtil
import com.rendalio.pvcore.util.EncodedLengthTextWatcher
import com.rendalio.pvcore.util.HDStringNameFilter
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.RecyclerDividerItemDecorator
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.v2.shades.ShadeDetailsActivity

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * Implements the adapter's listener so that taps on shade rows in the list arrive at
 * onShadeSelected.
 */
class SmartPowerSupplyDetailsActivity : StatefulNavActivity(), NoSectionShadesAdapter.ShadesAdapterListener {
    companion object {
        /**
         * The same key reads the id from the incoming intent and passes it on to the device info
         * screen.
         */
        const val EXTRA_SPS_ID = "sps_id"
    }

    /**
     * Lazy, so the factory captures spsId and selectedHub at first access. That first access is in
     * onResume, after onCreate has read spsId. selectedHub!! throws if it is null at that moment.
     */
    private val viewModel: SmartPowerSupplyDetailsViewModel by lazy {
        ViewModelProviders.of(this, with(SmartPowerSupplyDetailsModelFactory(
                selectedHub!!,
                spsId,
                RxUtil.DefaultRxTransformer()
        )) { this } as ViewModelProvider.Factory)
                .get(SmartPowerSupplyDetailsViewModel::class.java)
    }

    @BindView(R.id.SPS_SHADES_ROOT_GROUP) lateinit var rootViewGroup: NestedScrollView
    @BindView(R.id.SPS_ITEM_NAME_LABEL) lateinit var spsNameLabel: TextView
    @BindView(R.id.SPS_LOST_CONNECTION_CONTAINER) lateinit var unavailableContainer: LinearLayout
    @BindView(R.id.SPS_PENDING_CONNECTION_LABEL) lateinit var shadesLostConnectionWarning: TextView
    @BindView(R.id.SPS_FLASH_BTN_CONTAINER) lateinit var flashButtonContainer: LinearLayout
    @BindView(R.id.SPS_DETAILS_SHADES_CONTAINER) lateinit var shadesContainer: LinearLayout
    @BindView(R.id.HEADER_LABEL) lateinit var connectedShadesHeader: TextView
    @BindView(R.id.CHEVRON) lateinit var connectedShadesCaret: ImageView
    @BindView(R.id.SHADE_RECYCLER) lateinit var recyclerView: RecyclerView
    @BindView(R.id.RECYCLER_CONTAINER) lateinit var recyclerContainer: LinearLayout
    /**
     * Stays -1 when the intent has no EXTRA_SPS_ID, and that value is passed unchanged to the
     * factory and to the device info screen.
     */
    internal var spsId: Int = -1

    /**
     * Starts false, so the first header tap expands the list.
     */
    private var shadesExpanded = false
    private lateinit var adapter: NoSectionShadesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_smart_power_supply_details)
        ButterKnife.bind(this)

        // Must be read before anything touches viewModel, because the lazy factory takes spsId at
        // creation.
        spsId = intent.getIntExtra(EXTRA_SPS_ID, -1)

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val divider = RecyclerDividerItemDecorator(this, RecyclerView.VERTICAL, getDrawable(R.drawable.recycler_divider), false)
        recyclerView.addItemDecoration(divider)
        adapter = NoSectionShadesAdapter(this)
        recyclerView.adapter = adapter

        // Enables CHANGING animations so the scroll content animates its size when sections are
        // shown or hidden by visibility changes.
        rootViewGroup.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    override fun onResume() {
        super.onResume()

        // A new subscription is made on every onResume and handed to addDisposable. Each event
        // type maps to exactly one view update.
        val uiEventDisposable = viewModel.watchEvents()
                .compose(RxUtil.DefaultRxTransformer().composeObservableThreads<SmartPowerSupplyDetailsViewModel.UiEvent>())
                .subscribe(
                        Consumer<SmartPowerSupplyDetailsViewModel.UiEvent> { event ->
                            when(event) {
                                is SmartPowerSupplyDetailsViewModel.UiEvent.Loading -> {
                                    LifeCycleDialogs.showLoadingDialog(this)
                                }
                                is SmartPowerSupplyDetailsViewModel.UiEvent.Error -> {
                                    showError(event.e)
                                }
                                is SmartPowerSupplyDetailsViewModel.UiEvent.ShadesLoaded -> {
                                    onShadesLoaded(event.shades, event.offlineShades)
                                }
                                is SmartPowerSupplyDetailsViewModel.UiEvent.SmartPowerSupplyStatusUpdate -> {
                                    updateViews(event.sps)
                                }
                                is SmartPowerSupplyDetailsViewModel.UiEvent.DuplicateNameError -> {
                                    showNameError()
                                }
                                is SmartPowerSupplyDetailsViewModel.UiEvent.NameUpdated -> {
                                    updateName(event.newName)
                                }
                                is SmartPowerSupplyDetailsViewModel.UiEvent.FinishedLoading -> {
                                    LifeCycleDialogs.dismissDialog(this)
                                }
                            }
                        },
                        SmartPowerSupplyDetailsActivityOnResumeClosure2,
                        Action {
                            // When the event stream completes, the screen closes, for example
                            // after the supply has been deleted.
                            LifeCycleDialogs.dismissDialog(this)
                            finish()
                        }
                )
        addDisposable(uiEventDisposable)

        // Fills the label immediately, before any status event arrives.
        spsNameLabel.text = viewModel.getSmartPowerSupplyName()
        viewModel.refreshShadeData()
    }

    private fun updateViews(sps: SmartPowerSupply?) {
        // A null supply sets the label text to null, which leaves it empty.
        spsNameLabel.text = sps?.getDecodedName()

        // Any status other than 1, or no supply at all, shows the offline layout; for example,
        // status 0 is treated as offline.
        if (sps == null || sps.status != 1) {
            showSpsOfflineView()
        } else {
            showSpsOnlineView()
        }

        // A status update also ends any loading dialog that a refresh opened.
        LifeCycleDialogs.dismissDialog(this)
    }

    private fun showNameError() {
        LifeCycleDialogs.dismissDialog(this)
        // The event carries no exception, so an empty Throwable is passed and the message comes
        // from the string resource.
        LifeCycleDialogs.showErrorDialog(Throwable(), this, R.string.duplicate_name_error)
    }

    private fun showError(e: Throwable) {
        LifeCycleDialogs.dismissDialog(this)
        LifeCycleDialogs.showErrorDialog(e, this, R.string.error)
    }

    private fun updateName(newName: String) {
        LifeCycleDialogs.dismissDialog(this)
        spsNameLabel.text = newName
    }

    private fun onShadesLoaded(shadesList: List<Shade>, offlineShades: List<Shade>) {
        // The adapter receives the full shadesList; offlineShades only decides whether the warning
        // is shown.
        adapter.setShades(shadesList)

        // For example, one offline shade shows the warning and colors the header with the error
        // color; none hides the warning and restores the primary text color.
        if (!offlineShades.isEmpty()) {
            shadesLostConnectionWarning.visibility = View.VISIBLE
            connectedShadesHeader.setTextColor(ContextCompat.getColor(this, R.color.setup_colorError))
        } else {
            shadesLostConnectionWarning.visibility = View.GONE
            connectedShadesHeader.setTextColor(ContextCompat.getColor(this, R.color.colorTextPrimary))
        }
    }

    /**
     * The online and offline layouts are opposites: the unavailable notice is shown exactly when
     * the shades and flash sections are hidden.
     */
    private fun showSpsOnlineView() {
        unavailableContainer.visibility = View.GONE
        shadesContainer.visibility = View.VISIBLE
        flashButtonContainer.visibility = View.VISIBLE
    }

    private fun showSpsOfflineView() {
        unavailableContainer.visibility = View.VISIBLE
        shadesContainer.visibility = View.GONE
        flashButtonContainer.visibility = View.GONE
    }

    @OnClick(R.id.SPS_RENAME)
    fun onNameSelected() {
        // The input starts with the current name and does not allow empty input. On submit, the
        // text is trimmed of every character at or below a space, so "  Den\t" is saved as "Den".
        val dialog = MaterialDialog.Builder(this)
                .title(R.string.sps_name)
                .inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .negativeText(R.string.cancel)
                .positiveText(R.string.submit)
                .input(
                        getString(R.string.sps_name_hint),
                        viewModel.getSmartPowerSupplyName(),
                        false,
                        SmartPowerSupplyDetailsActivityOnNameSelectedDialogClosure
                )
                .onPositive { dialog, _ -> viewModel.saveSpsName(dialog.inputEditText!!.text.toString().trim { it <= ' ' }) }
                .build()

        // Assigns a new array, so this filter replaces any filters already on the field.
        dialog.inputEditText!!.filters = arrayOf<InputFilter>(HDStringNameFilter())
        dialog.inputEditText!!.addTextChangedListener(EncodedLengthTextWatcher())

        dialog.show()
    }

    private fun deleteConfirmed() {
        viewModel.deleteSmartPowerSupply()
    }

    @OnClick(R.id.SPS_DELETE)
    fun onDeleteSps() {
        // The current name is inserted into the resource's format template.
        val dialogMessage = String.format(getString(R.string.delete_sps_dialog_title), viewModel.getSmartPowerSupplyName())
        MaterialDialog.Builder(this)
                .title(R.string.delete_sps)
                .content(dialogMessage)
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .onPositive { dialog, which -> deleteConfirmed() }
                .show()
    }

    @OnClick(R.id.SHADES_HEADER_ROOT)
    fun onConnectedShadesClicked() {
        // Each tap flips the state: collapsed, then expanded, then collapsed again, with the caret
        // icon swapped to match.
        shadesExpanded = !shadesExpanded

        if (shadesExpanded) {
            recyclerContainer.visibility = View.VISIBLE
            connectedShadesCaret.setImageResource(R.drawable.ic_collapse)
        } else {
            recyclerContainer.visibility = View.GONE
            connectedShadesCaret.setImageResource(R.drawable.ic_expand)
        }
    }

    @OnClick(R.id.SPS_REFRESH)
    fun onRefreshClicked() {
        viewModel.refreshStatus()
    }

    @OnClick(R.id.SPS_FLASH_BTN)
    fun onFlashClicked() {
        viewModel.flashToIdentify()
    }

    @OnClick(R.id.SPS_HELP)
    fun onHelpClicked() {
        // Opens the troubleshooting URL in whatever app handles ACTION_VIEW for it.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(CountryUtil.getTroubleshootingURL())))
    }

    @OnClick(R.id.SPS_DEVICE_INFO)
    fun onDeviceInfoClicked() {
        val intent = Intent(this, SmartPowerSupplyDeviceInfoActivity::class.java)
        // Passes spsId as is, including -1 if the intent lacked an id.
        intent.putExtra(EXTRA_SPS_ID, spsId)
        startActivity(intent)
    }

    override fun onShadeSelected(shade: Shade?) {
        val intent = Intent(this, ShadeDetailsActivity::class.java)
        // A null shade throws here. The id is passed under the key "shadeId".
        intent.putExtra("shadeId", shade!!.id)
        startActivity(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.discover_menu, menu)
        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the discovery item is handled here; all other items fall through to the superclass.
        if (item.itemId == R.id.menu_discovery) {
            viewModel.startSpsDiscovery()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
