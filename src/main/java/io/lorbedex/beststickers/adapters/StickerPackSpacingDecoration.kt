/*
 * Offsets for a two-column pack list. Even positions, in the left column, get 8dp on both sides
 * and odd ones only on the right, so the gap between columns is one 8dp space matching the edges.
 * The first two items also get 8dp on top, and every item gets 8dp below.
 */
package io.lorbedex.beststickers.adapters

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.github.valvaro.core.util.dpToPx

/**
 * Spaces (in pixels) between grid items
 */
class StickerPackSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // For example, position 3 is odd and past the first row, so it gets left 0, top 0, and 8dp
        // right and bottom.
        val position = parent.getChildLayoutPosition(view)
        val space = 8f.dpToPx
        if (position % 2 == 0) {
            outRect.left = space
        } else {
            outRect.left = 0
        }
        outRect.right = space
        if (position < 2) {
            outRect.top = space
        } else {
            outRect.top = 0
        }
        outRect.bottom = space
    }
}
