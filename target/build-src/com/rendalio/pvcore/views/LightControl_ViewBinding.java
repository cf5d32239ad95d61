package com.rendalio.pvcore.views;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class LightControl_ViewBinding implements Unbinder {
  private LightControl target;

  public LightControl_ViewBinding(LightControl target, View source) {
    this.target = target;

    target.lightRing = Utils.findRequiredViewAsType(source, R.id.light_ring, "field 'lightRing'", ImageView.class);
    target.redButton = Utils.findRequiredViewAsType(source, R.id.red_button, "field 'redButton'", CheckBox.class);
    target.purpleButton = Utils.findRequiredViewAsType(source, R.id.purple_button, "field 'purpleButton'", CheckBox.class);
    target.aquaButton = Utils.findRequiredViewAsType(source, R.id.aqua_button, "field 'aquaButton'", CheckBox.class);
    target.blueButton = Utils.findRequiredViewAsType(source, R.id.blue_button, "field 'blueButton'", CheckBox.class);
    target.greenButton = Utils.findRequiredViewAsType(source, R.id.green_button, "field 'greenButton'", CheckBox.class);
    target.softWhiteButton = Utils.findRequiredViewAsType(source, R.id.soft_white_button, "field 'softWhiteButton'", CheckBox.class);
    target.coolWhiteButton = Utils.findRequiredViewAsType(source, R.id.cool_white_button, "field 'coolWhiteButton'", CheckBox.class);
    target.blackButton = Utils.findRequiredViewAsType(source, R.id.black_button, "field 'blackButton'", CheckBox.class);
    target.brightnessBar = Utils.findRequiredViewAsType(source, R.id.brightness_bar, "field 'brightnessBar'", SeekBar.class);
    target.toggleButtons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.red_button, "field 'toggleButtons'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.purple_button, "field 'toggleButtons'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.aqua_button, "field 'toggleButtons'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.blue_button, "field 'toggleButtons'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.green_button, "field 'toggleButtons'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.soft_white_button, "field 'toggleButtons'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cool_white_button, "field 'toggleButtons'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.black_button, "field 'toggleButtons'", CheckBox.class));
  }

  @Override
  public void unbind() {
    LightControl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lightRing = null;
    target.redButton = null;
    target.purpleButton = null;
    target.aquaButton = null;
    target.blueButton = null;
    target.greenButton = null;
    target.softWhiteButton = null;
    target.coolWhiteButton = null;
    target.blackButton = null;
    target.brightnessBar = null;
    target.toggleButtons = null;
  }
}
