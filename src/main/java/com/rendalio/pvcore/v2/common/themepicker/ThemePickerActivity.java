/*
 * Lets the user pick an icon and a color in two tabs and returns both ids to the caller as the
 * activity result. The ids come from saved state first, with the launch intent extras as a
 * fallback. They are then passed to the pager adapter and written into a result intent. Each
 * change reported by a picker updates the stored id and rewrites the result at once, so the result
 * stays current whenever the screen closes.
 */
package com.rendalio.pvcore.v2.common.themepicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.v2.common.StatefulNavActivity;
import com.rendalio.pvcore.v2.rooms.RoomEditActivity;

public class ThemePickerActivity extends StatefulNavActivity implements OnThemeChangedListener {


  public static String EXTRA_COLOR_ID = "color_id";
  public static String EXTRA_ICON_ID = "icon_id";
  public static int RESULT_EDIT = 1;
  ThemeSelectorAdapter pagerAdapter;
  /**
   * -1 means not set yet; onCreate checks for it to decide whether to read the intent extras.
   */
  int colorId = -1;
  int iconId = -1;
  Intent resultData;
  @BindView(R.id.tabs) TabLayout tabLayout;
  @BindView(R.id.pager_container) ViewPager viewPager;


  public static Intent startIntent(Context context, int color, int iconId) {
    Intent intent = new Intent(context, ThemePickerActivity.class);
    intent.putExtra(EXTRA_COLOR_ID, color);
    intent.putExtra(EXTRA_ICON_ID, iconId);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setChildContent(R.layout.v2_activity_theme_picker);
    ButterKnife.bind(this);

    // getCallingActivity is null unless the activity was started for a result, so the title only
    // changes when the room edit screen launched it that way.
    if (getCallingActivity() != null && getCallingActivity().getClassName()
        .equals(RoomEditActivity.class.getName())) {
      setTitle(R.string.room_icon_and_color);
    }

    // Create an adapter that when requested, will return a fragment representing an object in
    // the collection.
    //
    // ViewPager and its adapters use support library fragments, so we must use
    // getSupportFragmentManager.
    pagerAdapter = new ThemeSelectorAdapter(getSupportFragmentManager(), this);

    // Set up the ViewPager, attaching the adapter.
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);

    if (savedInstanceState != null) {
      colorId = savedInstanceState.getInt(ThemePickerActivity.EXTRA_COLOR_ID, -1);
      iconId = savedInstanceState.getInt(ThemePickerActivity.EXTRA_ICON_ID, -1);
    }

    Bundle extras = getIntent().getExtras();
    // The extras are read only when neither id came from saved state; if only colorId was
    // restored, for example as 3, the extras are skipped. A missing extra reads as 0.
    if (extras != null && colorId == -1 && iconId == -1) {
      colorId = extras.getInt(ThemePickerActivity.EXTRA_COLOR_ID);
      iconId = extras.getInt(ThemePickerActivity.EXTRA_ICON_ID);
    }

    pagerAdapter.setIds(colorId, iconId);

    updateResults();
  }


  void updateResults() {
    resultData = new Intent();
    resultData.putExtra(ThemePickerActivity.EXTRA_COLOR_ID, colorId);
    resultData.putExtra(ThemePickerActivity.EXTRA_ICON_ID, iconId);
    setResult(RESULT_EDIT, resultData);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(ThemePickerActivity.EXTRA_COLOR_ID, colorId);
    outState.putInt(ThemePickerActivity.EXTRA_ICON_ID, iconId);
  }

  @Override public void onColorChanged(int colorId) {
    // The color is also stored in the pager adapter so that a color fragment created later starts
    // with it.
    pagerAdapter.setColorId(colorId);
    this.colorId = colorId;
    updateResults();
  }

  @Override public void onIconChanged(int iconId) {
    this.iconId = iconId;
    updateResults();
  }
}
