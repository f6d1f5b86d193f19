/*
 * Supplies a newly built OkHttp client on every invoke, with a 5-second connect timeout and a
 * 10-second read timeout.
 */
package app.quavilio

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Фабрика клиента OkHttp с короткими таймаутами.
 */
object HttpClientFactory : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
    }
}
