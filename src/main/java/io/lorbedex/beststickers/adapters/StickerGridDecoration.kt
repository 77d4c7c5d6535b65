/*
 * Sets item offsets for a four-column sticker grid. The first and last rows get a 16dp outer
 * margin, and inner rows get an 8dp gap above. Every item gets 8dp on its left and nothing on its
 * right.
 */
package io.lorbedex.beststickers.adapters

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.github.valvaro.core.util.dpToPx

/**
 * Spaces (in pixels) between grid items
 */
class StickerGridDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val large = 16f.dpToPx
        val small = 8f.dpToPx
        val posCurrent = parent.getChildAdapterPosition(view)
        // first position of the last row of 4
        val posLast = (state.itemCount / 4 + (if (state.itemCount % 4 != 0) 1 else 0) - 1) * 4
        if (posCurrent <= 3) {
            outRect.top = large
        } else {
            outRect.top = small
        }
        // With 10 items, 10 / 4 = 2, plus 1 for the remainder, minus 1, times 4 gives 8, so
        // positions 8 and 9 get the large bottom. With 8 items the result is 4.
        if (posCurrent >= posLast) {
            outRect.bottom = large
        } else {
            outRect.bottom = 0
        }
        outRect.left = small
        outRect.right = 0
    }
}
