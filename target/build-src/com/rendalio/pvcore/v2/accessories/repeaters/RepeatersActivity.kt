package com.rendalio.pvcore.v2.accessories.repeaters

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.Repeater
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.RecyclerDividerItemDecorator
import com.rendalio.pvcore.v2.common.StatefulNavActivity

import io.reactivex.android.schedulers.AndroidSchedulers

class RepeatersActivity : StatefulNavActivity() {
    @BindView(R.id.list)
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: RepeatersAdapter
    @BindView(R.id.empty)
    lateinit var emptyView: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setChildContent(R.layout.v2_activity_repeaters)

        ButterKnife.bind(this)

        adapter = RepeatersAdapter(this@RepeatersActivity)

        val layoutManager = LinearLayoutManager(this@RepeatersActivity, LinearLayoutManager.VERTICAL, false)
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.addItemDecoration(RecyclerDividerItemDecorator(this@RepeatersActivity, LinearLayoutManager.VERTICAL, resources.getDrawable(R.drawable.recycler_divider)))
        recyclerView.setAdapter(adapter)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.repeaters_tab, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_refresh) {
            showDiscovery()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        setFetchListeners()
        refreshDataFromHub()
    }

    @OnClick(R.id.discover)
    fun onDiscoverButtonClicked() {
        showDiscovery()
    }

    fun setFetchListeners() {
        addDisposable(selectedHub!!.sqlCache.liveQueryRepeaters()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { repeaters ->
                    if (repeaters.isEmpty()) {
                        emptyView.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    } else {
                        emptyView.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                    }
                    adapter.setRepeaters(repeaters)
                })
    }

    fun refreshDataFromHub() {
        val activeApi = selectedHub!!.activeApi
        addDisposable(activeApi.getAllRepeaters()
                .compose(RxUtil.composeFlowableThreads())
                .subscribeWith(RxUtil.SwallowAllSubscriber()))
    }

    fun repeaterSelected(repeater: Repeater) {
        val intent = Intent(this@RepeatersActivity, RepeaterDetailsActivity::class.java)
        intent.putExtra("repeaterId", repeater.id)
        startActivity(intent)
    }

    private fun showDiscovery() {
        if (selectedHub!!.isLocal) RepeaterDiscoveryDialog().show(supportFragmentManager)
    }

    class RepeatersAdapter(private val listener: RepeatersActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val repeaters = ArrayList<Repeater>()


        fun setRepeaters(repeaters: List<Repeater>) {
            this.repeaters.clear()
            this.repeaters.addAll(repeaters)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder = RepeaterViewHolder.createInParent(parent)
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as RepeaterViewHolder

            val repeater = repeaters[position]
            viewHolder.setRepeater(repeater)

            holder.itemView.setOnClickListener { listener.repeaterSelected(repeater) }
        }

        override fun getItemCount(): Int {
            return repeaters.size
        }
    }
}
