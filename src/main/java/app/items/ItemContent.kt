package app.items

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.printer.locale.PrinterStrings
import app.obveren.SessionState
import print.PrintService

/** Section item for the active source: the Bluetooth panel for kind 0, the PC bridge's details otherwise. */
internal fun ItemContent(
    service: PrintService,
    printerStrings: PrinterStrings,
    state: SessionState,
    kind: Int,
): @Composable LazyItemScope.() -> Unit = {
    if (kind == 0) BluetoothPanel(service, printerStrings, state) else PcBridgeSection(service, printerStrings, state)
}
