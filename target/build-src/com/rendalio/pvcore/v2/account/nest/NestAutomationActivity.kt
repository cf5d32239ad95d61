package com.rendalio.pvcore.v2.account.nest

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.IntDef
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.HDTheme
import com.rendalio.pvcore.data.api.models.Integrations
import com.rendalio.pvcore.data.api.models.Nest
import com.rendalio.pvcore.data.api.models.Scene
import com.rendalio.pvcore.data.api.models.SceneCollection
import com.rendalio.pvcore.data.api.models.SceneItem
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity

abstract class NestAutomationActivity : StatefulNavActivity(), NestSceneSelectFragment.SaveSceneListener {
    @BindView(R.id.nest_switch)
    lateinit var nestSwitch: SwitchCompat
    @BindView(R.id.switch_label)
    lateinit var switchLabel: TextView
    @BindView(R.id.benefits_text)
    lateinit var switchBenefits: TextView
    @BindView(R.id.scene_container)
    lateinit var sceneContainer: ViewGroup
    @BindView(R.id.scene_name)
    lateinit var sceneName: TextView
    @BindView(R.id.room_name)
    lateinit var roomName: TextView
    @BindView(R.id.scene_details_label)
    lateinit var nestSceneDetailsLabel: TextView
    @BindView(R.id.select_scene_button)
    lateinit var selectSceneButton: View
    @BindView(R.id.scene_details)
    lateinit var sceneDetails: View
    @BindView(R.id.scene_icon)
    lateinit var sceneIconView: ImageView

    private var hasScenes: Boolean = false

    @IntDef(TYPE_HOME_AWAY, TYPE_RUSH_HOUR)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type

    protected abstract val type: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_nest_automation_settings)
        ButterKnife.bind(this)
        setTextValues()
    }

    protected abstract fun setTextValues()

    protected abstract fun isFeatureEnabled(nest: Nest): Boolean

    protected abstract fun setFeatureEnabled(nest: Nest, isChecked: Boolean)

    protected abstract fun disableIntegration()

    override fun onResume() {
        super.onResume()
        checkForScenes()
        val integrations = selectedHub!!.hubInfo.integrations.nest
        val enabled = isFeatureEnabled(integrations)
        nestSwitch.isChecked = enabled
        sceneContainer.visibility = if (enabled) View.VISIBLE else View.GONE
        nestSwitch.setOnCheckedChangeListener { _, isChecked ->
            sceneContainer.visibility = if (isChecked) View.VISIBLE else View.GONE
            setFeatureEnabled(selectedHub!!.hubInfo.integrations.nest, isChecked)
            if (!isChecked) {
                disableIntegration()
            }
            if (isChecked) {
                loadScene()
            }

        }
        loadScene()
    }

    private fun loadScene() {
        val integrations = selectedHub!!.hubInfo.integrations.nest
        if (isFeatureEnabled(integrations)) {
            val item = getSceneItem(integrations)
            if (item != null) {
                sceneDetails.visibility = View.VISIBLE
                sceneIconView.setBackgroundColor(item.secondaryColor)
                HDTheme.loadThemeIcon(item as HDTheme, sceneIconView, item.primaryColor)
                sceneName.text = item.decodedName
                if (item is Scene) {
                    val roomName = selectedHub!!.sqlCache.getRoom(item.roomId)?.decodedName
                    this.roomName.text = roomName
                } else if (item is SceneCollection) {
                    roomName.text = getString(R.string.scene_group)
                }
            } else {
                sceneDetails.visibility = View.GONE
            }
        }
    }

    @OnClick(R.id.select_scene_button)
    fun onSelectSceneClick() {
        NestSceneSelectFragment.newInstance(type, hasScenes).show(supportFragmentManager, "sceneDialog")
    }

    private fun checkForScenes() {
        addDisposable(selectedHub!!.sqlCache.liveQuerySceneItemsWithLinks()
                .take(1)
                .subscribeWith(object : RxUtil.OnNextObserver<List<SceneItem>>() {
                    override fun onNext(sceneItems: List<SceneItem>) {
                        hasScenes = sceneItems.isNotEmpty()
                    }
                }))
    }

    protected abstract fun getSceneItem(nest: Nest): SceneItem?

    fun updateIntegrations(integrations: Integrations) {
        LifeCycleDialogs.showSavingDialog(this)
        val disposable = selectedHub!!.activeApi.putIntegrations(integrations)
                .compose(RxUtil.composeSingleThreads())
                .subscribe({
                    LifeCycleDialogs.dismissDialog(this)
                    onSaveScene()
                }) { throwable -> LifeCycleDialogs.showErrorDialog(throwable, this) }
        addDisposable(disposable)
    }

    override fun onSaveScene() {
        loadScene()
    }

    companion object {
        const val TYPE_HOME_AWAY = 0
        const val TYPE_RUSH_HOUR = 1

        fun newInstance(context: Context, type: Int) {
            context.startActivity(Intent(context, if (type == TYPE_HOME_AWAY) NestHomeAndAwayActivity::class.java else NestRushHourActivity::class.java))
        }
    }
}
