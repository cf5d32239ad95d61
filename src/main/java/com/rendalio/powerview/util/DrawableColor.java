/*
 * Recolors a drawable: it draws it into a bitmap at its intrinsic size, then replaces every
 * pixel's red, green and blue with the requested color while keeping each pixel's alpha. The
 * result is returned as a new BitmapDrawable.
 */
package com.rendalio.powerview.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.rendalio.powerview.PowerViewApplication;

public class DrawableColor {

    /**
     * A null drawable is returned unchanged. The alpha of the color argument is ignored.
     */
    public static Drawable setTint(final Drawable myDrawable, int color) {

        Drawable myTintedDrawable = myDrawable;

        if (myDrawable != null) {

            // Needs a positive intrinsic width and height; a drawable that reports -1 makes
            // createBitmap throw.
            Bitmap mutableBitmap = Bitmap.createBitmap(myDrawable.getIntrinsicWidth(),
                    myDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas myCanvas = new Canvas(mutableBitmap);

            // This sets the bounds on the caller's drawable itself, not on a copy.
            myDrawable.setBounds(0, 0, myCanvas.getWidth(), myCanvas.getHeight());

            myDrawable.draw(myCanvas);

            int[] colorarray = new int[mutableBitmap.getHeight() * mutableBitmap.getWidth()];
            mutableBitmap.getPixels(colorarray, 0, mutableBitmap.getWidth(), 0, 0,
                    mutableBitmap.getWidth(), mutableBitmap.getHeight());

            // For example, pixel 0x80123456 with color 0xFFFF0000 becomes 0x80FF0000, so shape
            // edges keep their antialiasing.
            for (int i = 0; i < colorarray.length; i++) {
                colorarray[i] = Color.argb(
                        Color.alpha(colorarray[i]),
                        Color.red(color),
                        Color.green(color),
                        Color.blue(color));
            }

            mutableBitmap.setPixels(colorarray, 0, mutableBitmap.getWidth(), 0, 0,
                    mutableBitmap.getWidth(), mutableBitmap.getHeight());

            // Resources from the application context supply the density for the new drawable.
            myTintedDrawable = new BitmapDrawable(PowerViewApplication.getAppContext().getResources(), mutableBitmap);
        }

        return myTintedDrawable;
    }

}
