/*
 * Binds SceneControllerViewHolder's controllerLabel to the TextView with id controller_label
 * inside the given row view, throwing if that view is missing or of another type, and clears the
 * field again on unbind.
 */
package com.rendalio.pvcore.v2.accessories.scenecontrollers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SceneControllerViewHolder_ViewBinding implements Unbinder {
   private SceneControllerViewHolder target;

   @UiThread
   public SceneControllerViewHolder_ViewBinding(SceneControllerViewHolder target, View view) {
      this.target = target;
      target.controllerLabel = (TextView)Utils.findRequiredViewAsType(view, R.id.controller_label, "field 'controllerLabel'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      SceneControllerViewHolder target = this.target;
      // Unbinding twice throws, since the first call clears target.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.controllerLabel = null;
      }
   }
}
