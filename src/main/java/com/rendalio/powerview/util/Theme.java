/*
 * Pairs a palette color with an icon and gives the icon tinted in the header or footer color; it
 * travels through a Parcel as its two nested parcelables.
 */
package com.rendalio.powerview.util;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class Theme implements Parcelable{

    ThemeColor mThemeColor;
    ThemeIcon mThemeIcon;

    public Theme(ThemeColor mThemeColor, ThemeIcon mThemeIcon) {
        this.mThemeColor = mThemeColor;
        this.mThemeIcon = mThemeIcon;
    }

    public ThemeColor getThemeColor() {
        return mThemeColor;
    }

    public void setThemeColor(ThemeColor mThemeColor) {
        this.mThemeColor = mThemeColor;
    }

    public ThemeIcon getThemeIcon() {
        return mThemeIcon;
    }

    /**
     * Both colorized getters retint the one shared ThemeIcon, so switching between header and
     * footer redoes the pixel work and replaces the icon's stored drawable each time.
     */
    public Drawable getColorizedFooterDrawable() {
        return mThemeIcon.colorize(mThemeColor.getFooterColor());
    }

    public Drawable getColorizedHeaderDrawable() {
        return mThemeIcon.colorize(mThemeColor.getHeaderColor());
    }

    public void setThemeIcon(ThemeIcon mThemeIcon) {
        this.mThemeIcon = mThemeIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reading order in the Parcel constructor: color first,
        // then icon.
        dest.writeParcelable(getThemeColor(), flags);
        dest.writeParcelable(getThemeIcon(), flags);
    }

    public static final Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel source) {
            return new Theme(source);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };

    public Theme(Parcel source) {
        setThemeColor((ThemeColor) source.readParcelable(ThemeColor.class.getClassLoader()));
        setThemeIcon((ThemeIcon) source.readParcelable(ThemeIcon.class.getClassLoader()));
    }
}
