/*
 * Robolectric tests of the app-wide services reached through MainActivity and MainApplication:
 * mailing the logs through a chooser, interstitial ads counted by touches, the ToastTrigger
 * receiver, ACRA crash reports in a dialog, and rebuilding the proxy from saved preferences at
 * start. Each activity test starts from data written with Store and waits on the main looper.
 * tearDown clears the app settings kept by Store and the ads.fill property after every test, so
 * one test's settings never reach the next. Ad events are counted from ShadowLog, where the Timber
 * trees write them.
 */
package io.lorbedex.beststickers

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.widget.Button
import com.github.valvaro.core.receivers.ToastTrigger
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import org.acra.ACRA
import org.acra.ReportField
import org.acra.ReportingInteractionMode
import org.acra.dialog.CrashReportDialog
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import timber.log.Timber
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppServicesTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Runs even after a failed test, so an ads.fill of false cannot make later tests fail
        // their ad loads.
        Store.forgetAppSettings()
        System.clearProperty("ads.fill")
    }

    private fun startMain(): MainActivity {
        // An empty JSONObject gives the screen no categories, packs or app settings. Idling the
        // main looper lets the start-up posts finish before the test acts.
        Store.write(JSONObject())
        return Robolectric.setupActivity(MainActivity::class.java).also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun pressLogs(activity: MainActivity): Intent? {
        // The click shows one toast at once, and the assertion below reads it. So the wait needs
        // more than toasts + 1 before it counts a second toast, which reports a failure. If a
        // toast is what ends the wait, no activity was started and the method returns null.
        val toasts = ShadowToast.shownToastCount()
        activity.findViewById<Button>(R.id.logs).performClick()
        assertEquals("Подождите...", ShadowToast.getTextOfLatestToast())
        // Stops at whichever comes first: a second new toast or a started activity.
        Store.idleUntil(5) { ShadowToast.shownToastCount() > toasts + 1 || shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun logsAreOfferedByMail() {
        val activity = startMain()
        // Logs through Timber so the mail text can be checked for a line written during this run.
        Timber.d("a line of this run")
        val chooser = pressLogs(activity)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual mail intent in EXTRA_INTENT.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("message/rfc822", mail.type)
        assertEquals(listOf("developer@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Логи", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("a line of this run"))
    }

    @Test
    fun emptyLogsAndAFailedChooserAreToldByToast() {
        val activity = startMain()
        // ROBOLECTRIC_LOG names the log file. Renaming it away leaves no logs to read, and the
        // finally block restores it even when an assertion fails.
        val log = File(System.getenv("ROBOLECTRIC_LOG"))
        val away = File(log.path + ".away")
        log.renameTo(away)
        try {
            assertNull(pressLogs(activity))
            assertEquals("Не удалось получить логи", ShadowToast.getTextOfLatestToast())
        } finally {
            away.renameTo(log)
        }
        // With checkActivities(true), starting an activity that nothing resolves throws. The
        // chooser then cannot start, and the app reports the failed send by toast instead.
        shadowOf(app).checkActivities(true)
        assertNull(pressLogs(activity))
        assertEquals("Не удалось отправить письмо", ShadowToast.getTextOfLatestToast())
    }

    /** How many times the interstitial stand-in reported [event]; every planted tree logs it once. */
    private fun adEvents(event: String) = ShadowLog.getLogs().count { it.msg == event } / Timber.treeCount()

    /**
     * Each touch is an ACTION_DOWN at (-10, -10), outside the window, so only the activity's touch
     * counting sees it and no view is clicked.
     */
    private fun touch(activity: MainActivity, times: Int) = repeat(times) {
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -10f, -10f, 0))
    }

    @Test
    fun everyFifteenthTouchShowsAnInterstitialUnlessOneIsShowing() {
        val activity = startMain()
        val looper = shadowOf(Looper.getMainLooper())
        // Fourteen touches load nothing. The fifteenth posts the load, and runOneTask runs just
        // that task: the ad is loaded and opened but not yet closed.
        touch(activity, 14)
        looper.idle()
        assertEquals(0, adEvents("onAdLoaded"))
        touch(activity, 1)
        looper.runOneTask()
        assertEquals(1, adEvents("onAdLoaded"))
        assertEquals(1, adEvents("onAdOpened"))
        assertEquals(0, adEvents("onAdClosed"))
        // Touches 16 to 30 bring no second load while the first ad is showing, and by the end that
        // ad has closed. Touches 31 to 45 then load a second ad.
        touch(activity, 15)
        looper.idle()
        assertEquals(1, adEvents("onAdLoaded"))
        assertEquals(1, adEvents("onAdClosed"))
        touch(activity, 15)
        looper.idle()
        assertEquals(2, adEvents("onAdLoaded"))
    }

    @Test
    fun aFailedAdLoadLetsTheNextFifteenthTouchTryAgain() {
        val activity = startMain()
        // With ads.fill set to false, the first load fails with errorCode=3. The property is
        // cleared before the next fifteen touches, and their load succeeds, so the failure did not
        // block later tries.
        System.setProperty("ads.fill", "false")
        touch(activity, 15)
        shadowOf(Looper.getMainLooper()).idle()
        System.clearProperty("ads.fill")
        touch(activity, 15)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, adEvents("onAdFailedToLoad errorCode=3"))
        assertEquals(1, adEvents("onAdLoaded"))
    }

    @Test
    fun toastTriggerShowsTheMessageItIsSent() {
        val trigger = ComponentName(app, ToastTrigger::class.java)
        // A broadcast without the "message" extra shows no toast. With the extra, its text is
        // shown unchanged.
        app.sendBroadcast(Intent().setComponent(trigger))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, ShadowToast.shownToastCount())
        app.sendBroadcast(Intent().setComponent(trigger).putExtra("message", "hello"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("hello", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun crashReportsAskInADialogAndGoByMail() {
        // ACRA keeps the first Application of the test JVM: start this one again as a new process would.
        ReflectionHelpers.setStaticField(ACRA::class.java, "mApplication", null)
        // Running onCreate again sets up Timber and ACRA for this Application.
        app.onCreate()
        assertTrue(Timber.forest().any { it is Timber.DebugTree })
        val config = ACRA.getConfig()
        assertEquals(ReportingInteractionMode.DIALOG, config.mode())
        assertEquals(com.github.valvaro.fragment.R.style.Library_Support_Dialog, config.resDialogTheme())
        assertEquals(com.github.valvaro.core.R.string.error_crash, config.resDialogText())
        assertEquals(com.github.valvaro.core.R.string.error_comment, config.resDialogCommentPrompt())
        assertEquals("crash-reports@mail.example", config.mailTo())
        // Exactly 11 report fields, including the user's comment, the stack trace and logcat.
        assertEquals(11, config.reportFields.size)
        assertTrue(config.reportFields.containsAll(listOf(ReportField.USER_COMMENT, ReportField.STACK_TRACE, ReportField.LOGCAT)))
        // In DIALOG mode, a handled exception starts CrashReportDialog for the user to confirm
        // before anything is sent.
        ACRA.getErrorReporter().handleException(IllegalStateException("reported"))
        Store.idleUntil(10) { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(CrashReportDialog::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aStartLogsThePreferencesAndRebuildsTheProxyFromThem() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        preferences.edit().putString("botToken", "1:token").putString("proxyHost", "127.0.0.1")
            .putString("proxyPort", "3128").putString("proxyUsername", "user").putString("proxyPassword", "p").commit()
        // Firestore is given a known settings object, so the final assertion can tell whether
        // start replaced it.
        val settings = FirebaseFirestoreSettings.Builder().build()
        FirebaseFirestore.getInstance().firestoreSettings = settings
        // Clearing the log means the search below finds only the second application's output.
        ShadowLog.clear()
        // attachBaseContext is protected, so the second MainApplication is attached to the app's
        // base context through reflection before its onCreate.
        val second = MainApplication()
        ReflectionHelpers.callInstanceMethod<Any>(second, "attachBaseContext",
            ReflectionHelpers.ClassParameter.from(Context::class.java, app.baseContext))
        second.onCreate()
        // The expected log line has one "(key, value)" per entry, sorted by key length and then by
        // key. These keys come out as botToken (8 letters), proxyHost, proxyPort (9), then
        // proxyPassword and proxyUsername (13).
        val expected = preferences.all.entries.sortedWith(compareBy({ it.key.length }, { it.key })).joinToString("\n") { "(${it.key}, ${it.value})" }
        assertTrue(ShadowLog.getLogs().any { it.msg == expected })
        assertEquals("127.0.0.1", MainApplication.infoApp.proxyHost)
        assertTrue(MainApplication.infoApp.isValid)
        // The Firestore settings object is no longer the one set above, so start built a new one
        // from the preferences.
        assertNotSame(settings, FirebaseFirestore.getInstance().firestoreSettings)
    }
}
