package app.tsd

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Epoch milliseconds from the system wall clock; usable anywhere a () -> Long is expected.
 */
internal object ClockSource : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}

// Fresh client builder configured with 10 s and 30 s settings.
internal val httpClientFactory = {
    val builder = OkHttpClient.Builder()
    val unit = TimeUnit.SECONDS
    builder.connectTimeout(10L, unit)
    builder.readTimeout(30L, unit).build()
}

// Same setup as httpClientFactory, used from a second place.
internal val secondaryHttpClientFactory = {
    val builder = OkHttpClient.Builder()
    val unit = TimeUnit.SECONDS
    builder.connectTimeout(10L, unit)
    builder.readTimeout(30L, unit).build()
}
