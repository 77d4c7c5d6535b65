package io.lorbedex.beststickers.glide

import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import io.lorbedex.beststickers.MainApplication
import org.json.JSONObject

/**
 * ApiJsonRequest
 * JSON request sent with the headers provided by [MainApplication]
 */
class ApiJsonRequest(method: Int, url: String, listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) : JsonObjectRequest(method, url, null, listener, errorListener) {

    /**
     * Shared with InputStreamRequest, so both requests start with the same setShouldCache(false) setup.
     */
    init {
        setShouldCache(false)
    }

    /**
     * Every call returns the MainApplication.getProxyHeaders() set, so the getFile lookup and the
     * file download send identical headers.
     */
    override fun getHeaders(): Map<String, String> {
        return MainApplication.getProxyHeaders()
    }
}
