package app.sync3

import okhttp3.OkHttpClient

class HttpClientProvider : Backend {
    /**
     * Every provider shares the one client, built on first access.
     */
    val http: OkHttpClient = lazyHttp.value as OkHttpClient

    companion object {
        // Shared client, built once on first use.
        val lazyHttp = lazy(CellMove.httpClientFactory)
    }
}
