/*
 * Photo uploader whose client comes from one lazily built OkHttp instance shared by all providers;
 * upload hands off to uploadPhoto, which posts through this client.
 */
package app.sync3

import okhttp3.OkHttpClient

class HttpClientProvider : PhotoUploader {
    val http: OkHttpClient = lazyHttp.value as OkHttpClient

    override suspend fun upload(url: String, bytes: ByteArray): Boolean = uploadPhoto(url, bytes, this)

    companion object {
        // Shared client, built once on first use.
        val lazyHttp = lazy(CellMove.httpClientFactory)
    }
}
