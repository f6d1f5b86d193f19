package app.stocktake

import app.tsd.TsdApiClient
import barcode.gs1.ElementType
import barcode.gs1.ScanClass

/** What a stocktake document scan matched. */
sealed interface ScanMatch

/** A product of the catalog. */
data class ItemMatch(val item: StProduct) : ScanMatch

/** A kit: its components are counted together. */
data class KitMatch(val kit: ItemKit) : ScanMatch

/** A product that the document does not hold. */
object NotInDocument : ScanMatch

/** A code that is no product code (a cell label, a session code). */
data class NonItemCode(val code: ScanClass) : ScanMatch

/** A code that matched nothing. */
object NoMatch : ScanMatch

/** A kit and the quantities of its components. */
data class ItemKit(val id: String, val components: List<KitComponent>)

/** One kit component; [quantity] is null when the kit leaves it to the counter. */
data class KitComponent(val itemId: String, val quantity: Double?)

/** The stocktake document's entry modes. */
enum class EntryMode { COUNT }

/**
 * Resolves the document screen's scans: a cell or session label is no item code; a product code
 * counts the product waiting for a scan (one picked by search), else the product [findItem] gives.
 */
class ScanResolver(
    val api: TsdApiClient,
    val warehouseId: String,
    private val findItem: suspend (String) -> StProduct?,
) {
    suspend fun resolve(parsed: ScanClass?, pending: StProduct?): ScanMatch {
        if (parsed == null) return NoMatch
        if (parsed.kind == ElementType.CELL || parsed.kind == ElementType.SESSION) return NonItemCode(parsed)
        if (pending != null) return ItemMatch(pending)
        val item = findItem(parsed.code.trim()) ?: return NoMatch
        return ItemMatch(item)
    }

    /** The product a typed code or name stands for, or null. */
    suspend fun find(query: String): StProduct? = query.trim().takeIf { it.isNotEmpty() }?.let { findItem(it) }
}

/** Sends the typed scan text on and clears the field. */
class ScanInputController(private val onScan: (String) -> Unit) {
    fun submit(text: String, onTextChange: (String) -> Unit) {
        val code = text.trim()
        if (code.isEmpty()) return
        onScan(code)
        onTextChange("")
    }
}

/** The resolver under the name the stocktake scan updater (ItemUpdater) hands it to [app.core.handleScanResult] by. */
typealias EventQueue = ScanResolver
