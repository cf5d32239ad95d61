package com.rendalio.pvcore.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.rendalio.powerview.PowerViewApplication;

public class DrawableColor {
	public static Drawable setTint(Drawable d, int color) {
		Drawable drawable = d;

		if (drawable != null) {
			Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			int width = canvas.getWidth();
			int height = canvas.getHeight();
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);

			int[] mPixels = new int[bitmap.getHeight() * bitmap.getWidth()];
			bitmap.getPixels(mPixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

			for (int i = 0; i < mPixels.length; i++) {
				int r = Color.red(color);
				int b = Color.blue(color);
				int g = Color.green(color);

				int a = Color.alpha(mPixels[i]);
				mPixels[i] = Color.argb(a, r, g, b);
			}

			bitmap.setPixels(mPixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

			drawable = new BitmapDrawable(PowerViewApplication.getAppContext().getResources(), bitmap);
		}

		return drawable;
	}
}
