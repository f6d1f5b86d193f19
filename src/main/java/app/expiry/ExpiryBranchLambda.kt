/*
 * Bundles four unrelated one-argument callbacks in one class. Each constructor records a variant
 * number, up to four captured values and a flag, and invoke casts those values back to the types
 * its variant expects. The primary constructor takes the variant explicitly, while the other two
 * fix it at 1 or 3. Variant 0 fills a lazy list with expiry rows. Variant 1 records its argument
 * and may copy values into a controller under that controller's lock, variant 2 acts on an offset
 * taken from its argument, and variant 3 sets two boolean references before forwarding a
 * back-stack entry.
 */
package app.expiry

import A8.M_2
import A8.O_2
import X0.X0_2
import X0.l0
import androidx.compose.foundation.lazy.LazyListScope
import app.batches.AccountEntry
import app.batches.BatchesStrings
import app.obveren.SessionState
import app.telemetry.MultiActionLambda
import app.lambda.t0_2
import kotlin.jvm.internal.Ref
import q0.W_2
import app.core.U6_2

/**
 * Several unrelated one-argument lambdas sharing one class; [variant] selects the body.
 */
class ExpiryBranchLambda : (Any?) -> Any? {
    /**
     * Chooses the branch in invoke; any value other than 0, 1 or 2 runs the last branch, so the
     * stored values must match the types that branch casts to.
     */
    val variant: Int
    val first: Any?
    val second: Any?
    val flag: Boolean
    val third: Any?
    val fourth: Any?

    constructor(variant: Int, first: Any?, second: Any?, third: Any?, fourth: Any?, flag: Boolean) {
        this.variant = variant
        this.first = first
        this.second = second
        this.flag = flag
        this.third = third
        this.fourth = fourth
    }

    /**
     * Fixes variant 1; the flag gates all of that branch's work beyond recording its argument.
     */
    constructor(state: t0_2, enabled: Boolean, extra: X0_2, manager: j0.J, value: k1.w_2, mapping: k1.p_2) {
        variant = 1
        first = state
        flag = enabled
        second = manager
        third = value
        fourth = mapping
    }

