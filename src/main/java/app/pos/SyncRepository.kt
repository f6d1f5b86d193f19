package app.pos

import app.auth.AuthRepository
import app.orders2.ApiClient
import app.orders2.LocationInfo
import app.scan3.InventoryIndex
import app.scan3.NameSelector
import app.scan3.QuavilioSaleLine
import app.scan3.ScanProductsFile
import kotlinx.serialization.json.Json

/**
 * The sale gate's index ([ItemLabelJob]): the open location's product mirror,
 * users/{owner}/locations/{id}/scan-products.json ([ScanProductsFile], products by menu item or variant id).
 */
internal class SyncRepository(
    private val api: ApiClient,
    private val sessions: AuthRepository,
    private val location: () -> LocationInfo?,
) {
    private val json = Json { ignoreUnknownKeys = true }

    /** The mirror as an [InventoryIndex]; [InventoryIndex.EMPTY] (nothing gated) without a location or a readable file. */
    suspend fun loadIndex(): InventoryIndex {
        val loc = location() ?: return InventoryIndex.EMPTY
        val file = runCatching {
            val body = api.get("data.example", "users/${sessions.getOwnerId()}/locations/${loc.id}/scan-products.json")
            json.decodeFromString(ScanProductsFile.serializer(), body)
        }.getOrNull() ?: return InventoryIndex.EMPTY
        val products = file.products.values
        return InventoryIndex(
            byBarcode = products.flatMap { p -> (p.barcodes.orEmpty() + listOfNotNull(p.barcode)).map { it to p } }.toMap(),
            byItemId = file.products,
            byPlu = products.filter { it.plu != null }.associateBy { it.plu!! },
            // A menu item's SKUs are the mirror's other entries that name it.
            skusByItem = products.filter { it.menuItemId != null && it.menuItemId != it.id }.groupBy { it.menuItemId!! },
        )
    }
}

/** [template] with "{items}" replaced by the names of [lines], comma-separated. */
internal fun formatGateOutcome(template: String, lines: List<QuavilioSaleLine>): String =
    template.replace("{items}", lines.joinToString(", ") { NameSelector(it) })
