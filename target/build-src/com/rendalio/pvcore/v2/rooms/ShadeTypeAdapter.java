package com.rendalio.pvcore.v2.rooms;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.HDTheme;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.util.ColorHelper;
import com.rendalio.pvcore.views.ShadeTypeMaskView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShadeTypeAdapter extends RecyclerView.Adapter<ShadeTypeAdapter.ViewHolder> {

    private OnShadeTypeChangedListener mShadeTypeChangedCallback;

    private final List<ShadeType> mShades = new ArrayList<>();

    private int mSelectedType = -1;
    private int mMinWidth;
    private int mSpacing;
    private int mColorId;

    public ShadeTypeAdapter(int colorId) {
        this.mColorId = colorId;

        mSpacing = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2,
                PowerViewApplication.getAppContext().getResources().getDisplayMetrics());
        mMinWidth = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 200,
                PowerViewApplication.getAppContext().getResources().getDisplayMetrics());
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_shade_type, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        viewHolder.parent = parent;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int width = holder.parent.getWidth() / mShades.size();
        if (width < mMinWidth) {
            width = mMinWidth;
        }
        holder.itemView.setLayoutParams(
                new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

        if (position != getItemCount() - 1) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams())
                    .setMargins(0, 0, mSpacing, 0);
            holder.itemView.requestLayout();
        } else {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
            holder.itemView.requestLayout();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int type = mShades.get(position).shade.getType();
                if (mSelectedType != type) {
                    mSelectedType = type;
                    if (mShadeTypeChangedCallback != null) {
                        mShadeTypeChangedCallback.onShadeTypeChanged(type);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        holder.mask.setVisibility(View.VISIBLE);
        holder.shadeTypes.setVisibility(View.VISIBLE);
        if (mShades.get(position).shade.getType() == mSelectedType) {
            holder.mask.setSelected(true);
            holder.shadeTypes.setBackgroundColor(HDTheme.getPrimaryColor(mColorId));
            holder.shadeTypes.getBackground().setAlpha(152);
        } else {
            holder.shadeTypes.setBackgroundColor(ColorHelper.SHADOW);
            holder.mask.setSelected(false);
        }

        final Shade shade = mShades.get(position).shade;
        holder.type.setText(shade.getShortName());
        holder.typeCount.setText(String.valueOf(mShades.get(position).shadeCount));
        holder.subtype.setText(shade.getSubtypeName());
        final ImageView imageView = holder.image;
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageResource(
                        shade.getMipmapImageForSize(PowerViewApplication.getAppContext(),
                        imageView.getMeasuredWidth(),
                        imageView.getMeasuredHeight()));
            }
        });
    }

    public void setShades(Map<Integer, List<Shade>> shades) {
        mShades.clear();
        for (Integer type : shades.keySet()) {
            List<Shade> shadeList = shades.get(type);
            mShades.add(new ShadeType(shadeList.get(0), shadeList.size()));
        }
        if (mSelectedType == -1 && mShades.size() > 0) {
            mSelectedType = mShades.get(0).shade.getType();
            if (mShadeTypeChangedCallback != null) {
                mShadeTypeChangedCallback.onShadeTypeChanged(mSelectedType);
            }
        }
        notifyDataSetChanged();
    }

    public int getPositionForType(int shadeType) {
        for (int i = 0; i < mShades.size(); i++) {
            if (mShades.get(i).shade.getType() == shadeType) {
                return i;
            }
        }
        return 0;
    }

    public void setSelectedType(int selectedType) {
        mSelectedType = selectedType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mShades.size();
    }

    public int getCurrentType() {
        return mSelectedType;
    }

    public void setOnShadeTypeChangedListener(OnShadeTypeChangedListener callback) {
        this.mShadeTypeChangedCallback = callback;
    }

    public void notifyColorChanged(int colorId) {
        this.mColorId = colorId;
        notifyDataSetChanged();
    }

    public interface OnShadeTypeChangedListener {
        void onShadeTypeChanged(int type);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ViewGroup shadeTypes;
        public TextView type;
        public TextView typeCount;
        public TextView subtype;
        public ShadeTypeMaskView mask;

        public ViewGroup parent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    private static class ShadeType {
        final Shade shade;
        final int shadeCount;

        public ShadeType(Shade shade, int shadeCount) {
            this.shade = shade;
            this.shadeCount = shadeCount;
        }
    }
}
