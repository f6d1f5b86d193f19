/*
 * Shows PrinterPanel or PrinterDialog for mode and product, passing a flag value derived from
 * printer.
 */
package audit

import auditui.PrinterDialog
import auditui.PrinterPanel
import viewmodel.AuditViewModel
import q0.*

class Row(
    val mode: AuditViewModel,
    val product: AuditPrinter,
    val printer: Int,
    val flags: Int
) : kotlin.jvm.internal.Lambda<xa.A_2>(2), Ka.e_2<q0.m_2, Int, xa.A_2> {

    override fun invoke(composer: q0.m_2, changed: Int): xa.A_2 {
        val updatedFlags = q0.q_2.Z(printer or 1)
        // A flags value of 0 selects the panel and any other value selects the dialog; both
        // receive Z(printer or 1).
        if ((if (flags == 0) 1 else 0) != 0) {
            PrinterPanel.show(mode, product, composer, updatedFlags)
        } else {
            PrinterDialog.show(mode, product, composer, updatedFlags)
        }
        return Unit
    }
}
