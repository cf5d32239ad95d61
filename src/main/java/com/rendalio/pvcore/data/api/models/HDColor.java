/*
 * Mutable color value that can be copied, compared, formatted as hex and sent in a Parcel. It has
 * two equalities: equals and hashCode use all four fields, while equalsColor ignores brightness.
 * Nothing clamps the values, so any int can be stored.
 */
package com.rendalio.pvcore.data.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;
import java.util.Objects;

/**
 * Color of a hub or repeater light: red, green and blue (0 - 255) and a brightness (0 - 100).
 */
public class HDColor implements Parcelable {

    private int red;
    private int green;
    private int blue;
    private int brightness;

    /**
     * All fields stay 0, giving black at brightness 0.
     */
    public HDColor() {
    }

    // full brightness unless given
    public HDColor(int red, int green, int blue) {
        this(red, green, blue, 100);
    }

    public HDColor(int red, int green, int blue, int brightness) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.brightness = brightness;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public HDColor copy() {
        return new HDColor(red, green, blue, brightness);
    }

    // compares red, green and blue only, whatever the brightness
    public boolean equalsColor(HDColor other) {
        return other != null && red == other.red && green == other.green && blue == other.blue;
    }

    public String toHex() {
        // Each channel is masked to its low 8 bits before formatting, so 255, 128, 0 gives
        // #FF8000, while an out-of-range 256 prints as 00 and -1 as FF. Brightness is left out.
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "#%02X%02X%02X", red & 0xFF, green & 0xFF, blue & 0xFF);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the getClass test, an instance never equals an instance of a subclass, even
        // when all fields match.
        if (o == null || getClass() != o.getClass()) return false;
        HDColor hdColor = (HDColor) o;
        return red == hdColor.red &&
                green == hdColor.green &&
                blue == hdColor.blue &&
                brightness == hdColor.brightness;
    }

    @Override
    public int hashCode() {
        return Objects.hash(red, green, blue, brightness);
    }

    @Override
    public String toString() {
        return "HDColor{" +
                "red=" + red +
                ", green=" + green +
                ", blue=" + blue +
                ", brightness=" + brightness +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, which reads the same four ints back
        // in sequence; changing only one side shuffles the channels.
        dest.writeInt(red);
        dest.writeInt(green);
        dest.writeInt(blue);
        dest.writeInt(brightness);
    }

    protected HDColor(Parcel in) {
        red = in.readInt();
        green = in.readInt();
        blue = in.readInt();
        brightness = in.readInt();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<HDColor> CREATOR = new Parcelable.Creator<HDColor>() {
        @Override
        public HDColor createFromParcel(Parcel in) {
            return new HDColor(in);
        }

        @Override
        public HDColor[] newArray(int size) {
            return new HDColor[size];
        }
    };
}
