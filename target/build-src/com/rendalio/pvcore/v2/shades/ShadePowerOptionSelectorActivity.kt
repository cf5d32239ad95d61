package com.rendalio.pvcore.v2.shades

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.Shade
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity

class ShadePowerOptionSelectorActivity : StatefulNavActivity() {
    private var selectedShade: Shade? = null
    private var currentPowerOption: Int = 0
    private var newPowerOption: Int = 0

    @BindView(R.id.alkaline_check)
    lateinit var alkalineCheck: ImageView

    @BindView(R.id.rechargeable_check)
    lateinit var rechargeableCheck: ImageView

    @BindView(R.id.hardwired_check)
    lateinit var hardwiredCheck: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setChildContent(R.layout.v2_activity_power_option_selector)
        ButterKnife.bind(this)
        supportActionBar?.setTitle(R.string.shade_power_option_title)
    }

    override fun onResume() {
        super.onResume()

        val sqlCache = if (selectedHub != null) selectedHub!!.sqlCache else null

        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            val shadeId = bundle.getInt(EXTRA_SHADE_ID)

            selectedShade = sqlCache?.getShade(shadeId)
        }

        currentPowerOption = selectedShade?.batteryKind ?: 2
        newPowerOption = currentPowerOption
        updateViews()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.v2_simple_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_save -> {
                saveAndFinish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val saveItem = menu.findItem(R.id.menu_save)
        saveItem.isEnabled = newPowerOption != currentPowerOption

        return super.onPrepareOptionsMenu(menu)
    }

    // power options: 1 = hardwired, 2 = alkaline, 3 = rechargeable
    private fun updateViews() {
        when (newPowerOption) {
            1 -> {
                alkalineCheck.visibility = View.GONE
                rechargeableCheck.visibility = View.GONE
                hardwiredCheck.visibility = View.VISIBLE
            }
            2 -> {
                alkalineCheck.visibility = View.VISIBLE
                rechargeableCheck.visibility = View.GONE
                hardwiredCheck.visibility = View.GONE
            }
            3 -> {
                alkalineCheck.visibility = View.GONE
                rechargeableCheck.visibility = View.VISIBLE
                hardwiredCheck.visibility = View.GONE
            }
        }

        invalidateOptionsMenu()
    }

    private fun saveAndFinish() {

        val retartRepo = selectedHub!!.activeApi

        if (selectedShade != null) {
            selectedShade!!.batteryKind = newPowerOption
        }

        LifeCycleDialogs.showSavingDialog(this)

        val disposable = retartRepo.updateShade(selectedShade)
            .compose(RxUtil.composeSingleThreads())
            .subscribe({ shade ->
                selectedShade = shade
                LifeCycleDialogs.dismissDialog(this)
                finish()
            }, { error -> LifeCycleDialogs.showErrorDialog(error, this) })

        addDisposable(disposable)
    }

    @OnClick(R.id.alkaline_check, R.id.alkaline_text)
    fun onAlkalineSelected() {
        newPowerOption = 2
        updateViews()
    }

    @OnClick(R.id.rechargeable_check, R.id.rechargeable_text)
    fun onRechargeableSelected() {
        newPowerOption = 3
        updateViews()
    }

    @OnClick(R.id.hardwired_check, R.id.hardwired_text)
    fun onHardwiredSelected() {
        newPowerOption = 1
        updateViews()
    }

    companion object {
        const val EXTRA_SHADE_ID = "shadeId"
    }
}
