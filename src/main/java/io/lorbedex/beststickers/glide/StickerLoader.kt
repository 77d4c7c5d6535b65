/*
 * Lets Glide load a Sticker as an InputStream. For each load, buildLoadData pairs a disk-cache key
 * taken from fileId with a fetcher. The fetcher asks the Bot API for the file's path, then
 * downloads the file with a second Volley request. If either step fails with a message containing
 * "authenticate", it streams a backup from Firebase Storage instead. The fetcher keeps the
 * delivered stream and the Firebase task so cleanup() and cancel() can reach them.
 */
package io.lorbedex.beststickers.glide

import com.android.volley.Request
import com.android.volley.Response
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StreamDownloadTask
import io.lorbedex.beststickers.MainApplication
import io.lorbedex.beststickers.models.Sticker
import java.io.InputStream
import java.net.URLEncoder
import java.nio.charset.Charset
import java.security.MessageDigest
import org.json.JSONObject
import timber.log.Timber

class StickerLoader : ModelLoader<Sticker, InputStream> {

    /**
     * Width, height and options are ignored, so every requested size of a sticker gets the same
     * key and the same kind of fetch.
     */
    override fun buildLoadData(sticker: Sticker, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> {
        return ModelLoader.LoadData(StickerKey(sticker), StickerDataFetcher(sticker))
    }

    override fun handles(sticker: Sticker): Boolean {
        return true
    }

    /**
     * Keeps no state, so build returns a new loader each time and teardown has nothing to free.
     */
    class StickerLoaderFactory : ModelLoaderFactory<Sticker, InputStream> {
        override fun build(factory: MultiModelLoaderFactory): ModelLoader<Sticker, InputStream> {
            return StickerLoader()
        }

        override fun teardown() {
            // nothing to release
        }
    }

    private class StickerKey(private val sticker: Sticker) : Key {
        override fun updateDiskCacheKey(digest: MessageDigest) {
            // Only fileId goes into the digest, in the platform default charset, so stickers with
            // the same fileId share one disk-cache entry even when their bestFileId differs.
            digest.update(sticker.fileId.toByteArray(Charset.defaultCharset()))
        }
    }

    internal class StickerDataFetcher(private val sticker: Sticker) : DataFetcher<InputStream> {
        /**
         * Set just before onDataReady so cleanup() can close the delivered stream, whether it came
         * from Volley or Firebase.
         */
        private var data: InputStream? = null
        private var downloadTask: StreamDownloadTask? = null

        override fun getDataClass(): Class<InputStream> {
            return InputStream::class.java
        }

        override fun getDataSource(): DataSource {
            return DataSource.REMOTE
        }

        override fun cleanup() {
            try {
                // Close and reset share one try block, so if close throws, the field still holds
                // the old stream and the error is only logged.
                data?.close()
                data = null
            } catch (error: Exception) {
                Timber.e(error)
            }
        }

        override fun cancel() {
            // Both queued Volley requests carry the fileId tag, so this drops whichever step is
            // pending; the Firebase task is stopped only while it is in progress.
            MainApplication.cancelRequests(sticker.fileId)
            if (downloadTask != null && downloadTask!!.isInProgress) {
                downloadTask?.cancel()
            }
        }

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            // Fails before any request is queued.
            if (!MainApplication.infoApp.isValid) {
                callback.onLoadFailed(NullPointerException())
                return
            }

            // let's get the file path from the Bot API — create the request
            val fileId = URLEncoder.encode(sticker.bestFileId, "UTF-8")
            MainApplication.addRequest(sticker.fileId,
                    ApiJsonRequest(Request.Method.GET, "https://api.telegram.org/bot" + MainApplication.infoApp.botToken + "/getFile?file_id=" + fileId,
                            Response.Listener<JSONObject> { response ->
                                // let's download the file — create the request
                                // file_path names a folder too, so its separators stay unescaped
                                val path = URLEncoder.encode(response.getJSONObject("result").getString("file_path"), "UTF-8").replace("%2F", "/")
                                // Queued from inside the first listener under the same fileId, so
                                // the download exists only once the path is known.
                                MainApplication.addRequest(sticker.fileId,
                                        InputStreamRequest(Request.Method.GET, "https://api.telegram.org/file/bot" + MainApplication.infoApp.botToken + "/" + path,
                                                Response.Listener<InputStream> { response ->
                                                    data = response
                                                    callback.onDataReady(data)
                                                },
                                                Response.ErrorListener { error ->
                                                    // on an "authenticate" error, fall back to the Firebase Storage backup
                                                    if (error.message != null && error.message!!.contains("authenticate")) {
                                                        startFirebaseDownload(callback)
                                                    } else {
                                                        callback.onLoadFailed(error)
                                                    }
                                                }
                                        )
                                )
                            },
                            Response.ErrorListener { error ->
                                if (error.message != null && error.message!!.contains("authenticate")) {
                                    startFirebaseDownload(callback)
                                } else {
                                    callback.onLoadFailed(error)
                                }
                            }
                    )
            )
        }

        fun startFirebaseDownload(callback: DataFetcher.DataCallback<in InputStream>) {
            // Example: name "cats" and fileId "abc" give stickers-backup/cats/abc.webp.
            val ref = FirebaseStorage.getInstance().getReference("stickers-backup/${sticker.name}/${sticker.fileId}.webp")
            downloadTask = ref.stream
            // Stored before the listeners are attached, so cancel() can check isInProgress on it.
            // FailureForwarder passes any failure to the callback.
            downloadTask!!
                    .addOnSuccessListener {
                        data = it.stream
                        callback.onDataReady(data)
                    }
                    .addOnFailureListener(FailureForwarder(callback))
        }

        private class FailureForwarder(private val callback: DataFetcher.DataCallback<in InputStream>) : OnFailureListener {
            override fun onFailure(error: Exception) {
                callback.onLoadFailed(error)
            }
        }
    }
}
