/*
 * Measures a text field's child for vertical scrolling and reports a height no larger than
 * q1.a_2.h of the constraints. Placement is left to a G0.i_2 block that receives this modifier,
 * the placeable and that height. equals and hashCode cover all four constructor values, so
 * instances built from equal values compare equal.
 */
package app.lambda

class VerticalScrollLayoutModifier(
    val scrollerPosition: h0.r0_2,
    val cursorOffset: Int,
    val transformedText: k1.D_2,
    val textLayoutResultProvider: () -> Any?
) : U0.w_2 {

    override fun a(measureScope: U0.M_2, measurable: U0.J, constraints: Long): U0.L_2 {
        // Measure with unbounded height, then clip to the incoming maximum height
        val placeable = measurable.b(q1.a_2.b(constraints, 0, 0, 0, Int.MAX_VALUE, 7))
        // For example, if placeable.B is 800 and q1.a_2.h(constraints) is 300, height becomes 300;
        // the width is always the placeable's own.
        val height = Math.min(placeable.B, q1.a_2.h(constraints))
        val width = placeable.A
        val placementBlock = G0.i_2(measureScope, this, placeable, height, 2)
        return measureScope.p(width, height, emptyMap(), placementBlock)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is VerticalScrollLayoutModifier) {
            return false
        }

        if (scrollerPosition != other.scrollerPosition) {
            return false
        }
        if (cursorOffset != other.cursorOffset) {
            return false
        }
        if (transformedText != other.transformedText) {
            return false
        }
        if (textLayoutResultProvider != other.textLayoutResultProvider) {
            return false
        }

        return true
    }

    /**
     * Combines the four values with multipliers of 31, consistent with equals, so equal modifiers
     * hash alike.
     */
    override fun hashCode(): Int {
        return textLayoutResultProvider.hashCode() + (
                (transformedText.hashCode() + h0.j_2.b(
                    cursorOffset,
                    scrollerPosition.hashCode() * 31,
                    31
                )) * 31
                )
    }

    override fun toString(): String {
        return "VerticalScrollLayoutModifier(scrollerPosition=" + scrollerPosition + ", cursorOffset=" + cursorOffset +
                ", transformedText=" + transformedText + ", textLayoutResultProvider=" + textLayoutResultProvider + ")"
    }
}
