/*
 * Runs a Volley request whose response body reaches the listener as an InputStream, sent with the
 * headers from MainApplication.getProxyHeaders() and with response caching turned off.
 * parseNetworkResponse wraps the body, and deliverResponse then hands the stream to the listener.
 */
package io.lorbedex.beststickers.glide

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import io.lorbedex.beststickers.MainApplication
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * InputStreamRequest
 * delivers the response body as an InputStream, sent with the headers provided by [MainApplication]
 */
class InputStreamRequest(method: Int, url: String, private val listener: Response.Listener<InputStream>, errorListener: Response.ErrorListener) : Request<InputStream>(method, url, errorListener) {

    init {
        setShouldCache(false)
    }

    override fun deliverResponse(response: InputStream) {
        listener.onResponse(response)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<InputStream> {
        // The whole body is already in memory, and the stream only reads from those bytes.
        return Response.success(ByteArrayInputStream(response.data), HttpHeaderParser.parseCacheHeaders(response))
    }

    override fun getHeaders(): Map<String, String> {
        return MainApplication.getProxyHeaders()
    }
}
