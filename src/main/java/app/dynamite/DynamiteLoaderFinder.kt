package app.dynamite

import android.os.Looper
import android.util.Log
import app.auth.CredentialsProvider
import app.core.HeaderUtils
import app.gms.DynamiteThread
import app.http.ProtocolResponse
import app.interceptor.RequestContext
import app.metadata.HeaderKeys

object DynamiteLoaderFinder {

    /**
     * 7 days × 24 h × 3,600 s × 1,000 ms = 604,800,000.
     */
    private const val WINDOW_MS = 604_800_000L
    private const val MAX_ENTRIES = 500

    var classLoader: ClassLoader? = null
    var dynamiteThread: Thread? = null

    /**
     * Drops expired entries from [seen] and records [signature] at [now].
     * Returns false with the pruned map when the signature is already present, true otherwise;
     * a null or blank signature is always accepted and not recorded.
     */
    fun trackSeenKey(
        seen: Map<String, Long>,
        signature: String?,
        now: Long,
    ): Pair<Boolean, Map<String, Long>> {
        // Pruning first means an expired earlier sighting no longer counts as a duplicate.
        val pruned = pruneWindow(now, seen)

        if (signature != null && !signature.isBlank()) {
            // A duplicate keeps its first timestamp and is not refreshed to now.
            if (signature in pruned) return false to pruned
            val added = LinkedHashMap(pruned)
            added[signature] = now
            // The second prune enforces the cap after adding. The new entry has the newest
            // timestamp, so it is kept unless more than MAX_ENTRIES entries share now.
            return true to pruneWindow(now, added)
        }

        return true to pruned
    }

    /** Keeps the entries not newer than [now] and younger than seven days, at most [MAX_ENTRIES] of them. */
    fun pruneWindow(now: Long, seen: Map<String, Long>): LinkedHashMap<String, Long> {
        val window = LinkedHashMap<String, Long>()
        // Future timestamps are dropped, and an entry exactly WINDOW_MS old is already expired.
        seen.forEach { (k, v) ->
            if (v <= now && now - v < WINDOW_MS) window[k] = v
        }
        // Cap to most-recent-N by timestamp desc; emitted into a fresh map in descending insertion order.
        if (window.size <= MAX_ENTRIES) return window
        // The sort is stable, so entries with equal timestamps keep their earlier order when the
        // cut falls among them.
        val keep = window.entries.sortedByDescending { it.value }.take(MAX_ENTRIES)
        val out = LinkedHashMap<String, Long>(keep.size)
        for ((k, v) in keep) out[k] = v
        return out
    }

    /** Records the credentials, the response's request id and the response itself in the context's headers. */
    fun applyRequestHeaders(context: RequestContext, response: ProtocolResponse, cp: CredentialsProvider?) {
        HeaderUtils.putHeader(context.state().headers, HeaderKeys.token, cp?.token())
        HeaderUtils.putHeader(context.state().headers, HeaderKeys.keyId, cp?.keyId())
        HeaderUtils.putHeader(context.state().headers, HeaderKeys.requestId, response.headers["x-amz-request-id"])
        // The response object itself is stored, replacing any earlier value under that key.
        context.state().headers[HeaderKeys.response] = response
    }

    /** Returns the context class loader of the "GmsDynamite" thread, starting that thread in the "dynamiteLoader" group if it is missing. */
    @Synchronized
    fun getDynamiteClassLoader(): ClassLoader? {
        // Only a non-null loader is cached. While it is null, every call reads the thread's loader
        // again under the object lock.
        if (classLoader == null) {
            if (dynamiteThread == null) {
                val mainLooper = Looper.getMainLooper()
                val threadGroup = mainLooper.thread.threadGroup

                if (threadGroup != null) {
                    // Locks the Void class object, so this search is serialized with any other
                    // code in the process that locks it.
                    synchronized(Void::class.java) {
                        var existing: Thread? = null
                        try {
                            val activeGroupCount = threadGroup.activeGroupCount()
                            val groups = arrayOfNulls<ThreadGroup>(activeGroupCount)
                            threadGroup.enumerate(groups)
                            var existingGroup: ThreadGroup? = null
                            for (i in 0 until activeGroupCount) {
                                val g = groups[i]!!
                                if ("dynamiteLoader" == g.name) { existingGroup = g; break }
                            }
                            val loaderGroup = existingGroup ?: ThreadGroup(threadGroup, "dynamiteLoader")

                            val activeThreadCount = loaderGroup.activeCount()
                            val threads = arrayOfNulls<Thread>(activeThreadCount)
                            loaderGroup.enumerate(threads)
                            for (i in 0 until activeThreadCount) {
                                val t = threads[i]!!
                                if ("GmsDynamite" == t.name) { existing = t; break }
                            }

                            if (existing == null) {
                                existing = DynamiteThread(loaderGroup, "GmsDynamite")
                                existing.contextClassLoader = null
                                existing.start()
                            }
                        } catch (e: SecurityException) {
                            Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup ${e.message}")
                        }
                        // After a SecurityException this stores whatever thread was found before
                        // it, possibly null, and a null makes the next call search again.
                        dynamiteThread = existing
                    }
                } else {
                    dynamiteThread = null
                }
            }

            dynamiteThread?.let { thread ->
                synchronized(thread) {
                    try {
                        classLoader = dynamiteThread?.contextClassLoader
                    } catch (e: SecurityException) {
                        Log.w("DynamiteLoaderV2CL", "Failed to get thread context classloader ${e.message}")
                    }
                }
            }
        }
        return classLoader
    }
}
