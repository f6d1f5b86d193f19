package app.marking

import app.camera.normalizeCode
import app.camera.parseErrorCode
import app.marking2.MarkingStrings
import app.receiving.CodeState
import app.receiving.ReceivingMarkingVerdict
import app.scan.ScanStatus
import app.tsd.BarcodeResolver
import app.tsd.ForbiddenResult
import app.tsd.MoveType
import app.tsd.NetworkError
import app.tsd.NoOpSyncListener
import app.tsd.Ok
import app.tsd.TsdApiClient
import app.tsd.TsdApiResult
import app.tsd.TsdProduct
import app.tsd.store.ProductRepository
import barcode.gs1.ScanClass
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withTimeoutOrNull
import app.session.ApiSession

/**
 * Checks scanned marking codes and boxes against the current document.
 */
class MarkingSync(
    private val kind: MoveType,
    internal val ids: ApiSession,
    val cache: StateHolder,
    private val snapshot: ProductRepository,
    private val scope: String,
    /** Whether network lookups can be made right now. */
    internal val online: () -> Boolean,
    /** User-facing message templates. */
    val strings: MarkingStrings,
) {
    /** Timeout for the code lookup in [findRow]. */
    private val timeoutMs = 2500L

    // Mutable state, with a read-only view of the current document.
    private val _draftId = MutableStateFlow<String?>(null)

    private val _lastResult = MutableStateFlow<UpdateRecord?>(null)
    val lastResult: StateFlow<UpdateRecord?> = _lastResult

    /**
     * Selects [id] as the current draft. A document stored under the `_draft` key
     * is moved to [id] unless [id] already has one; the draft's document is then
     * published.
     */
    fun selectDraft(id: String?) {
        if (id != null) {
            // The document under "_draft" is moved to `id` only when `id` has none. "_draft" is
            // cleared either way, so a document held there is dropped when `id` already has one.
            val draft = cache.database["_draft"]
            if (draft != null) {
                if (cache.database[id] == null) cache.putSessionKeyValue(id, draft)
                cache.putSessionKeyValue("_draft", null)
            }
        }
        _draftId.value = id
        // With `id` null, the document still stored under "_draft" is published.
        _lastResult.value = cache.database[_draftId.value ?: "_draft"]?.let { cache.graph[it] }
    }


    /**
     * Run [block], turning any failure other than cancellation into a
     * [NetworkError] carrying the exception's message or class name.
     */
    internal suspend fun safeCall(block: suspend () -> TsdApiResult<Any?>): TsdApiResult<Any?> = try {
        block()
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation is not turned into a NetworkError.
        throw e
    } catch (e: Exception) {
        NetworkError(e.message ?: e::class.simpleName.orEmpty())
    }

    /**
     * Opens the document [updId] for the current draft, or clears it when `null`.
     * The document is fetched when online, else taken from the cache; a fetched one
     * is stored in the cache. Without any document the fetch result is returned.
     */
    suspend fun loadUpd(updId: String?): TsdApiResult<UpdateRecord?> {
        if (updId == null) {
            cache.putSessionKeyValue(_draftId.value ?: "_draft", null)
            _lastResult.value = null
            return Ok(null)
        }
        val result: TsdApiResult<UpdateRecord?> =
            if (!online()) NetworkError("offline") else safeCall { FetchMarkingUpdate(this, updId).run() }
        // A failed fetch, or one that returns no document, falls back to the cached copy of
        // `updId`. Only when neither exists is the original failure returned, and then the draft
        // key and `lastResult` stay unchanged.
        val doc = (result as? Ok)?.value as UpdateRecord? ?: cache.graph[updId] ?: return result
        if (result is Ok) cache.putUpd(doc)
        // The document id is recorded for the draft even when it came from the cache.
        cache.putSessionKeyValue(_draftId.value ?: "_draft", updId)
        _lastResult.value = doc
        return Ok(doc)
    }

    /**
     * The single product that all [codes] resolve to, by product id or else by
     * GTIN. `null` when a code resolves to no single product or the codes resolve
     * to different products.
     */
    suspend fun pickUniqueDoc(codes: List<RegistryCode>): TsdProduct? {
        val ids = LinkedHashSet<String>()
        for (c in codes) {
            // A product id that resolves to nothing falls back to the barcode lookup. The barcodes
            // must then yield exactly one distinct product. For a code "01" followed by 14 digits
            // and a serial, `drop(2).take(14)` gives those 14 digits.
            val product =
                c.productId?.let { snapshot.getProductById(scope, it) }
                    ?: snapshot.getProductsByBarcodes(
                        scope,
                        BarcodeResolver.candidateCodes(
                            // The GTIN follows the two-character "01" prefix of the code.
                            c.gtin ?: normalizeCode(c.cis).drop(2).take(14),
                        ),
                    )
                        .distinctBy { it.id }
                        .singleOrNull()
                    ?: return null
            ids.add(product.id)
            // Stops at the second distinct product, so the remaining codes are never looked up.
            if (ids.size > 1) return null
        }
        // An empty `codes` list yields null.
        return (ids.singleOrNull() ?: return null).let { snapshot.getProductById(scope, it) }
    }

    /**
     * Classifies the scanned [code] for the current move type and returns the
     * verdict together with the code to display. [incomplete] is reported when the
     * code is otherwise acceptable.
     */
    suspend fun resolveStatus(code: String, incomplete: Boolean): Judgement {
        val reg = findRow(code)
        val kind = when (this.kind) {
            // Only a code that is currently in stock can be picked.
            MoveType.WRITEOFF, MoveType.RETURN, MoveType.TRANSFER_OUT -> if (reg.asked && reg.row?.let { it.status != "in_stock" && it.status != "mismatch" } != false) {
                CellItem.NOT_IN_STOCK
            } else if (incomplete) {
                CellItem.INCOMPLETE
            } else {
                CellItem.OK
            }
            // Registration: a code in a final state is retired, a code with any
            // other status is already registered.
            MoveType.MARKING_INTRODUCE -> if (reg.row?.status != null && reg.row.status!!.isNotEmpty() && reg.row.status != "expected" && reg.row.status != "in_stock" && reg.row.status != "mismatch") {
                CellItem.RETIRED
            } else if (reg.row?.status != null) {
                CellItem.ALREADY_REGISTERED
            } else if (incomplete) {
                CellItem.INCOMPLETE
            } else {
                CellItem.OK
            }
            // A code in stock is taken; otherwise a final state means retired and a
            // code missing from the current document is rejected.
            else -> if (reg.row?.status == "in_stock" || reg.row?.status == "mismatch") {
                CellItem.TAKEN
            } else if (reg.row?.status != null && reg.row.status!!.isNotEmpty() && reg.row.status != "expected" && reg.row.status != "in_stock" && reg.row.status != "mismatch") {
                CellItem.RETIRED
            } else if (_lastResult.value?.ids.let { it != null && normalizeCode(code) !in it }) {
                CellItem.NOT_IN_UPD
            } else if (incomplete) {
                CellItem.INCOMPLETE
            } else {
                CellItem.OK
            }
        }
        // Show the row's code when it has a status, else the document's form of the code.
        val display = reg.row?.takeIf { it.status != null }?.cis
            ?: _lastResult.value?.map?.get(normalizeCode(code)) ?: code
        return Judgement(kind, display)
    }

    /**
     * Validates a scanned box: looks it up, sorts its codes into accepted and
     * skipped ones, checks them against the current document and returns the
     * accepted codes with their product and a status message.
     */
    suspend fun validateItem(p: ScanClass): CodeState {
        // Fall back to the scanned code when there is no SSCC.
        val sscc = p.sscc ?: p.code
        val lookup = lookupMessage(sscc)
        // A box that cannot be looked up is blocked with no product id and no codes.
        if (lookup.first == null) return CodeState(sscc, "", emptyList(), lookup.second, ScanStatus.BLOCKED)
        val board = lookup.first
        val ids = _lastResult.value?.ids
        // Codes in stock or in a final state are skipped; the rest are accepted,
        // counting those missing from the current document.
        val accepted = mutableListOf<String>()
        var skipped = 0
        var notInUpd = 0
        for (c in board!!.codes) {
            // Only codes whose status is null, empty or "expected" are accepted. "in_stock" and
            // "mismatch" are skipped, and so is any other non-empty status.
            if (c.status == "in_stock" || c.status == "mismatch" || !(c.status == null || c.status.isEmpty() || c.status == "expected" || c.status == "in_stock" || c.status == "mismatch")) {
                skipped++
                continue
            }
            accepted.add(c.cis)
            if (ids != null && normalizeCode(c.cis) !in ids) notInUpd++
        }
        // An empty box leaves `allFxd` false. [pickUniqueDoc] then gets no codes, returns null,
        // and the box is reported with `boxMixed`.
        val allFxd = accepted.isEmpty() && board.codes.isNotEmpty()
        val probe = BoxReceipt(accepted, skipped, notInUpd, allFxd)
        if (probe.alreadyAccepted) return CodeState(
            board.sscc, "",
            emptyList(),
            MarkingStrings.format(strings.boxAccepted, "sscc" to board.sscc),
            ScanStatus.MARKING_TAKEN,
        )
        // The accepted codes must all belong to one product.
        val articles = board.codes.filter { it.cis in probe.accept }
        val doc = pickUniqueDoc(articles)
        if (doc == null) return CodeState(
            board.sscc, "", emptyList(),
            MarkingStrings.format(strings.boxMixed, "sscc" to board.sscc),
            ScanStatus.BLOCKED,
        )
        // Codes missing from the document outweigh skipped ones.
        val msg: Pair<String, ScanStatus>? = when {
            // With codes missing from the document and codes skipped, only the missing count is
            // reported.
            probe.notInUpd > 0 -> Pair(
                MarkingStrings.format(strings.boxNotInUpd, "sscc" to board.sscc, "n" to probe.notInUpd),
                ScanStatus.MARKING_WRONG
            )
            probe.skipped > 0 -> Pair(
                MarkingStrings.format(strings.boxSkipped, "sscc" to board.sscc, "n" to probe.skipped),
                ScanStatus.MARKING_TAKEN
            )
            else -> null
        }
        return CodeState(
            board.sscc, doc.id, probe.accept,
            msg?.first, msg?.second ?: ScanStatus.OK
        )
    }

    /** Looks up the box [sscc]; returns the box or a user-facing error message. */
    suspend fun lookupMessage(sscc: String): Pair<BoxInfo?, String?> {
        if (!online()) return Pair(null, strings.needNetwork)
        return when (val r = safeCall { ExpandMarking(this, sscc).run() }) {
            is Ok -> Pair(r.value as BoxInfo, null)
            is ForbiddenResult -> {
                // The error code from the response body is preferred. Otherwise the result's own
                // error is used.
                val c = parseErrorCode(r.body) ?: r.error
                Pair(
                    null, when (c) {
                        "aggregate_unknown" -> MarkingStrings.format(strings.boxUnknown, "sscc" to sscc)
                        "aggregate_disaggregated" -> MarkingStrings.format(
                            strings.boxDisaggregated,
                            "sscc" to sscc,
                        )

                        else -> MarkingStrings.format(strings.boxFailed, "reason" to c)
                    }
                )
            }

            is NetworkError -> Pair(null, strings.needNetwork)
            // This result is reported as "unauthorized" rather than as a network failure.
            NoOpSyncListener -> Pair(null, MarkingStrings.format(strings.boxFailed, "reason" to "unauthorized"))
        }
    }

    /**
     * Looks up [code] with a timeout and picks the row whose normalized code
     * matches it. `asked` is false when offline, timed out or the lookup failed.
     */
    private suspend fun findRow(code: String): Registry {
        if (!online()) return Registry(false, null)
        // On timeout, `withTimeoutOrNull` gives null, which is handled like a failed lookup.
        val r = withTimeoutOrNull(timeoutMs) { safeCall { ActionStore(this@MarkingSync, code).run() } }
        @Suppress("UNCHECKED_CAST")
        val rows = (r as? Ok)?.value as List<RegistryCode>? ?: return Registry(false, null)
        val canonical = normalizeCode(code)
        // Among the matching rows the first one with a status wins, else the first one.
        val row = rows.filter { normalizeCode(it.cis) == canonical }.fold<RegistryCode, RegistryCode?>(null) { best, r -> if (best == null || best.status == null && r.status != null) r else best }
        return Registry(true, row)
    }

    /** The marking posting of the session [sessionId] (sessions/get); `null` unless it has one. */
    suspend fun loadSession(sessionId: String): PostedMarking? =
        (safeCall { (ids.client as TsdApiClient).postJsonWithHeaders("sessions/get", ids.toJson("sessionId" to sessionId), mapOf(), ResponseParser.MARKING_PARSER) } as? Ok)?.value as PostedMarking?

    /** Looks up details for [code]; `null` unless the lookup succeeds. */
    suspend fun fetchCodeInfo(code: String): RegistryCode? =
        ((safeCall { ActionStore(this, code).run() } as? Ok)?.value as? List<*>)?.firstOrNull() as RegistryCode?

    /** The scan status a verdict reports. */
    private fun talk(kind: CellItem): ScanStatus = when (kind) {
        CellItem.OK -> ScanStatus.OK
        CellItem.INCOMPLETE -> ScanStatus.MARKING_INCOMPLETE
        CellItem.NOT_IN_UPD -> ScanStatus.MARKING_WRONG
        // These four share one scan status and are told apart only by [statusMessage].
        CellItem.TAKEN, CellItem.RETIRED, CellItem.NOT_IN_STOCK, CellItem.ALREADY_REGISTERED -> ScanStatus.MARKING_TAKEN
    }

    /**
     * The user-facing message for a verdict.
     */
    private fun statusMessage(kind: CellItem): String = when (kind) {
        // OK never shows a message.
        CellItem.OK -> ""
        CellItem.INCOMPLETE -> strings.vIncomplete
        CellItem.NOT_IN_UPD -> strings.vNotInUpd
        CellItem.TAKEN -> strings.vTaken
        CellItem.RETIRED -> strings.vRetired
        CellItem.NOT_IN_STOCK -> strings.vNotInStock
        CellItem.ALREADY_REGISTERED -> strings.vRegistered
    }

    /**
     * The scan-time view: [resolveStatus] + the severity mapping; `null` when the
     * code is fine and shown as scanned.
     */
    suspend fun buildResult(p: ScanClass, audit: String): ReceivingMarkingVerdict? {
        // A null `incomplete` counts as complete.
        val j = resolveStatus(audit, p.incomplete == true)
        // `resolved` is set only when the display form differs from the scanned text.
        val resolved = if (j.code == audit) null else j.code
        // A verdict is returned for every kind other than OK. OK also yields one when the display
        // form differs.
        if (j.kind == CellItem.OK && resolved == null) return null
        return ReceivingMarkingVerdict(talk(j.kind), statusMessage(j.kind), j.kind.block, resolved)
    }
}
