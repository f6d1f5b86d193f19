/*
 * Three-argument function that, unless the early-exit test holds, makes one S1_2.g call with
 * viewModel.onExit and a content object picked by kind: InputCode(scanner, 5) for kind 0,
 * WarehouseToggle(scanner, 17) for kind 1 and ScreenContent(scanner, 13) for any other kind. p2
 * and p3 are cast before the switch, so a p3 that is not a Number fails even when the early exit
 * would apply.
 */
package app.tsd.ui

import app.tsd.input.InputCode
import app.tsd.scanner.ScannerUi
import app.obveren.ScreenContent
import app.obveren.SessionState
import app.tsd.warehouse.WarehouseToggle
import q0.*

class WarehouseContentLambda(
    val viewModel: SessionState,
    val scanner: ScannerUi,
    val kind: Int
) : kotlin.jvm.internal.Lambda<Any?>(3), Ka.f_2<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as q0.m_2
        val changed = (p3 as Number).toInt()
        when (kind) {
            // changed = 16 gives 16 with mask 0x51, so impl.H() is called and may end the call
            // with impl.V(); changed = 17 gives 17 and goes straight to S1_2.g.
            0 -> if ((changed and 0x51) == 16 && (composer as q0.p_2).H()) {
                (composer as q0.p_2).V()
            } else {
                app.dispatch2.S1_2.g(
                    viewModel.onExit, null, false, null, null,
                    y0.f_2.b(composer, 1652631061, InputCode(scanner, 5)), composer, 196608, 30
                )
            }

            1 -> if ((changed and 0x51) == 16 && (composer as q0.p_2).H()) {
                (composer as q0.p_2).V()
            } else {
                app.dispatch2.S1_2.g(
                    viewModel.onExit, null, false, null, null,
                    y0.f_2.b(composer, 1430970232, WarehouseToggle(scanner, 17)), composer, 196608, 30
                )
            }

            else -> if ((changed and 0x51) == 16 && (composer as q0.p_2).H()) {
                (composer as q0.p_2).V()
            } else {
                app.dispatch2.S1_2.g(
                    viewModel.onExit, null, false, null, null,
                    y0.f_2.b(composer, 793554897, ScreenContent(scanner, 13)), composer, 196608, 30
                )
            }
        }
        return Unit
    }
}
