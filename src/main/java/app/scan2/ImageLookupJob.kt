package app.scan2

import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Posts a JPEG image to [imageUrl]; true only if the server answered with a success code. */
class ImageLookupJob(
    private val imageUrl: String,
    private val imageBytes: ByteArray,
    private val repository: WarehouseApi,
) {
    /**
     * Any exception, from the request or the network, is returned as false rather than thrown to
     * the caller.
     */
    suspend fun CoroutineScope.lookup(): Boolean {
        return try {
            val request = Request.Builder()
                .url(imageUrl)
                .post(imageBytes.toRequestBody("image/jpeg".toMediaType()))
                .build()
            // use closes the response after only the status is read, so its connection is
            // released.
            val code = repository.http.newCall(request).execute().use { it.isSuccessful }
            code
        } catch (_: Throwable) { false }
    }
}
