/*
 * Lets the user pick one of eight preset light colors with a group of checkboxes and a brightness
 * with a seek bar, and previews the choice by tinting a ring image. The current choice lives in
 * workingColor: setHdColor replaces it with a copy, and the checkbox and seek bar handlers
 * overwrite or adjust it. Changes reach the host through LightControlListener.colorChanged, with
 * the listener resolved in onAttach. Around every programmatic setChecked, the checkbox handlers
 * are detached and then reattached, so only user taps report a color. Brightness redraws the ring
 * on every tick but is reported only when a drag ends.
 */
package com.rendalio.powerview.views;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.HDColor;
import com.rendalio.powerview.util.ColorHelper;

import java.util.List;

import timber.log.Timber;

public class LightControl extends Fragment {

    /**
     * Replaced with a copy of colorNull at the end of onViewCreated; the seek bar handler, the
     * ring update and getHdColor all read it.
     */
    private HDColor workingColor = null;
    private LightControlListener listener;
    private Unbinder unbinder;

    /**
     * Sentinel for "no color": it matches no preset, so getButtonForColor returns null for it and
     * updateLightRing forces its brightness to 0.
     */
    private static HDColor colorNull = new HDColor(-1,-1,-1);

    private static HDColor colorBlack = new HDColor(0,0,0);

    /**
     * Presets are matched against workingColor with equalsColor; each has one checkbox in
     * getColorForButton and getButtonForColor, and one ring tint below.
     */
    private static HDColor colorRed = new HDColor(255,0,0);
    private static HDColor colorBlue = new HDColor(0,0,255);
    private static HDColor colorGreen = new HDColor(0,255,0);
    private static HDColor colorPurple = new HDColor(153,0,153);
    private static HDColor colorAqua = new HDColor(0,204,204);
    private static HDColor colorSoftW = new HDColor(255,190,130);
    private static HDColor colorCoolW = new HDColor(255, 255, 255);
    /**
     * Default ring tint when the color matches no preset; the lightRing values only drive the
     * preview and are never sent to the listener.
     */
    private static HDColor lightRingOff = new HDColor(0,0,0,0);
    private static HDColor lightRingRed = new HDColor(250,38,89);
    private static HDColor lightRingBlue = new HDColor(47,109,240);
    private static HDColor lightRingGreen = new HDColor(27,233,95);
    private static HDColor lightRingPurple = new HDColor(230,69,250);
    private static HDColor lightRingAqua = new HDColor(32,226,211);
    private static HDColor lightRingSoftW = new HDColor(250,227,205);
    private static HDColor lightRingCoolW = new HDColor(228,255,253);

    @BindView(R.id.light_ring) ImageView lightRing;

    @BindView(R.id.red_button) CheckBox redButton;
    @BindView(R.id.purple_button) CheckBox purpleButton;
    @BindView(R.id.aqua_button) CheckBox aquaButton;
    @BindView(R.id.blue_button) CheckBox blueButton;
    @BindView(R.id.green_button) CheckBox greenButton;
    @BindView(R.id.soft_white_button) CheckBox softWhiteButton;
    @BindView(R.id.cool_white_button) CheckBox coolWhiteButton;
    @BindView(R.id.black_button) CheckBox blackButton;
    @BindView(R.id.brightness_bar) SeekBar brightnessBar;

    /**
     * Holds the same eight checkboxes as the single fields, for operations on the whole group.
     */
    @BindViews({R.id.red_button, R.id.purple_button, R.id.aqua_button, R.id.blue_button, R.id.green_button, R.id.soft_white_button, R.id.cool_white_button, R.id.black_button}) List<CheckBox> toggleButtons;

