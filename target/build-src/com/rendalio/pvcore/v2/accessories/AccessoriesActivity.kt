package com.rendalio.pvcore.v2.accessories

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.SmartPowerSupply
import com.rendalio.pvcore.v2.accessories.repeaters.RepeatersActivity
import com.rendalio.pvcore.v2.accessories.scenecontrollers.SceneControllersActivity
import com.rendalio.pvcore.v2.accessories.smartpowersupplies.SmartPowerSupplyListActivity
import com.rendalio.pvcore.v2.common.StatefulNavActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class AccessoriesActivity : StatefulNavActivity() {

  @BindView(R.id.repeaters_card)
  lateinit var repeatersCard: LinearLayout
  @BindView(R.id.sps_card)
  lateinit var spsCard: LinearLayout

  internal var spsList: List<SmartPowerSupply> = emptyList()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setChildContent(R.layout.v2_activity_accessories)
    ButterKnife.bind(this)
  }

  override fun onResume() {
    super.onResume()
    checkShouldShowSPSCard()

    if (selectedHub!!.isV1) {
      repeatersCard.visibility = View.GONE
    } else {
      repeatersCard.visibility = View.VISIBLE
    }
  }

  /**
   * SPS card should not be shown if there are no SPS units
   */
  private fun checkShouldShowSPSCard() {
    val disposable = selectedHub!!.sqlCache
      .liveQuerySmartPowerSupplies()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(Consumer<List<SmartPowerSupply>> {
        spsCard.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        spsList = it
      })
    this@AccessoriesActivity.addDisposable(disposable)
  }

  @OnClick(R.id.btn_scene_controllers)
  fun onClickSceneControllers() {
    startActivity(Intent(this, SceneControllersActivity::class.java))
  }

  @OnClick(R.id.btn_repeaters)
  fun onClickRepeaters() {
    startActivity(Intent(this, RepeatersActivity::class.java))
  }

  @OnClick(R.id.btn_sps)
  fun onClickSmartPowerSupplies() {
    startActivity(Intent(this, SmartPowerSupplyListActivity::class.java))
  }
}
