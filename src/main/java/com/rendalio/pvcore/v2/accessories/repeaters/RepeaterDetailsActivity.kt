/*
 * Shows and edits one repeater of the selected hub. The repeater is read from the hub's local
 * cache using the id in the intent, and its name and firmware fill the labels. The blink switch is
 * wired only when both the hub and the repeater support blink commands. Firmware fetch, save,
 * identify and delete all call the hub's active API through the shared threading transformer and
 * register their subscriptions with addDisposable. Each returned repeater replaces
 * selectedRepeater and triggers refreshView, so that field is the state the screen draws from.
 */
package com.rendalio.pvcore.v2.accessories.repeaters

import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.text.InputFilter
import android.text.InputType
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.Repeater
import com.rendalio.pvcore.util.EncodedLengthTextWatcher
import com.rendalio.pvcore.util.HDStringNameFilter
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.util.hasBlinkCommandFeature
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import timber.log.Timber
import java.util.concurrent.TimeUnit

class RepeaterDetailsActivity : StatefulNavActivity() {
  @BindView(R.id.switchContainer) lateinit var blinkSwitchContainer: LinearLayout
  @BindView(R.id.blinkSwitch) lateinit var blinkSwitch: SwitchCompat
  @BindView(R.id.blinkSwitchLabel) lateinit var blinkSwitchLabel: TextView
  @BindView(R.id.blinkSwitchInfo) lateinit var blinkSwitchInfo: TextView
  @BindView(R.id.repeaterNameLabel) lateinit var repeaterNameLabel: TextView
  @BindView(R.id.firmwareLabel) lateinit var firmwareLabel: TextView

  /**
   * Stays null when the cache holds no repeater for the id; refreshView then leaves the views
   * untouched.
   */
  private var selectedRepeater: Repeater? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // ActivityChild Bindings
    setChildContent(R.layout.v2_activity_repeater_details)
    ButterKnife.bind(this)