    public LightControl() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_light_control, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // A maximum of 100 matches the division by 100.0f in updateLightRing, so progress 0..100
        // becomes a 0..1 brightness factor.
        brightnessBar.setMax(100);
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also runs when updateBrightnessBar calls setProgress, because fromUser is not
                // checked; it then writes back the brightness it just read.
                workingColor.setBrightness(progress);
                updateLightRing();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reporting only when the drag ends sends one colorChanged per gesture instead of
                // one per progress step.
                listener.colorChanged(getHdColor());
            }
        });
        workingColor = colorNull.copy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public HDColor getHdColor() {
        return workingColor;
    }

    /**
     * Reads toggleButtons, so it must only be called while the view is bound, between
     * onViewCreated and onDestroyView. A null argument selects the colorNull sentinel, and copying
     * keeps the caller's object separate from the fragment's state.
     */
    public void setHdColor(HDColor color) {
        if(color != null) {
            workingColor = color.copy();
        } else {
            workingColor = colorNull.copy();
        }
        // Without this, unchecking each box would run its handler, which re-checks any box that
        // becomes unchecked and reports a color.
        removeCheckboxListeners();
        for (CheckBox button : toggleButtons) {
            button.setChecked(false);
        }
        // A color that matches no preset leaves every box unchecked.
        CompoundButton btn = getButtonForColor(workingColor);
        if(btn != null) {
            btn.setChecked(true);
        }
        addCheckboxListeners();
        updateLightRing();
        updateBrightnessBar();
    }

    private void updateLightRing(){
        HDColor ringColor = lightRingOff;
        // Example: a brightness of 75 gives a factor of 0.75.
        float brightness = workingColor.getBrightness() / 100.0f;

        // Both the sentinel and black keep the lightRingOff tint and a factor of 0, so the ring
        // shows as off whatever the seek bar reads.
        if(workingColor.equalsColor(colorNull) || workingColor.equalsColor(colorBlack)) {
            brightness = 0.0f;
        } else if(workingColor.equalsColor(colorRed)) {
            ringColor = lightRingRed;
        } else if(workingColor.equalsColor(colorBlue)) {
            ringColor = lightRingBlue;
        } else if(workingColor.equalsColor(colorGreen)) {
            ringColor = lightRingGreen;
        } else if(workingColor.equalsColor(colorPurple)) {
            ringColor = lightRingPurple;
        } else if(workingColor.equalsColor(colorAqua)) {
            ringColor = lightRingAqua;
        } else if(workingColor.equalsColor(colorSoftW)) {
            ringColor = lightRingSoftW;
        } else if(workingColor.equalsColor(colorCoolW)) {
            ringColor = lightRingCoolW;
        }

        // The filter built from the ring tint and the brightness factor replaces any earlier
        // filter on the ring image.
        ColorMatrix matrix = ColorHelper.getFilterMatrixFor(ringColor.getRed(), ringColor.getGreen(), ringColor.getBlue(), brightness);
        ColorFilter cFilter = new ColorMatrixColorFilter(matrix);
        lightRing.setColorFilter(cFilter);
    }

    private void updateBrightnessBar() {
        Timber.d("update brightness bar %d", workingColor.getBrightness());
        // This setProgress triggers onProgressChanged, which redraws the ring again but does not
        // notify the listener.
        brightnessBar.setProgress(workingColor.getBrightness());
    }

    /**
     * Makes the checkboxes act as a radio group in which exactly one box stays selected once the
     * user has picked a color.
     */
    private void addCheckboxListeners() {
        for (final CheckBox button: toggleButtons) {
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton b, boolean checked) {
                    if(! checked) {
                        // Tapping the box that is already checked would leave none selected, so it
                        // is checked again and no color is reported.
                        b.setChecked(true);
                    } else {
                        // Each tap stores a fresh copy of the preset, so later brightness changes
                        // never alter the shared static colors.
                        workingColor = getColorForButton(b);
                        updateLightRing();
                        updateBrightnessBar();
                        listener.colorChanged(getHdColor());
                        // The other boxes are unchecked with handlers detached; otherwise each of
                        // their handlers would immediately re-check them.
                        removeCheckboxListeners();
                        for (CheckBox tb : toggleButtons) {
                            if (tb != b) {
                                tb.setChecked(false);
                            }
                        }
                        addCheckboxListeners();
                    }
                }
            });
        }
    }

    private void removeCheckboxListeners() {
        for (final CheckBox button : toggleButtons) {
            button.setOnCheckedChangeListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        removeCheckboxListeners();
        // Restores the checked box, the ring and the bar from workingColor when the fragment
        // becomes visible again.
        CompoundButton btn = getButtonForColor(workingColor);
        if(btn != null) {
            btn.setChecked(true);
        }
        addCheckboxListeners();
        updateLightRing();
        updateBrightnessBar();
    }

    /**
     * Any button not matched above, which leaves only blackButton, maps to black.
     */
    private HDColor getColorForButton(Button btn) {
        if(btn == redButton) {
            return colorRed.copy();
        } else if(btn == purpleButton) {
            return colorPurple.copy();
        } else if(btn == aquaButton) {
            return colorAqua.copy();
        } else if(btn == blueButton) {
            return colorBlue.copy();
        } else if(btn == greenButton) {
            return colorGreen.copy();
        } else if(btn == softWhiteButton) {
            return colorSoftW.copy();
        } else if(btn == coolWhiteButton) {
            return colorCoolW.copy();
        } else {
            return colorBlack.copy();
        }
    }

    /**
     * Returns null for the colorNull sentinel and for any color that is not one of the eight
     * presets.
     */
    @Nullable
    private CompoundButton getButtonForColor(HDColor color) {
        if(color.equalsColor(colorRed)) {
            return redButton;
        } else if(color.equalsColor(colorBlue)) {
            return blueButton;
        } else if(color.equalsColor(colorGreen)) {
            return greenButton;
        } else if(color.equalsColor(colorAqua)) {
            return aquaButton;
        } else if(color.equalsColor(colorPurple)) {
            return purpleButton;
        } else if(color.equalsColor(colorSoftW)) {
            return softWhiteButton;
        } else if(color.equalsColor(colorCoolW)) {
            return coolWhiteButton;
        } else if(color.equalsColor(colorBlack)) {
            return blackButton;
        } else {
            return null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A nested fragment reports to its parent fragment; otherwise the hosting context must be
        // the listener. A host of the wrong type fails at attach time with a message that names
        // it.
        if (getParentFragment() != null) {
            try {
                listener = (LightControlListener) getParentFragment();
            } catch (ClassCastException e) {
                throw new ClassCastException(getParentFragment().toString() + " must implement LightControlListener");
            }
        } else {
            try {
                listener = (LightControlListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement LightControlListener");
            }
        }
    }

    public interface LightControlListener {
        void colorChanged(HDColor color);
    }
}
