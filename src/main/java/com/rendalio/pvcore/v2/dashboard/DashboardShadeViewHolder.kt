/*
 * Shows one shade as a dashboard list row: image, name, type and optional subtype labels, a signal
 * or power-supply icon and a battery icon. createInParent inflates the row layout and the
 * constructor binds its views, after which setShade is called for each shade shown. Rows are
 * recycled, so setShade sets every icon and visibility on each call rather than relying on earlier
 * state.
 */
package com.rendalio.pvcore.v2.dashboard

import android.support.annotation.DrawableRes
import android.support.annotation.IntRange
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

class DashboardShadeViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

    @BindView(R.id.shade_image)
    lateinit var imageView: ShadeMipMapImageView
    @BindView(R.id.shade_label)
    lateinit var shadeLabel: TextView
    @BindView(R.id.shade_type)
    lateinit var shadeTypeLabel: TextView
    @BindView(R.id.shade_subtype)
    lateinit var shadeSubTypeLabel: TextView
    @BindView(R.id.signal_level)
    lateinit var signalLevel: ImageView
    @BindView(R.id.battery_level)
    lateinit var batteryLevel: ImageView

    init {
        ButterKnife.bind(this, itemView)
    }

    fun setShade(shade: Shade) {
        imageView.setShade(shade)
        shadeLabel.text = shade.decodedName
        shadeTypeLabel.text = shade.shortName
        shadeSubTypeLabel.text = shade.subtypeName

        // The subtype label is hidden when the name is empty, and the signal icon is hidden for V1
        // hubs, read from the global HubManager rather than from the shade.
        ViewUtil.setLayoutVisible(shadeSubTypeLabel, shade.subtypeName.isNotEmpty())
        ViewUtil.setLayoutVisible(signalLevel, !HubManager.getInstance().selectedHub!!.isV1)
        if (shade.hasSmartPowerSupply()) {
            // A link status other than 1 is shown as an alert and hides the battery level
            if (shade.smartPowerSupplyLink.status != 1) {
                val alertIcon = AppCompatResources.getDrawable(itemView.context, R.drawable.ic_alert)
                signalLevel.setImageDrawable(alertIcon)
                // The early return skips the battery code below, so the battery stays hidden for
                // this row.
                batteryLevel.visibility = View.GONE
                return
            }
            val smartPowerSupply = AppCompatResources.getDrawable(itemView.context, R.drawable.ic_shade_sps_connection)
            signalLevel.setImageDrawable(smartPowerSupply)
        } else {
            val iconResource = setSignalViews(shade.signalStrength)
            val iconDrawable = AppCompatResources.getDrawable(itemView.context, iconResource)
            signalLevel.setImageDrawable(iconDrawable)
        }

        val batteryDrawable = AppCompatResources.getDrawable(itemView.context, shade.batteryImageResourceId)
        batteryLevel.setImageDrawable(batteryDrawable)
        // Needed because a recycled row that last showed an alert still has its battery hidden.
        batteryLevel.visibility = View.VISIBLE
    }

    @DrawableRes
    private fun setSignalViews(@IntRange(from = 0, to = 4) strength: Int) : Int {
        return when (strength) {
            1 -> R.drawable.ic_signal_1
            2 -> R.drawable.ic_signal_2
            3 -> R.drawable.ic_signal_3
            4 -> R.drawable.ic_signal_4
            else -> R.drawable.ic_signal_unknown
        }
    }

    companion object {
        fun createInParent(parent: ViewGroup): DashboardShadeViewHolder {
            // Inflating with attachToRoot false lets the RecyclerView attach the row itself while
            // still using the parent's layout params.
            val holder = LayoutInflater.from(parent.context)
                    .inflate(R.layout.v2_recycler_item_shade_dashboard, parent, false)
            return DashboardShadeViewHolder(holder)
        }
    }
}
