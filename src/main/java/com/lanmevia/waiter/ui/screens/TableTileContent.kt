/*
 * Composes the pending-call tile body as a Row of the call icon, a gap of 4, a weighted Column
 * with the reason text and an optional waiting text, and the going button. Both the Row and the
 * Column are emitted by the same hand-written sequence: a0 with a key, a measure policy, reading P
 * and q, then p or p0 depending on O. After that come writes of the policy, locals and hash, and
 * finally the content derived from the node's modifier. The Column's sequence is nested inside the
 * Row's, between the icon and the button.
 */
package com.lanmevia.waiter.ui.screens

import A8.P_2
import C0.b_2
import C0.l_2
import U0.b0_2
import a0.g0_2
import a0.u_2
import a4.y_2
import a0.LayoutWeightElement
import a0.PaddingKt
import a0.SizeKt
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NotificationsActive
import com.lanmevia.waiter.attention.waitingLabel
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.TableView
import app.orders2.WaiterCallInfo
import app.dispatch2.A6_2
import app.dispatch2.C6_2
import app.dispatch2.S1_2
import app.dispatch2.a6_2
import app.dispatch2.r2_2
import q0.d_2
import q0.m_2
import q0.*
import q0.x0_2
import app.orders.text.Strings2
import app.camera.FormatUtils
import y0.f_2
import app.core.q5_2
import app.dispatch2.*

/**
 * Content of [TableTile] while a waiter call is pending: a row with the call icon, a column with
 * the reason and waiting labels, and the "going" button. [onGoing], [t], [info], [os], [s],
 * [since] and [now] are captured as given.
 */
