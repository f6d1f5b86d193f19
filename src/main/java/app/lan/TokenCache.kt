/*
 * Serves one of two roles, picked by the constructor. Built with a delegate and a client, it posts
 * one delayed runnable per Token on the delegate's Handler and lets cancel withdraw it, guarding
 * the map with a lock object. Built from an OperationStore, it loads entries from the store's
 * file, merges incoming entries by state rank, drops old closed ones, and saves after each change.
 * Once setLogId is called, it also stamps changed ids with rising versions for collectNewer.
 */
package app.lan

import android.os.Handler
import app.adapter.wrap.WrappedDelegate
import app.tasks.ActionTask
import work.Token
import work.model.CognitoClient
import work.model.OperationStore
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Either tracks delayed runnables per [Token], or holds the operation log loaded from an
 * [OperationStore], keyed by operation id, with a version per id.
 */
class TokenCache {
    private val host: Any
    private val index: Any
    /**
     * In scheduler mode this is the post delay of 90 minutes. In log mode it is the last version
     * handed out, starting at 0.
     */
    private var ttlMs: Long
    /**
     * In scheduler mode this is the lock for entries. In log mode it is null until setLogId, and
     * merge stamps versions only while it is non-null.
     */
    private var logId: Any?
    private val entries = LinkedHashMap<Any, Any>()

    constructor(runnableScheduler: WrappedDelegate, logTag: CognitoClient) {
        val deliveryTtlMs = TimeUnit.MINUTES.toMillis(90)
        host = runnableScheduler
        index = logTag
        ttlMs = deliveryTtlMs
        logId = Any()
    }

    constructor(context: OperationStore) {
        host = context
        index = hashMapOf<Any, Any>()
        ttlMs = 0L
        logId = null
        // A missing or unreadable file leaves the log empty.
        val variants: List<LanEntry> = if ((context.file as File).exists()) runCatching {
            ((context.json as jb.t_2).e((context.file as File).readText(Charsets.UTF_8))
                    as? jb.e_2 ?: emptyList<jb.m_2>()).mapNotNull {
                    (it as? jb.C_2)?.let { obj ->
                        LanEntry.parseOperation(obj)
                    }
                }
        }
            .getOrElse { emptyList() } else emptyList()
        // Entries are keyed by operation id; a later duplicate replaces an earlier one but keeps
        // the earlier one's insertion position.
        variants.forEach { (entries as MutableMap<Any, Any>)[(it as LanEntry).operationId] = it }
    }

    fun snapshot(): List<Any> {
        val map = entries
        val log = map.values.toList()
        return log
    }

    /**
     * The runnable is taken out under the lock and removed from the Handler outside it; an unknown
     * token does nothing.
     */
    fun cancel(token: Token) {
        synchronized(logId as Any) {
            val r = entries.remove(token) as Runnable?
            r
        }?.let {
            ((host as WrappedDelegate).delegate as Handler).removeCallbacks(it)
        }
    }

    fun findById(op: String): LanEntry? =
        (entries as MutableMap<*, *>)[op] as LanEntry?

    fun setLogId(newLogId: String) {
        // Renumbers every current entry from 1 in insertion order: ids a, b, c get 1, 2, 3 and the
        // counter ends at 3, so later merges continue from 4.
        logId = newLogId
        ttlMs = 0L
        val idx = index as HashMap<Any, Any>
        idx.clear()
        val keys = (entries as MutableMap<Any, Any>).keys
        val map = idx as MutableMap<Any?, Any?>
        for (x in keys) {
            ttlMs += 1L
            map[x] = ttlMs
        }
    }

    /**
     * Drops entries that are not open and were created before idleBefore, along with their
     * versions, saves only if any went, and returns how many went.
     */
    fun removeExpired(idleBefore: Long): Int {
        val map = entries
        val logEntries = map.values
        val to = ArrayList<LanEntry>()
        for (o in logEntries) {
            val entry = o as LanEntry
            if (!entry.isOpen() && entry.createdAtMs < idleBefore) {
                to.add(entry)
            }
        }
        val mapped = ArrayList<String>(to.size)
        for (tag in to) {
            mapped.add(tag.operationId)
        }
        for (x in mapped as List<String>) {
            map.remove(x)
            (index as HashMap<*, *>).remove(x)
        }
        if (mapped.isNotEmpty()) {
            (host as OperationStore).save(map.values as Collection<LanEntry>)
        }
        return mapped.size
    }

    /**
     * Returns entries whose version exceeds lastVersion, lowest version first: with a=1, b=2, c=3
     * and lastVersion 1 it gives (2, b), (3, c). Ids whose entry is gone are skipped.
     */
    fun collectNewer(lastVersion: Long): ArrayList<Pair<Long, LanEntry>> {
        val set = (index as HashMap<Any, Any>).entries
        val metas = ArrayList<Map.Entry<Any, Any>>()
        for (entry in set) {
            val version = (entry.value as Number).toLong()
            if (version > lastVersion) {
                metas.add(entry)
            }
        }
        val metadata = ArrayList<Pair<Long, LanEntry>>()
        val ordered = metas.sortedWith(OrderingComparator(0))
        for (entry in ordered) {
            val k = entry.key as String
            val version = entry.value as Long
            val v = (entries as MutableMap<*, *>)[k] as LanEntry?
            val to = v?.let {
                Pair(version, it)
            }
            to?.let { metadata.add(it) }
        }
        val result = metadata as List<Pair<Long, LanEntry>>
        return result as ArrayList<Pair<Long, LanEntry>>
    }

    fun schedule(task: Token) {
        // The runnable is stored before posting, so a cancel that follows can find it; it runs
        // after ttlMs, 5,400,000 ms.
        val runnable = ActionTask(this, 22, task)
        synchronized(logId as Any) {
            entries.put(task, runnable)
        }
        val scheduler = host
        (((scheduler as WrappedDelegate).delegate as Handler).postDelayed(runnable, ttlMs))
    }

    fun merge(list: List<LanEntry>): ArrayList<LanEntry> {
        val changed = ArrayList<LanEntry>()
        for (entry in list) {
            val existing = (entries as MutableMap<*, *>)[entry.operationId] as LanEntry?
            val next = if (existing == null) {
                entry
            } else if (entry.state.rank > existing.state.rank) {
                LanEntry.withState(existing, entry.state)
            } else {
                existing
            }
            if (existing != next) {
                val key = entry.operationId
                (entries as MutableMap<Any, Any>)[key] = next
                if ((logId as String?) != null) {
                    ttlMs += 1L
                    (index as HashMap<Any, Any>)[key] = ttlMs
                }
                changed.add(next)
            }
        }
        if (changed.isNotEmpty()) {
            (host as OperationStore).save(entries.values as Collection<LanEntry>)
        }
        return changed
    }
}
