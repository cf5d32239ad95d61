package com.rendalio.pvcore.v2.common.themepicker;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;

public class ThemeColorPickerFragment extends Fragment implements OnThemeChangedListener {
    public static final String COLOR_ID = "COLOR_ID";
    RecyclerView mRecyclerView;
    private ThemeColorPickerAdapter mAdapter;
    private OnThemeChangedListener mOnThemeChangedListener;

    public static ThemeColorPickerFragment newInstance(int colorId) {
        ThemeColorPickerFragment fragment = new ThemeColorPickerFragment();
        Bundle args = new Bundle();
        args.putInt(COLOR_ID, colorId);
        fragment.setArguments(args);
        return fragment;
    }

    public static ThemeColorPickerFragment newInstance() {
        ThemeColorPickerFragment fragment = new ThemeColorPickerFragment();
        Bundle args = new Bundle();
        args.putInt(COLOR_ID, 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnThemeChangedListener) {
            mOnThemeChangedListener = (OnThemeChangedListener) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theme_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (savedInstanceState == null) {
            mAdapter = new ThemeColorPickerAdapter(getActivity(), args.getInt(COLOR_ID));
        } else {
            mAdapter = new ThemeColorPickerAdapter(getActivity(), savedInstanceState.getInt(COLOR_ID));
        }

        int columns = getResources().getInteger(R.integer.theme_picker_columns);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(COLOR_ID, mAdapter.getCurrentColorId());
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.setOnThemeChangedListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnThemeChangedListener = null;
    }

    public void setColorId(int colorId) {
        mAdapter.setColorId(colorId);
    }

    @Override
    public void onColorChanged(int colorId) {
        if (mOnThemeChangedListener != null) {
            mOnThemeChangedListener.onColorChanged(colorId);
        }
    }

    @Override
    public void onIconChanged(int iconId) {
        if (mOnThemeChangedListener != null) {
            mOnThemeChangedListener.onIconChanged(iconId);
        }
    }
}