    if (selectedHub != null) {
      // Load Repeater and Fetch
      loadRepeater()
      // The firmware request needs the repeater's id, so it starts only when the cache lookup
      // succeeded.
      if (selectedRepeater != null) fetchFirmware()
    }
  }

  override fun onResume() {
    super.onResume()

    // Re-reads the cache on every resume, so the view shows the cache's current contents rather
    // than the copy loaded in onCreate.
    loadRepeater()
    refreshView()
  }

  private fun loadRepeater() {
    val repeaterID = intent
        .getIntExtra(EXTRA_REPEATER_ID, -1)
    selectedRepeater = selectedHub!!.sqlCache
        .getRepeater(repeaterID)
  }

  fun refreshView() {
    if (selectedRepeater != null) {
      repeaterNameLabel!!.text = selectedRepeater!!.decodedName
      firmwareLabel!!.text = selectedRepeater!!.firmwareString

      if (selectedHub.hasBlinkCommandFeature()
          && selectedRepeater.hasBlinkCommandFeature()) {
        // The listener is detached before isChecked is set, so this programmatic change does not
        // call saveRepeater. Otherwise the refresh after each save would trigger another save.
        blinkSwitch!!.setOnCheckedChangeListener(null)
        blinkSwitch!!.isChecked = selectedRepeater!!.isBlinkEnabled
        blinkSwitch!!.setOnCheckedChangeListener { buttonView, isChecked ->
          selectedRepeater!!.isBlinkEnabled = isChecked
          // Only the blink flag changes locally, but saveRepeater sends the whole repeater object.
          saveRepeater()
        }
      } else {
        // Disable the blink button
        blinkSwitchContainer!!.alpha = 0.85f
        blinkSwitchInfo!!.alpha = 0.7f
        blinkSwitchLabel!!.alpha = 0.7f
        blinkSwitch!!.isEnabled = false
      }
    }
  }

  private fun fetchFirmware() {
    val disposable = selectedHub!!.activeApi
        .getRepeaterFirmware(selectedRepeater!!.id)
        .compose(RxUtil.composeSingleThreads<Repeater>())
        .subscribe(
            Consumer<Repeater> {
              // The repeater from the API fully replaces the cached copy before the view is
              // redrawn.
              selectedRepeater = it
              refreshView()
            },
            Consumer<Throwable> { e ->
              Timber.d("Failed to get repeater firmware\n%s",
                  e.toString())
            }
        )

    addDisposable(disposable)
  }

  @OnClick(R.id.repeaterNameLabel)
  fun onRepeaterNameSelected() {
    val dialog = MaterialDialog.Builder(this)
        .title(R.string.repeater_name)
        .inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        .negativeText(R.string.cancel)
        .positiveText(R.string.submit)
        .input(
            getString(R.string.repeater_name),
            selectedRepeater!!.decodedName,
            false
        ) { dialog, input -> }
        .onPositive { dialog, which ->
          val inputField = dialog.inputEditText
          val text = inputField!!.text.toString()
              .trim { it <= ' ' }
          selectedRepeater!!.encodeNameAndSet(text)
          saveRepeater()
        }
        .build()

    // The filter and watcher are attached after build and before show, so they act on this
    // dialog's input field.
    dialog.inputEditText!!.filters = arrayOf<InputFilter>(HDStringNameFilter())
    dialog.inputEditText!!.addTextChangedListener(EncodedLengthTextWatcher())
    dialog.show()
  }

  private fun saveRepeater() {
    val api = selectedHub!!.activeApi
    // The saving dialog stays up until success dismisses it; on failure an error dialog is shown
    // instead.
    LifeCycleDialogs.showSavingDialog(this)
    val disposable = api
        .updateRepeaterDetails(selectedRepeater)
        .compose(RxUtil.composeSingleThreads<Repeater>())
        .subscribe(
            Consumer<Repeater> {
              LifeCycleDialogs.dismissDialog(this@RepeaterDetailsActivity)
              selectedRepeater = it
              refreshView()
            },
            Consumer<Throwable> {
              LifeCycleDialogs.showErrorDialog(it,
                  this@RepeaterDetailsActivity)
            }
        )

    addDisposable(disposable)
  }

  @OnClick(R.id.requestIdentifyButton)
  fun onRepeaterIdentifyClicked() {
    val api = selectedHub!!.activeApi
    LifeCycleDialogs.showLoadingDialog(this, R.string.identifying_repeater)
    val disposable = api
        .identifyRepeater(selectedRepeater!!.id)
        .delay(3, TimeUnit.SECONDS)
        .compose(RxUtil.composeSingleThreads<Repeater>())
        .subscribe(
            Consumer<Repeater> {
              LifeCycleDialogs.dismissDialog(this@RepeaterDetailsActivity)
              selectedRepeater = it
              refreshView()
            },
            Consumer<Throwable> {
              LifeCycleDialogs.showErrorDialog(it,
                  this@RepeaterDetailsActivity)
            })

    addDisposable(disposable)
  }

  @OnClick(R.id.deleteButton)
  fun onClickRequestDelete() {
    val dialog = MaterialDialog.Builder(this)
        .title(R.string.delete_repeater)
        .content(R.string.delete_repeater_dialog)
        .positiveText(R.string.delete)
        .negativeText(R.string.cancel)
        .onPositive { dialog, which -> deleteConfirmed() }
        .build()

    // The repeater is deleted only after the user confirms with the positive button.
    LifeCycleDialogs.showMaterialDialog(dialog, this)
  }

  private fun deleteConfirmed() {
    val api = selectedHub!!.activeApi
    LifeCycleDialogs.showSavingDialog(this)
    val disposable = api
        .deleteRepeater(selectedRepeater!!.id)
        .compose(RxUtil.composeCompletableThreads())
        .subscribe(
            Action {
              LifeCycleDialogs.dismissDialog(this@RepeaterDetailsActivity)
              // The activity closes on success because the repeater no longer exists.
              finish()
            },
            Consumer<Throwable> {
              LifeCycleDialogs.showErrorDialog(it,
                  this@RepeaterDetailsActivity)
            })

    addDisposable(disposable)
  }

  companion object {
    /**
     * Intent extra key read by loadRepeater as an int.
     */
    const val EXTRA_REPEATER_ID = "repeaterId"
  }
}
