/*
 * Declares no members; it is only the type that StickerAdapter takes as its listener.
 */
package io.lorbedex.beststickers.adapters

interface StickerAdapterListener {
}
