package app.scan2

import app.draw.ScanEvent
import app.obveren.SessionState
import barcode.gs1.InputSource
import q0.W_2

/** Looks the attached code up as a manual scan and stores the result in [lookupState]. */
internal suspend fun saveCoroutine(
    components: LookupComponents,
    entry: AttachProduct,
    session: SessionState,
    lookupState: W_2<LookupResult?>,
) {
    val lookup = components.productLookup
    // The saved code is resolved as a manual scan, using the online and meta values current at
    // this point.
    val resolved = lookup.resolve(ScanEvent(entry.code, null, InputSource.MANUAL, 0L).parse(session.parseOptions()) ?: return, session.online.value, session.meta.value)
    lookupState.value = resolved
}
