package app.tsd.ui

import app.tsd.TsdProduct
import java.time.Instant
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonObject

/**
 * Typed as returning Any? so these can serve as generic key extractors for sorting or grouping.
 */
val cellEntrySortKey: (CellEntry) -> Any? = { it.sortKey }

val cellEntryId: (CellEntry) -> Any? = { it.id }

val productRefRawId: (CellProductRef) -> Any? = { it.rawId }

val productRefQty: (CellProductRef) -> Any? = { it.qty }

val productRefExpiry: (CellProductRef) -> Any? = { it.expiry }

/** Builds a fresh, empty row for a cell. */
val emptyCellRow: (CellInfo) -> CellRow = { CellRow(it.code, ProductStatus.EMPTY, 0.0, 0.0, false) }

val jsonObjectPassThrough: (JsonObject) -> JsonObject = { it }

/**
 * Decoding accepts unknown keys and loosely formatted JSON instead of failing.
 */
val lenientJsonConfig: JsonBuilder.() -> Unit = {
    ignoreUnknownKeys = true
    isLenient = true
}

val productExpiry: (TsdProduct) -> Any? = { it.expiry }

/** Parses an ISO-8601 timestamp, falling back to the epoch when it is malformed. */
val parseIsoInstant: (String) -> Instant = { iso ->
    runCatching { Instant.parse(iso) }.getOrDefault(Instant.EPOCH)
}
