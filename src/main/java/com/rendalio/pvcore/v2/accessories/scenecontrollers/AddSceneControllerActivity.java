/*
 * Shows the opening step of adding a scene controller. Next opens the discovery activity and
 * finishes this one, so Back from discovery skips it.
 */
package com.rendalio.pvcore.v2.accessories.scenecontrollers;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.v2.common.StatefulNavActivity;

public class AddSceneControllerActivity extends StatefulNavActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_add_scene_controller);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.next_button)
    void OnClickNext()
    {
        Intent next = new Intent(this, AddDiscoverSceneControllerActivity.class);
        startActivity(next);
        finish();
    }

}
