/*
 * Accessories screen. Its two cards open the scene controller and repeater screens, and the
 * repeater card is shown only for non-V1 hubs.
 */
package com.rendalio.powerview.v2.accessories;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.v2.accessories.repeaters.RepeatersActivity;
import com.rendalio.powerview.v2.accessories.scenecontrollers.SceneControllersActivity;
import com.rendalio.powerview.v2.common.StatefulNavActivity;

public class AccessoriesActivity extends StatefulNavActivity {

	@BindView(R.id.repeaters_card) CardView repeatersCard;


	@OnClick(R.id.scene_controllers_card)
	void OnClickSceneControllers() {
		startActivity(new Intent(this, SceneControllersActivity.class));
	}

	@OnClick(R.id.repeaters_card)
	void OnClickRepeaters() {
		startActivity(new Intent(this, RepeatersActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before ButterKnife.bind, which looks up the bound card views
		// in it.
		setChildContent(R.layout.v2_activity_accessories);
		ButterKnife.bind(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Checked on every resume, so the repeaters card follows the hub that is selected at that
		// moment.
		if (selectedHub.isV1()) {
			repeatersCard.setVisibility(View.GONE);
		} else {
			repeatersCard.setVisibility(View.VISIBLE);
		}
	}

}
