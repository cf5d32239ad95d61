/*
 * Shows the update-scene-controller layout as its parent activity's child content and binds its
 * views, with no further behaviour of its own.
 */
package com.rendalio.pvcore.v2.accessories.scenecontrollers;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.v2.common.StatefulNavActivity;

public class UpdateSceneControllerActivity extends StatefulNavActivity {
   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setChildContent(R.layout.v2_activity_update_scene_controller);
      ButterKnife.bind(this);
   }
}
