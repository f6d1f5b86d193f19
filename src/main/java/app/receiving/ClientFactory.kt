package app.receiving

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

// Собирает HTTP-клиент с таймаутами 15, 90 и 30 секунд.
val ClientFactory = {
    val builder = OkHttpClient.Builder()
    val unit = TimeUnit.SECONDS
    builder.connectTimeout(15L, unit)
    builder.readTimeout(90L, unit)
    builder.writeTimeout(30L, unit).build()
}
