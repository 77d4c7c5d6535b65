/*
 * Tests the screen of one sticker pack: reaching it from the main list, its grid of stickers,
 * where the add button sends the user, and the home button. openPack writes one five-sticker pack,
 * clicks its open button, and returns the intent that MainActivity started, which the tests then
 * use to build StickersActivity.
 */
package io.lorbedex.beststickers

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.ImageView
import io.lorbedex.beststickers.adapters.StickerPagerAdapter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class StickersScreenTest {

    private fun openPack(): Intent {
        // The pack's title is Russian and its titleEn is "Cats". The test locale gives "Cats" as
        // the screen title.
        Store.write(JSONObject().put("stickers-pack", JSONObject().put("p1", Store.pack("p1", "Коты", null, stickers = 5).put("titleEn", "Cats"))))
        val main = Robolectric.setupActivity(MainActivity::class.java)
        val list = (main.findViewById<ViewPager>(R.id.pager).adapter as StickerPagerAdapter)
            .getFragment(0).view!!.findViewById<RecyclerView>(R.id.recycler_view)
        Store.idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.open).performClick()
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun openingAPackShowsItsStickersInAGrid() {
        val intent = openPack()
        assertEquals(StickersActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(StickersActivity::class.java, intent).setup().get()
        Store.idleUntil(1) { false }
        assertEquals("Cats", screen.title)
        val grid = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // All five stickers are laid out. Each cell's height is (screen width − 56 dp) / 4; for
        // example, 320 px at density 1 gives (320 − 56) / 4 = 66.
        assertEquals(5, grid.childCount)
        val width = screen.resources.displayMetrics.widthPixels
        val cellHeight = (width - Math.round(56 * screen.resources.displayMetrics.density)) / 4
        assertEquals(cellHeight, grid.getChildAt(0).findViewById<ImageView>(R.id.preview).layoutParams.height)
    }

    /** Makes [uri] resolvable too, then presses add on a pack's screen; returns what add started. */
    private fun addWith(pack: Intent, uri: String): Uri {
        // With checkActivities(true), an intent that nothing resolves throws. Only the registered
        // URIs can open, so add ends on one of them.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(uri)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "other"; name = "other.Viewer" } })
        val screen = Robolectric.buildActivity(StickersActivity::class.java, pack).setup().get()
        screen.findViewById<Button>(R.id.add).performClick()
        return shadowOf(screen).nextStartedActivity.data!!
    }

    @Test
    fun addGoesToTheMessengerElseItsStoreListing() {
        val pack = openPack()
        val web = "https://play.google.com/store/apps/details?id=org.telegram.messenger"
        val market = "market://details?id=org.telegram.messenger"
        val tg = "tg://addstickers?set=set_p1"
        assertEquals(Uri.parse(web), addWith(pack, web))
        assertEquals(Uri.parse(market), addWith(pack, market))
        // Registrations build up within this test: first only web, then market as well, then tg as
        // well. The results therefore show add prefers tg, then market, then web.
        assertEquals(Uri.parse(tg), addWith(pack, tg))
    }

    @Test
    fun homeFinishesTheScreen() {
        val screen = Robolectric.buildActivity(StickersActivity::class.java, openPack()).setup().get()
        val main: Activity = Robolectric.setupActivity(MainActivity::class.java)
        for (activity in listOf(screen, main)) {
            // Pressing home returns true and finishes both StickersActivity and MainActivity.
            assertTrue(activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home)))
            assertTrue(activity.isFinishing)
        }
    }
}
