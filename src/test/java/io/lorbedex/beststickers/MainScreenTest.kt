/*
 * Tests the main screen built from Store data: an "All stickers" tab followed by the category
 * tabs, the packs listed on each tab, paging, search, and copying the app settings under info/app
 * into preferences and MainApplication. start idles for a fixed while instead of waiting on a
 * condition. The app settings are forgotten after each test.
 */
package io.lorbedex.beststickers

import android.preference.PreferenceManager
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.widget.EditText
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * c2 has no English title. The tabs come in the order c2, c1, c3, which is the order of their
     * titles. Each tab shows its English title when it has one and its title otherwise.
     */
    private val categories = JSONObject()
        .put("c1", JSONObject().put("title", "Б").put("titleEn", "Beta"))
        .put("c2", JSONObject().put("title", "А"))
        .put("c3", JSONObject().put("title", "В").put("titleEn", "Gamma"))

    @After
    fun forgetAppSettings() = Store.forgetAppSettings()

    private fun start(): MainActivity {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        // The condition never holds, so this idles the looper for the whole limit and gives the
        // loads time to finish.
        Store.idleUntil(2) { false }
        return activity
    }

    @Test
    fun categoryTabsListTheirOwnPacks() {
        Store.write(JSONObject().put("categories", categories).put("stickers-pack", JSONObject()
            .put("p1", Store.pack("p1", "One", "c1")).put("p2", Store.pack("p2", "Two", "c2"))
            .put("p3", Store.pack("p3", "Three", "c1"))))
        val activity = start()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("All stickers", "А", "Beta", "Gamma"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The All tab lists every pack in title order: One, Three, Two. The Beta tab (c1) lists p1
        // and p3, and the Gamma tab (c3) lists none.
        assertEquals(listOf("p1", "p3", "p2"), Store.listed(activity, 0).map { it.uid })
        assertEquals(listOf("p2"), Store.listed(activity, 1).map { it.uid })
        assertEquals(listOf("p1", "p3"), Store.listed(activity, 2).map { it.uid })
        assertEquals(listOf<String>(), Store.listed(activity, 3).map { it.uid })
    }

    @Test
    fun packsArriveTwentyAPageUntilAllAreListedOnce() {
        val packs = JSONObject()
        // 45 packs titled "Pack 00" to "Pack 44", with categories cycling c1, c2, c3. For example,
        // i = 7 gives 7 % 3 + 1 = 2, so c2.
        for (i in 0 until 45) {
            packs.put("p$i", Store.pack("p$i", "Pack %02d".format(i), "c${i % 3 + 1}"))
        }
        // An entry built without Store.pack, which would sort between Pack 20 and Pack 21 if it
        // were listed. The assertion below shows it never is.
        packs.put("bare", JSONObject().put("title", "Pack 20a").put("category", "c1"))
        Store.write(JSONObject().put("categories", categories).put("stickers-pack", packs))
        val activity = start()
        val all = Store.listed(activity, 0)
        // Across pages of twenty (20, 20, 5), each pack shows up exactly once and in title order.
        assertEquals((0 until 45).map { "p$it" }, all.map { it.uid })
        assertEquals(listOf("set_p7", "set_p7"), all[7].stickerSet.stickers.map { it.name })
        for (tab in 1..3) {
            // Tabs 1 to 3 map to c2, c1, c3 because of the title order of the categories.
            val category = listOf("c2", "c1", "c3")[tab - 1]
            assertEquals(all.filter { it.category == category }.map { it.uid }, Store.listed(activity, tab).map { it.uid })
        }
    }

    @Test
    fun searchListsMatchingPacksOnTheFirstTabOnly() {
        Store.write(JSONObject().put("categories", categories).put("stickers-pack", JSONObject()
            .put("p1", Store.pack("p1", "One", "c1", listOf("Cats", "fun")))
            .put("p2", Store.pack("p2", "Two", "c1", listOf("dogs")))
            .put("p3", Store.pack("p3", "Three", "c2", listOf("wildcat")))))
        val activity = start()
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        pager.currentItem = 2
        // The query "  CAT " has surrounding spaces and capitals, yet it matches p1 through "Cats"
        // and p3 through "wildcat". The pager jumps back to the first tab.
        activity.findViewById<EditText>(R.id.search).setText("  CAT ")
        Store.idleUntil(1) { false }
        assertEquals(0, pager.currentItem)
        assertEquals(listOf("p1", "p3"), Store.listed(activity, 0).map { it.uid })
        // The c1 tab ignores the search and still lists both of its packs.
        assertEquals(listOf("p1", "p2"), Store.listed(activity, 2).map { it.uid })
        // Clearing the search restores the full list in title order.
        activity.findViewById<EditText>(R.id.search).setText("")
        assertEquals(listOf("p1", "p3", "p2"), Store.listed(activity, 0).map { it.uid })
    }

    @Test
    fun appSettingsAreSavedAndRebuildTheProxyQueue() {
        val settings = JSONObject().put("botToken", "1:token").put("proxyHost", "127.0.0.1").put("proxyPort", "3128")
            .put("proxyUsername", "user").put("proxyPassword", "secret")
        Store.write(JSONObject().put("info", JSONObject().put("app", settings)))
        // The queue is read before start. A different object afterwards shows that arriving
        // settings rebuild it.
        val queueBefore = requestQueue()
        val activity = start()
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        for (key in settings.keys()) {
            assertEquals(settings.getString(key), preferences.getString(key, null))
        }
        assertEquals("127.0.0.1", MainApplication.infoApp.proxyHost)
        // The port string "3128" comes back parsed as the number 3128.
        assertEquals(3128, MainApplication.infoApp.port)
        assertNotSame(queueBefore, requestQueue())
    }

    @Test
    fun missingAppSettingsChangeNothing() {
        Store.write(JSONObject())
        val queueBefore = requestQueue()
        val activity = start()
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        // With no info/app in Store, no keys starting with bot or proxy are written, and the queue
        // stays the same object.
        assertEquals(listOf<String>(), preferences.all.keys.filter { it.startsWith("bot") || it.startsWith("proxy") })
        assertNull(MainApplication.infoApp.botToken)
        assertSame(queueBefore, requestQueue())
    }

    /**
     * requestQueue is a private static field of MainApplication, so reflection reads it.
     */
    private fun requestQueue() = MainApplication::class.java.getDeclaredField("requestQueue").apply { isAccessible = true }.get(null)
}
