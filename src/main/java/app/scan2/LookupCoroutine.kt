package app.scan2

import app.draw.ScanEvent
import app.obveren.SessionState
import barcode.gs1.InputSource
import q0.W_2

/** Looks the created product's code up as a manual scan and stores the result in [lookupState]. */
internal suspend fun lookupCoroutine(
    components: LookupComponents,
    entry: CreateProduct,
    session: SessionState,
    lookupState: W_2<LookupResult?>,
) {
    val lookup = components.productLookup
    // The code is resolved as a manual scan, using the online and meta values current at this
    // point.
    val event = ScanEvent(entry.code, null, InputSource.MANUAL, 0L)

    val resolved = lookup.resolve(event.parse(session.parseOptions()) ?: return, session.online.value, session.meta.value)
    lookupState.value = resolved
}
