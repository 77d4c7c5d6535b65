/*
 * Shows the stickers of one pack, passed in the "sticker-pack" extra, as a grid, and offers a
 * button that adds the pack through an external app. The pack's stickerSet must be non-null, since
 * both the grid and the button dereference it with !!. The button tries the tg: deep link first.
 * When startActivity throws, typically because no installed app handles the link, it opens the
 * app's store page through a market: link and then through the web store address.
 */
package io.lorbedex.beststickers

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.github.valvaro.core.util.context.screenSize
import com.github.valvaro.core.util.dpToPx
import com.github.valvaro.core.BaseActivity
import io.lorbedex.beststickers.adapters.StickerAdapter
import io.lorbedex.beststickers.adapters.StickerAdapterListener
import io.lorbedex.beststickers.adapters.StickerGridDecoration
import io.lorbedex.beststickers.models.StickerPack
import kotlinx.android.synthetic.main.activity_stickers.*

class StickersActivity : BaseActivity() {

    private lateinit var adapter: StickerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stickers)
        // The cast throws if the extra is missing or is not a StickerPack.
        val stickerPack = intent.getSerializableExtra("sticker-pack") as StickerPack
        title = stickerPack.bestTitle
        // The cell height is a quarter of the screen width minus 56dp: on a 1080 px screen where
        // 56dp is 168 px, (1080 - 168) / 4 = 228 px.
        adapter = StickerAdapter(
            DefaultStickerListener(),
            (screenSize.x - 56f.dpToPx) / 4
        )
        recycler_view.setHasFixedSize(true)
        recycler_view.addItemDecoration(StickerGridDecoration())
        adapter.stickers.addAll(stickerPack.stickerSet!!.stickers)
        recycler_view.adapter = adapter
        add.setOnClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("tg://addstickers?set=${stickerPack.stickerSet!!.name}")
                    )
                )
            } catch (e: Exception) {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=org.telegram.messenger")
                        )
                    )
                } catch (ignored: Exception) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=org.telegram.messenger")
                        )
                    )
                }
            }
        }
    }

    // Empty because StickerAdapterListener declares nothing; it exists only to satisfy the
    // adapter's constructor.
    class DefaultStickerListener :
        StickerAdapterListener
}
