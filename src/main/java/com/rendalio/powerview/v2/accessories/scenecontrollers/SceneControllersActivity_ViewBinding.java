/*
 * Wires SceneControllersActivity's annotated fields and click handler to views found under a root
 * view, and undoes that on unbind. The constructor fills recyclerView, emptyView and fab. It hooks
 * both the floating add button and add_scene_controller_button to OnClickAddController, and keeps
 * those two views so unbind can detach their listeners. unbind may be called only once.
 */
package com.rendalio.powerview.v2.accessories.scenecontrollers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SceneControllersActivity_ViewBinding implements Unbinder {
   private SceneControllersActivity target;
   private View view2131296290;
   private View view2131296291;

   @UiThread
   public SceneControllersActivity_ViewBinding(SceneControllersActivity activity) {
      // When only the activity is given, views are looked up under its window's decor view.
      this(activity, activity.getWindow().getDecorView());
   }

   @UiThread
   public SceneControllersActivity_ViewBinding(final SceneControllersActivity target, View source) {
      this.target = target;
      target.recyclerView = (RecyclerView)Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
      target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
      // One lookup serves both the fab field and the click handler; findRequiredView throws if the
      // id is missing from the layout.
      View view = Utils.findRequiredView(source, R.id.add_controller, "field 'fab' and method \'OnClickAddController\'");
      target.fab = (FloatingActionButton)Utils.castView(view, R.id.add_controller, "field 'fab'", FloatingActionButton.class);
      this.view2131296290 = view;
      // The debouncing listener drops rapid repeat clicks, so a double tap doesn't start the add
      // screen twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.OnClickAddController();
         }
      });
      view = Utils.findRequiredView(source, R.id.add_scene_controller_button, "method \'OnClickAddController\'");
      this.view2131296291 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.OnClickAddController();
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      SceneControllersActivity target = this.target;
      if(target == null) {
         // A second unbind throws, because the first call clears target.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.recyclerView = null;
         target.emptyView = null;
         target.fab = null;
         // Removing the listeners means the views no longer hold the activity through the click
         // callbacks that capture it.
         this.view2131296290.setOnClickListener((View.OnClickListener)null);
         this.view2131296290 = null;
         this.view2131296291.setOnClickListener((View.OnClickListener)null);
         this.view2131296291 = null;
      }
   }
}
