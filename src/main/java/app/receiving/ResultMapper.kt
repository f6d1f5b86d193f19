/*
 * Turns decoded JSON objects, or a TsdProduct, into receiving-domain values through enum constants
 * that act as functions, each choosing its branch of invoke by its kind number. Kind 1 builds a
 * PhotoInvoiceState with its purchase-order bases. Kind 2 maps a recognition status to DoneState,
 * FailedState or RunningState. Kind 3 builds ReceivingSessionInfo, and the remaining branches
 * return a product id, Unit, or a url/photoKey pair. Optional fields fall back to defaults, while
 * a wrong input type or a missing required field throws.
 */
package app.receiving

import app.core.JsonFields
import app.core.OrderParser
import app.tsd.TsdProduct
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Implementing the function type lets a constant be passed wherever an (Any?) -> Any? mapper is
 * expected; results are untyped, so callers must cast to the type their branch returns.
 */
enum class ResultMapper(val kind: Int) : (Any?) -> Any? {
    PHOTO_URL_PARSER(0),
    INVOICE_PHOTO_PARSER(1),
    RECOGNITION_PARSER(2),
    SESSION_PARSER(3),
    EMPTY_RESULT(4),
    FIELD_EXTRACTOR(5);

    /**
     * Any kind outside 0..4 takes the else branch, which is the one FIELD_EXTRACTOR (kind 5)
     * reaches; each unsafe cast throws when o is null or of another type.
     */
    override fun invoke(o: Any?): Any? = when (kind) {
        // Kind 0 reads only the product id.
        0 -> (o as TsdProduct).id
        1 -> {
            val c = o as JsonObject
            // Without an invoicePhoto object, reason is null and available is false, but purchase
            // orders are still parsed.
            val invoicePhoto = c["invoicePhoto"] as? JsonObject
            val invoiceState = PhotoInvoiceState(
                reason = invoicePhoto?.let { JsonFields.stringOf("reason", it) },
                matched = (c["purchaseOrders"] as? JsonArray)?.mapNotNull { item: JsonElement ->
                    val s = item as? JsonObject ?: return@mapNotNull null
                    // An order without a string id is dropped entirely rather than kept with a
                    // null id.
                    val id = JsonFields.stringOf("id", s) ?: return@mapNotNull null
                    val lines = (s["lines"] as? JsonArray)?.mapNotNull { li: JsonElement ->
                        val l = li as? JsonObject ?: return@mapNotNull null
                        // A line without productId is skipped, so linesTotal derived below counts
                        // only the kept lines.
                        val productId = JsonFields.stringOf("productId", l) ?: return@mapNotNull null
                        // Missing quantities become 0.0, and takeIf turns a pack size of 0 or less
                        // into null, so 0 or -1 give no pack.
                        PurchaseOrderLine(
                            productId = productId,
                            name = JsonFields.stringOf("name", l),
                            ordered = JsonFields.doubleOf("ordered", l) ?: 0.0,
                            received = JsonFields.doubleOf("received", l) ?: 0.0,
                            left = JsonFields.doubleOf("left", l) ?: 0.0,
                            packBaseQty = JsonFields.doubleOf("packBaseQty", l)?.takeIf { it > 0 },
                            packLabel = JsonFields.stringOf("packLabel", l),
                        )
                    } ?: emptyList()
                    // Example for the derived counters: kept lines with left 2.0, 0.0 and 1.5 and
                    // no server counters give linesTotal 3 and linesLeft 2; overdue is true only
                    // for a boolean true.
                    PurchaseOrderBasis(
                        id = id,
                        supplierId = JsonFields.stringOf("supplierId", s),
                        supplierName = JsonFields.stringOf("supplierName", s),
                        status = JsonFields.stringOf("status", s) ?: "sent",
                        createdAt = JsonFields.stringOf("createdAt", s),
                        expectedAt = JsonFields.stringOf("expectedAt", s),
                        overdue = JsonFields.boolOf("overdue", s) == true,
                        lines = lines,
                        // Without server counters, derive them from the parsed lines
                        linesTotal = JsonFields.intOf("linesTotal", s) ?: lines.size,
                        linesLeft = JsonFields.intOf("linesLeft", s) ?: lines.count { it.left > 0.0 },
                    )
                } ?: emptyList(),
                available = invoicePhoto?.let { JsonFields.boolOf("available", it) == true } ?: false,
            )
            invoiceState
        }
        2 -> {
            val c = o as JsonObject
            // Only "done" and "failed" are treated as finished; any other state, including a
            // missing one, yields RunningState.
            when (JsonFields.stringOf("state", c)) {
                "done" -> {
                    // A missing result object is treated as empty, giving a DoneState with null
                    // header fields and no lines.
                    val result = (c["result"] as? JsonObject) ?: JsonObject(emptyMap())
                    DoneState(
                        InvoiceResult(
                            supplierName = (result["supplier"] as? JsonObject)?.let { JsonFields.stringOf("name", it) },
                            docNumber = JsonFields.stringOf("docNumber", result),
                            docDate = JsonFields.stringOf("docDate", result),
                            lines = (result["lines"] as? JsonArray)?.mapIndexedNotNull { i, el ->
                                val r = el as? JsonObject ?: return@mapIndexedNotNull null
                                // A line with no match object, or with any status other than
                                // matched or ambiguous, becomes MatchState.NEW.
                                val match = r["match"] as? JsonObject
                                // The index counts positions in the raw array before non-object
                                // entries are skipped, so indices can have gaps, e.g. [obj, 5,
                                // obj] gives 0 and 2.
                                InvoiceLine(
                                    index = i,
                                    rawName = JsonFields.stringOf("rawName", r) ?: "",
                                    qty = JsonFields.doubleOf("qty", r),
                                    unit = JsonFields.stringOf("unit", r),
                                    qtyRaw = JsonFields.stringOf("qtyRaw", r),
                                    confidence = JsonFields.stringOf("confidence", r) ?: "low",
                                    match = when (match?.let { m -> JsonFields.stringOf("status", m) }) {
                                        "matched" -> MatchState.MATCHED
                                        "ambiguous" -> MatchState.AMBIGUOUS
                                        else -> MatchState.NEW
                                    },
                                    productId = match?.let { m -> JsonFields.stringOf("productId", m) },
                                    qtyInProductUnit = match?.let { m -> JsonFields.doubleOf("qtyInProductUnit", m) },
                                    candidates = (match?.get("candidates") as? JsonArray)
                                        ?.mapNotNull { ci: JsonElement ->
                                            val m = ci as? JsonObject ?: return@mapNotNull null
                                            // A candidate without productId is skipped, and a
                                            // missing score ranks as 0.0.
                                            InvoiceCandidate(
                                                productId = JsonFields.stringOf("productId", m) ?: return@mapNotNull null,
                                                score = JsonFields.doubleOf("score", m) ?: 0.0,
                                                qty = JsonFields.doubleOf("qtyInProductUnit", m),
                                            )
                                        } ?: emptyList(),
                                    newProductName = (match?.get("newProduct") as? JsonObject)?.let { np -> JsonFields.stringOf("name", np) },
                                )
                            } ?: emptyList(),
                        ),
                    )
                }
                "failed" -> FailedState(JsonFields.stringOf("error", c) ?: "recognition_failed")
                else -> {
                    // Without a progress object both stage and linesFound are null.
                    val prog = c["progress"] as? JsonObject
                    RunningState(
                        stage = prog?.let { p -> JsonFields.stringOf("stage", p) },
                        linesFound = prog?.let { p -> JsonFields.intOf("linesFound", p) },
                    )
                }
            }
        }
        3 -> {
            val c = o as JsonObject
            // Both a missing session and an order that OrderParser rejects throw
            // IllegalStateException with the same "no session" message.
            val s = c["session"] as? JsonObject ?: error("no session")
            val order = OrderParser.parseOrder(s) ?: error("no session")
            // Without a basis, basisType is "none" and the purchase-order, invoice and supplier
            // fields are null.
            val basis = s["basis"] as? JsonObject
            val can = c["can"] as? JsonObject
            // canPost and canReopen are true only when the can object holds boolean true; applied
            // line ops collapse duplicate lineOpId values into a set.
            ReceivingSessionInfo(
                summary = order,
                blind = JsonFields.boolOf("blind", s) == true,
                basisType = basis?.let { JsonFields.stringOf("type", it) } ?: "none",
                purchaseOrderId = basis?.let { JsonFields.stringOf("purchaseOrderId", it) },
                invoiceId = basis?.let { JsonFields.stringOf("invoiceId", it) },
                // Planned quantities summed per product
                plan = (s["plan"] as? JsonArray)?.let { arr ->
                    val acc = LinkedHashMap<String, Double>()
                    // A missing plan array leaves plan null rather than empty, and LinkedHashMap
                    // keeps products in order of first appearance.
                    for (el in arr) {
                        val p = el as? JsonObject ?: continue
                        val pid = JsonFields.stringOf("productId", p) ?: continue
                        // Repeats of a product are summed, and a missing qty adds 0.0: p1 2, p2 1,
                        // p1 3 gives {p1=5.0, p2=1.0}.
                        acc[pid] = (acc[pid] ?: 0.0) + (JsonFields.doubleOf("qty", p) ?: 0.0)
                    }
                    acc
                },
                participants = (s["participants"] as? JsonArray)?.mapNotNull { el: JsonElement ->
                    val p = el as? JsonObject ?: return@mapNotNull null
                    // A participant without sub is dropped; stations counts the stationIds
                    // entries, not their values.
                    Participant(
                        sub = JsonFields.stringOf("sub", p) ?: return@mapNotNull null,
                        lines = JsonFields.intOf("lines", p) ?: 0,
                        stations = (p["stationIds"] as? JsonArray)?.size ?: 0,
                    )
                } ?: emptyList(),
                appliedLineOps = (s["lines"] as? JsonArray)
                    ?.mapNotNull { l -> (l as? JsonObject)?.let { JsonFields.stringOf("lineOpId", it) } }?.toSet()
                    ?: emptySet(),
                docIds = ((s["posted"] as? JsonObject)?.get("docIds") as? JsonArray)
                    ?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull } ?: emptyList(),
                lateAfterSubmit = JsonFields.intOf("lateAfterSubmit", s) ?: 0,
                canPost = can?.let { ca -> JsonFields.boolOf("post", ca) == true } ?: false,
                canReopen = can?.let { ca -> JsonFields.boolOf("reopen", ca) == true } ?: false,
                supplierName = basis?.let { JsonFields.stringOf("supplierName", it) },
            )
        }
        // Kind 4 ignores its input and always returns Unit.
        4 -> Unit
        else -> {
            val c = o as JsonObject
            // A JSON null or a non-primitive url fails here just like an absent one, since
            // contentOrNull yields null for JSON null.
            val url = (c["url"] as? JsonPrimitive)?.contentOrNull ?: error("no url")
            val photoKey = (c["photoKey"] as? JsonPrimitive)?.contentOrNull ?: error("no key")
            // The pair is ordered url first, photoKey second.
            Pair(url, photoKey)
        }
    }
}
