package app.expiry

import androidx.compose.runtime.MutableState
import app.draw.ScanEvent
import app.scan.ScanStatus
import app.obveren.SessionState
import app.tsd.BarcodeResolver
import app.tsd.ScannedProduct
import java.time.ZoneId

/**
 * Resolves the scan for [state] and selects the resolved product, then applies [ExpiryFilter.ALL].
 * When [selectAll] is set, the product's active, known lots that match the scan are added to the selection.
 * Reports [ScanStatus.OK] when [items] contain the product, otherwise [ScanStatus.NOT_FOUND].
 */
internal suspend fun ScanEvent.syncActiveItems(state: SessionState, items: List<ExpiryRow>, selectAll: Boolean,
    mapState: MutableState<Map<String, String>>, selectedIdState: MutableState<String?>,
    filterState: MutableState<ExpiryFilter>, selectedIdsState: MutableState<Set<String>>
) {
    val scanClass = parse(state.parseOptions()) ?: return state.sideEffect(ScanStatus.NOT_FOUND)
    when (val r = BarcodeResolver.instance.resolve(state.snapshot, state.scope, scanClass)) {
        is ScannedProduct -> {
            val product = r.product
            // Overwrites any earlier name stored for this id.
            mapState.value = mapState.value + (product.id to product.name)
            selectedIdState.value = product.id
            filterState.value = ExpiryFilter.ALL
            // Only active, known lots that match the scanned lot and expiry qualify; expiry is
            // compared in the device's default time zone.
            val matches = items.filter { it.lot.productId == product.id && it.known && it.lot.state == "active" &&
                    MovementFilters.matches(it.lot, r.scan.lot, r.scan.expiry, ZoneId.systemDefault()) }
            // The union keeps earlier selections and drops duplicate lot ids.
            if (matches.isNotEmpty() && selectAll) selectedIdsState.value += matches.map { it.lot.id }
            // Any row of the product counts, matched or not, so OK can be reported with nothing
            // selected.
            state.sideEffect(if (items.any { it.lot.productId == product.id }) ScanStatus.OK
            else ScanStatus.NOT_FOUND)
        }
        else -> state.sideEffect(ScanStatus.NOT_FOUND)
    }
}
