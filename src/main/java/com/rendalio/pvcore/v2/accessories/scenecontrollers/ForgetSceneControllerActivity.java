/*
 * Displays the forget layout for a scene controller inside the StatefulNavActivity frame; it binds
 * the layout but declares no fields or click handlers.
 */
package com.rendalio.pvcore.v2.accessories.scenecontrollers;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.v2.common.StatefulNavActivity;

public class ForgetSceneControllerActivity extends StatefulNavActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_forget_scene_controller);
        ButterKnife.bind(this);
    }
}
