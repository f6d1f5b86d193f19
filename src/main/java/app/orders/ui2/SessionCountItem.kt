/*
 * Draws a trailing lazy-list item that shows "+count" followed by the label's moreLabel text. The
 * box modifier is built from circle clipping, the item color scaled with 0.15 and the values 10
 * and 6, and is tagged "browsing-sessions-no-table". The body opens the box and either creates or
 * reuses its node depending on O. It then sets the measure policy and locals, draws the text, and
 * closes everything with A8.P_2.A.
 */
package app.orders.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import app.orders.text.OrderInfo
import q0.*
import app.dispatch2.*

class SessionCountItem(
    val color: Long,
    val count: Int,
    val sessionLabel: OrderInfo
) : Function3<LazyItemScope, Composer?, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer?,
        changed: Int
    ) {
        val currentComposer = composer as q0.p_2
        // Only changed is tested here, with no scope bits added. The body is skipped when changed
        // and 81 equals 16 and H() holds, so a call with changed 0 never skips.
        if ((changed and 81) == 16 && currentComposer.H()) {
            currentComposer.V()
            return
        }
        val modifier = X0.M_2.A(
            androidx.compose.foundation.layout.a_2.j(
                androidx.compose.foundation.a_2.a(
                    C0.l_2.A.clip(CircleShape),
                    I0.q_2.b(0.15f, this.color),
                    RectangleShape
                ),
                10f,
                6f
            ),
            "browsing-sessions-no-table"
        )
        // Box layout: measure policy, node creation and composition locals
        currentComposer.a0(733328855)
        val measurePolicy = a0.q_2.c(C0.b_2.A, false, currentComposer)
        currentComposer.a0(-1323940314)
        val keyHash = currentComposer.P
        val locals = currentComposer.q()
        val factory = W0.j_2.b
        val content = U0.b0_2.i(modifier)
        if (currentComposer.a !is q0.d_2) {
            q0.q_2.J()
            throw NullPointerException()
        }
        currentComposer.d0()
        // Exactly one of p(factory) and p0 runs, chosen by O, before the measure policy and locals
        // are set in that order.
        if (currentComposer.O) {
            currentComposer.p(factory)
        } else {
            currentComposer.p0()
        }
        q0.q_2.X(W0.j_2.f, measurePolicy, currentComposer)
        q0.q_2.X(W0.j_2.e, locals, currentComposer)
        val setKeyHash = W0.j_2.g
        // The key hash is written only when O holds or Q() differs from P.
        if (currentComposer.O || currentComposer.Q() != keyHash) {
            A8.P_2.w(keyHash, currentComposer, keyHash, setKeyHash)
        }
        A8.P_2.x(0, content, q0.x0_2(currentComposer), currentComposer, 2058660585)
        // With count 3 and moreLabel "more", the text reads "+3 more".
        val itemTextValue = sessionLabel.moreLabel
        val style = (currentComposer.n(app.dispatch2.C6_2.a) as app.dispatch2.A6_2).o
        n0.a6_2.b(
            "+${this.count} $itemTextValue",
            null, this.color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            style, currentComposer, 384, 0, 65530
        )
        A8.P_2.A(currentComposer, false, true, false, false)
    }
}
