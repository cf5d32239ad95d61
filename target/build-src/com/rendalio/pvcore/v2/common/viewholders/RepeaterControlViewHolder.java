package com.rendalio.pvcore.v2.common.viewholders;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.HDColor;
import com.rendalio.pvcore.data.api.models.Repeater;
import com.rendalio.pvcore.util.ColorHelper;

public class RepeaterControlViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.repeater_label)
    public TextView repeaterLabel;
    @BindView(R.id.imageView)
    public ImageView dot;

    public static RepeaterControlViewHolder createInParent(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.v2_recycler_item_repeater_dot, parent, false);
        return new RepeaterControlViewHolder(view);
    }

    public RepeaterControlViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void setRepeater(Repeater repeater) {
        repeaterLabel.setText(repeater.getDecodedName());
        setColor(repeater.getColor());
    }

    public void setColor(HDColor color) {
        if (color == null) {
            dot.setColorFilter(Color.BLACK);
            return;
        }

        float[] hsv = new float[3];
        Color.RGBToHSV(color.getRed(), color.getGreen(), color.getBlue(), hsv);
        // full-brightness color of the same hue and saturation; the original brightness goes to the filter matrix
        int c2 = Color.HSVToColor(new float[]{hsv[0], hsv[1], 1});

        ColorMatrix matrix = ColorHelper.getFilterMatrixFor(Color.red(c2), Color.green(c2), Color.blue(c2), hsv[2]);
        dot.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
