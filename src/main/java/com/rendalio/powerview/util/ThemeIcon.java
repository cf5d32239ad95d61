/*
 * Holds an icon drawable chosen by id and recolors it as a flat silhouette: every pixel takes the
 * tint's red, green and blue while keeping its own alpha. The instance remembers the tint last
 * applied. A repeated request for the same tint returns the stored drawable, and a replaced
 * drawable is retinted to match. A Parcel carries only the id and tint, and the drawable is
 * rebuilt from them. Static overloads do the same recoloring on any drawable without touching
 * instance state.
 */
package com.rendalio.powerview.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.data.api.models.HDTheme;

public class ThemeIcon implements Parcelable {
    private int iconId;
    private Drawable drawable;
    /**
     * While this equals defaultTint, setDrawable stores drawables as given, without recoloring.
     */
    private int currentTint = defaultTint;
    private static final int defaultTint = ColorHelper.TEXT_DARK_GRAY;

    public ThemeIcon(int id) {
        iconId = id;
        setDrawableByIconId(id);
    }

    public void setId(int id){
        this.iconId = id;
    }

    public int getId(){
        return iconId;
    }

    public void setDrawableByIconId(int id){
        setDrawable(HDTheme.getDrawable(id));
    }

    public void setDrawable(Drawable drawable){
        // A new drawable is retinted with the current tint so the icon keeps its active color,
        // e.g. after colorize(red) a later setDrawableByIconId yields a red icon.
        this.drawable = currentTint == defaultTint ? drawable : colorize(drawable, currentTint);
    }

    public Drawable getDrawable(){
        return drawable;
    }

    public Drawable colorize(int tint) {
        // The tint is recorded even when there is no drawable yet, so a drawable set later is
        // tinted to it by setDrawable.
        if (currentTint != tint) {
            currentTint = tint;
            if (drawable != null) {
                // Renders the current drawable, possibly an earlier tinted copy, into an ARGB
                // bitmap at its intrinsic size so its pixels can be rewritten.
                Bitmap mutableBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mutableBitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);

                int[] allPixels = new int[mutableBitmap.getHeight() * mutableBitmap.getWidth()];
                mutableBitmap.getPixels(allPixels, 0, mutableBitmap.getWidth(), 0, 0, mutableBitmap.getWidth(),
                        mutableBitmap.getHeight());
                for (int i = 0; i < allPixels.length; i++) {
                    int red = Color.red(tint);
                    int blue = Color.blue(tint);
                    int green = Color.green(tint);
                    // Example: tint 0xFF3366CC on a pixel with alpha 0x80 gives 0x803366CC;
                    // transparent pixels stay transparent.
                    allPixels[i] = Color.argb(Color.alpha(allPixels[i]), red, green, blue);
                }

                mutableBitmap.setPixels(allPixels, 0, mutableBitmap.getWidth(), 0, 0, mutableBitmap.getWidth(),
                        mutableBitmap.getHeight());

                // The tinted bitmap replaces the stored drawable, and getDrawable returns it from
                // then on.
                drawable = new BitmapDrawable(PowerViewApplication.getAppContext().getResources(), mutableBitmap);
            }
        }
        return drawable;
    }

    public static Drawable colorize(Drawable drawable, int tint) {
        if (drawable != null) {
            Bitmap mutableBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mutableBitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            int[] allPixels = new int[mutableBitmap.getHeight() * mutableBitmap.getWidth()];
            mutableBitmap.getPixels(allPixels, 0, mutableBitmap.getWidth(), 0, 0, mutableBitmap.getWidth(),
                    mutableBitmap.getHeight());
            for (int i = 0; i < allPixels.length; i++) {
                int red = Color.red(tint);
                int blue = Color.blue(tint);
                int green = Color.green(tint);
                allPixels[i] = Color.argb(Color.alpha(allPixels[i]), red, green, blue);
            }

            mutableBitmap.setPixels(allPixels, 0, mutableBitmap.getWidth(), 0, 0, mutableBitmap.getWidth(),
                    mutableBitmap.getHeight());

            return new BitmapDrawable(PowerViewApplication.getAppContext().getResources(), mutableBitmap);
        }
        return null;
    }

    public static Drawable colorize(Drawable drawable){
        return colorize(drawable,defaultTint);
    }

    public Drawable colorizeDefault() {
        if (currentTint == defaultTint) {
            return drawable;
        }
        return colorize(defaultTint);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        dest.writeInt(currentTint);
    }

    public static final Creator<ThemeIcon> CREATOR = new Creator<ThemeIcon>() {
        @Override
        public ThemeIcon createFromParcel(Parcel source) {
            return new ThemeIcon(source);
        }

        @Override
        public ThemeIcon[] newArray(int size) {
            return new ThemeIcon[size];
        }
    };

    public ThemeIcon(Parcel source) {
        setId(source.readInt());
        // The drawable is first rebuilt from the id at the default tint; colorize then applies the
        // saved tint, and it skips the redraw when that tint is the default.
        setDrawableByIconId(getId());
        colorize(source.readInt());
    }
}
