/*
 * Lists the smart power supplies held in the selected hub's SQL cache and opens a details screen
 * for the one tapped. onCreate builds the adapter and a vertical RecyclerView with dividers. Each
 * onResume subscribes to a live query, and its emissions are observed on the main thread and
 * replace the adapter's contents. When an emitted list is empty, the activity finishes. The nested
 * adapter keeps its own copy of the list and routes row taps back to spsSelected.
 */
package com.rendalio.pvcore.v2.accessories.smartpowersupplies

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import butterknife.BindView as Bind
import butterknife.ButterKnife

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.SmartPowerSupply
import com.rendalio.pvcore.v2.common.RecyclerDividerItemDecorator
import com.rendalio.pvcore.v2.common.StatefulNavActivity

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Display a list of smart power supplies associated with the hub
 */
class SmartPowerSupplyListActivity : StatefulNavActivity() {

    @Bind(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView

    /**
     * Assigned in onCreate, which runs before the subscription in onResume can deliver any list to
     * it.
     */
    lateinit var adapter: SmartPowerSuppliesAdapter

    /**
     * {@inheritDoc}
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_smart_power_supply_list)
        ButterKnife.bind(this)

        adapter = SmartPowerSuppliesAdapter(this)
        // Tells RecyclerView that changes to the adapter's contents do not change the list's own
        // size.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(
                RecyclerDividerItemDecorator(this, 1,
                        getDrawable(R.drawable.recycler_divider)))
        recyclerView.adapter = adapter
    }

    /**
     * {@inheritDoc}
     */
    override fun onResume() {
        super.onResume()
        // Subscribes again on every resume, and the subscription is handed to addDisposable.
        setFetchListeners()
    }

    /**
     * Put DB observers in place to listen for changes
     */
    fun setFetchListeners() {
        // The !! throws if no hub is selected when the screen resumes.
        addDisposable(selectedHub!!.sqlCache.liveQuerySmartPowerSupplies()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it.isEmpty())
                        // finish is not followed by a return, so the empty list is still passed to
                        // the adapter below.
                        finish()

                    adapter.setSmartPowerSupplies(it)
                })
    }

    /**
     * A smart power supply has been selected from the list
     * @param sps The power supply selected
     */
    fun spsSelected(sps: SmartPowerSupply) {
        val spsId: Int = sps.id
        val intent = Intent(this,
                SmartPowerSupplyDetailsActivity::class.java)
        // Passed under "sps_id", the key the details screen reads the id from.
        intent.putExtra("sps_id", spsId)
        startActivity(intent)
    }

    /**
     * Adapter for the list of smart power supplies
     */
    class SmartPowerSuppliesAdapter constructor (
            private val listener: SmartPowerSupplyListActivity): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Owned copy of the rows, so later changes to a list the caller passed in do not reach the
         * adapter.
         */
        private val spsList: MutableList<SmartPowerSupply> = mutableListOf()

        /**
         * Set the list of power supplies
         * @param spsList The list to insert into the recycler view adapter
         */
        fun setSmartPowerSupplies(spsList: List<SmartPowerSupply>) {
            // Replaces the whole contents, and notifyDataSetChanged then redraws every row, not
            // only the ones that changed.
            this.spsList.clear()
            this.spsList.addAll(spsList)
            notifyDataSetChanged()
        }

        /**
         * {@inheritDoc}
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return SmartPowerSupplyViewHolder.createInParent(parent)
        }

        /**
         * {@inheritDoc}
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates
            // SmartPowerSupplyViewHolder instances.
            val viewHolder = holder as SmartPowerSupplyViewHolder
            val sps: SmartPowerSupply = spsList[position]

            viewHolder.setSmartPowerSupply(sps)
            // The listener is set again on each bind, so a recycled row always reports the item it
            // now shows.
            viewHolder.itemView.setOnClickListener{ listener.spsSelected(sps) }
        }

        /**
         * {@inheritDoc}
         */
        override fun getItemCount(): Int {
            return spsList.size
        }
    }
}
