/*
 * Shows the selected hub's shade repo and hub repo names and a switch that adds or deletes a shade
 * repo, all driven by events from AdvancedSettingsViewModel. onResume subscribes to the view
 * model's event stream first and then asks it to load the active repos. A user toggle sets
 * pendingToggle and calls add or delete. A HasResult event sets the switch and labels. An Error
 * event reverts the switch if a toggle was pending.
 */
package com.rendalio.pvcore.v2.settings

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.rendalio.powerview.BuildConfig
import com.rendalio.powerview.R
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.util.ViewUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.v2.settings.AdvancedSettingsViewModel.UiEvent

import timber.log.Timber

class AdvancedSettingsActivity : StatefulNavActivity() {
  @BindView(R.id.shadeRepoLabel) lateinit var shadeRepoLabel: TextView
  @BindView(R.id.hubRepoLabel) lateinit var hubRepoLabel: TextView
  @BindView(R.id.hubRepoContainer) lateinit var hubRepoContainer: LinearLayout
  @BindView(R.id.shadeRepoContainer) lateinit var shadeRepoContainer: LinearLayout
  @BindView(R.id.otaSwitch) lateinit var otaSwitch: SwitchCompat
  /**
   * The listener is built once, at construction. It only touches viewModel when it fires, so the
   * lazy view model is not created here.
   */
  private var switchListener: CompoundButton.OnCheckedChangeListener? = setSwitchListener() 
  /**
   * Set by a user toggle and cleared by the next HasResult or Error. It tells the Error branch
   * whether the switch shows a state the hub never accepted.
   */
  private var pendingToggle = false
  /**
   * Created on first use through the factory. selectedHub must be non-null by then, or the !!
   * throws.
   */
  private val viewModel: AdvancedSettingsViewModel by lazy {
    ViewModelProviders.of(this,
        AdvancedSettingsViewModelFactory(selectedHub!!, RxUtil.DefaultRxTransformer()))
        .get(AdvancedSettingsViewModel::class.java)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setChildContent(R.layout.v2_activity_settings_advanced)
    ButterKnife.bind(this)
    supportActionBar?.setTitle(R.string.advanced_settings)
    // Repo settings are only shown outside release builds, for local V2 hubs
    val isVisible = BuildConfig.BUILD_TYPE != "release" && selectedHub!!.isLocal && selectedHub!!.isV2
    ViewUtil.setLayoutVisible(hubRepoContainer, isVisible)
    ViewUtil.setLayoutVisible(shadeRepoContainer, isVisible)
  }

  override fun onResume() {
    super.onResume()
    addDisposable(viewModel.watchEvents()
        .subscribe({ event ->
          when (event) {
            is UiEvent.HasResult -> {
              with(otaSwitch) {
                // The listener is detached while isChecked is set, so this update does not send
                // another add or delete request.
                setOnCheckedChangeListener(null)
                isChecked = event.switchEnabled
                setOnCheckedChangeListener(switchListener)
              }
              pendingToggle = false
              setRepoLabelsText(event.shadeRepoName, event.hubRepoName)
              LifeCycleDialogs.dismissDialog(this)
            }
            is UiEvent.Loading -> LifeCycleDialogs.showLoadingDialog(this)
            is UiEvent.Error -> {
              if (pendingToggle) {
                pendingToggle = false
                with(otaSwitch) {
                  setOnCheckedChangeListener(null)
                  // The switch already shows the user's new state, so inverting it restores the
                  // old one. For example, the user turns it on, the create fails, and it goes back
                  // off.
                  isChecked = !isChecked
                  setOnCheckedChangeListener(switchListener)
                }
              }
              LifeCycleDialogs.dismissDialog(this)
              LifeCycleDialogs.showErrorDialog(event.error, this)
            }
          }
        }, { Timber.e("Failed to get event from advanced settings view model\n$it") },
            { }
        ))
    // This runs after subscribing because the view model's subject does not replay. Events sent
    // before the subscription would be lost.
    viewModel.getActiveRepos()
  }

  private fun setRepoLabelsText(shadeRepoName: String, hubRepoName: String) {
    // An empty shade repo name is shown as the "none" string. An empty hub repo name is shown as
    // "unknown".
    shadeRepoLabel.text = if (shadeRepoName.isNotEmpty()) shadeRepoName else getString(
        R.string.none)
    hubRepoLabel.text = if (hubRepoName.isNotEmpty()) hubRepoName else getString(
        R.string.unknown)
  }

  private fun setSwitchListener() = CompoundButton.OnCheckedChangeListener { button, isChecked ->
    pendingToggle = true
    if (isChecked) {
      viewModel.addShadeRepo()
    }
    else {
      viewModel.deleteShadeRepo()
    }
  }
}
