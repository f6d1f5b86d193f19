/*
 * One class covers eight content functions, and the integer kind picks the branch in invoke. The
 * companion keeps one shared instance per kind. Kinds 0, 1, 5, 6 and 7 cast their arguments and
 * test the changed flags before they emit anything. Kinds 2 to 4 pass a SessionState receiver to
 * file-level composable lambdas and always send 8, whatever rawChanged holds.
 */
package app.tsd.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import app.core.CellScreen
import app.core.SpacerComposable
import app.obveren.SessionState
import q0.*

// Shared composable content lambdas, selected by kind.
class ScreenSectionLambda(private val kind: Int) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(receiver: Any?, rawComposer: Any?, rawChanged: Any?) {
        when (kind) {
            0 -> {
                receiver as LazyItemScope
                val composer = rawComposer as q0.m_2
                val raw = (rawChanged as Number).toInt()
                // Content is emitted unless raw masked with 81 equals 16 and H() returns true, in
                // which case V() is called. For example, raw 17 masks to 17 and always emits,
                // while raw 16 masks to 16 and then depends on H().
                if (((raw and 81) != 16 || !(composer as q0.p_2).H())) {
                    // Builds a modifier from C0.l_2.A with 8f, then hands it to S1_2.f along with
                    // the composer.
                    val modifier = androidx.compose.foundation.layout.a_2.k(C0.l_2.A, 0f, 8f, 1)
                    app.dispatch2.S1_2.f(modifier, 0f, 0L, composer, 6, 6)
                } else {
                    (composer as q0.p_2).V()
                }
            }
            1 -> {
                receiver as LazyItemScope
                val composer = rawComposer as q0.m_2
                val raw = (rawChanged as Number).toInt()
                if (((raw and 81) != 16 || !(composer as q0.p_2).H())) {
                    // Same shape as kind 7 except for the 12f argument; kind 7 passes 16f.
                    SpacerComposable(androidx.compose.foundation.layout.c_2.f(C0.l_2.A, 12f), composer)
                } else {
                    (composer as q0.p_2).V()
                }
            }
            // Kinds 2 and 3 make the identical call, so both instances render taskContent.
            2 -> (taskContent as ComposableLambda).invoke(receiver as SessionState, rawComposer as q0.m_2, 8)
            3 -> (taskContent as ComposableLambda).invoke(receiver as SessionState, rawComposer as q0.m_2, 8)
            4 -> (cellScreen as ComposableLambda).invoke(receiver as SessionState, rawComposer as q0.m_2, 8)
            5 -> {
                receiver as a0.h0_2
                val composer = rawComposer as q0.m_2
                val raw = (rawChanged as Number).toInt()
                // The same test as kind 0, written the other way round: V() runs only when the
                // mask equals 16 and H() is true.
                if (((raw and 81) == 16 && (composer as q0.p_2).H())) {
                    (composer as q0.p_2).V()
                } else {
                    // The only difference from kind 6 is the literal "−1" in place of "+1"; the
                    // receiver must be an a0.h0_2, not a LazyItemScope.
                    n0.a6_2.b("−1", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            6 -> {
                receiver as a0.h0_2
                val composer = rawComposer as q0.m_2
                val raw = (rawChanged as Number).toInt()
                if (((raw and 81) == 16 && (composer as q0.p_2).H())) {
                    (composer as q0.p_2).V()
                } else {
                    n0.a6_2.b("+1", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            else -> {
                receiver as LazyItemScope
                val composer = rawComposer as q0.m_2
                val raw = (rawChanged as Number).toInt()
                if (((raw and 81) != 16 || !(composer as q0.p_2).H())) {
                    SpacerComposable(androidx.compose.foundation.layout.c_2.f(C0.l_2.A, 16f), composer)
                } else {
                    (composer as q0.p_2).V()
                }
            }
        }
    }

    // Callers reuse these fixed instances rather than build new ones, and each field's kind must
    // match the branch its name describes.
    companion object {
        @JvmField val divider8Item = ScreenSectionLambda(0)
        @JvmField val spacer12Item = ScreenSectionLambda(1)
        @JvmField val contextA = ScreenSectionLambda(2)
        @JvmField val contextB = ScreenSectionLambda(3)
        @JvmField val contextC = ScreenSectionLambda(4)
        @JvmField val minusButton = ScreenSectionLambda(5)
        @JvmField val plusButton = ScreenSectionLambda(6)
        @JvmField val spacer16Item = ScreenSectionLambda(7)
    }
}

/**
 * Used by kinds 2 and 3; cellScreen is used by kind 4.
 */
private val taskContent: @Composable (SessionState) -> Unit = { TaskContent(it) }
private val cellScreen: @Composable (SessionState) -> Unit = { CellScreen(it) }
