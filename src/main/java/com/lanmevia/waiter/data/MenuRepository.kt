package com.lanmevia.waiter.data

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json
import app.orders2.ApiClient as S3Client

/** Fetches the CDN menu. */
class MenuRepository(private val s3: S3Client) {
    /**
     * Extra CDN fields are ignored instead of failing decoding.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    /** Looks for menu_<locale>.json / <locale>.json variants, falling back to
     *  en. Empty CdnMenu when nothing is found. */
    suspend fun fetchMenu(slug: String, locale: String): CdnMenu {
        // Keep only the language part of the locale ("en-US" / "en_US" -> "en").
        val loc = locale.lowercase().substringBefore('-').substringBefore('_')
        // Order matters: the requested language comes before en, and menu_ comes before the bare
        // name. The first decodable hit wins.
        val variants = listOf(
            "https://cdn.menuhost.example/$slug/menu_$loc.json",
            "https://cdn.menuhost.example/$slug/$loc.json",
            "https://cdn.menuhost.example/$slug/menu_en.json",
            "https://cdn.menuhost.example/$slug/en.json",
        )
        for (url in variants) {
            // Any failure other than cancellation, including a malformed body, moves on to the next URL.
            try {
                val text = s3.fetchBody(url) ?: continue
                return json.decodeFromString(CdnMenu.serializer(), text)
            } catch (e: CancellationException) {
                throw e
            } catch (_: Throwable) { /* try next variant */ }
        }
        return CdnMenu()
    }
}
