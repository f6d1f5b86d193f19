package app.auth

import courier.storage.NoSuchKeyException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/** The signed-in account's files on the brand API's storage gateway, read as bytes ([AuthRepository.getAuthState]). */
class StorageFiles(private val auth: AuthRepository) {
    /** The object's bytes; a missing object throws [NoSuchKeyException], any other failure an IOException. */
    suspend fun fetchFile(bucket: String, key: String): ByteArray {
        val api = auth.getApiClient()
        val token = api.bearerToken() ?: throw IOException("not signed in")
        val url = (api.baseUrl.trimEnd('/') + "/admin/storage/object").toHttpUrl().newBuilder()
            .addQueryParameter("bucket", bucket).addQueryParameter("key", key).build()
        val request = Request.Builder().url(url).header("Authorization", "Bearer $token").build()
        return withContext(Dispatchers.IO) {
            http.newCall(request).execute().use { resp ->
                if (resp.code == 404) throw NoSuchKeyException(bucket, key)
                if (!resp.isSuccessful) throw IOException("storage GET $bucket/$key: HTTP ${resp.code}")
                resp.body?.bytes() ?: ByteArray(0)
            }
        }
    }

    private companion object {
        val http = OkHttpClient()
    }
}
