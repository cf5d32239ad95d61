package com.rendalio.powerview.v2.common.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * SectionRecyclerAdapter is for a RecyclerView that includes section headers. The number of items
 * can be flattened to determine the adapter positions and the associated section and row
 * within the header.
 */
public abstract class SectionRecyclerAdapter extends RecyclerView.Adapter {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;

    List<? extends List<?>> sectionedList;

    protected void setSectionedList(List<? extends List<?>> sectionedList) {
        this.sectionedList = sectionedList;
    }

    /**
     * For a given adapter position, gets the section and the row within that section.
     * Section or row will be -1 if not needed.
     *
     * @param position flattened position of the recycler sections
     * @return Section and row indexes for the specified position
     */
    public Section getSectionForPosition(int position) {
        int sectionIndex = -1;
        int rowIndex = -1;
        int flatPosition = -1;
        for (List<?> sectionRows : sectionedList) {
            sectionIndex++;
            rowIndex = -1;
            if (++flatPosition == position) {
                return new Section(sectionIndex, -1);
            }

            for (int i=0; i<sectionRows.size(); i++) {
                rowIndex++;
                if (++flatPosition == position) {
                    return new Section(sectionIndex, rowIndex);
                }
            }
        }
        return new Section(sectionIndex, rowIndex);
    }

    @Override
    public int getItemViewType(int position) {
        Section section = getSectionForPosition(position);
        if (section.row == -1) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (sectionedList != null) {
            for (List<?> list : sectionedList) {
                count++; // section header
                count += list.size();
            }
        }
        return count;
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
        }

        public static EmptyViewHolder createInParent(ViewGroup parent) {
            View view = new View(parent.getContext());
            return new EmptyViewHolder(view);
        }
    }

    /**
     * Section object has indexes for the section and row within the section
     */
    public static class Section {
        public int section;
        public int row;

        public Section(int section, int row) {
            this.section = section;
            this.row = row;
        }
    }
}
