// Minified names of the app's prefixedTestTag (the tag is a prefix followed by an id) and a Row's measure policy.
package h0

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.dp
import app.testtags.prefixedTestTag

object j_2 {
    fun e(prefix: String, id: Any?, modifier: Modifier): Modifier = prefixedTestTag(prefix, id.toString(), modifier)

    fun d(prefix: String, id: Any?, modifier: Modifier): Modifier = prefixedTestTag(prefix, id.toString(), modifier)

    /** Opens group [key] and gives the measure policy of a Row spaced by [space] dp with [alignment]. */
    fun g(space: Int, composer: Composer, key: Int, alignment: Alignment.Vertical, composer2: Composer): MeasurePolicy {
        composer.startReplaceableGroup(key)
        return a0.g0_2.a(Arrangement.spacedBy(space.dp), alignment, composer2)
    }

    /** The outlined `prefix + n` of the key selectors ("guest-5"). */
    fun m(n: Int, prefix: String): String = prefix + n
}
