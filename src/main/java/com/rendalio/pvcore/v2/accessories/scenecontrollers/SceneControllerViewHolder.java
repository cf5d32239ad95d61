/*
 * Holds one row of the scene-controller list: createInParent inflates the row layout, the
 * constructor binds controllerLabel, and setSceneController puts the controller's decoded name
 * into it.
 */
package com.rendalio.pvcore.v2.accessories.scenecontrollers;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.SceneController;

public class SceneControllerViewHolder extends RecyclerView.ViewHolder {
   @BindView(R.id.controller_label)
   public TextView controllerLabel;

   public SceneControllerViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
   }

   public static SceneControllerViewHolder createInParent(ViewGroup parent) {
      // Inflated with the parent so layout params apply, but not attached, since RecyclerView
      // attaches rows itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_recycler_item_scene_controller, parent, false);
      return new SceneControllerViewHolder(view);
   }

   public void setSceneController(SceneController controller) {
      this.controllerLabel.setText(controller.getDecodedName());
   }
}
