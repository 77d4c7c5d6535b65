package io.lorbedex.beststickers

import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import io.lorbedex.beststickers.adapters.StickerPackAdapter
import io.lorbedex.beststickers.adapters.StickerPagerAdapter
import io.lorbedex.beststickers.models.StickerPack
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Writes a store for the Firestore stand-in and points it there; helpers to wait on the app. */
object Store {

    fun write(store: JSONObject) {
        val file = File.createTempFile("store", ".json")
        file.deleteOnExit()
        file.writeText(store.toString())
        System.setProperty("firestore.store", file.path)
    }

    /** A pack of [stickers] stickers with file ids "<id>-0", "<id>-1", ..., previewed by its first. */
    fun pack(id: String, title: String, category: String?, keywords: List<String> = listOf(title), stickers: Int = 2) =
        JSONObject().put("title", title).put("category", category).put("keywords", JSONArray(keywords))
            .put("preview", "$id-0")
            .put("stickerSet", JSONObject().put("name", "set_$id").put("stickers", JSONArray(
                (0 until stickers).map { JSONObject().put("emoji", "x").put("file_id", "$id-$it") })))

    /** The app settings outlive a test in MainApplication, as they would the app's process. */
    fun forgetAppSettings() {
        MainApplication.infoApp.apply { botToken = null; proxyHost = null; proxyPort = null; proxyUsername = null; proxyPassword = null }
    }

    /** The packs that the pager's tab [tab] lists now. */
    fun listed(activity: MainActivity, tab: Int): List<StickerPack> {
        val fragment = (activity.findViewById<ViewPager>(R.id.pager).adapter as StickerPagerAdapter).getFragment(tab)
        return (fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter as StickerPackAdapter).items
    }

    /** Runs the main looper until [done] holds or [seconds] pass. */
    fun idleUntil(seconds: Int = 10, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }
}
