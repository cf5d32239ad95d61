package com.rendalio.pvcore.v2.accessories.smartpowersupplies

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.rendalio.pvcore.data.api.models.Shade
import com.rendalio.pvcore.v2.common.viewholders.ShadeSimpleViewHolder

class NoSectionShadesAdapter(private val listener: ShadesAdapterListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var shades = mutableListOf<Shade>()

    fun setShades(shades: List<Shade>) {
        this.shades?.clear()
        this.shades?.addAll(shades)
        sortShades()
        notifyDataSetChanged()
    }

    private fun sortShades() {
        if (shades != null && shades.size > 1) {
            shades.sortBy {
                 it.smartPowerSupplyLink.status == 1
            }
        }
    }

    interface ShadesAdapterListener {
        fun onShadeSelected(shade: Shade?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ShadeSimpleViewHolder.createInParent(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val shade = shades?.get(position)
        val vh = holder as ShadeSimpleViewHolder
        shade?.let {
            vh.setSpsShade(it)
        }
        holder.itemView.setOnClickListener { listener.onShadeSelected(shade) }
    }

    override fun getItemCount(): Int {
        return shades?.size ?: 0
    }
}
