/*
 * Lets the user pick an icon and a color on two tabbed pages and returns the pair to the caller as
 * an activity result. startIntent packs the starting ids as extras. onCreate adopts those extras
 * only when neither id was restored from saved state, passes the ids to the pager adapter, and
 * publishes a first result. Each change callback stores the new id and rebuilds the result, so the
 * result set last holds the latest pair.
 */
package com.rendalio.powerview.v2.common.themepicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.v2.common.StatefulNavActivity;
import com.rendalio.powerview.v2.rooms.RoomEditActivity;

import icepick.State;

public class ThemePickerActivity extends StatefulNavActivity implements OnThemeChangedListener {

    public static int RESULT_EDIT = 1;
    public static String EXTRA_COLOR_ID = "color_id";
    public static String EXTRA_ICON_ID = "icon_id";

    /**
     * -1 means "no id yet"; onCreate relies on both ids being -1 to tell a fresh start from
     * restored state.
     */
    @State int colorId = -1;
    @State int iconId = -1;

    Intent resultData;
    ThemeSelectorAdapter pagerAdapter;

    @BindView(R.id.tabs) TabLayout tabLayout;
    @BindView(R.id.pager_container) ViewPager viewPager;


    public static Intent startIntent(Context context, int colorId, int iconId) {
        Intent intent = new Intent(context, ThemePickerActivity.class);
        intent.putExtra(EXTRA_COLOR_ID, colorId);
        intent.putExtra(EXTRA_ICON_ID, iconId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setChildContent(R.layout.v2_activity_theme_picker);
        ButterKnife.bind(this);

        // getCallingActivity is null unless this screen was started for a result, so the title
        // changes only when the room editor asked for it.
        if (getCallingActivity() != null && getCallingActivity().getClassName().equals(
            RoomEditActivity.class.getName())) {
            setTitle(R.string.room_icon_and_color);
        }

        pagerAdapter = new ThemeSelectorAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        Bundle extras = getIntent().getExtras();
        // Values restored into the @State fields are not overwritten by the extras. An extra that
        // is absent reads as getInt's default of 0.
        if ((extras != null) && (colorId == -1) && (iconId == -1)) {
            colorId = extras.getInt(EXTRA_COLOR_ID);
            iconId = extras.getInt(EXTRA_ICON_ID);
        }
        pagerAdapter.setIds(colorId, iconId);

        // Setting a result at once means the caller gets the starting ids back even if the user
        // changes nothing.
        updateResults();
    }

    void updateResults() {
        resultData = new Intent();
        resultData.putExtra(EXTRA_COLOR_ID, colorId);
        resultData.putExtra(EXTRA_ICON_ID, iconId);
        setResult(RESULT_EDIT, resultData);
    }

    @Override
    public void onColorChanged(int colorId) {
        // The adapter keeps the new color, so a color page it builds later opens on that color.
        pagerAdapter.setColorId(colorId);
        this.colorId = colorId;
        updateResults();
    }

    @Override
    public void onIconChanged(int iconId) {
        this.iconId = iconId;
        updateResults();
    }
}
