package com.rendalio.pvcore.v2.common.themepicker;

public interface OnThemeChangedListener {
    void onColorChanged(int colorId);
    void onIconChanged(int iconId);
}
