package com.rendalio.pvcore.v2.wac.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.annotation.UiThread;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BindableRecyclerAdapter<T extends Object>
        extends RecyclerView.Adapter<BindableRecyclerAdapter.ViewHolder>
{
    private List<T> items;
    private int layout;

    public BindableRecyclerAdapter(List<T> items, @LayoutRes int layout)
    {
        this.items = items;
        this.layout = layout;
    }

    @UiThread
    public void update(List<T> newItems)
    {
        DiffUtil.DiffResult result =
                DiffUtil.calculateDiff(getDiffCallback(items, newItems));
        items = new ArrayList<>(newItems);
        result.dispatchUpdatesTo(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater lf = LayoutInflater.from(parent.getContext());
        View v = lf.inflate(layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        if(items != null && !items.isEmpty()){
            T t = items.get(position);
            dataBind(holder, t);
            holder.binding.executePendingBindings();
        }
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    protected abstract void dataBind(ViewHolder holder, T item);

    protected DiffUtil.Callback getDiffCallback(
            final List<T> currentObjects,
            final List<T> updateObjects)
    {
        return new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return currentObjects.size();
            }

            @Override
            public int getNewListSize() {
                return updateObjects.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                T c = currentObjects.get(oldItemPosition);
                T u = updateObjects.get(newItemPosition);
                return c.equals(u);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                T c = currentObjects.get(oldItemPosition);
                T u = updateObjects.get(newItemPosition);
                return c.equals(u);
            }
        };
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public ViewDataBinding binding;

        public ViewHolder(final View itemView)
        {
            super(itemView);
            binding = DataBindingUtil.getBinding(itemView);
            if (binding == null) {
                binding = DataBindingUtil.bind(itemView);
            }

        }
    }

    public interface ItemClickedListener<T extends Object>
    {
        void onItemClicked(T item);
    }
}
