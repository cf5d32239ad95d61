package com.rendalio.pvcore.v2.common.themepicker;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;

public class ThemeIconPickerFragment extends Fragment implements OnThemeChangedListener {

  public static final String ICON_ID = "ICON_ID";
  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  private ThemeIconPickerAdapter mAdapter;
  private OnThemeChangedListener mOnThemeChangedListener;

  public static ThemeIconPickerFragment newInstance(int iconId) {
    ThemeIconPickerFragment f = new ThemeIconPickerFragment();
    Bundle b = new Bundle();
    b.putInt(ICON_ID, iconId);
    f.setArguments(b);
    return f;
  }

  public static ThemeIconPickerFragment newInstance() {
    ThemeIconPickerFragment f = new ThemeIconPickerFragment();
    Bundle b = new Bundle();
    b.putInt(ICON_ID, 0);
    f.setArguments(b);
    return f;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof OnThemeChangedListener) {
      mOnThemeChangedListener = ((OnThemeChangedListener) activity);
    }
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_theme_picker, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ButterKnife.bind(this, view);
  }


  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle extras = getArguments();
    if (savedInstanceState == null) {
      mAdapter = new ThemeIconPickerAdapter(getActivity(), extras.getInt(ICON_ID));
    } else {
      mAdapter = new ThemeIconPickerAdapter(getActivity(), savedInstanceState.getInt(ICON_ID));
    }
    int columns = getResources().getInteger(R.integer.theme_picker_columns);

    ThemePickerLayoutManager layout = new ThemePickerLayoutManager(getActivity(), columns, mAdapter);
    mRecyclerView.setLayoutManager(layout);
    mRecyclerView.setAdapter(mAdapter);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(ICON_ID, mAdapter.getCurrentIconId());
  }

  @Override public void onResume() {
    super.onResume();
    mAdapter.setOnThemeChangedListener(this);
  }

  @Override public void onDetach() {
    super.onDetach();
    mOnThemeChangedListener = null;
  }

  public void setIconId(int id) {
    mAdapter.setIconId(id);
  }

  @Override public void onColorChanged(final int colorId) {
    if (mOnThemeChangedListener != null) {
      mOnThemeChangedListener.onColorChanged(colorId);
    }
  }

  @Override public void onIconChanged(final int iconId) {
    if (mOnThemeChangedListener != null) {
      mOnThemeChangedListener.onIconChanged(iconId);
    }
  }
}
