/*
 * Specializes the Nest automation screen for the rush-hour feature. It maps the rush-hour enabled
 * flag, scene id and scene type on the Nest model to the text and hooks that
 * NestAutomationActivity calls.
 */
package com.rendalio.powerview.v2.account.nest;

import android.support.annotation.Nullable;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.Nest;
import com.rendalio.powerview.data.api.models.SceneItem;

public class NestRushHourActivity extends NestAutomationActivity {

    @Override
    protected void setTextValues() {
        switchBenefits.setText(R.string.rush_hour_benefits);
        switchLabel.setText(R.string.rush_hour);
        nestSceneDetailsLabel.setText(R.string.rush_hour_scene);
    }

    @Override
    protected boolean isFeatureEnabled(Nest nest) {
        return nest.isHdRHREnabled();
    }

    @Nullable
    @Override
    protected SceneItem getSceneItem(Nest nest) {
        // Scene type 1 looks the id up as a single scene and type 2 as a scene collection. Any
        // other type returns null, so no scene is resolved.
        if (nest.getHdRHRSceneType() == 1) return selectedHub.getSqlCache().getScene(nest.getHdRHRSceneId());
        else if (nest.getHdRHRSceneType() == 2) return selectedHub.getSqlCache().getSceneCollection(nest.getHdRHRSceneId());

        return null;
    }

    @Override
    protected void setFeatureEnabled(Nest nest, boolean enabled) {
        nest.setHdRHREnabled(enabled);
    }

    @Override
    protected void disableIntegration() {
        // Turning the feature off changes the Nest entry cached in the hub's integrations, then
        // sends the whole integrations object.
        selectedHub.getHubInfo().integrations.getNest().setHdRHREnabled(false);
        updateIntegrations(selectedHub.getHubInfo().integrations);
    }

    @Override
    protected int getType() {
        // Type 1 is the value NestSceneSelectFragment uses to read and write the rush-hour fields
        // rather than the away fields.
        return 1;
    }
}
