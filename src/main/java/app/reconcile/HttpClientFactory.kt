package app.reconcile

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * The transport, built on first use: 10-second connect timeout and a
 * 20-second timeout for the exchange.
 */
internal val httpClientFactory: Lazy<OkHttpClient> =
    lazy {
        // Built once on first use; every gateway left on the default shares this client and its
        // connection pool.
        OkHttpClient.Builder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .build()
    }
