package app.repricing

import android.content.Context
import app.picking.writeTextAtomic
import app.pricing.MessageBundle
import app.tsd.TsdSettings
import app.tsd.JsonObjects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull
import java.io.File
import java.net.URLEncoder

/**
 * Durable local store for the re-pricing state, kept in a single local file.
 * Without a file the state lives only in memory.
 */
class RepricingStore(private val file: File?) {
    /**
     * Set before the file is read, so a missing or unreadable file still counts as loaded; after
     * the first load, neither loadState nor refresh reads the file again.
     */
    private var started = false
    private val mutex = Mutex()
    /**
     * Holds the in-memory state that the public flow exposes. It starts empty, and only loadLocked
     * and update assign it, both while holding the mutex.
     */
    private val stateView = MutableStateFlow(PricingState())
    val state: StateFlow<PricingState> = stateView.asStateFlow()

    /** Reads the file once; later calls return at once. */
    suspend fun loadState() {
        mutex.withLock { loadLocked() }
    }

    /**
     * Callers must hold the mutex. Checking the flag and setting it happen with no suspension in
     * between, and the lock keeps two loads from both passing the check.
     */
    private suspend fun loadLocked() {
        if (started) return
        started = true
        // A null file, or any exception while reading, leaves raw null rather than failing the
        // load.
        val raw = withContext(Dispatchers.IO) { runCatching { file?.readText() }.getOrNull() }
        val j = JsonObjects.parseObject(raw)
        // When the parse yields no object, the store starts from an empty PricingState instead of
        // a partial one.
        val value = if (j == null) {
            PricingState()
        } else {
            // Each section maps a key to a list. A value that is not an array becomes an empty
            // list, and an element that is not an object, or lacks a required field, is dropped
            // instead of failing the whole load.
            PricingState(
                repricing = (j["repricing"] as? JsonObject)?.let { obj ->
                    obj.mapValues { (_, v) ->
                        (v as? JsonArray)?.mapNotNull { e ->
                            val o = e as? JsonObject ?: return@mapNotNull null
                            // Entries need both lineOpId and productId. Without either one the
                            // element is skipped.
                            val lineOpId = JsonObjects.getString(o, "lineOpId") ?: return@mapNotNull null
                            val productId = JsonObjects.getString(o, "productId") ?: return@mapNotNull null
                            // Defaults for missing fields: empty name, unit "pcs", null barcode,
                            // fromPrice and toMinor, and atMs 0. fromPrice is read from the
                            // primitive's text, so 12.5 and "12.5" both give 12.5. overridden is
                            // true only when that text is exactly "true".
                            RepricingEntry(
                                lineOpId = lineOpId,
                                productId = productId,
                                name = JsonObjects.getString(o, "name").orEmpty(),
                                unit = JsonObjects.getString(o, "unit") ?: "pcs",
                                barcode = JsonObjects.getString(o, "barcode"),
                                fromPrice = (o["fromPrice"] as? JsonPrimitive)?.contentOrNull?.toDoubleOrNull(),
                                toMinor = (o["toMinor"] as? JsonPrimitive)?.longOrNull,
                                overridden = (o["overridden"] as? JsonPrimitive)?.contentOrNull == "true",
                                atMs = (o["atMs"] as? JsonPrimitive)?.longOrNull ?: 0L,
                            )
                        } ?: emptyList()
                    }
                } ?: emptyMap(),
                audit = (j["audit"] as? JsonObject)?.let { obj ->
                    obj.mapValues { (_, v) ->
                        (v as? JsonArray)?.mapNotNull { e ->
                            val o = e as? JsonObject ?: return@mapNotNull null
                            // Audit entries also require shelfMinor as a long. An element lacking
                            // lineOpId, productId or shelfMinor is dropped.
                            AuditEntry(
                                lineOpId = JsonObjects.getString(o, "lineOpId") ?: return@mapNotNull null,
                                productId = JsonObjects.getString(o, "productId") ?: return@mapNotNull null,
                                name = JsonObjects.getString(o, "name").orEmpty(),
                                unit = JsonObjects.getString(o, "unit") ?: "pcs",
                                barcode = JsonObjects.getString(o, "barcode"),
                                systemPrice = (o["systemPrice"] as? JsonPrimitive)?.contentOrNull?.toDoubleOrNull(),
                                shelfMinor = (o["shelfMinor"] as? JsonPrimitive)?.longOrNull ?: return@mapNotNull null,
                                atMs = (o["atMs"] as? JsonPrimitive)?.longOrNull ?: 0L,
                            )
                        } ?: emptyList()
                    }
                } ?: emptyMap(),
                later = (j["later"] as? JsonObject)?.let { obj ->
                    obj.mapValues { (_, v) ->
                        (v as? JsonArray)?.mapNotNull { e ->
                            val o = e as? JsonObject ?: return@mapNotNull null
                            // Only productId is required here. A missing priceMinor stays null,
                            // and a missing addedAtMs becomes 0.
                            LaterLabel(
                                productId = JsonObjects.getString(o, "productId") ?: return@mapNotNull null,
                                name = JsonObjects.getString(o, "name").orEmpty(),
                                unit = JsonObjects.getString(o, "unit") ?: "pcs",
                                barcode = JsonObjects.getString(o, "barcode"),
                                priceMinor = (o["priceMinor"] as? JsonPrimitive)?.longOrNull,
                                addedAtMs = (o["addedAtMs"] as? JsonPrimitive)?.longOrNull ?: 0L,
                            )
                        } ?: emptyList()
                    }
                } ?: emptyMap(),
            )
        }
        // The flow is published once, after all three sections are parsed, so observers never see
        // a half-built state.
        stateView.value = value
    }

