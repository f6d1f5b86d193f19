package app.sync3

import api.UploadUrlRequester
import app.tsd.ApiResult
import app.tsd.ForbiddenResult
import app.tsd.JsonObjects
import app.tsd.NetworkError
import app.tsd.NoOpSyncListener
import app.tsd.Ok
import app.tsd.ScanLine as TsdLine
import app.tsd.TsdStore
import app.tsd.UserContext
import java.io.File
import java.time.Instant
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import app.sync2.UuidGenerator

/**
 * Holds photo items in the store's outbox and keeps their bytes either in a file or in memory. A
 * later flush uploads each photo and then submits the item's lines to the TSD store.
 */
class UploadQueue(
  private val store: SyncStore,
  uploader: UploadUrlRequester
) {
  private val uploader: suspend (warehouseId: String, sessionId: String) -> ApiResult = uploader
  private val scheduler: PhotoUploader = HttpClientProvider()
  private val clock: () -> Long = { System.currentTimeMillis() }
  /**
   * Locked for the whole of flushPending, so concurrent flushes run one after another and never
   * walk the same outbox snapshot at once.
   */
  private val job: Mutex = Mutex()
  // Photos kept in memory when the store has no directory, referenced as "mem:<id>"
  private val memoryBlobs = HashMap<String, ByteArray>()

  /**
   * A "mem:" reference drops the in-memory entry. Any other reference is treated as a file path
   * and deleted on the IO dispatcher, and the result of delete is ignored.
   */
  private suspend fun deleteBlob(file: String) {
    if (file.startsWith("mem:")) {
      memoryBlobs.remove(file.removePrefix("mem:"))
      return
    }
    withContext(Dispatchers.IO) { File(file).delete() }
  }

  /**
   * Only the entry with the matching id gets lastError. The item stays in the outbox for a later
   * flush.
   */
  private suspend fun recordError(item: PhotoItem, error: String) {
    store.update { state ->
      state.copy(outbox = state.outbox.map { if (it.id == item.id) it.copy(lastError = error) else it })
    }
  }

  suspend fun enqueue(
    ctx: UserContext,
    sessionId: String,
    productId: String,
    name: String,
    unit: String,
    bytes: ByteArray,
    lines: List<PhotoLine>
  ): PhotoItem {
    // This id is the item id, the file name and the memory key, so the item and its blob are
    // always found by the same value.
    val id = UuidGenerator.generate(clock())
    // When a backup directory exists, the bytes are written to a file named by the id and the
    // reference is that file's path. Otherwise the reference is "mem:<id>".
    val fileRef = store.backupFile?.let {
      withContext(Dispatchers.IO) { File(it, id).also { file -> file.writeBytes(bytes) }.path }
    } ?: run {
      memoryBlobs[id] = bytes
      "mem:$id"
    }
    val item = PhotoItem(
      id = id,
      identity = ctx.identity,
      warehouseId = ctx.warehouseId,
      sessionId = sessionId,
      productId = productId,
      name = name,
      unit = unit,
      file = fileRef,
      lines = lines,
      createdAtMs = clock(),
      lastError = null
    )
    // The item is appended only after its bytes have been stored.
    store.update { state -> state.copy(outbox = state.outbox + item) }
    return item
  }

  /**
   * Returns how many items had their lines submitted and were removed from the outbox.
   */
  suspend fun flushPending(ctx: UserContext, tsd: TsdStore): Int {
    job.lock()
    try {
      var uploaded = 0
      // Entries for another identity or warehouse are left untouched.
      val queue = store.current().outbox.filter {
        it.identity == ctx.identity && it.warehouseId == ctx.warehouseId
      }
      for (item in queue) {
        val blob = if (item.file.startsWith("mem:")) {
          memoryBlobs[item.file.removePrefix("mem:")]
        } else {
          withContext(Dispatchers.IO) { File(item.file).takeIf { it.exists() }?.readBytes() }
        }
        var photoKey: String? = null
        // A missing blob skips the upload, and the lines are still submitted without a photo key.
        if (blob != null) {
          when (val res = uploader(item.warehouseId, item.sessionId)) {
            is Ok -> {
              val up = res.value as JsonObject
              val url = JsonObjects.getString(up, "url")
              val key = if (url != null) JsonObjects.getString(up, "photoKey") else null
              if (url == null || key == null) {
                recordError(item, "invalid_response")
                // Continue moves on to the next item, and this item keeps its recorded error.
                continue
              } else {
                val ok = runCatching {
                  scheduler.upload(url, blob)
                }.getOrElse {
                  // Cancellation is rethrown so that it is not counted as a failed upload.
                  if (it is CancellationException) throw it
                  false
                }
                if (ok) {
                  photoKey = key
                } else {
                  recordError(item, "upload_failed")
                  // Break ends the whole flush, and the remaining items wait for the next call.
                  break
                }
              }
            }
            is ForbiddenResult -> {
              recordError(item, res.error)
              continue
            }
            is NetworkError,
            NoOpSyncListener -> break
            else -> {
              // any other result: the lines are submitted without a photo
            }
          }
        }
        // Every line of one item shares a single ISO-8601 UTC timestamp.
        val ts = Instant.ofEpochMilli(clock()).toString()
        val newLines = ArrayList<TsdLine>(item.lines.size)
        for (line in item.lines) {
          val batch = line.batchJson?.let { JsonObjects.parseObject(it) }
          // The photoKey is set only if the upload succeeded and line.withPhoto is true.
          val extra = JsonObjects.ofPairs(
            Pair("reason", line.reason?.let { JsonPrimitive(it) }),
            Pair("batch", batch),
            Pair("photoKey", photoKey?.takeIf { line.withPhoto }?.let { JsonPrimitive(it) })
          )
          newLines.add(
            TsdLine(
              line.lineOpId,
              item.productId,
              null,
              line.qtyDelta,
              item.unit,
              line.codes,
              ts,
              ctx.sub,
              ctx.stationId,
              if (extra.entries.isEmpty()) null else extra
            )
          )
        }
        val productNames = LinkedHashMap<String, String>()
        for (line in newLines) {
          productNames[line.lineOpId] = item.name
        }
        // The outbox entry and the blob are removed only after submitLines returns. If it throws,
        // the finally block releases the lock and the item stays queued.
        tsd.submitLines(ctx, item.sessionId, newLines, productNames)
        store.update { state -> state.copy(outbox = state.outbox.filterNot { it.id == item.id }) }
        deleteBlob(item.file)
        uploaded++
      }
      return uploaded
    } finally {
      job.unlock()
    }
  }

  /**
   * An unknown id is a no-op. Otherwise the entry is removed first and its blob is deleted
   * afterwards.
   */
  suspend fun removeUpload(id: String) {
    val item = store.current().outbox.firstOrNull { it.id == id } ?: return
    store.update { state -> state.copy(outbox = state.outbox.filterNot { it.id == id }) }
    deleteBlob(item.file)
  }
}
