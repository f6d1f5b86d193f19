/*
 * Two-argument function object whose constructor fixes a mode. Mode 0 draws three tabs for
 * CellMode CELL, CELLS and DIFF, mode 1 draws a send control wired to SendActLambda, and mode 2
 * runs ContentLambda content with the n0.b6_2 colours' f value paired with X0_2.a. The same fields
 * hold different types per mode and invoke casts them, so reading them under the wrong mode throws
 * ClassCastException. CellCardLambda's mode 3 builds the mode-2 form.
 */
package app.tsd.ui

import actions.ClickAction
import cellscount.CellsCountStrings
import content.ContentLambda
import quavilio.QuavilioActModel
import quavilio.QuavilioTextLambda
import egaisact.SendActLambda
import app.quavilio2.QuavilioStrings
import kotlin.jvm.internal.Lambda
import q0.*

class CellTabsLambda : Lambda<Any?>, (Any?, Any?) -> Any? {
    // Set to 0, 1 or 2 by the constructors; any value other than 0 or 1 takes the last branch.
    val mode: Int
    val owner: Any?
    val flag: Boolean
    // The tab state in mode 0, the send gate in mode 1 and the colours in mode 2.
    val item: Any?
    val data: Any?

    constructor(model: QuavilioActModel, enabled: Boolean, gate: q0.W_2, strings: QuavilioStrings) : super(2) {
        mode = 1
        owner = model
        flag = enabled
        item = gate
        data = strings
    }

    constructor(colors: n0.b6_2, values: List<*>, state: n0.y6_2, autoSwitch: Boolean) : super(2) {
        mode = 2
        item = colors
        data = values
        owner = state
        flag = autoSwitch
    }

    // hasErrors and diffs reach only the third tab's label.
    constructor(selectedTab: q0.W_2, strings: CellsCountStrings, hasErrors: Boolean, diffs: ArrayList<*>) : super(2) {
        mode = 0
        item = selectedTab
        owner = strings
        flag = hasErrors
        data = diffs
    }

    // Unlike CellCardLambda there is no receiver; changedArg must be a Number in every mode.
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (mode) {
            0 -> {
                val composer = composerArg as q0.m_2
                // Skip when nothing changed and the composer allows skipping.
                if (((changedArg as Number).toInt() and 0xb) == 2 && (composer as q0.p_2).H()) {
                    (composer as q0.p_2).V()
                } else {
                    val state = item as q0.W_2
                    // Each tab is selected when state.value equals its CellMode, so at most one of
                    // the three is selected at a time.
                    val selectedCell = state.value as CellMode == CellMode.CELL
                    val modifier = C0.l_2.A
                    val cellTag = X0.M_2.A(modifier, "tsd-cells-count-tab-cell")
                    val composerImpl = composer as q0.p_2
                    composerImpl.a0(-1353851840)
                    var doCell = composerImpl.Q()
                    val empty = q0.l_2.a
                    // The ClickAction is built only when Q() yields the q0.l_2.a marker; there is
                    // no h() check on state here.
                    if (doCell === empty) {
                        // ClickAction codes 24, 25 and 26 pair with the CELL, CELLS and DIFF tabs
                        // respectively.
                        doCell = ClickAction(state, 24)
                        composerImpl.m0(doCell)
                    }
                    val cellClick = doCell as () -> Unit
                    composerImpl.u(false)
                    val strings = owner as CellsCountStrings
                    // The label content for this tab is TabLabelLambda with index 0; the CELLS tab
                    // uses index 1.
                    n0.w5_2.b(selectedCell, cellClick, cellTag, false,
                            y0.f_2.b(composerImpl, -1213901767, TabLabelLambda(strings, 0)), null, 0L, 0L, null,
                            composerImpl, 25008)
                    val selectedCells = state.value as CellMode == CellMode.CELLS
                    val cellsTag = X0.M_2.A(modifier, "tsd-cells-count-tab-cells")
                    composerImpl.a0(-1353846015)
                    var doFrames = composerImpl.Q()
                    if (doFrames === empty) {
                        doFrames = ClickAction(state, 25)
                        composerImpl.m0(doFrames)
                    }
                    val cellsClick = doFrames as () -> Unit
                    composerImpl.u(false)
                    n0.w5_2.b(selectedCells, cellsClick, cellsTag, false,
                            y0.f_2.b(composerImpl, 25096354, TabLabelLambda(strings, 1)), null, 0L, 0L, null,
                            composerImpl, 25008)
                    val selectedDiff = state.value as CellMode == CellMode.DIFF
                    val diffTag = X0.M_2.A(modifier, "tsd-cells-count-tab-diff")
                    composerImpl.a0(-1353840128)
                    var doCellsCount = composerImpl.Q()
                    if (doCellsCount === empty) {
                        doCellsCount = ClickAction(state, 26)
                        composerImpl.m0(doCellsCount)
                    }
                    val diffClick = doCellsCount as () -> Unit
                    composerImpl.u(false)
                    val diffs = data as ArrayList<*>
                    val hasErrors = flag
                    // The diff tab's label is a ContentLambda given hasErrors and diffs, instead
                    // of a TabLabelLambda.
                    n0.w5_2.b(selectedDiff, diffClick, diffTag, false,
                            y0.f_2.b(composerImpl, -728927935, ContentLambda(strings, hasErrors, diffs, 1)), null,
                            0L, 0L, null, composerImpl, 25008)
                }
            }
            1 -> {
                val composer = composerArg as q0.m_2
                if (((changedArg as Number).toInt() and 0xb) == 2 && (composer as q0.p_2).H()) {
                    (composer as q0.p_2).V()
                } else {
                    val model = owner as QuavilioActModel
                    val enabled = flag
                    val gate = item as q0.W_2
                    // SendActLambda gets model, enabled and gate, and is built anew on every call
                    // that is not skipped.
                    val onSend = SendActLambda(model, enabled, gate)
                    val sendTag = X0.M_2.A(C0.l_2.A, "tsd-quavilio-act-send")
                    val strings = data as QuavilioStrings
                    app.dispatch2.S1_2.o(onSend, sendTag, false, null, null, null, null, null, null,
                            y0.f_2.b(composer, -857797301, QuavilioTextLambda(strings, 11)), composer, 805306416, 508)
                }
            }
            else -> {
                val composer = composerArg as q0.m_2
                // The skip test uses mask 3 here, versus 0xb in modes 0 and 1.
                if (((changedArg as Number).toInt() and 3) == 2 && (composer as q0.p_2).H()) {
                    (composer as q0.p_2).V()
                } else {
                    val contentColorLocal = app.dispatch2.X0_2.a
                    // h0.j_2.y pairs the colours' f value with X0_2.a, and q0.q_2.a runs the
                    // ContentLambda content with that result.
                    val provided = h0.j_2.y((item as n0.b6_2).f, contentColorLocal)
                    val values = data as List<*>
                    val state = owner as n0.y6_2
                    val autoSwitch = flag
                    q0.q_2.a(provided, y0.f_2.b(composer, -2018362505, ContentLambda(values, state, autoSwitch)),
                            composer, 48)
                }
            }
        }
        return Unit
    }
}
