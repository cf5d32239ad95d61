package com.rendalio.pvcore.v2.common

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import android.view.View

class RecyclerDividerItemDecorator @JvmOverloads constructor(
        context: Context,
        orientation: Int,
        decorationDrawable: Drawable? = null,
        val hideLastDivider: Boolean = true
) : DividerItemDecoration(context, orientation) {

    init {
        decorationDrawable?.let { setDrawable(it) }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition: Int = parent.getChildAdapterPosition(view)
        if (hideLastDivider) {
            val adapter = parent.adapter ?: return

            if (itemPosition == adapter.itemCount - 1) {
                outRect.setEmpty()
                return
            }
        }
        super.getItemOffsets(outRect, view, parent, state)
    }
}
