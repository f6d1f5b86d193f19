// Minified names (one build's dictionary) of the Compose runtime's remember steps.
package W

import androidx.compose.runtime.Composer
import kotlinx.coroutines.CoroutineScope
import q0.x_2

object s0_2 {
    /** Remembers a holder of [scope] (rememberCoroutineScope's last step). */
    fun q(scope: CoroutineScope, composer: Composer): x_2 = x_2(scope).also { composer.updateRememberedValue(it) }

    /** Closes the group before ([end] true closes a node) and opens group [key], giving its remembered value. */
    fun d(composer: Composer, end: Boolean, key: Int): Any? {
        if (end) composer.endNode() else composer.endReplaceableGroup()
        composer.startReplaceableGroup(key)
        return composer.rememberedValue()
    }
}
