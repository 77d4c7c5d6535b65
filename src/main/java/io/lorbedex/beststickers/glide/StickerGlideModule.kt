/*
 * Registers StickerLoader's factory with Glide so a Sticker can be loaded as an InputStream, after
 * any loaders already added for that model and data pair.
 */
package io.lorbedex.beststickers.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule
import io.lorbedex.beststickers.models.Sticker
import java.io.InputStream

class StickerGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.append(Sticker::class.java, InputStream::class.java, StickerLoader.StickerLoaderFactory())
    }
}
