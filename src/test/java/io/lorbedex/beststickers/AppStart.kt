package io.lorbedex.beststickers

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, not a test (surefire's default run leaves it out): Robolectric creates MainApplication,
 * then this starts the manifest's launcher activity against the stand-ins, runs the main looper until
 * the packs and their previews have arrived, and saves the screen as a PNG.
 * Settings (-D): firestore.store, storage.dir, stickers.dir (the bot API's sticker files),
 * start.proxyCredentials=user:password (the proxy then refuses the app, which falls back to Storage).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val store = setting("firestore.store", "stubs/sample/store.json")
        setting("storage.dir", "stubs/sample/storage")
        val app = JSONObject(File(store).readText()).getJSONObject("info").getJSONObject("app")
        val credentials = System.getProperty("start.proxyCredentials")?.split(":")?.toTypedArray() ?: arrayOf()
        BotApi(app.getString("botToken"), File(setting("stickers.dir", "stubs/sample/stickers")),
            app.getString("proxyPort").toInt(), *credentials).use {
            val context = RuntimeEnvironment.getApplication()
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch)
                .setup().get()
            val root = activity.window.decorView
            Store.idleUntil(30) {
                val previews = images(root)
                previews.isNotEmpty() && previews.all { it.drawable is BitmapDrawable }
            }
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val screen = File("target/start-screen.png").absoluteFile
            screen.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen saved to $screen")
        }
    }

    private fun setting(name: String, default: String) =
        (System.getProperty(name) ?: default).also { System.setProperty(name, it) }

    private fun images(view: View): List<ImageView> = when {
        view is ImageView && view.id == R.id.preview && view.isShown -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { images(view.getChildAt(it)) }
        else -> emptyList()
    }
}
