/*
 * Defines sixteen fixed header and footer color pairs, selected by an id from 0 to 15, and a
 * shared array holding one instance of each. A color is built from an id through the palette
 * switch and can be changed afterwards with the setters. It can also be rebuilt from a Parcel,
 * which restores the id and both colors exactly as written instead of looking them up again.
 */
package com.rendalio.powerview.util;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.rendalio.powerview.PowerViewApplication;

public class ThemeColor implements Parcelable{

        /**
         * Built once when the class loads, with each index equal to its entry's id, so
         * getAllThemes()[i].getId() == i; since every constructor call touches the application
         * context, that context must exist before this class is first used.
         */
        private static final ThemeColor[] allThemes = {
                new ThemeColor(0),
                new ThemeColor(1),
                new ThemeColor(2),
                new ThemeColor(3),
                new ThemeColor(4),
                new ThemeColor(5),
                new ThemeColor(6),
                new ThemeColor(7),
                new ThemeColor(8),
                new ThemeColor(9),
                new ThemeColor(10),
                new ThemeColor(11),
                new ThemeColor(12),
                new ThemeColor(13),
                new ThemeColor(14),
                new ThemeColor(15)};

    /**
     * Palette index; it is kept even when the setters later change the colors, so the id alone
     * doesn't guarantee the colors.
     */
    private int id;
    /**
     * Colors are packed ARGB ints from Color.parseColor; a six-digit string gets full alpha, e.g.
     * "#ff0060" becomes 0xFFFF0060.
     */
    private int headerColor;
    private int footerColor;

    public ThemeColor() {
        this(0); // defaults to the first (pink) color
    }

    public ThemeColor(int id) {
        PowerViewApplication.getAppContext().getResources();
        // Ids outside 0..15 match no case and leave both colors at 0, which is fully transparent;
        // the id is still stored.
        switch (id) {
            case 0:
                headerColor = Color.parseColor("#ff0060");
                footerColor = Color.parseColor("#ff69b0");
                break;
            case 1:
                headerColor = Color.parseColor("#ff1516");
                footerColor = Color.parseColor("#ff6b69");
                break;
            case 2:
                headerColor = Color.parseColor("#ff1500");
                footerColor = Color.parseColor("#ff8a69");
                break;
            case 3:
                headerColor = Color.parseColor("#f17a28");
                footerColor = Color.parseColor("#f5a045");
                break;
            case 4:
                headerColor = Color.parseColor("#ffa500");
                footerColor = Color.parseColor("#ffd36a");
                break;
            case 5:
                headerColor = Color.parseColor("#f9cf00");
                footerColor = Color.parseColor("#fde781");
                break;
            case 6:
                headerColor = Color.parseColor("#98c012");
                footerColor = Color.parseColor("#c5dc5a");
                break;
            case 7:
                headerColor = Color.parseColor("#35bf72");
                footerColor = Color.parseColor("#56d29a");
                break;
            case 8:
                headerColor = Color.parseColor("#24beca");
                footerColor = Color.parseColor("#74d9df");
                break;
            case 9:
                headerColor = Color.parseColor("#0099ff");
                footerColor = Color.parseColor("#00ccff");
                break;
            case 10:
                headerColor = Color.parseColor("#0048ff");
                footerColor = Color.parseColor("#6aa2ff");
                break;
            case 11:
                headerColor = Color.parseColor("#3b6bcd");
                footerColor = Color.parseColor("#6395dc");
                break;
            case 12:
                headerColor = Color.parseColor("#6953c0");
                footerColor = Color.parseColor("#9284d1");
                break;
            case 13:
                headerColor = Color.parseColor("#7900ff");
                footerColor = Color.parseColor("#bc69ff");
                break;
            case 14:
                headerColor = Color.parseColor("#be00ff");
                footerColor = Color.parseColor("#dd68fe");
                break;
            case 15:
                headerColor = Color.parseColor("#868686");
                footerColor = Color.parseColor("#b7b7b7");
                break;
        }
        this.id = id;

    }

    public int getId() {
        return id;
    }

    public int getHeaderColor() {
        return headerColor;
    }

    public void setHeaderColor(int headerColor) {
        this.headerColor = headerColor;
    }

    public int getFooterColor() {
        return footerColor;
    }

    public void setFooterColor(int footerColor) {
        this.footerColor = footerColor;
    }

    /**
     * Returns the shared static array itself, so replacing an element or calling its setters
     * changes it for every caller.
     */
    public static ThemeColor[] getAllThemes() {
        return allThemes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, header, footer, and must match the reads in the Parcel constructor.
        dest.writeInt(getId());
        dest.writeInt(getHeaderColor());
        dest.writeInt(getFooterColor());
    }

    public static final Creator<ThemeColor> CREATOR = new Creator<ThemeColor>() {
        @Override
        public ThemeColor createFromParcel(Parcel source) {
            return new ThemeColor(source);
        }

        @Override
        public ThemeColor[] newArray(int size) {
            return new ThemeColor[size];
        }
    };

    /**
     * Reads the fields directly rather than calling this(id), so colors changed with the setters
     * come back unchanged.
     */
    public ThemeColor(Parcel source) {
        id = source.readInt();
        headerColor = source.readInt();
        footerColor = source.readInt();
    }
}
