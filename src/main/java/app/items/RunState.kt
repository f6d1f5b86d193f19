/*
 * Turns one scan event into screen state: it parses the scan with the session's options, resolves
 * it against the session snapshot and scope, then writes the outcome into the two caller-owned
 * holders and reports a status.
 */
package app.items

import androidx.compose.runtime.MutableState
import app.draw.ScanEvent
import app.obveren.SessionState
import app.scan.ScanStatus
import app.tsd.Ambiguous
import app.tsd.BarcodeResolver
import app.tsd.ScannedProduct
import app.tsd.TsdProduct
import app.tsd.UnknownScan

/** Resolves a scan and publishes the found product, or the unknown code, with the matching status. */
internal suspend fun RunState(state: SessionState, product: MutableState<TsdProduct?>, error: MutableState<String?>, scan: ScanEvent) {
    // A scan that fails to parse returns at once, with no state change and no status. An ambiguous
    // match shows its first product. An unknown code sets the error but leaves the previously
    // shown product in place.
    when (val resolved = BarcodeResolver.instance.resolve(state.snapshot, state.scope, scan.parse(state.parseOptions()) ?: return)) {
        is ScannedProduct -> { product.value = resolved.product; error.value = null; state.sideEffect(ScanStatus.OK) }
        is Ambiguous -> { product.value = resolved.products.first(); error.value = null; state.sideEffect(ScanStatus.OK) }
        is UnknownScan -> { error.value = resolved.code; state.sideEffect(ScanStatus.NOT_FOUND) }
        else -> Unit
    }
}
