/*
 * Checks where a pack's preview image comes from, using the proxy settings that Store passes to
 * the app. The same sticker exists red among the bot API's files and blue in Storage, so the
 * colour at the centre shows which source served it. Each test runs BotApi as its own process or
 * opens a bare socket. Glide is torn down after each test so no loaded image carries over.
 */
package io.lorbedex.beststickers

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.Request
import io.lorbedex.beststickers.adapters.StickerPagerAdapter
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.SocketTimeoutException
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerImageTest {

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh temporary folder.
     */
    private val folder = Files.createTempDirectory("stickers").toFile()
    private val botFiles = File(folder, "bot")

    @After
    fun tearDown() {
        Store.forgetAppSettings()
        Glide.tearDown()
    }

    private fun png(file: File, color: Int) {
        file.parentFile!!.mkdirs()
        // An 8×8 PNG filled with one colour. The centre pixel is enough to tell the two sources
        // apart.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Starts the app on one pack whose preview the bot API serves red and Storage blue; returns the preview. */
    private fun startWithSettings(token: String, port: Int, password: String = "secret"): ImageView {
        png(File(botFiles, "p1-0.png"), Color.RED)
        png(File(folder, "storage/stickers-backup/set_p1/p1-0.webp"), Color.BLUE)
        System.setProperty("storage.dir", File(folder, "storage").path)
        Store.write(JSONObject().put("stickers-pack", JSONObject().put("p1", Store.pack("p1", "One", null)))
            .put("info", JSONObject().put("app", JSONObject().put("botToken", token).put("proxyHost", "127.0.0.1")
                .put("proxyPort", port.toString()).put("proxyUsername", "user").put("proxyPassword", password))))
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        val list = (activity.findViewById<ViewPager>(R.id.pager).adapter as StickerPagerAdapter)
            .getFragment(0).view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until the app has taken the proxy settings, then idles a little longer before
        // reading the first row. The view's tag is Glide's Request, and the wait ends once it has
        // completed or failed.
        Store.idleUntil { MainApplication.infoApp.proxyHost != null }
        Store.idleUntil(1) { false }
        val preview = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.preview)
        Store.idleUntil(20) { (preview.tag as Request).let { it.isComplete || it.isFailed } }
        return preview
    }

    private fun centre(preview: ImageView) = (preview.drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }

    @Test
    fun previewComesFromTheBotApiThroughTheProxy() {
        BotApi("1:token", botFiles).use {
            assertEquals(Color.RED, centre(startWithSettings("1:token", it.port)))
        }
    }

    @Test
    fun previewComesFromStorageWhenTheProxyRefusesTheApp() {
        // Giving BotApi proxy credentials makes its proxy refuse the app, which then loads the
        // blue copy from Storage.
        BotApi("1:token", botFiles, 0, "user", "secret").use {
            assertEquals(Color.BLUE, centre(startWithSettings("1:token", it.port)))
        }
    }

    @Test
    fun invalidSettingsFailTheLoadWithoutARequest() {
        // A plain loopback socket stands where the proxy would be. The empty password makes the
        // settings invalid, so the load fails. accept then times out after 300 ms, which shows the
        // app never connected.
        ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { proxy ->
            val preview = startWithSettings("1:token", proxy.localPort, password = "")
            assertTrue((preview.tag as Request).isFailed)
            proxy.soTimeout = 300
            assertThrows(SocketTimeoutException::class.java) { proxy.accept() }
        }
    }

    @Test
    fun aWrongTokenFailsTheLoad() {
        BotApi("1:token", botFiles).use {
            val preview = startWithSettings("2:wrong", it.port)
            assertTrue((preview.tag as Request).isFailed)
            // After a wrong token, the preview keeps a ColorDrawable rather than a bitmap, so the
            // load is not answered from Storage.
            assertTrue(preview.drawable is ColorDrawable)
        }
    }
}
