package com.rendalio.pvcore.v2.accessories.smartpowersupplies

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.SmartPowerSupply

class SmartPowerSupplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @BindView(R.id.v2_recycler_items_accessories_sps_label)
    lateinit var spsLabel: TextView

    init {
        ButterKnife.bind(this, itemView)
    }

    fun setSmartPowerSupply(sps: SmartPowerSupply) {
        spsLabel.text = sps.decodedName
    }

    companion object {

        fun createInParent(parent: ViewGroup): SmartPowerSupplyViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.v2_recycler_item_smart_power_supply, parent, false)
            return SmartPowerSupplyViewHolder(view)
        }
    }
}
