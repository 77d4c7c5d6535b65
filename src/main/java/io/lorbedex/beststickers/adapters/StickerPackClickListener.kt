/*
 * Callback through which StickerPackAdapter reports a tap on a pack's open button.
 */
package io.lorbedex.beststickers.adapters

import io.lorbedex.beststickers.models.StickerPack

interface StickerPackClickListener {

    fun onStickerPackClick(stickerPack: StickerPack)
}
