/*
 * Zero-argument factory chosen by fn: 0 builds an OkHttp client with 15 s connect, 60 s read and
 * 30 s write timeouts, and any other value returns current epoch milliseconds.
 */
package app.sync3

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class CellMove(private val fn: Int) : () -> Any {
    override fun invoke(): Any = when (fn) {
        0 -> {
            val builder = OkHttpClient.Builder()
            val unit = TimeUnit.SECONDS
            builder.connectTimeout(15L, unit)
            builder.readTimeout(60L, unit)
            builder.writeTimeout(30L, unit)
            builder.build()
        }
        else -> System.currentTimeMillis()
    }

    /**
     * httpClientFactory feeds the lazy shared client in HttpClientProvider.
     */
    companion object {
        val httpClientFactory = CellMove(0)
        val clock = CellMove(1)
    }
}
