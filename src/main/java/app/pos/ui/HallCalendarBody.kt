/*
 * Function object that, when invoked with a composer, calls PosComponents.showQuantityStepper with
 * its captured value, onStart, onEnd and flags.
 */
package app.pos.ui

import kotlin.jvm.internal.Lambda
import app.core.PosComponents
import q0.*

class HallCalendarBody(
    val value: Double,
    val onStart: Function0<*>,
    val onEnd: Function0<*>,
    val flags: Int
) : Lambda<Unit>(2), Function2<q0.m_2, Int, Unit> {

    override fun invoke(composer: q0.m_2, changed: Int) {
        // The low bit is forced on before q0.q_2.Z, so flags 0x30 becomes 0x31.
        val updatedFlags = q0.q_2.Z(flags or 1)
        PosComponents.showQuantityStepper(value, onStart, onEnd, composer, updatedFlags)
    }
}
