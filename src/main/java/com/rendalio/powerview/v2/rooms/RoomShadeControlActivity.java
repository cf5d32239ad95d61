/*
 * Shows the controls for one shade, or for a shade group, inside the room section. onCreate reads
 * a shade id and a group id from the launching intent and looks up the shade and its room in the
 * selected hub's cache. It also gives the embedded control fragment that hub. Each onResume then
 * sets the title and room theme and passes the shade and group id to the fragment. The fragment
 * needs the hub before that call, since it uses the hub for API requests.
 */
package com.rendalio.powerview.v2.rooms;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.v2.common.ThemedNavActivity;

public class RoomShadeControlActivity extends ThemedNavActivity {

    public static final String EXTRA_SHADE_ID = "shadeId";
    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_CALLING_CLASS = "callingClass";
    public static final int CALLING_CLASS_DASHBOARD = 1;
    public static final int CALLING_CLASS_ROOMS = 2;

    @BindView(R.id.title_label) TextView shadeLabel;

    Shade selectedShade;
    Room shadeRoom;
    /**
     * -1 means no group was chosen, which is also the default read when the intent carries no
     * group extra.
     */
    int selectedGroupId = -1;

    @Nullable RoomShadeControlFragment shadeControlFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_dashboard_shade_controls);
        ButterKnife.bind(this);
        setupThemeAndToolbar();

        if (selectedHub != null) {
            HDCache cache = selectedHub.getSqlCache();
            int shadeId = getIntent().getIntExtra(EXTRA_SHADE_ID, -1);
            selectedGroupId = getIntent().getIntExtra(EXTRA_GROUP_ID, -1);
            selectedShade = cache.getShade(shadeId);
            if (selectedShade != null) {
                // The room is kept only so onResume can theme the screen with it.
                shadeRoom = cache.getRoom(selectedShade.getRoomId());
            }

            shadeControlFragment = (RoomShadeControlFragment) getSupportFragmentManager().findFragmentById(R.id.shade_controls_fragment);
            // Must be set here, before onResume calls setShadeDetails, because the fragment
            // reaches the API through this hub.
            shadeControlFragment.selectedHub = selectedHub;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Group mode wins: whenever a group id was passed, the title reads all shades even if a
        // shade was found.
        if (selectedGroupId == -1 && selectedShade != null) {
            shadeLabel.setText(selectedShade.getDecodedName());
        } else {
            shadeLabel.setText(R.string.all_shades);
        }
        if (shadeRoom != null) {
            setTheme(shadeRoom);
        }
        shadeControlFragment.setShadeDetails(selectedShade, selectedGroupId);
    }
}
