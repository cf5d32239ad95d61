package com.rendalio.pvcore.v2.setup

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.UserData
import com.rendalio.pvcore.util.CountryUtil
import com.rendalio.pvcore.util.CountryUtil.AppBrand
import com.rendalio.pvcore.util.EncodedLengthTextWatcher
import com.rendalio.pvcore.util.HDStringNameFilter
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.startup.FirmwareOutOfDateActivity

import io.reactivex.functions.Consumer

import timber.log.Timber

class NameHubActivity : SetupNavActivity() {

    @BindView(R.id.hub_name_container)
    lateinit var hubNameContainer : LinearLayout
    @BindView(R.id.hub_name_initialize_text)
    lateinit var initHubBlock : TextView
    @BindView(R.id.hub_name_label)
    lateinit var hubNameLabel : TextView
    @BindView(R.id.hub_name_edit_field)
    lateinit var hubNameField : TextView

    private var needsInitialized = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.activity_setup_hubname)
        ButterKnife.bind(this)
        supportActionBar!!.setTitle(R.string.toolbar_create_hub_name)
        needsInitialized = true
    }

    override fun onResume() {
        super.onResume()
        refreshView()

        if(needsInitialized)
            checkFirmware()
    }

    override fun shouldRestartWhenHubNull(): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_next) {
            saveName(hubNameField.text.toString())
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.next_menu, menu)
        return true
    }

    fun refreshView() {
        if(needsInitialized) {
            initHubBlock.visibility = View.VISIBLE
            hubNameContainer.visibility = View.GONE
            hubNameLabel.visibility = View.GONE
        }
        else {
            initHubBlock.visibility = View.GONE
            hubNameContainer.visibility = View.VISIBLE
            hubNameLabel.visibility = View.VISIBLE
        }
    }


    @OnClick(R.id.hub_name_container)
    fun onClickHubNameContainer() {
        val dialog = MaterialDialog.Builder(this)
                .title(R.string.name_your_hub)
                .inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .alwaysCallInputCallback()
                .negativeText(R.string.cancel)
                .positiveText(R.string.submit)
                .input(getString(R.string.hub_edit_name_hint), getString(R.string.my_hub), false) { _, _ -> }
                .onPositive { dialog, _ ->
                    val text = dialog.inputEditText?.text.toString()
                    //Trim whitespace
                    hubNameField.text = text.trim { it <= ' ' }
                }
                .build()
        dialog.inputEditText?.filters = arrayOf(HDStringNameFilter())
        dialog.inputEditText?.addTextChangedListener(EncodedLengthTextWatcher())
        dialog.show()
    }


    private fun checkFirmware() {
        val subscription = selectedHub!!.activeApi.firmware
                .compose(RxUtil.composeSingleThreads())
                .subscribe(Consumer { firmware ->
                    if (FirmwareOutOfDateActivity.isFirmwareSupported(firmware)) {
                        needsInitialized = false
                        refreshView()
                    } else {
                        goToFirmwareUpdate()
                    }
                }, Consumer<Throwable> {
                    needsInitialized = false
                    refreshView()
                })
        addDisposable(subscription)
    }

    private fun goToFirmwareUpdate() {
        val firmwareIntent = Intent(this, FirmwareOutOfDateActivity::class.java)
        startActivity(firmwareIntent)
    }

    private fun saveName(name: String) {
        showSaveDialog(R.string.saving)
        var brand = ""
        if (CountryUtil.getAppBrand() === AppBrand.KIRSCH) {
            brand = CountryUtil.getAppBrandName()
        }
        val subscription = selectedHub!!.activeApi
                .updateHubNameAndBrand(name, brand)
                .compose(RxUtil.composeFlowableThreads())
                .subscribeWith(object : RxUtil.OnResultSubscriber<UserData>() {
                    override fun onNext(userData: UserData) {
                        selectedHub!!.hubInfo.userData = userData
                        dismissProgressDialog()
                        continueToPairing()
                    }

                    override fun onError(t: Throwable) {
                        Timber.e(t)
                        showErrorDialog()
                    }
                })
        addDisposable(subscription)
    }

    private fun continueToPairing() {
        val pairDevices = Intent(this, PairDevices::class.java)
        startActivity(pairDevices)
    }
}
