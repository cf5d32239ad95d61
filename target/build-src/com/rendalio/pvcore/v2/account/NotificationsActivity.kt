package com.rendalio.pvcore.v2.account

import android.os.Bundle
import android.support.v7.widget.SwitchCompat

import butterknife.BindView
import butterknife.ButterKnife

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.api.account.RUserData
import com.rendalio.pvcore.data.api.account.RemoteService
import com.rendalio.pvcore.util.CountryUtil
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.SimpleNavActivity

class NotificationsActivity : SimpleNavActivity() {

    @BindView(R.id.switch_promo) lateinit var promotionalSwitch : SwitchCompat
    @BindView(R.id.switch_utility) lateinit var utilitySwitch : SwitchCompat

    val accountManager = HDAccountManager.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setChildContent(R.layout.v2_activity_account_notifications)
        ButterKnife.bind(this)
    }

    override fun onResume(){
        super.onResume()

        refreshView()

    }

    // Listeners are detached while the switches are set so that syncing the state does not trigger an update
    internal fun refreshView(){
        if(accountManager .userProfile != null && accountManager
                .userProfile.userData != null){
            var userData: RUserData = accountManager.userProfile.userData
            promotionalSwitch.setOnCheckedChangeListener(null)
            promotionalSwitch.setChecked(userData.isNewsletterFlag)
            promotionalSwitch.setOnCheckedChangeListener { _, checked -> togglePromoSwitch(checked) }

            utilitySwitch.setOnCheckedChangeListener(null)
            utilitySwitch.setChecked(userData.isOperationalEmailFlag)
            utilitySwitch.setOnCheckedChangeListener { _, checked -> toggleUtilitySwitch(checked) }
        }
    }

    private fun togglePromoSwitch(checked: Boolean?){
        LifeCycleDialogs.showSavingDialog(this)

        var request = RemoteService.PutUserDataRequest()
        request.user.newsletterFlag = checked
        request.user.deviceAppBrand = CountryUtil.getAppBrandName()
        
        addDisposable(accountManager.api.updateUserData(request)
                .compose(RxUtil.composeSingleThreads())
                .subscribe({ response ->
                    run {
                        LifeCycleDialogs.dismissDialog(this@NotificationsActivity)
                        accountManager.userProfile.userData = response.user
                        refreshView();
                    }
                }, {e ->
                    run {
                        LifeCycleDialogs.showErrorDialog(e, this@NotificationsActivity)
                        refreshView();
                    }
                }))
    }

    private fun toggleUtilitySwitch(checked: Boolean?){
        LifeCycleDialogs.showSavingDialog(this)

        var request = RemoteService.PutUserDataRequest()
        request.user.operationalEmailFlag = checked
        request.user.deviceAppBrand = CountryUtil.getAppBrandName()
        
        addDisposable(accountManager.api.updateUserData(request)
                .compose(RxUtil.composeSingleThreads())
                .subscribe({ response ->
                    run {
                        LifeCycleDialogs.dismissDialog(this@NotificationsActivity)
                        accountManager.userProfile.userData = response.user
                        refreshView();
                    }
                }, {e ->
                    run {
                        LifeCycleDialogs.showErrorDialog(e, this@NotificationsActivity)
                        refreshView();
                    }
                }))

    }
}