    /**
     * Behaves exactly like loadState. Once the store has loaded, this returns without rereading
     * the file.
     */
    suspend fun refresh() {
        mutex.withLock { loadLocked() }
    }

    /**
     * Does not take the mutex itself; update calls it while holding the lock. With no file it
     * returns without writing, so the state stays in memory only.
     */
    suspend fun save(state: PricingState) {
        val target = file ?: return
        // Writes format version 1. The field names match what loadLocked reads back, so a change
        // to one side needs the same change to the other.
        val doc = JsonObjects.ofPairs(
            "v" to JsonPrimitive(1),
            "repricing" to JsonObject(
                state.repricing.entries.sortedBy { it.key }.take(100).associate { (customer, list) ->
                    customer to JsonArray(list.map { r ->
                        JsonObjects.ofPairs(
                            "lineOpId" to JsonPrimitive(r.lineOpId),
                            "productId" to JsonPrimitive(r.productId),
                            "name" to JsonPrimitive(r.name),
                            "unit" to JsonPrimitive(r.unit),
                            "barcode" to r.barcode?.let { JsonPrimitive(it) },
                            "fromPrice" to r.fromPrice?.let { JsonPrimitive(it) },
                            "toMinor" to r.toMinor?.let { JsonPrimitive(it) },
                            "overridden" to JsonPrimitive(r.overridden),
                            "atMs" to JsonPrimitive(r.atMs),
                        )
                    })
                },
            ),
            "audit" to JsonObject(
                state.audit.entries.sortedBy { it.key }.take(100).associate { (customer, list) ->
                    customer to JsonArray(list.map { a ->
                        JsonObjects.ofPairs(
                            "lineOpId" to JsonPrimitive(a.lineOpId),
                            "productId" to JsonPrimitive(a.productId),
                            "name" to JsonPrimitive(a.name),
                            "unit" to JsonPrimitive(a.unit),
                            "barcode" to a.barcode?.let { JsonPrimitive(it) },
                            "systemPrice" to a.systemPrice?.let { JsonPrimitive(it) },
                            "shelfMinor" to JsonPrimitive(a.shelfMinor),
                            "atMs" to JsonPrimitive(a.atMs),
                        )
                    })
                },
            ),
            "later" to JsonObject(
                state.later.mapValues { (_, list) ->
                    JsonArray(list.takeLast(2000).map { x ->
                        JsonObjects.ofPairs(
                            "productId" to JsonPrimitive(x.productId),
                            "name" to JsonPrimitive(x.name),
                            "unit" to JsonPrimitive(x.unit),
                            "barcode" to x.barcode?.let { JsonPrimitive(it) },
                            "priceMinor" to x.priceMinor?.let { JsonPrimitive(it) },
                            "addedAtMs" to JsonPrimitive(x.addedAtMs),
                        )
                    })
                },
            ),
        )
        val text = doc.toString()
        // The write runs on the IO dispatcher, so the calling coroutine's thread is not blocked by
        // file access.
        withContext(Dispatchers.IO) { target.writeTextAtomic(text) }
    }