internal class TableTileContent(
    private val onGoing: () -> Unit,
    private val t: TableView,
    private val info: WaiterCallInfo?,
    private val os: Strings2,
    private val s: Strings,
    private val since: Long?,
    private val now: Long,
) : Function2<m_2, Int, Unit> {
    override fun invoke(
        composer: m_2,
        changed: Int,
    ) {
        val modifier = l_2.A
        val rowModifier = PaddingKt.m(modifier, 6f, 0f, 0f, 0f, 14)
        val verticalAlignment = b_2.j0
        val composerImpl = composer as p_2

        // Row layout node
        composerImpl.a0(693286680)
        val rowMeasurePolicy = g0_2.a(a0.k.a, verticalAlignment, composerImpl)
        composerImpl.a0(-1323940314)
        val rowHash = composerImpl.P
        val rowLocals = composerImpl.q()
        val createNode = W0.j_2.b
        val rowContent = b0_2.i(rowModifier)
        // Computed once and reused for the Column; if the applier a is not a d_2, q0.q_2.J is
        // called before each node.
        val validApplier = composerImpl.a is d_2
        if (!validApplier) {
            q0.q_2.J()
        }
        composerImpl.d0()
        // When O is true, the node is created through p with createNode; otherwise p0 is called
        // instead.
        if (composerImpl.O) {
            composerImpl.p(createNode)
        } else {
            composerImpl.p0()
        }
        val setMeasurePolicy = W0.j_2.f
        q0.q_2.X(setMeasurePolicy, rowMeasurePolicy, composerImpl)
        val setLocals = W0.j_2.e
        q0.q_2.X(setLocals, rowLocals, composerImpl)
        val setHash = W0.j_2.g
        // The hash is written when O is set or when Q differs from the current P value, so an
        // unchanged hash on reuse is not written again.
        if (composerImpl.O || composerImpl.Q() != rowHash) {
            P_2.w(rowHash, composerImpl, rowHash, setHash)
        }
        // Content derived from the Row modifier runs before any child is emitted.
        rowContent.invoke(x0_2(composerImpl), composerImpl, 0)
        composerImpl.a0(2058660585)

        val callIcon = Icons.Filled.NotificationsActive
        val iconTint = CALL_RED
        // The icon is sized through SizeKt.n with 16 and tinted CALL_RED, the same color as the
        // reason text; the waiting text uses I0.q_2.b with 0.8 and CALL_RED.
        r2_2.a(callIcon, null, SizeKt.n(modifier, 16f), iconTint, composerImpl, 3504, 0)
        q5_2.a(SizeKt.q(modifier, 4f), composerImpl)

        // Column taking the remaining width (weight 1)
        if (!(1.0f > 0.0)) {
            throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
        }
        val weightModifier = LayoutWeightElement(y_2.d(1.0f, Float.MAX_VALUE), true)
        composerImpl.a0(-483455358)
        val columnMeasurePolicy = u_2.a(a0.k.c, b_2.l0, composerImpl)
        composerImpl.a0(-1323940314)
        val columnHash = composerImpl.P
        val columnLocals = composerImpl.q()
        // The Column reuses createNode, setMeasurePolicy, setLocals and setHash from the Row; only
        // its policy, locals, hash and weighted modifier are its own.
        val columnContent = b0_2.i(weightModifier)
        if (!validApplier) {
            q0.q_2.J()
        }
        composerImpl.d0()
        if (composerImpl.O) {
            composerImpl.p(createNode)
        } else {
            composerImpl.p0()
        }
        q0.q_2.X(setMeasurePolicy, columnMeasurePolicy, composerImpl)
        q0.q_2.X(setLocals, columnLocals, composerImpl)
        if (composerImpl.O || composerImpl.Q() != columnHash) {
            P_2.w(columnHash, composerImpl, columnHash, setHash)
        }
        P_2.x(0, columnContent, x0_2(composerImpl), composerImpl, 2058660585)

        // info may be null; resolveLabel is then called with a null reason.
        val reasonLabel = FormatUtils.resolveLabel(info?.reason, os)
        val reasonColor = CALL_RED
        val typographyLocal = C6_2.a
        // The style comes from the C6_2.a local cast to A6_2: field n for the reason here, field o
        // for the waiting text below.
        val reasonStyle = (composerImpl.n(typographyLocal) as A6_2).n
        a6_2.b(
            reasonLabel,
            null,
            reasonColor,
            0L,
            null,
            j1.k.L,
            null,
            0L,
            null,
            null,
            0L,
            2,
            false,
            1,
            0,
            null,
            reasonStyle,
            composerImpl,
            196992,
            3120,
            55258,
        )
        // waitingLabel's result can be null; then only the a0 call with key 975963713 runs and no
        // second text is drawn. Because now is captured as a value, the label reflects that value
        // as of this invoke.
        val text = waitingLabel(s, since, now)
        composerImpl.a0(975963713)
        if (text != null) {
            val waitingStyle = (composerImpl.n(typographyLocal) as A6_2).o
            a6_2.b(
                text,
                null,
                I0.q_2.b(0.8f, CALL_RED),
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                waitingStyle,
                composerImpl,
                384,
                0,
                65530,
            )
        }
        P_2.A(composerImpl, false, false, true, false)
        composerImpl.u(false)

        // "Going" button, tagged with the table's code id
        val buttonSize = SizeKt.h(modifier, 48f, 0f, 2)
        // The tag combines the fixed prefix with t.codeId, so two tiles' buttons share a tag only
        // when their codeId values are equal.
        val buttonModifier = h0.j_2.e("table-going-", t.codeId, buttonSize)
        val contentPadding = PaddingKt.a(2f, 8f)
        val buttonContent = f_2.b(composerImpl, -678646240, TableTileGoingLabel(s))
        // onGoing is passed through unchanged, so a click goes straight to the captured callback;
        // the button's content is the TableTileGoingLabel wrapped by f_2.b.
        S1_2.o(
            onGoing,
            buttonModifier,
            false,
            null,
            null,
            null,
            null,
            contentPadding,
            null,
            buttonContent,
            composerImpl,
            817889280,
            380,
        )
        // The last call of invoke, after the button; any new element meant to sit in the Row must
        // be emitted before this call.
        P_2.A(composerImpl, false, true, false, false)
    }
}
