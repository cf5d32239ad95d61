package com.rendalio.pvcore.v2.common.viewholders

import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.Shade
import com.rendalio.pvcore.data.hub.HubManager
import com.rendalio.pvcore.util.ViewUtil
import com.rendalio.pvcore.views.ShadeMipMapImageView

class ShadeSimpleViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    @BindView(R.id.v2_recycler_shade_simple_image)
    lateinit var imageView: ShadeMipMapImageView

    @BindView(R.id.v2_recycler_shade_simple_shade_label)
    lateinit var shadeLabel: TextView

    @BindView(R.id.v2_recycler_shade_simple_shade_type_label)
    lateinit var shadeTypeLabel: TextView

    @BindView(R.id.v2_recycler_shade_simple_shade_subtype_label)
    lateinit var shadeSubTypeLabel: TextView

    @BindView(R.id.v2_recycler_shade_simple_signal)
    lateinit var signalLevel: ImageView

    @BindView(R.id.v2_recycler_shade_simple_battery)
    lateinit var batteryLevel: ImageView

    @BindView(R.id.v2_recycler_shade_simple_alert)
    lateinit var alertView: ImageView

    init {
        ButterKnife.bind(this, itemView)
    }

    fun setSpsShade(shade: Shade) {
        imageView.setShade(shade)
        shadeLabel.text = shade.decodedName
        shadeTypeLabel.text = shade.shortName

        val hasSubtypeName = shade.subtypeName.isNotEmpty()
        if (hasSubtypeName) shadeSubTypeLabel.text = shade.subtypeName
        ViewUtil.setLayoutVisible(shadeSubTypeLabel, hasSubtypeName)

        val hasSpsLink = shade.smartPowerSupplyLink.status == 1
        if (hasSpsLink) {
            signalLevel.setImageDrawable(AppCompatResources.getDrawable(itemView.context, R.drawable.ic_shade_sps_connection))
            batteryLevel.setImageDrawable(AppCompatResources.getDrawable(itemView.context, R.drawable.ic_power_plugged))
        }
        ViewUtil.setLayoutVisible(signalLevel, hasSpsLink)
        ViewUtil.setLayoutVisible(batteryLevel, hasSpsLink)
        ViewUtil.setLayoutVisible(alertView, !hasSpsLink)
    }

    fun setShade(shade: Shade) {
        imageView.setShade(shade)
        shadeLabel.text = shade.decodedName
        shadeTypeLabel.text = shade.shortName
        shadeSubTypeLabel.text = shade.subtypeName
        ViewUtil.setLayoutVisible(shadeSubTypeLabel, shade.subtypeName.isNotEmpty())
        ViewUtil.setLayoutVisible(alertView, !shade.isAssigned)
        ViewUtil.setLayoutVisible(signalLevel, !HubManager.getInstance().selectedHub!!.isV1)

        signalLevel.setImageDrawable(AppCompatResources.getDrawable(itemView.context, setSignalViews(shade.signalStrength)))
        batteryLevel.setImageDrawable(AppCompatResources.getDrawable(itemView.context, shade.batteryImageResourceId))
    }

    private fun setSignalViews(signalStrength: Int): Int {
        return when (signalStrength) {
            1 -> R.drawable.ic_signal_1
            2 -> R.drawable.ic_signal_2
            3 -> R.drawable.ic_signal_3
            4 -> R.drawable.ic_signal_4
            else -> R.drawable.ic_signal_unknown
        }
    }

    companion object {
        fun createInParent(parent: ViewGroup): ShadeSimpleViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.v2_recycler_item_shade_simple, parent, false)
            return ShadeSimpleViewHolder(view)
        }
    }
}
