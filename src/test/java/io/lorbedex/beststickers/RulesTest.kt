/*
 * Unit checks of the model rules: when InfoApp's proxy settings count as valid, when reloading
 * them from preferences reports a change, how StickerPack matches keywords and picks its preview,
 * which title bestTitle gives in each locale, and the order allSorted puts preferences in.
 */
package io.lorbedex.beststickers

import android.preference.PreferenceManager
import com.github.valvaro.core.util.allSorted
import io.lorbedex.beststickers.models.Category
import io.lorbedex.beststickers.models.InfoApp
import io.lorbedex.beststickers.models.Sticker
import io.lorbedex.beststickers.models.StickerPack
import io.lorbedex.beststickers.models.StickerSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    private fun info(port: String?) = InfoApp().apply {
        botToken = "1:t"; proxyHost = "h"; proxyPort = port; proxyUsername = "u"; proxyPassword = "p"
    }

    @Test
    fun appSettingsAreValidOnlyWithAPositivePort() {
        assertTrue(info("8080").isValid)
        // A null, empty, non-numeric or zero port all give port 0 and invalid settings. An empty
        // password also makes the settings invalid.
        for (port in listOf(null, "", "80a", "0")) {
            assertEquals(0, info(port).port)
            assertFalse(info(port).isValid)
        }
        assertFalse(info("8080").apply { proxyPassword = "" }.isValid)
    }

    @Test
    fun loadNewDataReportsOnlyAChangedField() {
        val info = InfoApp()
        // loadNewData returns true only when a field differs from what was loaded before. Empty
        // preferences change nothing, the same values a second time change nothing, and a new port
        // or a removed token do count as changes.
        assertFalse(info.loadNewData(preferences))
        preferences.edit().putString("botToken", "1:t").putString("proxyPort", "80").commit()
        assertTrue(info.loadNewData(preferences))
        assertFalse(info.loadNewData(preferences))
        preferences.edit().putString("proxyPort", "81").commit()
        assertTrue(info.loadNewData(preferences))
        preferences.edit().remove("botToken").commit()
        assertTrue(info.loadNewData(preferences))
        assertNull(info.botToken)
    }

    @Test
    fun packsMatchByKeywordAndPreviewTheirPreviewSticker() {
        val second = Sticker().apply { fileId = "b" }
        val pack = StickerPack().apply {
            keywords = listOf("Funny Cats", "dog")
            preview = "b"
            stickerSet = StickerSet().apply { stickers = listOf(Sticker().apply { fileId = "a" }, second) }
        }
        // Per these checks, the keyword text is matched with its case ignored, but the query is
        // used as given: "cats" is found in "Funny Cats", while "Cats" is not.
        assertTrue(pack.matches("cats"))
        assertFalse(pack.matches("Cats"))
        assertFalse(pack.matches("bird"))
        // previewSticker is the set's sticker whose fileId equals preview. It is null when no
        // sticker matches or there is no set.
        assertSame(second, pack.previewSticker)
        assertNull(pack.apply { preview = "c" }.previewSticker)
        assertNull(pack.apply { stickerSet = null }.previewSticker)
    }

    @Test
    fun bestTitleIsEnglishOutsideRussianWhenThereIsOne() {
        val default = Locale.getDefault()
        try {
            val category = Category().apply { title = "Еда"; titleEn = "Food" }
            val pack = StickerPack().apply { title = "Коты"; titleEn = "Cats" }
            // The default Locale is JVM-wide, so the finally block puts it back for the other
            // tests.
            Locale.setDefault(Locale("ru"))
            assertEquals("Еда", category.bestTitle)
            assertEquals("Коты", pack.bestTitle)
            Locale.setDefault(Locale.GERMAN)
            // Outside Russian, the English title wins when there is one. Without it, the Russian
            // title is used.
            assertEquals("Food", category.bestTitle)
            assertEquals("Cats", pack.bestTitle)
            assertEquals("Коты", pack.apply { titleEn = null }.bestTitle)
            assertEquals("Еда", category.apply { titleEn = null }.bestTitle)
        } finally {
            Locale.setDefault(default)
        }
    }

    @Test
    fun preferencesSortByKeyLengthThenAlphabetically() {
        val sorted = RuntimeEnvironment.getApplication().getSharedPreferences("sort", 0).apply {
            edit().putString("ab", "1").putString("b", "2").putString("aa", "3").putString("c", "4").commit()
        }.allSorted
        // Keys of one letter come before keys of two, and each length is sorted alphabetically: b,
        // c, aa, ab.
        assertEquals(listOf("b" to "2", "c" to "4", "aa" to "3", "ab" to "1"), sorted)
    }
}
