/*
 * Returns a value chosen by ordinal on each call: ordinal 0 gives an id generated from the current
 * time, and any other ordinal gives a new OkHttp client with fixed timeouts.
 */
package app.scan2

import app.sync2.UuidGenerator
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

internal class LazyProvider(private val ordinal: Int) : Function0<Any?> {

    companion object {

        val sessionProvider: app.scan2.LazyProvider = LazyProvider(0)

        val clientProvider: app.scan2.LazyProvider = LazyProvider(1)
    }

    /**
     * Each call builds a fresh result, and nothing is cached.
     */
    override fun invoke(): Any? = when (ordinal) {

        0 -> UuidGenerator.generate(System.currentTimeMillis())

        else -> OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build()
    }
}
