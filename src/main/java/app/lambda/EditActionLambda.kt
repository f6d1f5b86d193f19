package app.lambda

import kotlin.jvm.internal.Lambda

/**
 * Two merged semantics lambdas, selected by [kind]:
 * 0 replaces the whole text of a text field, 1 reports a selection handle.
 */
class EditActionLambda : Lambda<Any?>, Function1<Any?, Any?> {
    val kind: Int
    val followedBy: Any?
    val expanded: Boolean
    val toLeft: Boolean

    /**
     * Kind 1 stores a j0.K_2 in followedBy; invoke reads it back as j0.j_2.
     */
    constructor(followedBy: j0.K_2, expanded: Boolean, toLeft: Boolean) : super(1) {
        kind = 1
        this.followedBy = followedBy
        this.expanded = expanded
        this.toLeft = toLeft
    }

    /**
     * Kind 0. paragraphBreak is not stored; only the three flags and followedBy are kept.
     */
    constructor(expanded: Boolean, toLeft: Boolean, followedBy: h0.t0_2, paragraphBreak: c1.w_2) : super(1) {
        kind = 0
        this.expanded = expanded
        this.toLeft = toLeft
        this.followedBy = followedBy
    }

    override fun invoke(argument: Any?): Any? {
        when (kind) {
            0 -> {
                val text = argument as e1.f_2
                // Acts only when expanded is false and toLeft is true. Any other combination
                // leaves the text unchanged and returns false.
                if (!expanded && toLeft) {
                    val state = followedBy as h0.t0_2
                    val session = state.e
                    val onValueChange = state.t
                    // With a session, the same new value goes both to the session and to
                    // onValueChange, so they stay in step.
                    if (session != null) {
                        val commands = listOf<k1.j_2>(k1.g_2(), k1.a_2(text, 1))
                        val newValue = state.d.n(commands)
                        session.a(null, newValue)
                        onValueChange.invoke(newValue)
                    } else {
                        // No input session: put the new text in and the cursor at its end
                        val newText = text.A
                        val length = newText.length
                        onValueChange.invoke(k1.w_2(app.core.U6_2.a(length, length), newText, 4))
                    }
                    // True tells the caller that the text was replaced.
                    return true
                }
                return false
            }
            else -> {
                val receiver = argument as c1.w_2
                val position = (followedBy as j0.j_2).a()
                val key = j0.x_2.c
                // expanded picks SelectionStart over SelectionEnd, and toLeft picks Left over
                // Right.
                val handleInfo = j0.w_2(
                    if (expanded) app.lambda.G_2.SelectionStart else app.lambda.G_2.SelectionEnd,
                    position,
                    if (toLeft) j0.v_2.Left else j0.v_2.Right,
                    A8.H3_2.b(position)
                )
                (receiver as c1.k).i(key, handleInfo)
                return Unit
            }
        }
    }
}
