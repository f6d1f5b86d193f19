package app.pos

import app.orders2.Order
import app.orders2.OrderFile
import app.orders2.ReceiptAudit
import app.scan3.QuavilioSaleLine
import kotlinx.serialization.json.JsonObject

class LabelBuilderJob(
    private val repository: PosViewModel,
    private val location: Order,
    private val locationData: OrderFile?,
    private val scale: Double,
    private val name: String,
    private val subtitle: String,
    private val code: String,
    private val settings: ReceiptAudit,
    private val threshold: Double,
    private val onDone: (() -> Unit)?,
    private val onError: ((ErrorEvent) -> Unit)?,
    private val amount: Double?,
    private val config: JsonObject?,
    private val onSuccess: ((String) -> Unit)?,
) {
    suspend fun run() {
        val cstOrderError = repository.buildReceiptText(location, locationData)
        // A non-null result is an error message: it goes to both callbacks, and payment is never
        // submitted.
        if (cstOrderError != null) {
            onError?.invoke(ErrorEvent(cstOrderError))
            onSuccess?.invoke(cstOrderError)
            return
        }

        // Refuse lines that need QUAVILIO or marking checks (locations in RU only)
        if (locationData != null) {
            // A missing location or country yields an empty string, so the gate is skipped.
            val country =
                repository.findLocation(location.locationId)?.country.orEmpty().uppercase()
            if (country == "RU") {
                val saleLines = locationData.items.map {
                    QuavilioSaleLine(it.id, it.variantId, it.name ?: it.id)
                }
                val idx = repository.syncRepository.loadIndex()
                val texts = repository.strings.localized
                val quavilioTemplate = texts.quavilioTemplate
                val markingTemplate = texts.markingTemplate
                // Lines are deduplicated by trimmed variant id, falling back to the item id
                val quavilioKeys = HashSet<String>()
                val quavilio = saleLines.filter { line ->
                    if (line.itemId.isBlank()) return@filter false
                    // A variant id of " 12 " becomes key "12"; a blank variant falls back to the
                    // item id.
                    val key = line.variantId?.trim()?.takeIf { it.isNotEmpty() } ?: line.itemId
                    // The key is recorded before the lookup, so only the first line per key
                    // counts, even when it does not need QUAVILIO.
                    quavilioKeys.add(key) && idx.lookup(line.itemId, line.variantId).quavilio
                }
                val markingKeys = HashSet<String>()
                // A separate key set lets one line land in both lists.
                val marking = saleLines.filter { line ->
                    if (line.itemId.isBlank()) return@filter false
                    val key = line.variantId?.trim()?.takeIf { it.isNotEmpty() } ?: line.itemId
                    markingKeys.add(key) && idx.lookup(line.itemId, line.variantId).marking
                }
                // The QUAVILIO text comes before the marking text, joined by a space; this is null
                // when neither list has lines.
                val msgError = buildList {
                    if (quavilio.isNotEmpty()) add(formatGateOutcome(quavilioTemplate, quavilio))
                    if (marking.isNotEmpty()) add(formatGateOutcome(markingTemplate, marking))
                }.takeIf { it.isNotEmpty() }?.joinToString(" ")
                if (msgError != null) {
                    onError?.invoke(ErrorEvent(msgError))
                    onSuccess?.invoke(msgError)
                    return
                }
            }
        }

        // Nothing refused: submit as usual
        repository.submitPayment(locationData, location, scale, name, subtitle, code, settings, threshold,
            onDone, onError, amount, config)
    }
}
