package com.rendalio.pvcore.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.rendalio.pvcore.data.api.models.Shade;

public class ShadeMipMapImageView extends AppCompatImageView {
    private Shade shade;

    public ShadeMipMapImageView(Context context) {
        super(context);
    }

    public ShadeMipMapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadeMipMapImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (shade != null) {
            setImageResource(shade.getMipmapImageForSize(getContext(), getWidth(), getHeight()));
        }
    }

    public Shade getShade() {
        return shade;
    }

    public void setShade(Shade shade) {
        this.shade = shade;
        requestLayout();
    }
}
