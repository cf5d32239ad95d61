package com.rendalio.pvcore.v2.rooms;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.Shade;

import java.util.ArrayList;
import java.util.List;

public class RoomShadeAdapter extends RecyclerView.Adapter<RoomShadeAdapter.ViewHolder>
{
    private ShadeSelectedListener mListener;
    private final List<Shade> mShownShades = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static ViewHolder createInParent(ViewGroup parent)
        {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.v2_recycler_item_room_shade, parent, false);

            return new ViewHolder(v);
        }

        @BindView(R.id.shade_label) public TextView shadeLabel;
    }

    public RoomShadeAdapter(ShadeSelectedListener listener)
    {
        mListener = listener;
    }

    public void setShades(List<Shade> shadeSet)
    {
        mShownShades.clear();
        if(shadeSet != null) mShownShades.addAll(shadeSet);
        notifyDataSetChanged();
    }

    public List<Shade> getShades()
    {
        return this.mShownShades;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return ViewHolder.createInParent(parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        final Shade shade = mShownShades.get(position);
        holder.shadeLabel.setText(shade.getDecodedName());

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(mListener != null)
                    mListener.onShadeSelected(shade);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mShownShades.size();
    }

    public interface ShadeSelectedListener
    {
        void onShadeSelected(Shade shade);
    }
}
