package app.orders2

import app.auth.AuthRepository
import app.auth.CacheStore
import app.brand.Brands
import app.staff.CachedLocationLoader
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApiClient(cacheRoot: File, val sessions: AuthRepository, val remote: RemoteApi?, val client: CachedLocationLoader?) {
	val cache: CacheStore

	// Maps a known brand bucket name onto the current brand's bucket of the same kind.
	suspend fun resolveBucket(bucket: String): String {
		val config = this.sessions.currentBrand()
		// The match ignores surrounding spaces and case. A blank or unmatched name is returned
		// exactly as given, untrimmed.
		val key = bucket.trim().lowercase()
		var kind: BucketKind? = null
		if (key.isNotEmpty()) {
			// The first brand that matches wins. Within one brand, the data bucket is checked
			// before the orders bucket.
			for (brand in Brands.all) {
				if (key == brand.dataBucket.lowercase()) {
					kind = BucketKind.DATA
					break
				}
				if (key == brand.ordersBucket.lowercase()) {
					kind = BucketKind.ORDERS
					break
				}
			}
		}
		return when (kind) {
			null -> bucket
			BucketKind.DATA -> config.dataBucket
			BucketKind.ORDERS -> config.ordersBucket
		}
	}

	val dataStore: Lazy<EntryStore?>

	val ordersStore: Lazy<EntryStore?>

	val lazyDefault: Lazy<Catalog?>

	suspend fun fetchOrder(bucket: String, id: String): StrictData? {
		return withContext(Dispatchers.IO) {
			null
		}
	}

	suspend fun fetchUrl(key: String): String? {
		// A cache hit never reaches remote. On a miss with no remote, the result is null, and a
		// fetched value is not written back to the cache here.
		val cached = cache.read(key)
		if (cached != null) {
			return cached
		}
		return remote?.fetch(key)?.url
	}

	suspend fun resolveUrl(bucket: String, path: String): String? {
		// The bucket is resolved first, so cache and remote both see the key under the current
		// brand's bucket.
		val resolved = resolveBucket(bucket)
		val key = joinPath(resolved, path)
		val cached = cache.read(key)
		if (cached != null) {
			return cached
		}
		return remote?.fetch(key)?.url
	}

	// Prefers the remote entry and falls back to the cached value.
	suspend fun fetchEntry(bucket: String, id: String): FetchedEntry? {
		val resolved = resolveBucket(bucket)
		val key = joinPath(resolved, id)
		val entry = remote?.fetch(key)
		if (entry != null) {
			return entry
		}
		val cached = cache.readWithTime(key)
		return if (cached == null) {
			null
		} else {
			// The pair is read in reverse: its second part becomes the first argument, as a Long.
			FetchedEntry(cached.second.toLong(), cached.first, null)
		}
	}

	// The body of the entry under the current brand's bucket; a missing body is an error.
	suspend fun fetchText(bucket: String, key: String): String {
		val path = joinPath(resolveBucket(bucket), key)
		return remote?.fetch(path)?.body ?: throw FileNotFoundException(path)
	}

	suspend fun fetchRemote(bucket: String, id: String, url: String): Any? {
		return withContext(Dispatchers.IO) {
			null
		}
	}

	init {
		// All cache entries live under the swrcache directory inside cacheRoot.
		this.cache = CacheStore(File(cacheRoot, "swrcache"))
		this.dataStore = lazy { null }
		this.ordersStore = lazy { null }
		this.lazyDefault = lazy { null }
	}

	companion object {
		/**
		 * Nothing is trimmed, so joinPath("a/", "/b") gives "a///b".
		 */
		fun joinPath(bucket: String, path: String): String {
			return bucket + "/" + path
		}
	}
}