    /**
     * Runs the transform while holding the lock, so concurrent updates apply one after another,
     * each on the previous result.
     */
    suspend fun update(transform: (PricingState) -> PricingState): PricingState {
        return mutex.withLock {
            // Loading first makes the transform see the file's contents, not the empty initial
            // state.
            loadLocked()
            val next = transform(stateView.value)
            // The flow is updated before saving. If save throws, memory already holds next, and
            // the exception leaves update without returning it.
            stateView.value = next
            save(next)
            next
        }
    }

    companion object {
        private val stores = HashMap<String, RepricingStore>()

        /** The store of [identity]'s repricing file on this device; one instance per identity, so updates queue on one lock. */
        @Synchronized
        fun storeFor(context: Context, identity: String): RepricingStore = stores.getOrPut(identity) {
            // The identity is URL-encoded into the file name, so "a b/c" gives
            // repricing-a+b%2Fc.json and cannot point into another directory.
            RepricingStore(File(context.filesDir, "repricing-" + URLEncoder.encode(identity, "UTF-8") + ".json"))
        }

        /**
         * Prints the [labels] of a sent repricing; when not all were sent they are kept for later
         * under [sub]. The print result text, or null when there is nothing to print.
         */
        suspend fun completeRepricing(
            actions: LabelPrintRouter,
            store: RepricingStore,
            sub: String,
            labels: List<LaterLabel>,
            currency: String?,
            settings: TsdSettings?,
            strings: MessageBundle,
        ): String? {
            // With nothing to print, the function returns null and neither the printer nor the
            // store is touched.
            if (labels.isEmpty()) return null
            // sent is compared with labels.size below, to decide whether every label went out.
            val sent = actions.printItems(labels, currency.orEmpty(), settings)
            store.update { state ->
                val kept = state.later[sub].orEmpty().filter { old -> labels.none { it.productId == old.productId } }
                // On a partial send, all of the labels are queued, not only the unsent ones.
                // Example: backlog [A, B], labels [B, C], sent 1 gives [A, B, C]; sent 2 gives
                // [A].
                state.copy(later = state.later + (sub to if (sent == labels.size) kept else kept + labels))
            }
            // Any label sent gives the printed-count message with n set to sent. Zero sent gives
            // the no-printer text.
            return if (sent > 0) MessageBundle.format(strings.printedCount, "n" to sent) else strings.noPrinter
        }

        /** The print of a session's repriced labels: [completeRepricing] under the session's key. */
        suspend fun countRepricedItems(
            actions: LabelPrintRouter,
            store: RepricingStore,
            key: String,
            labels: List<LaterLabel>,
            currency: String?,
            settings: TsdSettings?,
            strings: MessageBundle,
        ): String? = completeRepricing(actions, store, key, labels, currency, settings, strings)

        /**
         * Prints the session's [labels]; with [keepUnsent] the ones not sent are kept for later under
         * [key] ([completeRepricing]), without it they are only printed.
         */
        suspend fun saveLabel(
            actions: LabelPrintRouter,
            store: RepricingStore,
            key: String,
            labels: List<LaterLabel>,
            currency: String?,
            settings: TsdSettings?,
            strings: MessageBundle,
            keepUnsent: Boolean,
        ) {
            // With keepUnsent false, the labels are printed and the sent count is ignored. The
            // store is left unchanged, and empty labels cause no print call.
            if (keepUnsent) completeRepricing(actions, store, key, labels, currency, settings, strings)
            else if (labels.isNotEmpty()) actions.printItems(labels, currency.orEmpty(), settings)
        }
    }
}
