/*
 * Checks that the main screen first shows "All stickers" and then one tab per category in title
 * order, using one pack and two categories.
 */
package io.lorbedex.beststickers

import android.support.design.widget.TabLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun mainScreenShowsAllStickersThenCategoriesInTitleOrder() {
        Store.write(JSONObject()
            .put("categories", JSONObject()
                .put("c1", JSONObject().put("title", "Животные").put("titleEn", "Zoo"))
                .put("c2", JSONObject().put("title", "Еда").put("titleEn", "Food")))
            .put("stickers-pack", JSONObject().put("p1", Store.pack("p1", "Cats", "c1"))))
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        // Waits until both category tabs have been added after the "All stickers" tab. Food comes
        // before Zoo, which is also the order of the Russian titles.
        Store.idleUntil { tabs.tabCount == 3 }
        assertEquals(listOf("All stickers", "Food", "Zoo"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }
}
