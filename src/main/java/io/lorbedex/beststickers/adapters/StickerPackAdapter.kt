/*
 * Shows sticker packs as cards, each with a preview image and an open button that reports the pack
 * to the StickerPackClickListener. The fragment fills items directly and must call a notify method
 * afterwards. Previews load the pack's previewSticker through GlideApp, with a white placeholder
 * for loading and for a null model. onViewRecycled clears the request when a view is reused.
 */
package io.lorbedex.beststickers.adapters

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import io.lorbedex.beststickers.R
import io.lorbedex.beststickers.glide.GlideApp
import io.lorbedex.beststickers.models.StickerPack

class StickerPackAdapter(val listener: StickerPackClickListener) :
    RecyclerView.Adapter<StickerPackAdapter.StickerPackViewHolder>() {

    val items = ArrayList<StickerPack>()

    private val placeholder = ColorDrawable(Color.WHITE)

    /**
     * Each position gets its own view type, so no holder is reused for another position.
     */
    override fun getItemViewType(position: Int) =
        position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StickerPackViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_list, parent, false),
            viewType
        )

    override fun onBindViewHolder(holder: StickerPackViewHolder, position: Int) {
        val item = items[position]
        // Loads are bound to the activity's lifecycle, so they end with it.
        GlideApp.with(holder.itemView.context)
            .load(item.previewSticker)
            .placeholder(placeholder)
            .fallback(placeholder)
            .into(holder.previewView)
    }

    override fun onViewRecycled(holder: StickerPackViewHolder) {
        GlideApp.with(holder.itemView.context).clear(holder.previewView)
    }

    override fun getItemCount() =
        items.size

    inner class StickerPackViewHolder(itemView: View, viewType: Int) :
        RecyclerView.ViewHolder(itemView) {

        val previewView: ImageView = itemView.findViewById(R.id.preview)

        private val openButton: TextView = itemView.findViewById(R.id.open)

        init {
            // The pack is looked up at click time from adapterPosition, so the listener receives
            // the item at the holder's current position.
            openButton.setOnClickListener {
                listener.onStickerPackClick(items[adapterPosition])
            }
        }
    }
}
