/*
 * Finds a CDN menu for a domain prefix and locale by trying candidate URLs from
 * DraftSender.buildMenuUrls, and remembers which URL last decoded. That URL is kept in memory and
 * persisted through api.cache under a key built from the prefix and normalized locale, so later
 * lookups try it first. Fetch and decode failures are swallowed and treated as misses.
 */
package app.pos

import Ta.m_2
import app.orders2.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class TableCodeRepository(private val api: ApiClient) {
    private val json = Json { }
    /**
     * In-memory winner records per cache key, filled after a successful decode or a read from
     * api.cache.
     */
    private val cache = HashMap<String, MenuWinnerRecord>()

    /**
     * Never returns null: a failed search yields a default CdnMenu().
     */
    suspend fun loadTableCode(domainPrefix: String, locale: String): CdnMenu {
        return searchTableCode(domainPrefix, locale) ?: CdnMenu()
    }

    /**
     * Returns null on fetch or decode failure and records nothing in the cache.
     */
    suspend fun fetchTableCode(url: String): CdnMenu? {
        val body = runCatching { api.fetchBody(url) }.getOrNull() ?: return null
        return runCatching { json.decodeFromString<CdnMenu>(body) }.getOrNull()
    }

    suspend fun resolveTableCode(domainPrefix: String, locale: String): CdnMenu {
        val fallback = findTableCodeWithFallback(domainPrefix, locale)
        // If the fallback lookup finds nothing, a full search runs, which may fetch the same URLs
        // again.
        return fallback?.menu ?: loadTableCode(domainPrefix, locale)
    }

    suspend fun searchTableCode(domainPrefix: String, locale: String): CdnMenu? {
        val normalizedLocale = m_2.e0(m_2.e0(locale.lowercase(), '-'), '_')
        val cacheKey = "pos-menu-winner/${domainPrefix}/$normalizedLocale"
        val menuUrlTemplate = api.menuCdnUrl()
        var urls = DraftSender.buildMenuUrls(menuUrlTemplate, domainPrefix, locale)
        // The in-memory record is checked before api.cache.
        val cachedUrl = cache[cacheKey]?.url ?: readCacheEntry(cacheKey)?.url
        // Try the last successful URL first.
        if (cachedUrl != null && urls.contains(cachedUrl)) {
            urls = listOf(cachedUrl) + urls.filter { it != cachedUrl }
        }

        for (url in urls) {
            val body = runCatching {
                withContext(Dispatchers.IO) { api.fetchBody(url) }
            }.getOrNull() ?: continue
            val decoded = runCatching { json.decodeFromString<CdnMenu>(body) }.getOrNull() ?: continue
            val record = MenuWinnerRecord(url, System.currentTimeMillis())
            cache[cacheKey] = record
            // The write is best effort, so a failed write still returns the decoded menu.
            runCatching { api.cache.write(cacheKey, json.encodeToString(MenuWinnerRecord.serializer(), record)) }
            return decoded
        }
        // Reached only when every candidate failed to fetch or decode.
        return null
    }

    private suspend fun readCacheEntry(cacheKey: String): MenuWinnerRecord? {
        val raw = runCatching { api.cache.read(cacheKey) }.getOrNull() ?: return null
        val record = runCatching { json.decodeFromString<MenuWinnerRecord>(raw) }.getOrNull() ?: return null
        cache[cacheKey] = record
        return record
    }

    suspend fun findTableCodeWithFallback(domainPrefix: String, locale: String): CachedMenu? {
        val normalizedLocale = m_2.e0(m_2.e0(locale.lowercase(), '-'), '_')
        val cacheKey = "pos-menu-winner/${domainPrefix}/$normalizedLocale"
        val cached = cache[cacheKey] ?: readCacheEntry(cacheKey)
        if (cached != null) {
            val menu = fetchTableCode(cached.url)
            // The timestamp comes from the stored record, not from this fetch.
            if (menu != null) return CachedMenu(menu, cached.fetchedAtMs)
        }

        val menuUrlTemplate = api.menuCdnUrl()
        val urls = DraftSender.buildMenuUrls(menuUrlTemplate, domainPrefix, locale)
        for (url in urls) {
            // Skips the cached URL, which was already tried above.
            if (url == cached?.url) continue
            val menu = fetchTableCode(url)
            // A null timestamp marks a menu not found through the cache, and no record is saved.
            if (menu != null) return CachedMenu(menu, null)
        }
        return null
    }
}
