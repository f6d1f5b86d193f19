/*
 * Posts image bytes to a URL as a JPEG body with the shared client and reports whether the
 * response status was 2xx.
 */
package app.sync3

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

internal suspend fun uploadPhoto(
    url: String,
    bytes: ByteArray,
    http: HttpClientProvider
): Boolean = try {
    val req = Request.Builder().url(url)
        .post(bytes.toRequestBody("image/jpeg".toMediaType()))
        .build()
    // use closes the response, and I/O failures yield false instead of throwing.
    http.http.newCall(req).execute().use { it.isSuccessful }
} catch (_: IOException) {
    false
}
