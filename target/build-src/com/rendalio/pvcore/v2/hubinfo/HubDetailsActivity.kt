package com.rendalio.pvcore.v2.hubinfo

import android.content.Context
import android.content.Intent
import android.databinding.BaseObservable
import android.databinding.Bindable
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.widget.SeekBar
import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.PowerViewApplication
import com.rendalio.powerview.R
import com.rendalio.powerview.databinding.V2ActivityHubDetailsBinding
import com.rendalio.pvcore.data.api.models.HDColor
import com.rendalio.pvcore.data.api.models.Room
import com.rendalio.pvcore.data.api.models.UserData
import com.rendalio.pvcore.util.EncodedLengthTextWatcher
import com.rendalio.pvcore.util.HDStringNameFilter
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.v2.wac.AddWacIntroActivity
import com.rendalio.pvcore.v2.wac.HubWacDetailsActivity
import com.rendalio.pvcore.v2.widget.broadcastWidgetUpdate
import timber.log.Timber

class HubDetailsActivity : StatefulNavActivity() {

    private lateinit var binding: V2ActivityHubDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (selectedHub != null) {
            binding = setChildContentBinding(R.layout.v2_activity_hub_details) as V2ActivityHubDetailsBinding
            binding.setVariable(13, State())
            binding.setVariable(10, Handlers())

            binding.state?.isV2 = selectedHub!!.isV2

            updateTitle()
        }

        val bar = findViewById<SeekBar>(R.id.brightness_bar)

