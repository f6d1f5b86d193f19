package print

import app.bridge.BridgeLink
import app.print.model.PaperKind
import kotlinx.serialization.Serializable

/**
 * Saved print settings: the printers, the chosen one, the target, the paired PC bridge, and the
 * label paper (its kind, size in mm and font scale).
 */
@Serializable
data class PrintSetup(
    val printers: List<PrinterProfile> = emptyList(),
    val selectedId: String? = null,
    val target: PrintTarget? = null,
    val bridge: BridgeLink? = null,
    val template: PaperKind = PaperKind.PRICE,
    val widthMm: Double = 58.0,
    val heightMm: Double = 40.0,
    val fontScale: Float = 1f,
) {
    fun selectedPrinter(): PrinterProfile? = printers.firstOrNull { it.id == selectedId }

    /** Puts [profile] in place of the printer [id] (at the end) and selects it. */
    fun withPrinter(profile: PrinterProfile, id: String): PrintSetup =
        copy(printers = printers.filter { it.id != id } + profile, selectedId = id, target = target ?: PrintTarget.DEVICE)
}
