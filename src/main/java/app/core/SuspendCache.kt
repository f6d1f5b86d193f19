/*
 * A least-recently-used cache that serialises access through a Mutex. Both methods cast the
 * untyped fields to a Mutex and a LinkedHashMap, and unlock in finally. The fields must hold those
 * types before the first call, or the casts throw.
 */
package app.core

import kotlinx.coroutines.sync.Mutex
import java.io.Serializable

// Holds at most 100 entries; an entry that is read or written moves to the end, so the first one is the oldest.
class SuspendCache {

    @JvmField
    var dispatcher: Any? = null

    @JvmField
    var cache: Serializable? = null

    suspend fun getCached(key: Any?): Any? {
        val dispatcher = dispatcher as Mutex
        dispatcher.lock()
        try {
            val map = cache as LinkedHashMap<Any?, Any?>
            // A hit is removed and reinserted to move it to the end; a miss returns null.
            if (map.containsKey(key)) {
                val value = map.remove(key)
                map[key] = value
            }
            return map[key]
        } finally {
            dispatcher.unlock()
        }
    }

    suspend fun putWithEviction(key: Any?, value: Any?) {
        val dispatcher = dispatcher as Mutex
        dispatcher.lock()
        try {
            val map = cache as LinkedHashMap<Any?, Any?>
            if (!map.containsKey(key)) {
                // Evicts the oldest entry only when a new key arrives at a full map; replacing an
                // existing key never evicts.
                if (map.size == 100) {
                    val it = map.keys.first()
                    map.remove(it)
                }
            }

            map[key] = value
            if (map.containsKey(key)) {
                val value1 = map.remove(key)
                map[key] = value1
            }
        } finally {
            dispatcher.unlock()
        }
    }
}
