package com.rendalio.pvcore.v2.hubinfo

import android.os.Bundle
import butterknife.ButterKnife
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.HDColor
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.views.LightControl
import timber.log.Timber

class HubLightControlActivity : StatefulNavActivity(), LightControl.LightControlListener {

    private lateinit var lightControlFragment: LightControl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_hub_light_control)
        ButterKnife.bind(this)
        lightControlFragment = supportFragmentManager
            .findFragmentById(R.id.light_control) as LightControl
    }

    override fun onResume() {
        super.onResume()
        lightControlFragment.setHdColor(selectedHub!!.userData.color)
    }

    override fun colorChanged(color: HDColor) {
        Timber.d("%d,%d,%d", color.red, color.green, color.blue)
        val disposable = selectedHub!!.activeApi.updateHubColor(color)
            .compose(RxUtil.composeFlowableThreads())
            .subscribe(
                { },
                { e -> LifeCycleDialogs.showErrorDialog(e, this) },
                { }
            )
        addDisposable(disposable)
    }
}
