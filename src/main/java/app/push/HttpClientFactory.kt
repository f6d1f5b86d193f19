package app.push

import okhttp3.OkHttpClient
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Gemeinsamer HTTP-Client des Push-Service mit 10 s Verbindungs- und 15 s Lese-Timeout. */
internal fun httpClient(): OkHttpClient =
    OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

/**
 * Only the language part of the default locale, e.g. "de" for de_DE.
 */
internal fun currentLanguage(): String = Locale.getDefault().language
