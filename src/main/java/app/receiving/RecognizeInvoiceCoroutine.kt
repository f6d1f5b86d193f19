/*
 * Posts a photo's bytes to a recognition URL on the IO dispatcher and reports only whether the
 * HTTP response succeeded.
 */
package app.receiving

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.photo.PhotoPayload
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

// Отправляет содержимое файла на recognizeUrl; при любой ошибке возвращает false.
suspend fun invokeRecognition(
    recognizeUrl: String,
    file: PhotoPayload,
    service: HttpService,
): Boolean = withContext(Dispatchers.IO) {
    // runCatching turns any thrown exception, such as a malformed URL, a bad content type or a
    // network failure, into false.
    runCatching {
        val builder = Request.Builder()
        builder.url(recognizeUrl)
        val bytes = file.bytes
        builder.post(bytes.toRequestBody(file.contentType.toMediaType()))
        // use closes the response once isSuccessful is read, which is true for codes 200 through
        // 299.
        service.client.newCall(builder.build()).execute().use { it.isSuccessful }
    }.getOrDefault(false)
}
