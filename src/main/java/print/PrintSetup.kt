package print

import app.bridge.BridgeLink
import kotlinx.serialization.Serializable

/** Saved print settings: the printers, the chosen one, the target and the paired PC bridge. */
@Serializable
data class PrintSetup(
    val printers: List<PrinterProfile> = emptyList(),
    val selectedId: String? = null,
    val target: PrintTarget? = null,
    val bridge: BridgeLink? = null,
) {
    fun selectedPrinter(): PrinterProfile? = printers.firstOrNull { it.id == selectedId }

    /** Puts [profile] in place of the printer [id] (at the end) and selects it. */
    fun withPrinter(profile: PrinterProfile, id: String): PrintSetup =
        copy(printers = printers.filter { it.id != id } + profile, selectedId = id, target = target ?: PrintTarget.DEVICE)
}
