/*
 * Keeps the movement state (warehouses, incoming transfers, return bases, sessions and the photo
 * outbox) in memory, and mirrors it to one JSON file. The first call to load, current or update
 * reads the file once and fills a StateFlow that observers can watch. Each later update runs under
 * a mutex: it changes the in-memory state, then writes the whole state back to the primary file.
 * The backup file is only ever read, as a source to fall back on, and it is never written.
 */
package app.sync3

import app.camera.BundleUtils
import app.camera.ReceiptHandlers
import app.camera.parseIncomingTransfer
import app.tsd.TsdWarehouse
import app.tsd.JsonObjects.ofPairs as jsonObject
import app.tsd.JsonObjects.getString as string
import app.tsd.JsonObjects.parseObject
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Passing a null file keeps the state in memory only. Nothing is read from that file and save
 * writes nothing.
 */
class SyncStore(
    private val file: File?,
    val backupFile: File?
) {
    /**
     * All reads and writes of _state and the file happen under this lock, so updates do not
     * interleave. Mutex is not reentrant, which is why the locked paths call loadLocked. Calling
     * load, current or update from inside a transform would suspend forever.
     */
    private val mutex = Mutex()
    /**
     * Holds an empty MovesState until the first successful load, so collectors of state may see
     * that empty value first.
     */
    private val _state = MutableStateFlow(MovesState())
    val state = _state.asStateFlow()
    /**
     * Lets a read on any thread see the flag written by another thread.
     */
    @Volatile
    private var loaded = false

    /**
     * Returns null when f is null or the file does not exist. Errors from reading or parsing
     * propagate to the caller.
     */
    private fun readRoot(f: File?) = f?.takeIf { it.exists() }?.readText()?.let(::parseObject)

    /**
     * Calling this is optional, because current and update also load lazily on their first use.
     */
    suspend fun load() = mutex.withLock { loadLocked() }

    private suspend fun loadLocked() {
        if (loaded) return
        // The flag is set only after a successful read, so a read failure is retried on later
        // calls, and the state stays as it was.
        // Falls back to backupFile when the primary file does not exist or cannot be read. If
        // neither file exists, root is null and the state starts empty.
        val root = withContext(Dispatchers.IO) {
            try {
                readRoot(file) ?: readRoot(backupFile)
            } catch (e: Exception) {
                // If the primary file throws and no backup exists, the original exception is
                // rethrown. If reading the backup also throws, that second exception propagates
                // instead.
                readRoot(backupFile) ?: throw e
            }
        }
        // A missing store counts as a successful load of an empty state, so loaded becomes true
        // and the files are not checked again.
        val nextState = if (root == null) {
            MovesState()
        } else {
            // Parsing is lenient. A section with the wrong JSON type becomes empty, and elements
            // that fail to parse are dropped rather than failing the whole load.
            MovesState(
                warehouses = (root["warehouses"] as? JsonArray)
                    ?.mapNotNull { TsdWarehouse.fromMap(it as? JsonObject) }
                    .orEmpty(),
                incoming = (root["incoming"] as? JsonObject)
                    ?.mapValues { (_, value) ->
                        (value as? JsonArray)
                            ?.mapNotNull { parseIncomingTransfer(it as? JsonObject) }
                            .orEmpty()
                    }.orEmpty(),
                returnBases = (root["returnBases"] as? JsonObject)
                    ?.mapValues { (_, value) -> ReceiptHandlers.parseOrderData(value as? JsonObject) }
                    .orEmpty(),
                sessions = (root["sessions"] as? JsonObject)?.mapNotNull { (key, value) ->
                    val rec = value as? JsonObject ?: return@mapNotNull null
                    // A session record without a sessionId is skipped. The outer map key is kept
                    // as the key and need not equal sessionId.
                    val sessionId = rec.string("sessionId") ?: return@mapNotNull null
                    key to MoveSessionMeta(
                        sessionId = sessionId,
                        plan = BundleUtils.extractProductQuantities(rec["plan"]),
                        counterpartWarehouseId = rec.string("counterpartWarehouseId"),
                        transferId = rec.string("transferId"),
                        supplierId = rec.string("supplierId"),
                        supplierName = rec.string("supplierName"),
                        purchaseOrderId = rec.string("purchaseOrderId"),
                        reasonId = rec.string("reasonId"),
                        customReason = rec.string("customReason"),
                        photoProducts = (rec["photoProducts"] as? JsonArray)
                            ?.mapNotNull { (it as? JsonPrimitive)?.content }
                            ?.toSet().orEmpty()
                    )
                }?.toMap().orEmpty(),
                outbox = (root["outbox"] as? JsonArray)?.mapNotNull { el ->
                    val rec = el as? JsonObject ?: return@mapNotNull null
                    // An outbox item is dropped if any of id, identity, warehouseId, sessionId,
                    // productId or file is missing. A missing name becomes "" and a missing
                    // createdAtMs becomes 0.
                    PhotoItem(
                        id = rec.string("id") ?: return@mapNotNull null,
                        identity = rec.string("identity") ?: return@mapNotNull null,
                        warehouseId = rec.string("warehouseId") ?: return@mapNotNull null,
                        sessionId = rec.string("sessionId") ?: return@mapNotNull null,
                        productId = rec.string("productId") ?: return@mapNotNull null,
                        name = rec.string("name").orEmpty(),
                        unit = rec.string("unit"),
                        file = rec.string("file") ?: return@mapNotNull null,
                        lines = (rec["lines"] as? JsonArray)?.mapNotNull { l ->
                            val lr = l as? JsonObject ?: return@mapNotNull null
                            // A line needs lineOpId and a parseable qtyDelta. Because content is
                            // parsed, both 1.5 and "1.5" give 1.5. withPhoto is false only when
                            // its content is exactly "false", so a missing field means true.
                            PhotoLine(
                                lineOpId = lr.string("lineOpId") ?: return@mapNotNull null,
                                qtyDelta = (lr["qtyDelta"] as? JsonPrimitive)?.content?.toDoubleOrNull() ?: return@mapNotNull null,
                                codes = (lr["codes"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content } ?: emptyList(),
                                reason = lr.string("reason"),
                                batchJson = (lr["batch"] as? JsonObject)?.toString(),
                                withPhoto = (lr["withPhoto"] as? JsonPrimitive)?.content != "false"
                            )
                        }.orEmpty(),
                        createdAtMs = (rec["createdAtMs"] as? JsonPrimitive)?.content?.toLongOrNull() ?: 0L,
                        lastError = rec.string("lastError")
                    )
                }.orEmpty()
            )
        }
        // The state is published before the flag is set. A failed read above throws before either
        // assignment, so neither changes.
        _state.value = nextState
        loaded = true
    }

    /**
     * Loads on the first call, then returns a snapshot taken while holding the lock.
     */
    suspend fun current(): MovesState = mutex.withLock {
        loadLocked()
        _state.value
    }

    /**
     * The transform runs under the lock against the latest state. The new state is published
     * before save runs, so if the write throws, memory keeps the new value, the file keeps the old
     * one, and the caller gets the exception.
     */
    suspend fun update(transform: (MovesState) -> MovesState): MovesState = mutex.withLock {
        loadLocked()
        val next = transform(_state.value)
        _state.value = next
        save(next)
        next
    }

    private suspend fun save(state: MovesState) {
        // With no primary file there is nothing to write. The in-memory state has already changed
        // at this point.
        val targetFile = file ?: return
        // The "v" field is always written as 1, and loadLocked never reads it.
        val value = jsonObject(
            "v" to JsonPrimitive(1),
            "warehouses" to JsonArray(state.warehouses.map { it.toMap() }),
            "incoming" to JsonObject(
                state.incoming.mapValues { (_, list) ->
                    JsonArray(list.map { t ->
                        jsonObject(
                            "sessionId" to JsonPrimitive(t.sessionId),
                            "transferId" to JsonPrimitive(t.transferId),
                            "fromWarehouseId" to JsonPrimitive(t.fromWarehouseId),
                            "toWarehouseId" to JsonPrimitive(t.toWarehouseId),
                            "createdAt" to t.createdAt?.let { JsonPrimitive(it) },
                            "postedAt" to t.postedAt?.let { JsonPrimitive(it) },
                            "lines" to JsonArray(t.lines.map { it.toMap() }),
                            "received" to t.receivedSessionId?.let { id ->
                                jsonObject(
                                    "sessionId" to JsonPrimitive(id),
                                    "status" to t.receivedStatus?.let { JsonPrimitive(it) }
                                )
                            }
                        )
                    })
                }
            ),
            "returnBases" to JsonObject(
                state.returnBases.mapValues { (_, basis) ->
                    jsonObject(
                        "suppliers" to JsonArray(basis.suppliers.map {
                            // Each supplier is written with only its id and name.
                            jsonObject("id" to JsonPrimitive(it.id), "name" to JsonPrimitive(it.name))
                        }),
                        "receipts" to JsonArray(basis.receipts.map { r ->
                            jsonObject(
                                "purchaseOrderId" to JsonPrimitive(r.purchaseOrderId),
                                "number" to r.number?.let { JsonPrimitive(it) },
                                "supplierId" to JsonPrimitive(r.supplierId),
                                "receivedAt" to r.receivedAt?.let { JsonPrimitive(it) },
                                "lines" to JsonArray(r.lines.map { it.toMap() })
                            )
                        })
                    )
                }
            ),
            // Only the first 300 sessions in sorted order are persisted.
            "sessions" to JsonObject(
                state.sessions.entries.sortedByDescending { it.key }.take(300).associate { (key, meta) ->
                    key to jsonObject(
                        "sessionId" to JsonPrimitive(meta.sessionId),
                        "plan" to JsonArray(meta.plan.map { it.toMap() }),
                        "counterpartWarehouseId" to meta.counterpartWarehouseId?.let { JsonPrimitive(it) },
                        "transferId" to meta.transferId?.let { JsonPrimitive(it) },
                        "supplierId" to meta.supplierId?.let { JsonPrimitive(it) },
                        "supplierName" to meta.supplierName?.let { JsonPrimitive(it) },
                        "purchaseOrderId" to meta.purchaseOrderId?.let { JsonPrimitive(it) },
                        "reasonId" to meta.reasonId?.let { JsonPrimitive(it) },
                        "customReason" to meta.customReason?.let { JsonPrimitive(it) },
                        "photoProducts" to JsonArray(meta.photoProducts.sorted().map { JsonPrimitive(it) })
                    )
                }
            ),
            "outbox" to JsonArray(state.outbox.map { item ->
                jsonObject(
                    "id" to JsonPrimitive(item.id),
                    "identity" to JsonPrimitive(item.identity),
                    "warehouseId" to JsonPrimitive(item.warehouseId),
                    "sessionId" to JsonPrimitive(item.sessionId),
                    "productId" to JsonPrimitive(item.productId),
                    "name" to JsonPrimitive(item.name),
                    "unit" to item.unit?.let { JsonPrimitive(it) },
                    "file" to JsonPrimitive(item.file),
                    "lines" to JsonArray(item.lines.map { line ->
                        jsonObject(
                            "lineOpId" to JsonPrimitive(line.lineOpId),
                            "qtyDelta" to JsonPrimitive(line.qtyDelta),
                            "codes" to line.codes.takeIf { it.isNotEmpty() }?.let { c -> JsonArray(c.map { JsonPrimitive(it) }) },
                            "reason" to line.reason?.let { JsonPrimitive(it) },
                            "batch" to line.batchJson?.let(::parseObject),
                            "withPhoto" to JsonPrimitive(line.withPhoto)
                        )
                    }),
                    "createdAtMs" to JsonPrimitive(item.createdAtMs),
                    "lastError" to item.lastError?.let { JsonPrimitive(it) }
                )
            })
        ).toString()
        // The file is fully rewritten on the IO dispatcher while update still holds the mutex, so
        // two saves never overlap. Lines with empty codes were written without a "codes" field,
        // and load reads that back as an empty list. Sessions were sorted by key as strings in
        // descending order before taking 300, so "9" ranks above "10".
        withContext(Dispatchers.IO) {
            targetFile.writeText(value)
        }
    }
}
