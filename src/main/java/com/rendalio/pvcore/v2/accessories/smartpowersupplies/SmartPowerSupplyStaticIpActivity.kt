/*
 * Screen for viewing and editing the static network settings (IP address, mask, gateway, DNS) of
 * one smart power supply, with SmartPowerSupplyStaticIpViewModel holding the data. onCreate reads
 * the device id, and the lazily built view model first runs when onResume subscribes to its UI
 * event stream. Each event becomes a dialog, an error, or a refresh of the four value rows.
 * Tapping a row opens an input dialog whose text goes to a view-model validator. The switch turns
 * static mode on or off, and the Done menu item commits changes, enabled only while the view model
 * reports unsaved ones.
 */
package com.rendalio.pvcore.v2.accessories.smartpowersupplies

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.SwitchCompat
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.R
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity

import timber.log.Timber

class SmartPowerSupplyStaticIpActivity : StatefulNavActivity() {

    @BindView(R.id.static_data_ip_address_container) lateinit var ipContainer: LinearLayout
    @BindView(R.id.value) lateinit var ipAddressValue: TextView
    @BindView(R.id.static_data_mask_container) lateinit var maskContainer: LinearLayout
    @BindView(R.id.mask_value) lateinit var maskValue: TextView
    @BindView(R.id.static_data_gateway_container) lateinit var gatewayContainer: LinearLayout
    @BindView(R.id.gateway_value) lateinit var gatewayValue: TextView
    @BindView(R.id.static_data_dns_container) lateinit var dnsContainer: LinearLayout
    @BindView(R.id.dns_value) lateinit var dnsValue: TextView
    @BindView(R.id.static_switch) lateinit var staticSwitch: SwitchCompat
    /**
     * Stays -1 if the intent carries no "sps_id" extra. The lazy viewModel reads it once, on first
     * access, so it must be set in onCreate before anything touches viewModel.
     */
    private var spsId = -1
    /**
     * Built on first access. selectedHub!! throws there if no hub is selected. ViewModelProviders
     * hands back the same instance for this activity across configuration changes, so the factory
     * only matters the first time.
     */
    private val viewModel: SmartPowerSupplyStaticIpViewModel by lazy {
        ViewModelProviders.of(this,
                SmartPowerSupplyStaticIpViewModel.SmartPowerSupplyStaticIpViewModelFactory(this.selectedHub!!,
                        this.spsId, RxUtil.DefaultRxTransformer())).get(SmartPowerSupplyStaticIpViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_smart_power_supply_static_ip)
        ButterKnife.bind(this)

        // Read after binding but before any viewModel access, so the lazy factory sees the real
        // id.
        spsId = intent.getIntExtra("sps_id", -1)

    }

