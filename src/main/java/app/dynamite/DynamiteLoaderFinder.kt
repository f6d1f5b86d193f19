/*
 * Finds or starts a background thread and caches its context class loader in two process-wide
 * fields, and separately copies credential and response data into a request context's headers.
 * getDynamiteClassLoader searches the main looper thread's group for a "dynamiteLoader" child
 * group and a "GmsDynamite" thread inside it, creating either one when absent. It then reads that
 * thread's context class loader and caches it, so later calls return the cached value without
 * searching again. applyRequestHeaders does not touch the loader fields and only writes into the
 * context's header map.
 */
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
     * Cached result of getDynamiteClassLoader; once it is non-null, every later call returns it
     * without touching the thread search.
     */
    var classLoader: ClassLoader? = null
    /**
     * Thread whose context class loader is read; it stays null when the main thread has no group,
     * and can stay null after a SecurityException.
     */
    var dynamiteThread: Thread? = null

    /** Records the credentials, the response's request id and the response itself in the context's headers. */
    fun applyRequestHeaders(context: RequestContext, response: ProtocolResponse, cp: CredentialsProvider?) {
        // cp may be null, in which case null token and key id values are handed to putHeader.
        HeaderUtils.putHeader(context.state().headers, HeaderKeys.token, cp?.token())
        HeaderUtils.putHeader(context.state().headers, HeaderKeys.keyId, cp?.keyId())
        HeaderUtils.putHeader(context.state().headers, HeaderKeys.requestId, response.headers["x-amz-request-id"])
        // The response object itself is stored straight into the map rather than going through
        // putHeader.
        context.state().headers[HeaderKeys.response] = response
    }

    /** Returns the context class loader of the "GmsDynamite" thread, starting that thread in the "dynamiteLoader" group if it is missing. */
    @Synchronized
    fun getDynamiteClassLoader(): ClassLoader? {
        if (classLoader == null) {
            // The search runs only while no thread is stored; if a thread was found but its loader
            // was null, later calls skip the search and just read that thread's loader again.
            if (dynamiteThread == null) {
                val mainLooper = Looper.getMainLooper()
                val threadGroup = mainLooper.thread.threadGroup

                if (threadGroup != null) {
                    // Locking on Void's class object serializes this search with any other code in
                    // the process that locks the same object.
                    synchronized(Void::class.java) {
                        var existing: Thread? = null
                        try {
                            // The array is sized from a count taken before enumerate runs, so some
                            // slots can stay null; the loop skips those.
                            val activeGroupCount = threadGroup.activeGroupCount()
                            val groups = arrayOfNulls<ThreadGroup>(activeGroupCount)
                            threadGroup.enumerate(groups)
                            var existingGroup: ThreadGroup? = null
                            for (i in 0 until activeGroupCount) {
                                val g = groups[i] ?: continue
                                if ("dynamiteLoader" == g.name) { existingGroup = g; break }
                            }
                            // The first child group named "dynamiteLoader" is reused; otherwise a
                            // new one is created under the main thread's group.
                            val loaderGroup = existingGroup ?: ThreadGroup(threadGroup, "dynamiteLoader")

                            val activeThreadCount = loaderGroup.activeCount()
                            val threads = arrayOfNulls<Thread>(activeThreadCount)
                            loaderGroup.enumerate(threads)
                            for (i in 0 until activeThreadCount) {
                                val t = threads[i] ?: continue
                                if ("GmsDynamite" == t.name) { existing = t; break }
                            }

                            if (existing == null) {
                                existing = DynamiteThread(loaderGroup, "GmsDynamite")
                                // The new thread starts with a null context class loader, so the
                                // later read returns null unless something on that thread sets
                                // one.
                                existing.contextClassLoader = null
                                existing.start()
                            }
                        } catch (e: SecurityException) {
                            Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup ${e.message}")
                        }
                        // After a SecurityException, existing still holds whatever thread was
                        // found or started before the failure, possibly null.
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
        // Null when no thread was found or its context class loader is still null; the next call
        // then tries again.
        return classLoader
    }
}
