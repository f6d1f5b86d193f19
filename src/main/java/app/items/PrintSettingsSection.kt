/*
 * Delegates to one of two settings sections depending on mode: 0 draws BluetoothPanel, any other
 * value draws PcBridgeSection. Both get the same PrintService filter, strings and session, and the
 * same changed-flags value, computed from flags with its lowest bit set through q0.q_2.Z.
 */
package app.items

import androidx.compose.runtime.Composable
import app.printer.locale.PrinterStrings
import print.PrintService
import app.obveren.SessionState
import kotlin.jvm.internal.Lambda
import q0.*

/**
 * Chooses between BluetoothPanel and PcBridgeSection by mode: 0 gives the Bluetooth panel, any other value gives
 * the PC bridge section. Both get the same filter, strings and session.
 */
class PrintSettingsSection(
    val deviceFilter: PrintService,
    val strings: PrinterStrings,
    val session: SessionState,
    val flags: Int,
    val mode: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    // o is cast to the composer. The Int in o1 is read, but the value handed on is computed from
    // flags, not from o1.
    override fun invoke(o: Any?, o1: Any?): Any? {
        val selected = mode
        val composer = o as q0.m_2
        (o1 as Number).toInt()
        when (selected) {
            0 -> {
                // flags or 1 sets the lowest bit before q0.q_2.Z computes the changed value; for
                // example, flags 4 becomes 5.
                val changed = q0.q_2.Z(flags or 1)
                val strings_2 = strings
                val session_2 = session
                // The composable lambda is called with the composer and the computed changed
                // value.
                val settings: @Composable () -> Unit = { BluetoothPanel(deviceFilter, strings_2, session_2) }
                @Suppress("UNCHECKED_CAST")
                (settings as (q0.m_2, Int) -> Unit)(composer, changed)
                return Unit
            }
            else -> {
                val changed = q0.q_2.Z(flags or 1)
                val strings_3 = strings
                val session_3 = session
                // Same call pattern as the mode-0 branch, with PcBridgeSection instead of
                // BluetoothPanel.
                val panel: @Composable () -> Unit = { PcBridgeSection(deviceFilter, strings_3, session_3) }
                @Suppress("UNCHECKED_CAST")
                (panel as (q0.m_2, Int) -> Unit)(composer, changed)
                return Unit
            }
        }
    }
}
