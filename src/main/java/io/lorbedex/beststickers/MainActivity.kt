/*
 * Shows sticker packs from Firestore in a searchable, tabbed pager, with one tab for all packs and
 * one more tab for each category. onCreate wires the search field and pager, then starts three
 * Firestore reads: categories add tabs, paged sticker pack queries fill the public stickerPacks
 * list, and the app info document stores proxy settings in preferences. After stickerPacks,
 * searchQuery or the proxy settings change, every fragment held by the adapter is told to filter
 * again. A touch counter loads interstitial ads, and a button reads logcat off the main thread so
 * it can be mailed. Every subscription goes into one CompositeDisposable, which onDestroy
 * disposes.
 */
package io.lorbedex.beststickers

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.github.valvaro.core.util.context.defaultPreferences
import com.github.valvaro.core.util.set
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import durdinapps.rxfirebase2.RxFirestore
import io.lorbedex.beststickers.adapters.StickerPagerAdapter
import io.lorbedex.beststickers.models.Category
import io.lorbedex.beststickers.models.InfoApp
import io.lorbedex.beststickers.models.StickerPack
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import timber.log.Timber

class MainActivity : AppCompatActivity() {

    /**
     * Counts ACTION_DOWN events since the last ad trigger; it goes back to 0 when it reaches 15.
     */
    private var touchCount = 0
    /**
     * True from loadAd until the ad fails to load or is closed, so further triggers do not start a
     * second load.
     */
    private var adLoading = false
    /**
     * Holds every Firestore and logcat subscription so that onDestroy can dispose of them all at
     * once.
     */
    private val disposables = CompositeDisposable()
    private lateinit var adapter: StickerPagerAdapter
    private lateinit var interstitialAd: InterstitialAd

    /**
     * Grows with each page that queryStickerPacks receives; nothing in this file removes entries
     * from it.
     */
    val stickerPacks = ArrayList<StickerPack>()

