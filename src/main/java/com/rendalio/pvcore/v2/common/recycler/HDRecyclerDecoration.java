/*
 * Draws divider lines between RecyclerView items. In vertical lists, the header line above the
 * first item, the row lines below inner items and the footer line below the last item each have
 * their own on/off switch and left/right insets. Horizontal lists get a plain divider after every
 * item. The divider comes from the theme's listDivider unless setDrawable replaces it. Insets are
 * given in dp and converted to pixels with the screen metrics captured in the constructor.
 * getItemOffsets reserves the same strips that onDraw paints into, so the two must change
 * together.
 */
package com.rendalio.pvcore.v2.common.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public class HDRecyclerDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "DividerItem";

    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    protected Drawable mDivider;
    protected int mOrientation;

    protected final Rect mBounds = new Rect();

    protected Rect headerInsets;
    protected Rect rowInsets;
    protected Rect footerInsets;

    protected boolean headerVisible = false;
    protected boolean rowsVisible = true;
    protected boolean footerVisible = false;

    /**
     * Creates a divider {@link RecyclerView.ItemDecoration} that can be used with a
     * {@link LinearLayoutManager}.
     *
     * @param context Current context, it will be used to access resources.
     */
    public HDRecyclerDecoration(Context context) {
        // Reads listDivider from the context's theme; the TypedArray is recycled once the drawable
        // is taken. With no drawable, onDraw returns early and getItemOffsets reserves nothing.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        if (mDivider == null) {
            Log.w(TAG, "@android:attr/listDivider was not set in the theme used for this "
                    + "DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        a.recycle();
        // Vertical is the default; setOrientation must be called to match a horizontal layout
        // manager.
        setOrientation(VERTICAL);
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * Sets the orientation for this divider. This should be called if
     * {@link RecyclerView.LayoutManager} changes orientation.
     *
     * @param orientation {@link #HORIZONTAL} or {@link #VERTICAL}
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
    }

    /**
     * Sets the {@link Drawable} for this divider.
     *
     * @param drawable Drawable that should be used as a divider.
     */
    public void setDrawable(Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        mDivider = drawable;
    }

    public void setHeader(boolean visible, RectF insets) {
        headerVisible = visible;
        // Null insets keep the line full width; only the left and right insets are read when
        // drawing, though all four edges are converted.
        headerInsets = getRectScaledtoScreen(insets);
    }

    public void setRows(boolean visible, RectF insets) {
        rowsVisible = visible;
        rowInsets = getRectScaledtoScreen(insets);
    }

    public void setFooter(boolean visible, RectF insets) {
        footerVisible = visible;
        footerInsets = getRectScaledtoScreen(insets);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn without a layout manager or a divider.
        if (parent.getLayoutManager() == null || mDivider == null) {
            return;
        }
        if (mOrientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    protected void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        final int left;
        final int right;
        // With clipToPadding, lines are clipped to and spanned across the padded content area;
        // otherwise they run the full view width.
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

            final int position = parent.getChildAdapterPosition(child);
            // Index of the last adapter item, used to pick the footer line instead of a row line.
            final int lastItem = parent.getAdapter().getItemCount() - 1;

            // Decorated bounds include the space reserved in getItemOffsets, so lines go in the
            // top strip of the first item and the bottom strip of each item; adding the
            // translation keeps lines with items that are animating.
            parent.getDecoratedBoundsWithMargins(child, mBounds);

            switch (position) {
                case 0:
                    if (headerVisible) {
                        // The header line fills the divider-height strip at the top of the first
                        // item's bounds, e.g. bounds top 0 and divider height 2 give y 0 to 2.
                        int top = mBounds.top + Math.round(child.getTranslationY());
                        int bottom = top + mDivider.getIntrinsicHeight();
                        int lineLeft = left;
                        int lineRight = right;

                        if (headerInsets != null) {
                            lineLeft = left + headerInsets.left;
                            lineRight = right - headerInsets.right;
                        }
                        mDivider.setBounds(lineLeft, top, lineRight, bottom);
                        mDivider.draw(c);
                    }
                // Case 0 has no break, so the first item falls through here and also gets its
                // bottom row or footer line.
                default:
                    final int top;

                    final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                    // Bottom lines fill the last divider-height strip, e.g. bounds bottom 100 and
                    // height 2 give y 98 to 100.
                    top = bottom - mDivider.getIntrinsicHeight();

                    // The last item uses the footer settings; every other item uses the row
                    // settings.
                    if (position == lastItem) {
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

    /**
     * Horizontal lists draw a full-height divider at the right edge of every item, ignoring
     * header, row and footer settings and insets.
     */
    protected void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            final int right = mBounds.right + Math.round(child.getTranslationX());
            final int left = right - mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int lastItem = parent.getAdapter().getItemCount() - 1;

        // Starts from zero so any case that reserves nothing leaves no space; a missing divider
        // also stops here.
        outRect.set(0, 0, 0, 0);
        if (mDivider == null) {
            return;
        }
        if (mOrientation == VERTICAL) {
            switch (position) {
                case 0:
                    if (headerVisible) {
                        // With a header, the first item reserves one divider height above and one
                        // below, matching the header line and the fallen-through bottom line in
                        // drawVertical.
                        outRect.set(0, mDivider.getIntrinsicHeight(), 0, mDivider.getIntrinsicHeight());
                    } else if (rowsVisible) {
                        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
                    }
                    break;
                // Case 1 shares the default branch: the last item reserves bottom space only for a
                // footer, other items only for row lines.
                case 1:
                default:
                    if (position == lastItem) {
                        if (footerVisible) {
                            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
                        }
                    } else {
                        if (rowsVisible) {
                            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
                        }
                    }
                    break;
            }
        } else {
            // Horizontal lists reserve the divider width on the right of every item.
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * Set in the constructor, before any setter can call getRectScaledtoScreen.
     */
    private DisplayMetrics displayMetrics;

    /**
     * Converts each dp edge to pixels and truncates, e.g. 16.5 dp at density 1.5 gives 24.75 and
     * then 24; null input stays null, meaning no insets.
     */
    protected Rect getRectScaledtoScreen(RectF input) {
        if (input == null) {
            return null;
        }

        Rect output = new Rect();
        output.top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, input.top, displayMetrics);
        output.right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, input.right, displayMetrics);
        output.bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, input.bottom, displayMetrics);
        output.left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, input.left, displayMetrics);
        return output;
    }
}
