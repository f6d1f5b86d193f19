package app.orders

import app.auth.AuthRepository
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Admin-gateway client for storage operations. Requests are authorised with the
 * bearer token of the current account.
 */
class StorageOpsClient(
    private val authRepoProvider: () -> AuthRepository,
) : StorageOpsApi {
    private val httpClient: OkHttpClient = httpClientHolder.value

    /**
     * Runs one storage operation at `/admin/storage/ops/<op>` for the configured brand.
     * POST, no body.
     *
     * Errors (network / auth-missing) → ReceiptHttp(status=0/401, text=null).
     */
    override suspend fun runStorageOp(op: String): ReceiptHttp {
        val repo = authRepoProvider()
        val cfg = repo.currentBrand()
        // Any failure fetching the token, or a null token, returns status 401 before a request is
        // built.
        val bearer = runCatching { repo.getIdToken(forceRefresh = false) }.getOrNull()
            ?: return ReceiptHttp(status = 401, text = null)
        // trimEnd stops a base URL ending in '/' from giving "//admin"; op goes in unencoded,
        // brand is URL-encoded.
        val url = "${cfg.apiBaseUrl.trimEnd('/')}/admin/storage/ops/$op?brand=" +
            URLEncoder.encode(cfg.name, "UTF-8")
        return withContext(Dispatchers.IO) {
            runCatching {
                val req = Request.Builder()
                    .url(url)
                    .post(ByteArray(0).toRequestBody("application/json".toMediaTypeOrNull()))
                    .header("Authorization", "Bearer $bearer")
                    .build()
                // use closes the response, so the body has to be read inside this block.
                httpClient.newCall(req).execute().use { resp ->
                    ReceiptHttp(status = resp.code, text = resp.body?.string())
                }
            }.getOrElse { t -> ReceiptHttp(status = if (t is java.io.IOException) 0 else 400, text = null) }
        }
    }

    companion object {
        // Shared HTTP client, created on first use.
        private val httpClientHolder = lazy { OkHttpClient() }
    }
}
