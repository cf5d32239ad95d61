/*
 * Draws the same kind of divider lines as its parent but picks them by section layout from a
 * SectionRecyclerAdapter. Header settings apply below each section header row, footer settings
 * below the last row of each section, and row settings below the other rows. Adapters of any other
 * type fall back to the parent's position-based drawing and offsets. Horizontal orientation keeps
 * the parent's per-item right divider.
 */
package com.rendalio.pvcore.v2.common.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HDSectionedRecyclerDecoration extends HDRecyclerDecoration {
    public HDSectionedRecyclerDecoration(Context context) {
        super(context);
    }

    /**
     * Called by the inherited onDraw for vertical lists; here every line, the header line
     * included, sits in the bottom divider-height strip of its item.
     */
    protected void drawVertical(Canvas c, RecyclerView parent) {
        if (!(parent.getAdapter() instanceof SectionRecyclerAdapter)) {
            super.drawVertical(c, parent);
            return;
        }

        SectionRecyclerAdapter adapter = (SectionRecyclerAdapter) parent.getAdapter();
        c.save();
        final int left;
        final int right;

        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Maps each visible child's flat adapter position back to its section, row and section
            // size.
            SectionRecyclerAdapter.Section section = adapter.getSectionForPosition(parent.getChildAdapterPosition(child));
            parent.getDecoratedBoundsWithMargins(child, mBounds);

            final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - mDivider.getIntrinsicHeight();

            // Row -1 marks a section header, whatever the section's size.
            if (section.row == -1) {
                if (headerVisible) {
                    int lineLeft = left;
                    int lineRight = right;

                    if (headerInsets != null) {
                        lineLeft = left + headerInsets.left;
                        lineRight = right - headerInsets.right;
                    }
                    mDivider.setBounds(lineLeft, top, lineRight, bottom);
                    mDivider.draw(c);
                }
            } else {
                // The last row of a section takes the footer settings, so the only row of a
                // one-item section gets a footer line, never a row line.
                if (section.row == section.size - 1) {
                    if (footerVisible) {
                        int lineLeft = left;
                        int lineRight = right;

                        if (footerInsets != null) {
                            lineLeft = left + footerInsets.left;
                            lineRight = right - footerInsets.right;
                        }
                        mDivider.setBounds(lineLeft, top, lineRight, bottom);
                        mDivider.draw(c);
                    }
                } else {
                    if (rowsVisible) {
                        int lineLeft = left;
                        int lineRight = right;

                        if (rowInsets != null) {
                            lineLeft = left + rowInsets.left;
                            lineRight = right - rowInsets.right;
                        }
                        mDivider.setBounds(lineLeft, top, lineRight, bottom);
                        mDivider.draw(c);
                    }
                }
            }
        }

        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof SectionRecyclerAdapter)) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }

        SectionRecyclerAdapter adapter = (SectionRecyclerAdapter) parent.getAdapter();
        // Uses the same section lookup as drawing so the reserved space matches the line drawn.
        SectionRecyclerAdapter.Section section = adapter.getSectionForPosition(parent.getChildAdapterPosition(view));

        outRect.set(0, 0, 0, 0);
        // Vertical offsets only reserve bottom space, since header lines here are drawn below the
        // header row rather than above it.
        if (mDivider != null && mOrientation == VERTICAL) {
            if (section.row == -1) {
                if (headerVisible) {
                    outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
                }
            } else {
                if (section.row == section.size - 1) {
                    if (footerVisible) {
                        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
                    }
                } else {
                    if (rowsVisible) {
                        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
                    }
                }
            }
        } else if (mDivider != null) {
            // Horizontal lists reserve the divider width on the right of every item, as in the
            // parent.
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