    override fun onResume() {
        super.onResume()
        // Each onResume adds a fresh subscription through addDisposable. An error or completion
        // ends a subscription, and only the next onResume starts another.
        addDisposable(viewModel.watchEvents()
                .compose(RxUtil.DefaultRxTransformer().composeObservableThreads())
                .subscribe({ event ->
                    when (event) {
                        is SmartPowerSupplyStaticIpViewModel.UiEvent.InitialNetworkConfigValuesSet -> setInitialSwitchState(event.config)
                        is SmartPowerSupplyStaticIpViewModel.UiEvent.Loading -> {
                            // A positive resource id selects a specific loading message. Zero or
                            // below falls back to the default loading dialog.
                            if (event.stringId > 0)
                                LifeCycleDialogs.showLoadingDialog(this, event.stringId)
                            else
                                LifeCycleDialogs.showLoadingDialog(this)
                        }
                        is SmartPowerSupplyStaticIpViewModel.UiEvent.Error -> {
                            // Same rule as for loading: a positive id picks the message, anything
                            // else uses the generic error dialog.
                            if (event.errorStringId > 0)
                                LifeCycleDialogs.showErrorDialog(event.e, this, event.errorStringId)
                            else
                                LifeCycleDialogs.showErrorDialog(event.e, this)
                        }
                        is SmartPowerSupplyStaticIpViewModel.UiEvent.NetworkConfigValuesUpdated -> updateViews(event.config)
                        is SmartPowerSupplyStaticIpViewModel.UiEvent.StaticIpUpdatedSuccessfully -> showIpUpdatedDialog()
                        is SmartPowerSupplyStaticIpViewModel.UiEvent.StaticIpUpdateFailed -> LifeCycleDialogs.showErrorDialog(event.e, this)
                    }
                }, { e ->
                    Timber.e("Failed to get event from sps static ip view model\n$e")
                    // After this the stream is terminated, so the screen stays open but gets no
                    // more events until it is resumed again.
                    LifeCycleDialogs.showErrorDialog(e, this)
                }, {
                    // Completion of the event stream closes whatever dialog is showing and leaves
                    // the screen without setting a result.
                    LifeCycleDialogs.dismissDialog(this)
                    finish()
                }))
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Evaluated each time the menu is prepared. enableNetworkConfigCells and
        // disableNetworkConfigCells call invalidateOptionsMenu, so Done is re-checked after every
        // switch change and every updateViews. The safe call skips a menu without this item.
        menu.findItem(R.id.menu_done)?.isEnabled = viewModel.hasUnsavedChanges()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.done_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_done) {
            // The outcome arrives later as a StaticIpUpdatedSuccessfully or StaticIpUpdateFailed
            // event, not as a return value.
            viewModel.commitStaticIpChanges()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Row taps only arrive while enableNetworkConfigCells has left the container clickable.
     * disableNetworkConfigCells turns them off.
     */
    @OnClick(R.id.static_data_ip_address_container)
    fun onIPAddressClicked() = showIpInputDialog()

    @OnClick(R.id.static_data_mask_container)
    fun onMaskAddressClicked() = showMaskInputDialog()

    @OnClick(R.id.static_data_gateway_container)
    fun onGatewayAddressClicked() = showGatewayInputDialog()

    @OnClick(R.id.static_data_dns_container)
    fun onDnsAddressClicked() = showDnsInputDialog()

    /**
     * Prefilled with the value currently shown. OK sends the raw text to validateIpInput. The
     * dialog writes nothing to the views; shown values change only through updateViews. The mask,
     * gateway and DNS dialogs below follow the same pattern with their own validators.
     */
    private fun showIpInputDialog() {
        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                .title(R.string.ip_address_title)
                .content(R.string.static_ip_please_enter)
                .input(getString(R.string.ip_address_title), ipAddressValue.text, SmartPowerSupplyStaticIpActivityShowIpInputDialogClosure)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive { dialog, _ ->
                    val input = dialog.inputEditText!!.text.toString()
                    viewModel.validateIpInput(input)
                }.show(), this)
    }

