/*
 * Home/away version of the Nest automation screen: it sets the page labels and reads and writes
 * the away flag and away scene on the hub's cached Nest model. Turning the switch off saves the
 * hub's integrations at once.
 */
package com.rendalio.powerview.v2.account.nest;

import android.support.annotation.Nullable;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.Nest;
import com.rendalio.powerview.data.api.models.SceneItem;

public class NestHomeAndAwayActivity extends NestAutomationActivity {

    @Override
    protected void setTextValues() {
        switchBenefits.setText(R.string.home_away_benefits);
        switchLabel.setText(R.string.home_away);
        nestSceneDetailsLabel.setText(R.string.away_scene);
    }

    @Override
    protected boolean isFeatureEnabled(Nest nest) {
        return nest.isHdAwayEnabled();
    }

    // Scene type 1 is a single scene, 2 is a scene collection
    @Nullable
    @Override
    protected SceneItem getSceneItem(Nest nest) {
        // Any other type, such as 0 when no scene has been chosen, yields null, and the screen
        // then hides the scene details.
        return nest.getHdAwaySceneType() == 1 ?
                selectedHub.getSqlCache().getScene(nest.getHdAwaySceneId()) :
                nest.getHdAwaySceneType() == 2 ?
                        selectedHub.getSqlCache().getSceneCollection(nest.getHdAwaySceneId()) :
                        null;
    }

    @Override
    protected void setFeatureEnabled(Nest nest, boolean enabled) {
        nest.setHdAwayEnabled(enabled);
    }

    @Override
    protected void disableIntegration() {
        // The switch listener has already cleared this flag through setFeatureEnabled; it is
        // cleared again on the cached model before the whole integrations object is sent.
        selectedHub.getHubInfo().integrations.getNest().setHdAwayEnabled(false);
        updateIntegrations(selectedHub.getHubInfo().integrations);
    }

    @Override
    protected int getType() {
        return TYPE_HOME_AWAY;
    }
}