    /**
     * Search text after trimming and lowercasing; it stays empty until the user types.
     */
    var searchQuery = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<EditText>(R.id.search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(newText: Editable) {
                // Jumps to the first tab, the one added below with a null category, before the
                // filter runs.
                if (findViewById<ViewPager>(R.id.pager).currentItem != 0) {
                    findViewById<ViewPager>(R.id.pager).setCurrentItem(0, true)
                }
                // For example, "  Cat " becomes "cat"; toLowerCase uses the default locale.
                searchQuery = newText.toString().trim().toLowerCase()
                // Every fragment filters again, not just the visible one, because the pager keeps
                // offscreen pages alive.
                adapter.getFragments().forEach { it.filterByQuery() }
            }
        })
        adapter = StickerPagerAdapter(supportFragmentManager)
        // This tab is always at index 0; category tabs are appended after it once the category
        // query returns.
        adapter.addFragment(StickerPackListFragment.newInstance(null), getString(R.string.all_stickers))
        // Keeps up to three pages on each side of the current page alive, so hidden fragments keep
        // their lists.
        findViewById<ViewPager>(R.id.pager).offscreenPageLimit = 3
        findViewById<ViewPager>(R.id.pager).adapter = adapter
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById(R.id.pager))
        // Categories are ordered by title and become tabs in that order, after the first tab.
        disposables.add(RxFirestore.getCollection(FirebaseFirestore.getInstance().collection("categories")
                .orderBy("title", Query.Direction.ASCENDING))
                .subscribe(Consumer {
                    // The document id is copied into uid because the fragment for each category is
                    // created from that uid.
                    it.documents.forEach { document ->
                        document.toObject(Category::class.java)!!
                                .apply { uid = document.id }.also { category ->
                                    adapter.addFragment(StickerPackListFragment.newInstance(category.uid), category.bestTitle)
                                }
                    }
                    // Notifies once after all tabs are added, so the TabLayout linked to the pager
                    // rebuilds a single time.
                    adapter.notifyDataSetChanged()
                }, CategoryErrorHandler))
        // Loads the first page; each following page is requested from inside the previous page's
        // callback.
        queryStickerPacks(null)
        // The app info fields are written to preferences first, because loadNewData below reads
        // from those preferences.
        disposables.add(RxFirestore.getDocument(FirebaseFirestore.getInstance().collection("info").document("app"))
                .subscribe(Consumer {
                    it.toObject(InfoApp::class.java)!!.apply {
                        this@MainActivity.defaultPreferences.set("botToken", botToken)
                        this@MainActivity.defaultPreferences.set("proxyHost", proxyHost)
                        this@MainActivity.defaultPreferences.set("proxyPort", proxyPort)
                        this@MainActivity.defaultPreferences.set("proxyUsername", proxyUsername)
                        this@MainActivity.defaultPreferences.set("proxyPassword", proxyPassword)
                    }
                    // Only when loadNewData returns true are the request queue rebuilt with the
                    // new proxy and the lists filtered again.
                    if (MainApplication.infoApp.loadNewData(defaultPreferences)) {
                        (application as MainApplication).updateProxy()
                        adapter.getFragments().forEach { it.filterByCategory() }
                    }
                }, InfoErrorHandler))
        interstitialAd = InterstitialAd(applicationContext)
        interstitialAd.setAdUnitId(getString(R.string.ads_between))
        interstitialAd.setAdListener(object : AdListener() {

            // The ad is shown as soon as it loads, so it appears shortly after the triggering
            // touch.
            override fun onAdLoaded() {
                Timber.d("onAdLoaded")
                interstitialAd.show()
            }

            // Clearing the flag lets the next 15th touch try again.
            override fun onAdFailedToLoad(errorCode: Int) {
                Timber.e("onAdFailedToLoad errorCode=$errorCode")
                adLoading = false
            }

            override fun onAdOpened() {
                Timber.d("onAdOpened")
            }

            override fun onAdClosed() {
                Timber.d("onAdClosed")
                // Clearing the flag after the ad closes allows a later trigger to load a new ad.
                adLoading = false
            }

            override fun onAdLeftApplication() {
                Timber.d("onAdLeftApplication")
            }
        })
        // Logcat is read on the io scheduler and the result comes back on the main thread, where
        // sendLogsByEmail starts an activity.
        findViewById<Button>(R.id.logs).setOnClickListener {
            Toast.makeText(applicationContext, "Подождите...", Toast.LENGTH_SHORT).show()
            // LogcatReader catches its own exceptions and returns their text, so a failed read
            // still reaches sendLogsByEmail.
            disposables.add(Single
                    .fromCallable(LogcatReader)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { logs ->
                        sendLogsByEmail(logs)
                    }))
        }
    }

    override fun onStart() {
        super.onStart()
        // Asks the root layout for focus on every start, which takes focus off the search field if
        // the layout accepts focus.
        findViewById<CoordinatorLayout>(R.id.layout).requestFocus()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home/up button acts like back.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun sendLogsByEmail(logs: String) {
        // Only an empty dump stops here; error text from LogcatReader is sent like normal logs.
        if (logs.isEmpty()) {
            Toast.makeText(applicationContext, "Не удалось получить логи", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(Intent.ACTION_SEND).apply {
            // The message/rfc822 type limits the chooser to apps that handle mail.
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf("developer@mail.example"))
            putExtra(Intent.EXTRA_SUBJECT, "Логи")
            putExtra(Intent.EXTRA_TEXT, logs)
        }
        try {
            // The catch below covers startActivity failing, for example when no app can handle the
            // intent.
            startActivity(Intent.createChooser(intent, "Отправить письмо..."))
        } catch (e: Exception) {
            Timber.e(e)
            Toast.makeText(applicationContext, "Не удалось отправить письмо", Toast.LENGTH_SHORT).show()
        }
    }

    // Loads sticker packs page by page (20 at a time), continuing after the last document of each page
    private fun queryStickerPacks(startAfter: DocumentSnapshot?) {
        // Both branches sort by title, so the startAfter cursor continues in the same order as the
        // first page.
        val reference = if (startAfter != null) {
            FirebaseFirestore.getInstance().collection("stickers-pack")
                    .orderBy("title", Query.Direction.ASCENDING)
                    .startAfter(startAfter)
                    .limit(20)
        } else {
            FirebaseFirestore.getInstance().collection("stickers-pack")
                    .orderBy("title", Query.Direction.ASCENDING)
                    .limit(20)
        }
        disposables.add(RxFirestore.getCollection(reference)
                .subscribe(Consumer {
                    // An empty page ends the chain. For example, 45 packs give pages of 20, 20 and
                    // 5, then a fourth query returns nothing and loading stops.
                    if (it.documents.size > 0) {
                        it.documents.forEach { document ->
                            document.toObject(StickerPack::class.java)!!.also { stickerPack ->
                                if (stickerPack.stickerSet != null) {
                                    stickerPack.uid = document.id
                                    // Each sticker is given its set's name, copied from
                                    // stickerSet.
                                    stickerPack.stickerSet!!.stickers.forEach {
                                        it.name = stickerPack.stickerSet!!.name
                                    }
                                    stickerPacks.add(stickerPack)
                                }
                            }
                        }
                        // Filtering after each page lets the lists grow while later pages are
                        // still loading.
                        adapter.getFragments().forEach { it.filterByCategory() }
                        // The next page starts after the last document of this page, including a
                        // skipped one.
                        queryStickerPacks(it.documents.last())
                    }
                }, StickerPackErrorHandler))
    }

    fun openStickerPack(stickerPack: StickerPack) {
        val intent = Intent(applicationContext, StickersActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The extra key "sticker-pack" must match the key StickersActivity uses to read the
            // pack.
            putExtra("sticker-pack", stickerPack)
        }
        startActivity(intent)
    }

    // Every 15th touch starts loading an interstitial ad unless one is already in progress
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN counts, so a swipe counts once. The 15th press resets the counter even
        // when an ad is already loading, and that trigger is then dropped.
        if (event.action == MotionEvent.ACTION_DOWN && ++touchCount >= 15) {
            touchCount = 0
            if (!adLoading) {
                adLoading = true
                interstitialAd.loadAd(AdRequest.Builder().build())
            }
        }
        // The event is always passed on, so ad counting never consumes a touch.
        return super.dispatchTouchEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops callbacks that would use the adapter after destruction and breaks the
        // page chain.
        disposables.dispose()
    }

    /**
     * StickerPackErrorHandler and the two handlers below only log; a failed page request means no
     * later page is queried.
     */
    private object StickerPackErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Timber.e(throwable)
        }
    }

    private object CategoryErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Timber.e(throwable)
        }
    }

    private object InfoErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Timber.e(throwable)
        }
    }

    // Dumps the app's logcat output; returns the error text if reading fails
    private object LogcatReader : Callable<String> {

        override fun call(): String {
            return readLogcat()
        }

        private fun readLogcat(): String {
            try {
                // With -d, logcat dumps the current buffer and exits, so readText reaches the end
                // of the stream.
                return Runtime.getRuntime().exec("logcat -d").inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            } catch (e: Exception) {
                Timber.e(e)
                return e.toString()
            }
        }
    }
}
