package com.rendalio.pvcore.v2.startup

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.hub.DemoHubChannel
import com.rendalio.pvcore.data.hub.HubManager
import com.rendalio.pvcore.util.CountryUtil
import com.rendalio.pvcore.v2.PrimaryActivity
import com.rendalio.pvcore.v2.common.RxActivity

class LandingPageActivity : RxActivity() {

    @BindView(R.id.image_branding)
    lateinit var brandingImage: ImageView

    @OnClick(R.id.button_connect)
    public fun onClickConnect() {
        val intent = Intent(this, ChooseHubActivity::class.java)
        intent.putExtra("promptHubAction", true)
        startActivity(intent)
    }

    @OnClick(R.id.button_take_a_tour)
    public fun onClickTakeTour() = navigateToTakeATour()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v2_activity_landing_page)
        ButterKnife.bind(this)

        when (CountryUtil.getAppBrand()) {
            CountryUtil.AppBrand.TURNILS -> brandingImage.setImageDrawable(getDrawable(R.drawable.img_loading_unbranded))
            CountryUtil.AppBrand.LUXAFLEX -> brandingImage.setImageDrawable(getDrawable(R.drawable.img_loading_luxaflex))
            CountryUtil.AppBrand.KIRSCH -> brandingImage.setImageDrawable(getDrawable(R.drawable.img_loading_kirsch_fixed))
            else -> brandingImage.setImageDrawable(getDrawable(R.drawable.img_loading_powerview))
        }
    }

    private fun navigateToTakeATour() {
        val channel = DemoHubChannel.create()
        val hm = HubManager.getInstance()
        val hub = hm.addHubChannel(channel)
        hm.setSelectedHub(hub)
        val intent = PrimaryActivity.createIntent(this)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

}
