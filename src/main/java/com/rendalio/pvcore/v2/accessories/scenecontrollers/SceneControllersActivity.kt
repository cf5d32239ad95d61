/*
 * Shows the selected hub's scene controllers in a vertical list driven by a live cache query, and
 * switches between that list and an empty view with its add button. Each resume subscribes to the
 * cache and starts API fetches of controllers and controller members. The fetch results are not
 * read here, so the list changes only when the cache query emits. Tapping a row opens the details
 * screen with that controller's id. The add buttons open the add screen only for a local hub. The
 * nested adapter keeps its own copy of the latest list and calls back into the activity on row
 * taps.
 */
package com.rendalio.pvcore.v2.accessories.scenecontrollers

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.SceneController
import com.rendalio.pvcore.data.api.models.SceneControllerMember
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.RecyclerDividerItemDecorator
import com.rendalio.pvcore.v2.common.StatefulNavActivity

import io.reactivex.android.schedulers.AndroidSchedulers

class SceneControllersActivity : StatefulNavActivity() {

    @BindView(R.id.fab)
    lateinit var fab: FloatingActionButton

    @BindView(R.id.empty_view)
    lateinit var emptyView: View

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView

    /**
     * Created in onCreate, which runs before onResume attaches the cache listener that feeds it.
     */
    lateinit var adapter: SceneControllersAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_scene_controllers)
        ButterKnife.bind(this)

        adapter = SceneControllersAdapter(this)

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(RecyclerDividerItemDecorator(this, DividerItemDecoration.VERTICAL, getDrawable(R.drawable.recycler_divider)))
        recyclerView.adapter = adapter

        // Stays hidden until the first cache emission decides whether the list is empty.
        emptyView.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to the screen subscribes again and fetches again,
        // with both subscriptions added through addDisposable.
        setFetchListeners()
        refreshDataFromHub()
    }

    fun setFetchListeners() {
        // selectedHub!! throws if no hub is selected. Emissions are moved to the main thread
        // because the callback changes views.
        addDisposable(selectedHub!!.sqlCache.liveQuerySceneControllers()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { controllers ->
                    adapter.setSceneControllers(controllers)

                    // For example, 0 controllers shows the empty view and hides the fab, while 3
                    // controllers hides the empty view and shows the fab.
                    if (controllers.isEmpty()) {
                        emptyView.visibility = View.VISIBLE
                        fab.visibility = View.GONE
                    } else {
                        emptyView.visibility = View.GONE
                        fab.visibility = View.VISIBLE
                    }
                })
    }

    fun refreshDataFromHub() {
        val api = selectedHub!!.activeApi
        // Neither fetch result is used in this method. Each request goes through the same thread
        // composer, and any failure ends in the observer rather than here.
        addDisposable(api.allSceneControllers
                .compose(RxUtil.composeSingleThreads())
                .subscribeWith(RxUtil.SwallowAllSingleObserver<List<SceneController>>()))
        addDisposable(api.allSceneControllerMembers
                .compose(RxUtil.composeSingleThreads())
                .subscribeWith(RxUtil.SwallowAllSingleObserver<List<SceneControllerMember>>()))
    }

    /**
     * The fab and the empty-state button both route to this handler.
     */
    @OnClick(R.id.fab, R.id.add_scene_controller_button)
    fun onClickAddController() {
        // On a hub that is not local, a tap does nothing: no analytics event and no navigation.
        if (selectedHub!!.isLocal) {
            analytics.logEvent("did_add_controller")

            val intent = Intent(this, AddSceneControllerActivity::class.java)
            startActivity(intent)
        }
    }

    fun sceneControllerSelected(controller: SceneController) {
        logControllerName(controller)
        val intent = Intent(this, SceneControllerDetailsActivity::class.java)
        // The details screen receives only the id, under the "controller_id" key.
        intent.putExtra("controller_id", controller.id)
        startActivity(intent)
    }

    private fun logControllerName(sceneController: SceneController) {
        val bundle = Bundle()
        bundle.putString("controllerName", sceneController.decodedName)
        analytics.logEvent("did_enter_controller_details", bundle)
    }

    class SceneControllersAdapter(private val listener: SceneControllersActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Owned by the adapter and replaced wholesale on each update, never changed in place per
         * item.
         */
        private val controllers: ArrayList<SceneController>

        init {
            this.controllers = ArrayList()
        }

        /**
         * Clears the list and then copies, so the caller's list is not kept. notifyDataSetChanged
         * then rebinds every row.
         */
        fun setSceneControllers(controllers: List<SceneController>) {
            this.controllers.clear()
            this.controllers.addAll(controllers)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return SceneControllerViewHolder.createInParent(parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds as long as every holder comes from onCreateViewHolder above.
            val viewHolder = holder as SceneControllerViewHolder
            val sceneController = controllers[position]
            viewHolder.setSceneController(sceneController)
            // The click lambda captures the controller bound at this position, so a recycled row
            // gets a fresh listener on each bind.
            viewHolder.itemView.setOnClickListener { listener.sceneControllerSelected(sceneController) }
        }

        override fun getItemCount(): Int {
            return controllers.size
        }
    }
}
