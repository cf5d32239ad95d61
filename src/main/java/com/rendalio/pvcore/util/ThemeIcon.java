/*
 * Holds an icon drawable and repaints it in a single tint, keeping the alpha of every pixel and
 * replacing its RGB with the tint's. The instance tracks its current tint, so recoloring to the
 * same color reuses the existing drawable. Static overloads recolor any drawable without touching
 * instance state.
 */
package com.rendalio.pvcore.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.pvcore.data.api.models.HDTheme;

public class ThemeIcon {
    private Drawable drawable;
    private int iconId;
    private static final int defaultTint = ColorHelper.TEXT_DARK_GRAY;
    /**
     * Starts at the default tint because the constructor path, through setDrawable, has already
     * painted the drawable in it.
     */
    private int currentTint = defaultTint;

    public ThemeIcon(int iconID) {
        this.iconId = iconID;
        setDrawableByIconId(iconID);
    }

    /**
     * Changes only the stored id; the drawable stays the same until setDrawableByIconId is called.
     */
    public void setId(int iconID) {
        this.iconId = iconID;
    }

    public int getId() {
        return iconId;
    }

    public void setDrawableByIconId(int iconId) {
        setDrawable(HDTheme.getDrawable(iconId));
    }

    public void setDrawable(Drawable _drawable) {
        drawable = _drawable;
        // The incoming drawable is repainted at once in the current tint, so drawable always
        // matches currentTint.
        drawable = colorize(drawable, currentTint);
    }

    public Drawable getDrawable()
    {
        return drawable;
    }

    public Drawable colorize(int newColor) {
        // Repaints only when the tint changes. Otherwise it returns the drawable as it is.
        // currentTint is updated even when drawable is null.
        if (currentTint != newColor) {
            currentTint = newColor;
            if (drawable != null) {
                // Rasterizes at the drawable's intrinsic size, so the drawable must report a
                // positive width and height.
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);

                int[] allpixels = new int[bitmap.getHeight() * bitmap.getWidth()];

                bitmap.getPixels(allpixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

                for (int i = 0; i < allpixels.length; i++) {
                    int red = Color.red(newColor);
                    int blue = Color.blue(newColor);
                    int green = Color.green(newColor);
                    // A pixel with alpha 128 becomes alpha 128 with the new color's red, green and
                    // blue; the alpha of newColor itself is ignored.
                    allpixels[i] = Color.argb(Color.alpha(allpixels[i]), red, green, blue);
                }

                bitmap.setPixels(allpixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());


                // Replaces the held drawable with a new bitmap drawable, and the next recolor
                // starts from this one.
                drawable = new BitmapDrawable(PowerViewApplication.getAppContext().getResources(), bitmap);
            }
        }

        return drawable;
    }

    /**
     * Stateless version: returns a new recolored BitmapDrawable, or null for null input. The given
     * drawable has its bounds reset as a side effect.
     */
    public static Drawable colorize(Drawable mDrawable, int color) {

        Bitmap bitmap = null;


        if (mDrawable != null) {

            bitmap = Bitmap.createBitmap(mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            mDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            mDrawable.draw(canvas);


            int[] allpixels = new int[bitmap.getHeight() * bitmap.getWidth()];

            bitmap.getPixels(allpixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

            for (int i = 0; i < allpixels.length; i++) {


                int red = Color.red(color);
                int blue = Color.blue(color);
                int green = Color.green(color);
                allpixels[i] = Color.argb(Color.alpha(allpixels[i]), red, green, blue);

            }

            bitmap.setPixels(allpixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

            return new BitmapDrawable(PowerViewApplication.getAppContext().getResources(), bitmap);
        }


        return null;
    }

    public static Drawable colorize(Drawable mDrawable){
        return colorize(mDrawable, defaultTint);
    }

    /**
     * Goes back to the default tint through colorize(int), so the cached drawable and currentTint
     * stay in step.
     */
    public Drawable colorizeDefault()
    {
        if (currentTint != defaultTint){
            return colorize(defaultTint);
        }
        return drawable;
    }
}
