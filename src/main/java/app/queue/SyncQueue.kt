/*
 * Keeps print jobs in a list that is guarded by a mutex, exposed as a StateFlow and rewritten to a
 * JSON file on every change; the file is loaded and repaired once at construction. enqueue,
 * requeueById and removeById each rewrite the list under the lock, and the first two then signal
 * wake. processNext claims a due job by marking it SENDING, releases the lock while send runs,
 * then takes the lock again to record the result or schedule a retry. Apart from construction,
 * persist is the only place the list is replaced: it prunes old settled jobs, publishes the list
 * and replaces the file.
 */
package app.queue

import app.serialization.parsePrintJob
import app.storage.JobStore
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.io.File
import java.util.Base64

/**
 * Durable print queue, persisted as a JSON array in the store's file. Queued jobs are
 * dispatched one at a time through [send], oldest first, and retried on a backoff schedule.
 */
class SyncQueue(
    private val store: JobStore,
    private val send: suspend (PrintJob) -> PrintResult,
) {
    /**
     * Clock used for scheduling retries, stamping updatedAt and deciding which settled jobs
     * persist keeps.
     */
    internal val now: () -> Long = { System.currentTimeMillis() }
    /**
     * Delay before each retry, indexed by the attempts already made, so a job gets five scheduled
     * retries and a sixth Retry marks it FAILED.
     */
    private val backoffMillis: List<Long> = listOf(2000L, 5000L, 15000L, 30000L, 60000L)

    /**
     * Serialises every read-modify-write of the list and the file, so two callers never persist
     * from the same stale snapshot.
     */
    private val mutex = Mutex()
    /**
     * Conflated, so signals sent before anyone reads it collapse into one pending value, and
     * trySend never suspends.
     */
    val wake = Channel<Unit>(Channel.CONFLATED)

    private val _state: MutableStateFlow<List<PrintJob>>
    val state: StateFlow<List<PrintJob>>

    init {
        val loaded = runCatching {
            // A missing or unreadable file, or content that is not a JSON array, makes runCatching
            // fall back to an empty queue; elements that are not objects are skipped.
            val array = Json.parseToJsonElement(store.file.readText(Charsets.UTF_8)) as JsonArray
            array.mapNotNull { element -> (element as? JsonObject)?.let { parsePrintJob(it) } }
        }.getOrDefault(emptyList())
        // A job still SENDING at load was interrupted mid-send: PC queue jobs are queued
        // again, anything else is marked UNCERTAIN.
        val recovered = loaded.map { job ->
            if (job.status != PrintJobStatus.SENDING) job else if (job.target is PcQueueSink) {
                job.copy(status = PrintJobStatus.QUEUED, nextAttemptAt = 0L)
            } else {
                job.copy(status = PrintJobStatus.UNCERTAIN, lastError = "interrupted")
            }
        }
        _state = MutableStateFlow(recovered)
        state = _state
    }

    /** Snapshot the job durably before returning it to the caller. */
    suspend fun enqueue(job: PrintJob): PrintJob {
        mutex.withLock {
            // Prepending does not decide dispatch order, because processNext picks the smallest
            // createdAt.
            val items = listOf(job) + _state.value
            persist(items)
        }
        wake.trySend(Unit)
        return job
    }

    /** Puts a terminal job back in the queue with its attempts and error reset. */
    suspend fun requeueById(jobId: String) {
        mutex.withLock {
            val items = _state.value.map { job ->
                if (job.id == jobId && job.status.terminal) {
                    job.copy(
                        status = PrintJobStatus.QUEUED,
                        attempts = 0,
                        nextAttemptAt = 0L,
                        lastError = null,
                        updatedAt = now(),
                    )
                } else {
                    job
                }
            }
            persist(items)
        }
        wake.trySend(Unit)
    }

    /** Removes a job unless it is currently SENDING. */
    suspend fun removeById(jobId: String) {
        mutex.withLock {
            // A job is dropped only when its id matches and it is not SENDING.
            persist(_state.value.filterNot { it.id == jobId && it.status != PrintJobStatus.SENDING })
        }
    }

    /**
     * Sends the oldest due QUEUED job and records the outcome. Returns false when no job
     * was due.
     */
    suspend fun processNext(): Boolean {
        // The lock is held only while a job is chosen and while its outcome is recorded, so other
        // calls can run during send.
        val job = mutex.withLock {
            val current = now()
            val next = _state.value
                .filter { it.status == PrintJobStatus.QUEUED && it.nextAttemptAt <= current }
                .minByOrNull { it.createdAt }
            if (next != null) {
                // Marking the job SENDING before the lock is released keeps a concurrent
                // processNext from picking it, since only QUEUED jobs are eligible.
                persist(
                    _state.value.map {
                        if (it.id == next.id) it.copy(status = PrintJobStatus.SENDING, updatedAt = current) else it
                    }
                )
            }
            next
        } ?: return false

        // An exception from send counts as a Retry, using its message or, if there is none, its
        // class name.
        val result = runCatching { send(job) }
            .getOrElse { e -> Retry(e.message ?: e.javaClass.simpleName) }

        mutex.withLock {
            val current = now()
            val attempts = job.attempts + 1
            val outcome = when (result) {
                PrintResult.Printed ->
                    job.copy(status = PrintJobStatus.DONE, attempts = attempts, lastError = null)
                PrintResult.QueuedOnPc ->
                    job.copy(status = PrintJobStatus.QUEUED_ON_PC, attempts = attempts, lastError = null)
                is Fatal ->
                    job.copy(status = PrintJobStatus.FAILED, attempts = attempts, lastError = result.reason)
                is Uncertain ->
                    job.copy(status = PrintJobStatus.UNCERTAIN, attempts = attempts, lastError = result.reason)
                is Retry ->
                    if (attempts > backoffMillis.size) {
                        job.copy(status = PrintJobStatus.FAILED, attempts = attempts, lastError = result.reason)
                    } else {
                        job.copy(
                            status = PrintJobStatus.QUEUED,
                            attempts = attempts,
                            nextAttemptAt = backoffMillis[job.attempts] + current,
                            lastError = result.reason,
                        )
                    }
            }
            // updatedAt is the completion time, and persist measures the one-day retention window
            // from it.
            val updated = outcome.copy(updatedAt = current)
            // The job may have been removed while it was being sent.
            if (_state.value.any { it.id == job.id }) {
                // The outcome is built from the copy claimed before send, so it replaces whatever
                // the list held for that id.
                persist(_state.value.map { if (it.id == job.id) updated else it })
            }
        }
        return true
    }

    /**
     * Keeps at most 30 DONE / QUEUED_ON_PC jobs updated within the last day, publishes the
     * list and writes it to the store's file through a temporary file.
     */
    private fun persist(items: List<PrintJob>) {
        val current = now()
        val settled = items.filter { it.status == PrintJobStatus.DONE || it.status == PrintJobStatus.QUEUED_ON_PC }
        // 86400000 ms is one day; jobs with any other status are always kept.
        val recent = settled.filter { current - it.updatedAt < 86400000L }
        val keptIds = recent
            .sortedByDescending { it.updatedAt }
            .take(30)
            .map { it.id }
            .toSet()
        val bounded = items.filter {
            (it.status != PrintJobStatus.DONE && it.status != PrintJobStatus.QUEUED_ON_PC) || it.id in keptIds
        }
        // The list is published before the file is written, so if the write throws, the in-memory
        // list is ahead of the file.
        _state.value = bounded

        val file = store.file
        file.parentFile?.mkdirs()
        // The temporary file sits beside the target, so the final rename stays in one directory.
        val tmp = File(file.parentFile, file.name + ".tmp")
        val objects = bounded.map { job ->
            JsonObject(
                buildMap<String, JsonElement> {
                    put("id", JsonPrimitive(job.id))
                    put("title", JsonPrimitive(job.title))
                    put("target", JsonPrimitive(job.target.toWire()))
                    // Base64 keeps the raw job bytes representable as a JSON string.
                    put("bytes", JsonPrimitive(Base64.getEncoder().encodeToString(job.bytes)))
                    put("createdAt", JsonPrimitive(job.createdAt))
                    put("status", JsonPrimitive(job.status.wire))
                    put("attempts", JsonPrimitive(job.attempts))
                    put("nextAttemptAt", JsonPrimitive(job.nextAttemptAt))
                    put("updatedAt", JsonPrimitive(job.updatedAt))
                    val lastError = job.lastError
                    // lastError is omitted rather than written as null.
                    if (lastError != null) {
                        put("lastError", JsonPrimitive(lastError))
                    }
                }
            )
        }
        tmp.writeText(objects.joinToString(",", "[", "]"))
        // If renameTo cannot overwrite the existing file, the target is deleted and the rename
        // tried once more; a second failure throws.
        if (!tmp.renameTo(file)) {
            file.delete()
            if (!tmp.renameTo(file)) throw java.io.IOException("cannot replace $file")
        }
    }
}
