package app.items

import print.PrintService

/** Route actions on the printer store: 0 switches the source to `DEVICE`, 1 to `PC_QUEUE`,
 * any other kind reads the paired PC bridge's permanent key (its token). */
internal fun ClickAction(service: PrintService, kind: Int): () -> Any? = {
    val o = service.store
    when (kind) {
        // The lambda returns the branch value, so only kinds other than 0 and 1 yield the
        // permanent key, which may be null.
        0 -> { o.update(selectDevice) }
        1 -> { o.update(selectPcQueue) }
        else -> o.state.value.bridge?.token
    }
}