    /**
     * Fixes variant 3, whose body sets both references to true and passes the flag as the middle
     * argument of the final call.
     */
    constructor(firstRef: Ref.BooleanRef, secondRef: Ref.BooleanRef, target: w2.y_2, flag: Boolean, queue: ya.m_2) {
        variant = 3
        first = firstRef
        second = secondRef
        third = target
        this.flag = flag
        fourth = queue
    }
    override fun invoke(p1: Any?): Any? {
        when (variant) {
        0 -> {
            val scope = p1 as LazyListScope
            val rows = first as List<*>
            // An empty list still gets its placeholder item, and the items call below then adds
            // zero rows, so the placeholder and rows never show together.
            if (rows.isEmpty()) {
                val strings = second as BatchesStrings
                scope.item { ExpiryEmptyState(strings) }
            }
            val size = rows.size
                @Suppress("UNCHECKED_CAST") val batchItemsList = rows as ArrayList<Any?>
            // Both lookups wrap the same list the item lambda reads, so an index refers to the
            // same row in all three.
            val keyProvider = AccountEntry(3, batchItemsList)
            val typeProvider = AccountEntry(4, batchItemsList)
            val rowState = third as W_2
            val strings = second as BatchesStrings
            val ctx = fourth as SessionState
            // Copied into a local so the item lambda captures the plain value.
            val selected = flag
            scope.items(size, keyProvider, typeProvider) { index ->
                ExpiryListItem(batchItemsList, index, selected, rowState, strings, ctx)
            }
            return Unit
        }
        1 -> {
            val coords = p1 as U0.t_2
            val state = first as t0_2
            // The argument is stored before the flag check, so it is recorded even when the rest
            // of the branch is skipped.
            state.h = coords
            state.d()?.b = coords
            if (flag) {
                // Selection mode refreshes m, n and o, Cursor mode refreshes only o, and any other
                // mode refreshes none before the call below.
                if (state.a() == app.lambda.H_2.Selection) {
                    val containsAnchor = state.l.value as Boolean
                    val ep = second as j0.J
                    if (containsAnchor) ep.o() else ep.l()
                    state.m.value = O_2.c(second as j0.J, true)
                    state.n.value = O_2.c(second as j0.J, false)
                    state.o.value = e1.F_2.b((third as k1.w_2).b)
                } else if (state.a() == app.lambda.H_2.Cursor) {
                    state.o.value = O_2.c(second as j0.J, true)
                }
                app.lambda.O_2.q(
                    state,
                    third as k1.w_2,
                    fourth as k1.p_2
                )
                // Each guard below returns Unit without touching the controller when a lookup is
                // null or a check is false, so the update needs every one of them to pass.
                val selDp = state.d() ?: return Unit
                val value = third as k1.w_2
                val mapping = fourth as k1.p_2
                val session = state.e ?: return Unit
                if (!state.b()) return Unit
                val lc = selDp.b ?: return Unit
                if (!lc.x()) return Unit
                val cursorDp = selDp.c ?: return Unit
                val layoutResult = selDp.a
                val transformCallback = MultiActionLambda(14, lc)
                val visibleBounds = M_2.g(lc)
                val decorationBounds = lc.m(cursorDp, false)
                // Only the session that is still current receives the layout update.
                if (session.a.b.get() == session) {
                    val controller = session.b.l
                    // All six fields are written while holding the lock on c, so another holder of
                    // that lock sees either the old set or the new one, never a mix; a() runs
                    // inside the same lock and only when e or d is set.
                    synchronized(controller.c) {
                        controller.j = value
                        controller.l = mapping
                        controller.k = layoutResult
                        controller.m = transformCallback
                        controller.n = visibleBounds
                        controller.o = decorationBounds
                        if (controller.e || controller.d) {
                            controller.a()
                        }
                    }
                }
            }
            return Unit
        }
        2 -> {
            val offset = (p1 as H0.c_2).a
            // Negating the flag gives the value that gates the keyboard step, which runs only when
            // it is true and b() already holds.
            val willBeFocused = !flag
            val state = first as t0_2
            if (!state.b()) {
                (second as G0.o_2).a()
            } else if (willBeFocused) {
                val keyboard = state.c
                if (keyboard != null) {
                    val inputService = (keyboard as l0).a
                    if (inputService.b.get() != null) {
                        val platform = inputService.a
                        platform.a(k1.y_2.ShowKeyboard)
                    }
                }
            }

            if (state.b()) {
                if (state.a() != app.lambda.H_2.Selection) {
                    val selectionDp = state.d()
                    if (selectionDp != null) {
                        // Outside Selection mode the offset is mapped twice and the same result is
                        // passed as both arguments of U6_2.a; the mode switches to Cursor only
                        // when state.a.a.A is non-empty.
                        val snappedCursorDp = selectionDp.b(offset, true)
                        val selectionRangeDp = (fourth as k1.p_2).b(snappedCursorDp)
                        state.t.invoke(
                            k1.w_2.a(state.d.B as k1.w_2, null, U6_2.a(selectionRangeDp, selectionRangeDp), 5)
                        )
                        if (state.a.a.A.length > 0) {
                            state.k.value = app.lambda.H_2.Cursor
                        }
                    }
                } else {
                    // In Selection mode the raw offset is rewrapped and handed to the captured
                    // third value instead.
                    val processor = third as j0.J
                    processor.g(H0.c_2(offset))
                }
            }
            return Unit
        }
        else -> { // 3
            // Both references become true before p runs, so anything that reads them during that
            // call already sees true.
            val backStackEntry = p1 as w2.j_2
            (first as Ref.BooleanRef).element = true
            (second as Ref.BooleanRef).element = true
            val saveState = flag
            val queue = fourth as ya.m_2
            (third as w2.y_2).p(backStackEntry, saveState, queue)
            return Unit
        }
        } // when
    }
}
