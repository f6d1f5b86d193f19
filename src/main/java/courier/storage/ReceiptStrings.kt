package courier.storage

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

/**
 * YcStorageGateway: the YC storage contour at [baseUrl], called with the session's id token from
 * [tokenProvider] ([StorageOpRequest], [CourierPositionUpload]).
 */
internal class ReceiptStrings(
    val baseUrl: String,
    val tokenProvider: suspend () -> String?,
    val httpClient: OkHttpClient,
) {
    companion object {
        val jsonMediaType: MediaType = "application/json".toMediaType()
    }
}
