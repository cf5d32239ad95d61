package com.rendalio.pvcore.v2.common.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class SectionRecyclerAdapter extends RecyclerView.Adapter {
    List<? extends List<?>> sectionedList;

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;

    protected void setSectionedList(List<? extends List<?>> sectionedList) {
        this.sectionedList = sectionedList;
    }

    public Section getSectionForPosition(int position) {
        int p = -1;
        int section = -1;
        int row = -1;
        int size = -1;
        for (List<?> s : sectionedList) {
            p++;
            section++;
            row = -1;
            size = s.size();
            if (p == position) {
                return new Section(section, -1, size);
            } else {
                for (int i = 0; i < s.size(); i++) {
                    p++;
                    row++;
                    if (p == position) {
                        return new Section(section, row, size);
                    }
                }
            }

        }

        return new Section(section, row, size);
    }

    @Override
    public int getItemViewType(int position) {
        Section section = getSectionForPosition(position);
        if (section.row == -1) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (sectionedList != null) {
            for (List<?> a : sectionedList) {
                count++;
                count += a.size();
            }
        }
        return count;
    }

    public static class Section {
        public int section;
        public int row;
        public int size;

        public Section(int section, int row, int size) {
            this.section = section;
            this.row = row;
            this.size = size;
        }
    }
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public static EmptyViewHolder createInParent(ViewGroup parent) {
            View view = new View(parent.getContext());

            return new EmptyViewHolder(view);
        }

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

    }
}
