/*
 * Lists the hub's scene controllers and lets the user open one or start adding one. On each resume
 * it subscribes to a live query on the selected hub's SQL cache. Each list that query emits goes
 * to the adapter and decides whether the empty view or the floating add button is shown. It then
 * asks the hub's API for all controllers and controller members and ignores those results. Tapping
 * a row goes through the nested adapter back to sceneControllerSelected, which opens the details
 * screen with that controller's id.
 */
package com.rendalio.powerview.v2.accessories.scenecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.models.SceneController;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.StatefulNavActivity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SceneControllersActivity extends StatefulNavActivity {
   @BindView(R.id.empty_view)
   View emptyView;
   @BindView(R.id.add_controller)
   FloatingActionButton fab;
   /**
    * Created in onCreate before any subscription can deliver data, because the live-query callback
    * writes straight into it.
    */
   SceneControllersActivity.SceneControllersAdapter adapter;
   @BindView(R.id.recycler_view)
   RecyclerView recyclerView;

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setChildContent(R.layout.v2_activity_scene_controllers);
      ButterKnife.bind(this);
      this.adapter = new SceneControllersActivity.SceneControllersAdapter(this);
      // Fixed size tells RecyclerView that its own size doesn't depend on the adapter's contents,
      // so item changes don't force a relayout of the list itself.
      this.recyclerView.setHasFixedSize(true);
      // Orientation 1 is vertical and false means not reversed; the divider decoration uses the
      // same vertical orientation.
      this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
      this.recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
      this.recyclerView.setAdapter(this.adapter);
      // Hidden (8 is GONE) until the first query result decides whether the list is empty.
      this.emptyView.setVisibility(8);
   }

   @Override
   public void onResume() {
      super.onResume();
      // Runs on every resume, so the screen listens to the cache and requests fresh data each time
      // it returns to the front.
      this.setFetchListeners();
      this.refreshDataFromHub();
   }

   void setFetchListeners() {
      // Results are moved to the main thread because the callback touches the adapter and views.
      this.addSubscription(this.selectedHub.getSqlCache().liveQuerySceneControllers().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SceneController>>() {
         @Override
         public void call(List<SceneController> list) {
            SceneControllersActivity.this.adapter.setSceneControllers(list);
            // An empty list shows the empty view and hides the floating add button, and a
            // non-empty one does the reverse (0 is VISIBLE).
            if(list.isEmpty()) {
               SceneControllersActivity.this.emptyView.setVisibility(0);
               SceneControllersActivity.this.fab.setVisibility(8);
            } else {
               SceneControllersActivity.this.emptyView.setVisibility(8);
               SceneControllersActivity.this.fab.setVisibility(0);
            }

         }
      }));
   }

   void refreshDataFromHub() {
      RendaLioApi activeApi = this.selectedHub.getActiveApi();
      // SwallowAll receives both responses and nothing here uses them, so what the list shows
      // comes only from the cache query.
      this.addSubscription(activeApi.getAllSceneControllers().compose(RxUtil.composeThreads()).subscribe(new RxUtil.SwallowAll()));
      this.addSubscription(activeApi.getAllSceneControllerMembers().compose(RxUtil.composeThreads()).subscribe(new RxUtil.SwallowAll()));
   }

   public void sceneControllerSelected(SceneController controller) {
      Intent intent = new Intent(this, SceneControllerDetailsActivity.class);
      // The details activity has to read the id under this same "controller_id" key.
      intent.putExtra("controller_id", controller.getId());
      this.startActivity(intent);
   }

   @OnClick({R.id.add_controller, R.id.add_scene_controller_button})
   void OnClickAddController() {
      // Both add controls land here; on a hub that isn't local the tap does nothing.
      if(this.selectedHub.isLocal()) {
         this.startActivity(new Intent(this, AddSceneControllerActivity.class));
      }

   }

   /**
    * Keeps its own copy of the controller list and reports row taps to the owning activity.
    */
   public static class SceneControllersAdapter extends RecyclerView.Adapter {
      private List<SceneController> controllers;
      private SceneControllersActivity listener;

      public SceneControllersAdapter(SceneControllersActivity listener) {
         this.controllers = new ArrayList();
         this.listener = listener;
      }

      public void setSceneControllers(List<SceneController> list) {
         this.controllers.clear();
         // Copies the elements, so later changes to the caller's list don't reach the adapter
         // until the next call.
         this.controllers.addAll(list);
         this.notifyDataSetChanged();
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return SceneControllerViewHolder.createInParent(parent);
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         SceneControllerViewHolder controllerHolder = (SceneControllerViewHolder)holder;
         final SceneController controller = (SceneController)this.controllers.get(position);
         controllerHolder.setSceneController(controller);
         // The listener is replaced on every bind and captures the controller for this position,
         // so a recycled row reports the item it now shows.
         holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               SceneControllersAdapter.this.listener.sceneControllerSelected(controller);
            }
         });
      }

      @Override
      public int getItemCount() {
         return this.controllers.size();
      }
   }
}
