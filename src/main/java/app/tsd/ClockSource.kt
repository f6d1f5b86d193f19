package app.tsd

import A8.P_2
import java.util.concurrent.TimeUnit
import mb.E_2

/**
 * Epoch milliseconds from the system wall clock; usable anywhere a () -> Long is expected.
 */
internal object ClockSource : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}

// Fresh client builder configured with 10 s and 30 s settings.
internal val httpClientFactory = {
    val builder = E_2()
    val unit = TimeUnit.SECONDS
    builder.b(10L, unit)
    P_2.u(builder, 30L, unit, builder)
}

// Same setup as httpClientFactory, used from a second place.
internal val secondaryHttpClientFactory = {
    val builder = E_2()
    val unit = TimeUnit.SECONDS
    builder.b(10L, unit)
    P_2.u(builder, 30L, unit, builder)
}
