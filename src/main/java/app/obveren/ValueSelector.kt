/*
 * Picks a function by kind: kind 0 returns a TsdProduct's name; any other kind marks the semantics
 * receiver as a heading and returns Unit. The companion keeps one shared instance per kind.
 */
package app.obveren

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import app.tsd.TsdProduct

class ValueSelector(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (this.kind) {
            0 -> (p1 as TsdProduct).name
            else -> {
                val host = p1 as SemanticsPropertyReceiver
                host.heading()
                Unit
            }
        }
    }

    companion object {

        val valueGetter = ValueSelector(0)

        val semanticsApplier = ValueSelector(1)
    }
}
