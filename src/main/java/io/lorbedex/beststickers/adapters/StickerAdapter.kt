/*
 * Binds the public stickers list to image cells whose height is fixed to imageHeight when each
 * holder is created. Images load through GlideApp, with a white placeholder shown while loading
 * and when the model is null. onViewRecycled clears the load so that a reused view drops its
 * earlier request. Callers fill stickers before setting the adapter, or call a notify method after
 * changing the list.
 */
package io.lorbedex.beststickers.adapters

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import io.lorbedex.beststickers.R
import io.lorbedex.beststickers.glide.GlideApp
import io.lorbedex.beststickers.models.Sticker

class StickerAdapter(private val listener: StickerAdapterListener, val imageHeight: Int) :
    RecyclerView.Adapter<StickerAdapter.StickerViewHolder>() {

    val stickers = ArrayList<Sticker>()

    private val placeholder = ColorDrawable(Color.WHITE)

    /**
     * Every position is its own view type, so holders are never shared between positions.
     */
    override fun getItemViewType(position: Int) =
        position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StickerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_sticker, parent, false),
            viewType
        )

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        val item = stickers[position]
        GlideApp.with(holder.itemView.context)
            .load(item)
            .placeholder(placeholder)
            .fallback(placeholder)
            .into(holder.previewView)
    }

    override fun onViewRecycled(holder: StickerViewHolder) {
        GlideApp.with(holder.itemView.context).clear(holder.previewView)
    }

    override fun getItemCount() =
        stickers.size

    inner class StickerViewHolder(itemView: View, viewType: Int) :
        RecyclerView.ViewHolder(itemView) {

        val previewView: ImageView = itemView.findViewById(R.id.preview)

        init {
            // Only the height is set here; the width comes from the item layout.
            previewView.layoutParams.height = imageHeight
        }
    }
}
