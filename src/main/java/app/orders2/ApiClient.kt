package app.orders2

import app.auth.AuthRepository
import app.auth.CacheStore
import app.brand.Brands
import app.staff.BackgroundStaffLoader
import app.staff.CachedLocationLoader
import app.staff.StaffMeResponse
import app.staff.StaffRepository
import app.storage.CachedPayload
import courier.storage.NoSuchKeyException
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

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

	// The user data file at path, read through the storage gateway and kept in the cache; a missing file is NoSuchKey.
	suspend fun fetchText(path: String): String {
		val text = storage("GET", resolveBucket("data.example"), path, null) ?: throw NoSuchKeyException("data.example", path)
		cache.write(path, text)
		return text
	}

	// The cached copy of path with its save time, or null when none is kept.
	suspend fun readCached(path: String): CachedPayload? = cache.readWithTime(path)?.let { CachedPayload(it.first, it.second) }

	// The object under the current brand's bucket, read through the brand API's storage gateway.
	suspend fun get(bucket: String, key: String): String =
		storage("GET", resolveBucket(bucket), key, null) ?: throw FileNotFoundException("$bucket/$key")

	// The signed-in user's own profile, where an employee's role is kept; null when it can't be read.
	suspend fun fetchStaffMetadata(): String? =
		runCatching { get("data.example", "users/${sessions.getSubject()}/userprofile.json") }
			.onFailure { if (it is kotlin.coroutines.cancellation.CancellationException) throw it }.getOrNull()

	// The staff's location scope from staff/me (through [client] when it caches it), keyed by who asks; the
	// last good answer is kept in the cache for when the call fails.
	val staffRepository: StaffRepository by lazy {
		StaffRepository(
			{ StaffMeResponse(sessions.getEmail().orEmpty(), sessions.getOwnerId(), sessions.getSubject()) },
			{ client?.load() ?: BackgroundStaffLoader(sessions).load() },
			cache,
		)
	}

	suspend fun put(bucket: String, key: String, body: String) {
		storage("PUT", resolveBucket(bucket), key, body)
	}

	// Base address of the menu CDN: the brand site's /menu (menus under <prefix>/menu_<lang>.json).
	suspend fun menuCdnUrl(): String = sessions.currentBrand().url.trimEnd('/') + "/menu"

	// The body at a plain address such as a CDN file, or null when it is not there.
	suspend fun fetchBody(url: String): String? {
		val body = try {
			withContext(Dispatchers.IO) {
				http.newCall(Request.Builder().url(url).build()).execute().use { if (it.isSuccessful) it.body?.string() else null }
			}
		} catch (e: IOException) {
			// Unreachable: the copy kept from the last answer, so a menu still opens offline.
			return cache.read(url) ?: throw e
		}
		body?.let { cache.write(url, it) }
		return body
	}

	// Writes an order signal object; the backend applies it to the order file.
	suspend fun order(host: String, path: String, body: String): JsonObject? {
		put(host, path, body)
		return null
	}

	// Null for a missing object (404); any other failure throws.
	private suspend fun storage(method: String, bucket: String, key: String, body: String?): String? {
		val api = sessions.getApiClient()
		val token = api.bearerToken() ?: throw IOException("not signed in")
		val url = (api.baseUrl.trimEnd('/') + "/admin/storage/object").toHttpUrl().newBuilder()
			.addQueryParameter("bucket", bucket).addQueryParameter("key", key).build()
		val request = Request.Builder().url(url).header("Authorization", "Bearer $token")
			.method(method, body?.toRequestBody(app.api.ApiClient.JSON)).build()
		return withContext(Dispatchers.IO) {
			http.newCall(request).execute().use { resp ->
				if (resp.code == 404) return@use null
				val text = resp.body?.string() ?: ""
				if (!resp.isSuccessful) throw IOException("storage $method $bucket/$key: HTTP ${resp.code}")
				text
			}
		}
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
		private val http = OkHttpClient()

		// A client whose remote side is the storage gateway.
		fun withStorage(cacheRoot: File, sessions: AuthRepository): ApiClient {
			var self: ApiClient? = null
			return ApiClient(cacheRoot, sessions, storageRemote { self!! }, null).also { self = it }
		}

		// The remote side over the storage gateway: a key is "bucket/path".
		fun storageRemote(client: () -> ApiClient): RemoteApi = RemoteApi { key ->
			val bucket = key.substringBefore('/')
			val body = try { client().get(bucket, key.substringAfter('/')) } catch (e: FileNotFoundException) { null }
			body?.let { FetchedEntry(System.currentTimeMillis(), key, it) }
		}

		/**
		 * Nothing is trimmed, so joinPath("a/", "/b") gives "a///b".
		 */
		fun joinPath(bucket: String, path: String): String {
			return bucket + "/" + path
		}
	}
}
