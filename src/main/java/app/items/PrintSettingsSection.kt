package app.items

import app.printer.locale.PrinterStrings
import print.PrintService
import app.obveren.SessionState
import kotlin.jvm.internal.Lambda
import q0.*

/**
 * Chooses between printerSettings and printPanel by mode: 0 gives settings, any other value gives
 * the panel. Both get the same filter, strings and session.
 */
class PrintSettingsSection(
    val deviceFilter: PrintService,
    val strings: PrinterStrings,
    val session: SessionState,
    val flags: Int,
    val mode: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        val selected = mode
        val composer = o as q0.m_2
        (o1 as Number).toInt()
        when (selected) {
            0 -> {
                // Bit 0 is always set in flags before Z, whatever was captured. o1 is cast but its
                // value does not take part.
                val changed = q0.q_2.Z(flags or 1)
                val strings_2 = strings
                val session_2 = session
                PrintUi.printerSettings(deviceFilter, strings_2, session_2, composer, changed)
                return Unit
            }
            else -> {
                val changed = q0.q_2.Z(flags or 1)
                val strings_3 = strings
                val session_3 = session
                PrintUi.printPanel(deviceFilter, strings_3, session_3, composer, changed)
                return Unit
            }
        }
    }
}
