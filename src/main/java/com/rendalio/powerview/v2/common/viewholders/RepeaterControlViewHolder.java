/*
 * A list row showing a repeater's name and a tinted dot. setColor converts the repeater's RGB to
 * HSV and rebuilds the same hue and saturation at full brightness. It then passes those RGB
 * channels, together with the original brightness, to ColorHelper, and applies the matrix it
 * returns as the dot's filter. A missing color tints the dot black.
 */
package com.rendalio.powerview.v2.common.viewholders;

import android.graphics.Color;
import android.graphics.ColorFilter;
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
import com.rendalio.powerview.data.api.models.HDColor;
import com.rendalio.powerview.data.api.models.Repeater;
import com.rendalio.powerview.util.ColorHelper;

public class RepeaterControlViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.repeater_label) public TextView repeaterLabel;
    @BindView(R.id.imageView) public ImageView dot;

    public static RepeaterControlViewHolder createInParent(ViewGroup parent) {
        View view =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_recycler_item_repeater_dot, parent,
                false);
        return new RepeaterControlViewHolder(view);
    }

    public RepeaterControlViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setRepeater(Repeater repeater) {
        repeaterLabel.setText(repeater.getDecodedName());
        setColor(repeater.getColor());
    }

    public void setColor(HDColor hdColor) {
        if (hdColor == null) {
            // setColorFilter with a plain color int uses SRC_ATOP mode, so the dot's shape is
            // painted solid black.
            dot.setColorFilter(Color.BLACK);
        } else {
            float[] colorArray = new float[3];
            // colorArray receives hue (0 to 360), saturation (0 to 1) and value (0 to 1).
            Color.RGBToHSV(hdColor.getRed(), hdColor.getGreen(), hdColor.getBlue(), colorArray);

            // Same hue and saturation at full brightness; the original brightness goes to the filter
            int maxColor = Color.HSVToColor(new float[]{colorArray[0], colorArray[1], 1.0F});
            // For example, RGB(128,0,0) gives hue 0, saturation 1 and value of about 0.5; maxColor
            // is then 255,0,0, and 0.5 is passed as the last argument.
            ColorMatrix cm =
                ColorHelper.getFilterMatrixFor(Color.red(maxColor), Color.green(maxColor),
                    Color.blue(maxColor), colorArray[2]);
            ColorFilter colorFilter = new ColorMatrixColorFilter(cm);
            dot.setColorFilter(colorFilter);
        }
    }
}