    private fun showMaskInputDialog() {
        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                .title(R.string.static_ip_mask)
                .input(getString(R.string.static_ip_mask), maskValue.text, SmartPowerSupplyStaticIpActivityShowMaskInputDialogClosure)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive { dialog, _ ->
                    val input = dialog.inputEditText!!.text.toString()
                    viewModel.validateMaskInput(input)
                }.show(), this)
    }

    private fun showGatewayInputDialog() {
        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                .title(R.string.static_ip_gateway)
                .input(getString(R.string.static_ip_gateway), gatewayValue.text, SmartPowerSupplyStaticIpActivityShowGatewayInputDialogClosure)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive { dialog, _ ->
                    val input = dialog.inputEditText!!.text.toString()
                    viewModel.validateGatewayInput(input)
                }.show(), this)
    }

    private fun showDnsInputDialog() {
        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                .title(R.string.static_ip_dns)
                .input(getString(R.string.static_ip_dns), dnsValue.text, SmartPowerSupplyStaticIpActivityShowDnsInputDialogClosure)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive { dialog, _ ->
                    val input = dialog.inputEditText!!.text.toString()
                    viewModel.validateDnsInput(input)
                }.show(), this)
    }

    /**
     * Shown on a successful commit. Only its OK button sets the result and closes the screen.
     */
    private fun showIpUpdatedDialog() {
        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                .title(R.string.sps_static_ip_updated_dialog_title)
                .content(R.string.sps_static_ip_updated_dialog_message)
                .positiveText(R.string.ok)
                .onPositive { dialog, _ ->
                    dialog.dismiss()
                    // The caller can tell a completed update (999) apart from a plain back or a
                    // close on stream completion.
                    this.setResult(RESULT_STATIC_IP_UPDATED)
                    this.finish()
                }.show(), this)
    }

    /**
     * Sets the switch before attaching the listener, so restoring the saved state neither shows
     * the warning nor calls enableStaticIp(false). A later call replaces the listener rather than
     * adding a second one.
     */
    private fun setInitialSwitchState(config: SmartPowerSupplyStaticIpViewModel.SpsNetworkConfig) {
        staticSwitch.isChecked = config.isStatic
        updateViews(config)
        // Turning on needs confirmation first. Turning off takes effect at once in the view model
        // and greys out the rows.
        staticSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                showStaticIpWarning()
            } else {
                viewModel.enableStaticIp(false)
                disableNetworkConfigCells()
            }
        }
    }

    /**
     * Asks before enabling static mode; only Continue calls enableStaticIp(true). Cancel or
     * dismissal sets the switch back to false. That fires the switch listener's off branch, so the
     * view model also gets enableStaticIp(false) and the rows are disabled.
     */
    private fun showStaticIpWarning() {
        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                .title(R.string.are_you_sure)
                .content(R.string.sps_static_ip_dialog_message)
                .positiveText(R.string.continue_button)
                .negativeText(R.string.cancel)
                .positiveColor(ContextCompat.getColor(this, R.color.setup_colorError))
                .onPositive { _, _ ->
                    viewModel.enableStaticIp(true)
                    enableNetworkConfigCells()
                }
                .onNegative { _, _ -> staticSwitch.isChecked = false }
                .cancelListener { staticSwitch.isChecked = false }
                .build(), this)
    }

    /**
     * The result code is a const so calling screens can compare it at compile time.
     */
    companion object {
        /**
         * Result code set when the static IP of the SPS has been updated.
         */
        const val RESULT_STATIC_IP_UPDATED = 999
    }

    /**
     * Closes any open dialog first, typically the loading one. Row enablement follows the switch's
     * current state, not config.isStatic. On first load setInitialSwitchState has already copied
     * isStatic into the switch, so the two agree.
     */
    private fun updateViews(config: SmartPowerSupplyStaticIpViewModel.SpsNetworkConfig) {
        LifeCycleDialogs.dismissDialog(this)

        // Each branch invalidates the options menu, so Done is re-checked on every refresh.
        if (staticSwitch.isChecked) enableNetworkConfigCells() else disableNetworkConfigCells()

        ipAddressValue.text = config.ipAddress
        maskValue.text = config.mask
        gatewayValue.text = config.gateway
        dnsValue.text = config.dns
    }

    /**
     * Rows stay visible but dimmed to 0.8 and stop taking taps. The menu refresh re-runs
     * onPrepareOptionsMenu.
     */
    private fun disableNetworkConfigCells() {
        ipContainer.isClickable = false
        ipContainer.alpha = 0.8f
        maskContainer.isClickable = false
        maskContainer.alpha = 0.8f
        gatewayContainer.isClickable = false
        gatewayContainer.alpha = 0.8f
        dnsContainer.isClickable = false
        dnsContainer.alpha = 0.8f
        invalidateOptionsMenu()
    }

    /**
     * Restores full opacity and tap handling for all four rows, then refreshes the Done item the
     * same way.
     */
    private fun enableNetworkConfigCells() {
        ipContainer.isClickable = true
        ipContainer.alpha = 1.0f
        maskContainer.isClickable = true
        maskContainer.alpha = 1.0f
        gatewayContainer.isClickable = true
        gatewayContainer.alpha = 1.0f
        dnsContainer.isClickable = true
        dnsContainer.alpha = 1.0f
        invalidateOptionsMenu()
    }
}
