package app.lan

import app.sync2.Backoff
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Carries the location's journal entries between this station and the others over [bridges]:
 * the entries are kept in [journal], and every change hands the station list to [onStations].
 * Of two states for one operation, the one of higher [EntryState.rank] stays.
 */
class Courier(
    val installationId: String,
    val surface: String,
    val bridges: List<Bridge>,
    private val backoff: Backoff,
    private val store: LanSessionStore,
    private val journal: FileJournal,
    private val scope: CoroutineScope,
    private val onStations: (List<LanEntry>) -> Unit,
) {
    private val mutex = Mutex()
    private val entries = LinkedHashMap<String, LanEntry>()

    /** Loads the journal and shows its entries. */
    suspend fun start() = mutex.withLock {
        journal.load().forEach { merge(it) }
        onStations(entries.values.toList())
    }

    /** Takes [incoming] entries, this station's or another's, into the journal. */
    suspend fun offer(incoming: List<LanEntry>) = mutex.withLock {
        if (incoming.count { merge(it) } > 0) publish()
    }

    /** Reads the journal again, so entries another session wrote show; [backoff] spaces retries. */
    suspend fun refresh(backoff: Backoff) = mutex.withLock {
        journal.load().forEach { merge(it) }
        store.lastRefreshMs = System.currentTimeMillis()
        onStations(entries.values.toList())
    }

    /** Withdraws this station's entries, so the others no longer show them. */
    suspend fun retract() = mutex.withLock {
        if (entries.values.removeAll { it.origin == installationId }) publish()
    }

    suspend fun stop() = mutex.withLock { journal.save(entries.values.toList()) }

    private fun merge(entry: LanEntry): Boolean {
        val known = entries[entry.operationId]
        if (known != null && (known.state.rank > entry.state.rank || known == entry)) return false
        entries[entry.operationId] = entry
        return true
    }

    private fun publish() {
        journal.save(entries.values.toList())
        onStations(entries.values.toList())
    }
}
