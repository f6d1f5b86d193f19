/*
 * Calls renderBrowsingSessionItem again with the order, colors and click handler it captured. It
 * ignores its changed argument and instead passes flags with bit 1 set through q0.q_2.Z.
 */
package app.orders.ui2

import androidx.compose.runtime.Composer
import app.orders2.Order

class RecomposeBlock(
    val item: Order,
    val startValue: Long,
    val endValue: Long,
    val content: ClickHandler,
    val flags: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        renderBrowsingSessionItem(
            this.item,
            this.startValue,
            this.endValue,
            this.content,
            composer,
            q0.q_2.Z(this.flags or 1)
        )
    }
}
