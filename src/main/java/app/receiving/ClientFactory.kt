package app.receiving

import app.camera.ComposeHelpers2
import java.util.concurrent.TimeUnit
import mb.E_2

// Собирает HTTP-клиент с таймаутами 15, 90 и 30 секунд.
val ClientFactory = {
    val builder = E_2()
    val unit = TimeUnit.SECONDS
    builder.b(15L, unit)
    builder.f(90L, unit)
    ComposeHelpers2.buildWithTimeout(builder, 30L, unit, builder)
}
