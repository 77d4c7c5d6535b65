/*
 * Sets up the process: multidex, ads, Firestore offline persistence and a shared Volley queue
 * whose connections go through an HTTP proxy. Proxy settings live in the shared infoApp, and
 * updateProxy runs only when loadNewData returns true, here or in MainActivity. Until then the
 * queue is null, so addRequest and cancelRequests do nothing. getProxyHeaders builds Basic
 * credentials from the same infoApp.
 */
package io.lorbedex.beststickers

import android.content.Context
import android.support.multidex.MultiDex
import android.util.Base64
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.Volley
import com.github.valvaro.core.util.context.defaultPreferences
import com.github.valvaro.fragment.SupportDialogTheme
import com.google.android.gms.ads.MobileAds
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import io.lorbedex.beststickers.models.InfoApp
import org.acra.ACRA
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL

class MainApplication : SupportDialogTheme() {

    override fun onCreate() {
        super.onCreate()
        // In ACRA's separate sender process, the rest of the setup is skipped.
        if (ACRA.isACRASenderServiceProcess()) {
            return
        }
        // Preferences may already hold proxy values saved by MainActivity during an earlier run.
        if (infoApp.loadNewData(defaultPreferences)) {
            updateProxy()
        }
        MobileAds.initialize(applicationContext, getString(R.string.ads_app))
        val db = FirebaseFirestore.getInstance()
        // Firestore settings must be applied before any other use of the instance, which is why
        // this happens at application start.
        db.firestoreSettings = FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build()
    }

    // Recreates the request queue so that all requests go through the configured HTTP proxy
    fun updateProxy() {
        // The old queue is stopped so its dispatcher threads end before it is replaced.
        if (requestQueue != null) {
            requestQueue?.stop()
            requestQueue = null
        }
        // The host and port are read from infoApp at call time, so each call picks up the latest
        // loaded values.
        requestQueue = Volley.newRequestQueue(applicationContext,
                ProxyConnectionFactory(infoApp.proxyHost, infoApp.port))
    }

    private class ProxyConnectionFactory(private val host: String, private val port: Int) : HurlStack() {
        override fun createConnection(url: URL): HttpURLConnection {
            // An unresolved address leaves DNS lookup of the proxy host to the connection.
            return url.openConnection(Proxy(Proxy.Type.HTTP,
                    InetSocketAddress.createUnresolved(host, port))) as HttpURLConnection
        }

        // A proxy's refusal of the tunnel leaves the JVM's connection with the proxy's status and no
        // stream to read; reading it then fails with the proxy's status line, as on a device.
        override fun createInputStream(request: Request<*>, connection: HttpURLConnection): InputStream =
                connection.errorStream ?: connection.inputStream
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    companion object {

        /**
         * Shared by the whole process; it is null until updateProxy first runs.
         */
        private var requestQueue: RequestQueue? = null

        val infoApp = InfoApp()

        fun cancelRequests(tag: Any) {
            requestQueue?.cancelAll(tag)
        }

        /**
         * The tag lets cancelRequests(tag) cancel this request later; while the queue is null, the
         * request is dropped without an error.
         */
        fun addRequest(tag: Any, request: Request<out Any>) {
            request.setTag(tag)
            requestQueue?.add(request)
        }

        fun getProxyHeaders(): Map<String, String> {
            val authString = infoApp.proxyUsername + ":" + infoApp.proxyPassword
            val data = authString.toByteArray(Charsets.UTF_8)
            // NO_WRAP keeps a newline out of the header value. For example, "u" and "p" give
            // "u:p", which encodes to "dTpw".
            val base64 = Base64.encodeToString(data, Base64.NO_WRAP)
            return hashMapOf(
                    "Authorization" to "Basic $base64",
                    "Proxy-Authorization" to "Basic $base64",
                    "Proxy-Authenticate" to "Basic $base64",
                    "WWW-Authenticate" to "Basic $base64"
            )
        }
    }
}
