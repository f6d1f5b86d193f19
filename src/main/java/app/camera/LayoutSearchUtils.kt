/*
 * Searches for a result by widening an interval one step at a time and calling a block with each
 * one. First it walks the node chain from this node, stopping at the first G0.v_2 it meets. When
 * that node yields the same value for key U0.f_2.a as this one, the method returns null without
 * searching. Otherwise the value under that key drives the search: each interval goes to
 * intervals.c when created and to intervals.n once replaced or when the search ends, with
 * state.f() called after each change.
 */
package app.camera

object LayoutSearchUtils {

    /**
     * Runs [searchBlock] against the beyond-bounds layout of this focus target, growing the laid
     * out interval one item at a time in [direction] until the block returns a result.
     * Returns null when the nearest focus target ancestor uses the same beyond-bounds layout.
     */
    fun G0.v_2.searchBeyondBounds(
        direction: Int,
        searchBlock: (Any) -> Any?
    ): Any? {
        val rootNode = this.A
        // The walk needs rootNode.l0 to be true; otherwise the call fails before any search.
        if (!rootNode.l0) {
            throw IllegalStateException("visitAncestors called on an unattached node")
        }
        var current: C0.n_2? = rootNode.L
        var layoutNode: androidx.compose.ui.node.a_2? = W0.f_2.A(this)
        var ancestorTarget: C0.n_2? = null
        // Walk up the node tree looking for the nearest focus target (kind mask 0x400).
        search@ while (layoutNode != null) {
            if (((layoutNode.x0.f as C0.n_2).H and 0x400) != 0) {
                while (current != null) {
                    if ((current.C_3 and 0x400) != 0) {
                        var candidate: C0.n_2? = current
                        var pending: s0.f_2<C0.n_2>? = null
                        // Candidates are visited depth first. When exactly one delegate has the
                        // 0x400 bit, the walk continues into it directly. When several have it,
                        // all of them are pushed onto pending, and the next candidate comes from
                        // W0.f_2.f(pending).
                        while (candidate != null) {
                            if (candidate is G0.v_2) {
                                ancestorTarget = candidate
                                break@search
                            }
                            if ((candidate.C_3 and 0x400) != 0 && candidate is W0.n_2) {
                                var delegate: C0.n_2? = candidate.n0
                                var matches = 0
                                while (delegate != null) {
                                    if ((delegate.C_3 and 0x400) != 0) {
                                        matches++
                                        if (matches == 1) {
                                            candidate = delegate
                                        } else {
                                            if (pending == null) {
                                                pending = s0.f_2(arrayOfNulls<C0.n_2>(16))
                                            }
                                            if (candidate != null) {
                                                pending.c(candidate)
                                                candidate = null
                                            }
                                            pending.c(delegate)
                                        }
                                    }
                                    delegate = delegate.M
                                }
                                if (matches == 1) {
                                    continue
                                }
                            }
                            candidate = W0.f_2.f(pending)
                        }
                    }
                    current = current.L
                }
            }
            // Once a chain is used up, the walk moves to layoutNode.q() and restarts from its
            // x0.e. It ends without a match when q() returns null.
            layoutNode = layoutNode.q()
            current = layoutNode?.x0?.e as W0.q0_2?
        }

        val ancestor = ancestorTarget as G0.v_2?
        if (ancestor != null) {
            val beyondBoundsKey = U0.f_2.a
            // Since == treats two nulls as equal, an ancestor and this node that both lack the key
            // also return null here.
            if (ancestor.b(beyondBoundsKey) as d0.q_2? == this.b(beyondBoundsKey) as d0.q_2?) {
                return null
            }
        }

        var result: Any? = null
        val beyondBoundsLayout = this.b(U0.f_2.a) as d0.q_2?
        if (beyondBoundsLayout != null) {
            // Maps the focus direction to the layout direction of the beyond-bounds layout.
            val layoutDirection = when (direction) {
                // Directions 3 to 6 pass through unchanged, 1 and 2 swap, and any other value
                // throws.
                5 -> 5
                6 -> 6
                3 -> 3
                4 -> 4
                1 -> 2
                2 -> 1
                else -> throw IllegalStateException("Unsupported direction for beyond bounds layout")
            }

            val state = beyondBoundsLayout.A
            // When state.c() is 0 or state.e() is false, the block runs once with d0.q_2.M and no
            // interval is created.
            if (state.c() > 0 && state.e()) {
                // m(layoutDirection) picks the growing end. When true, the search starts at
                // state.d() and widens the end; when false, it starts at state.g() and widens the
                // start.
                val start = if (beyondBoundsLayout.m(layoutDirection)) {
                    state.d()
                } else {
                    state.g()
                }
                val intervalRef = kotlin.jvm.internal.v_2(0)
                val info = beyondBoundsLayout.B
                val initialInterval = d0.m_2(start, start)
                val intervals = info.a
                intervals.c(initialInterval)
                intervalRef.A = initialInterval
                // The loop stops on the first non-null result or when f returns false. Starting
                // from (5, 5) with m true, the block sees (5, 6), then (5, 7), and so on; the
                // starting interval itself is never searched.
                while (result == null && beyondBoundsLayout.f(intervalRef.A as d0.m_2, layoutDirection)) {
                    val lastInterval = intervalRef.A as d0.m_2
                    var newStart = lastInterval.a
                    var newEnd = lastInterval.b
                    if (beyondBoundsLayout.m(layoutDirection)) {
                        newEnd++
                    } else {
                        newStart--
                    }
                    val nextInterval = d0.m_2(newStart, newEnd)
                    // The new interval goes to intervals.c before the previous one goes to
                    // intervals.n, and intervalRef holds the latest interval for the value passed
                    // to the block.
                    intervals.c(nextInterval)
                    intervals.n(intervalRef.A as d0.m_2)
                    intervalRef.A = nextInterval
                    state.f()
                    result = searchBlock(d0.p_2(beyondBoundsLayout, intervalRef, layoutDirection))
                }
                // Runs whether or not a result was found, so the last interval also reaches
                // intervals.n and state.f() before returning.
                intervals.n(intervalRef.A as d0.m_2)
                state.f()
            } else {
                result = searchBlock(d0.q_2.M)
            }
        }
        return result
    }
}