        bar.thumb.setColorFilter(resources.getColor(R.color.hub_brightness_track), PorterDuff.Mode.SRC_IN)
        bar.progressDrawable.setColorFilter(resources.getColor(R.color.hub_brightness_track), PorterDuff.Mode.SRC_IN)
    }

    private fun updateTitle() {
        val userData = selectedHub!!.userData
        val title = if (!TextUtils.isEmpty(userData.hubDecodedName)) selectedHub!!.userData.hubDecodedName else getString(R.string.new_hub)

        setTitle(title)
    }

    override fun onResume() {
        super.onResume()

        addDisposable(selectedHub!!.watchUserData()
            .compose(RxUtil.composeObservableThreads<UserData>())
            .subscribe( { userData ->
                binding.state?.update(userData)
                updateTitle()

            }, { throwable -> LifeCycleDialogs.showErrorDialog(throwable, this) }))
    }

    override fun onPause() {
        super.onPause()
        LifeCycleDialogs.dismissDialog(this)
    }

    private fun updateHubName(hubName: String) {
        LifeCycleDialogs.showSavingDialog(this)
        val sqlCache = selectedHub!!.sqlCache

        if (sqlCache.isNameUnique(Room.UNASSIGNED_ROOM, hubName)) {
            val updateHubNameSubscriber = selectedHub!!.activeApi
                .updateHubName(hubName)
                .compose(RxUtil.composeFlowableThreads<UserData>())
                .subscribeWith(object : RxUtil.OnResultSubscriber<UserData>() {
                    override fun onNext(userData: UserData) {
                        LifeCycleDialogs.dismissDialog(this@HubDetailsActivity)
                    }

                    override fun onError(e: Throwable) {
                        LifeCycleDialogs.showErrorDialog(e, this@HubDetailsActivity)
                    }
                })
            addDisposable(updateHubNameSubscriber)
        } else {
            LifeCycleDialogs.showErrorDialog(Throwable(), this, R.string.duplicate_name_error)
        }
    }

    fun showEditNameDialog() {
        val dialog = MaterialDialog.Builder(this)
            .title(R.string.name_your_hub)
            .inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS)
            .alwaysCallInputCallback()
            .negativeText(R.string.cancel)
            .positiveText(R.string.submit)
            .input(getString(R.string.hub_edit_name_hint), selectedHub!!.userData.hubDecodedName, false) { _, _ ->
                // the input is read when the positive button is pressed
            }
            .onPositive { dialog, _ ->
                broadcastWidgetUpdate(PowerViewApplication.appContext)
                updateHubName(dialog.inputEditText!!.text.toString().trim { it <= ' ' })
            }
            .build()

        dialog.inputEditText!!.filters = arrayOf<InputFilter>(HDStringNameFilter())
        dialog.inputEditText!!.addTextChangedListener(EncodedLengthTextWatcher())
        dialog.show()
    }

    private fun setIsHubLocked(locked: Boolean) {
        binding.state?.isLocked = locked
    }

    fun setHubName(hubName: String) {
        binding.tvHubName.text = hubName
        updateTitle()
    }

    private fun updateHubLocked(locked: Boolean) {
        val updatedLockedValue = !locked

        if (selectedHub!!.userData.isEditingEnabled == updatedLockedValue) {
            return
        }

        LifeCycleDialogs.showSavingDialog(this)

        val updateLockedSubscriber = selectedHub!!.activeApi.updateHubEditingEnabled(updatedLockedValue)
            .compose(RxUtil.composeFlowableThreads<UserData>())
            .subscribeWith(object : RxUtil.OnResultSubscriber<UserData>() {
                override fun onNext(userData: UserData) {
                    LifeCycleDialogs.dismissDialog(this@HubDetailsActivity)
                }

                override fun onError(e: Throwable) {
                    Timber.e(e)
                    //reset the state since we were unsuccessful
                    setIsHubLocked(!locked)
                    LifeCycleDialogs.showErrorDialog(e, this@HubDetailsActivity)
                }
            })
        addDisposable(updateLockedSubscriber)

    }

    fun changeBrightness(newValue: Int) {
        val color = HDColor(0, 0, 255, newValue)
        LifeCycleDialogs.showSavingDialog(this)

        val updateColorSubscriber = selectedHub!!.activeApi.updateHubColor(color)
            .compose(RxUtil.composeFlowableThreads<UserData>())
            .subscribeWith(object : RxUtil.OnResultSubscriber<UserData>() {
                override fun onNext(userData: UserData) {
                    LifeCycleDialogs.dismissDialog(this@HubDetailsActivity)
                }

                override fun onError(e: Throwable) {
                    LifeCycleDialogs.showErrorDialog(e, this@HubDetailsActivity)
                }
            })
        addDisposable(updateColorSubscriber)
    }

    fun navigateWacDetails() {
        val hubInfo = selectedHub!!.hubInfo
        val userData = hubInfo.userData

        if (TextUtils.isEmpty(userData.ssid)) {
            this.startActivity(Intent(this, AddWacIntroActivity::class.java))
        } else {
            this.startActivity(Intent(this, HubWacDetailsActivity::class.java))
        }
    }


    class State : BaseObservable() {

        @get:Bindable
        var brightness: Int = 0
            set(value) {
                field = value
                notifyPropertyChanged(7)
            }

        @get:Bindable
        var isWired: Boolean = false
            set(value) {
                field = value
                notifyPropertyChanged(1)
            }

        @get:Bindable
        var isLocked: Boolean = false
            set(value) {
                field = value
                notifyPropertyChanged(14)
            }

        @get:Bindable
        var name: String? = null
            set(value) {
                field = value
                notifyPropertyChanged(11)
            }

        @get:Bindable
        var isV2: Boolean = false
            set(value) {
                field = value
                notifyPropertyChanged(15)
            }

        @get:Bindable
        var wifiName: String? = null
            set(value) {
                field = value
                notifyPropertyChanged(9)
            }

        fun update(userData: UserData) {
            isLocked = !userData.isEditingEnabled
            name = userData.hubDecodedName
            isWired = TextUtils.isEmpty(userData.ssid)
            wifiName = userData.ssid
            // the brightness bar runs 5 below the hub's brightness value
            if (userData.color == null) {
                brightness = 95
            } else {
                brightness = userData.color.brightness - 5
            }
        }
    }

    inner class Handlers {

        fun onCheckedChanged(checked: Boolean) {
            updateHubLocked(checked)
        }

        fun onHubName() {
            showEditNameDialog()
        }

        fun onHubDetailInfo(context: Context) {
            val intent = Intent(context, HubDetailsInfoActivity::class.java)
            this@HubDetailsActivity.startActivity(intent)
        }

        fun onLightControl(context: Context) {
            val intent = Intent(context, HubLightControlActivity::class.java)
            this@HubDetailsActivity.startActivity(intent)
        }

        fun onBrightnessProgressChanged(progressValue: Int) {
            changeBrightness(progressValue + 5)
        }

        fun onChangeConnectionType(context: Context) {
            navigateWacDetails()
        }
    }

}
