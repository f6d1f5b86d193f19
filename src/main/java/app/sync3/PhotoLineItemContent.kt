/*
 * Renders one row of a lazy list, and kind picks the row layout. Kind 0 draws a PhotoItem as an
 * icon, its name, the unit label and a positive total quantity. Any other kind hands a LineEntity
 * to showLineItem. invoke builds the row as a composable lambda and runs it at once with the given
 * composer and a changed value of 0.
 */
package app.sync3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.camera.photoItemIcon
import app.core.showLineItem
import app.lambdas.ColorPalette.muted as MutedText
import app.tsd.store.LineEntity
import app.warehouse.ModuleStrings
import java.util.Locale

class PhotoLineItemContent(
    val lines: List<Any?>,
    val strings: ModuleStrings,
    private val kind: Int
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        frame: Int
    ) {
        // kind is fixed for the whole instance, so every element of lines must be the type that
        // kind expects, or the cast throws ClassCastException.
        val row: @Composable () -> Unit = { if (kind == 0) {
            val line = lines[index] as PhotoItem
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(imageVector = photoItemIcon(), contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = line.name, style = MaterialTheme.typography.bodyLarge)
                    // This is the shared strings.unit label, not the item's own unit field.
                    Text(text = strings.unit, color = MutedText, style = MaterialTheme.typography.bodySmall)
                }
                // Total quantity change, shown without trailing zeros
                if (line.lines.sumOf { it.qtyDelta } > 0.0) {
                    val total = line.lines.sumOf { it.qtyDelta }
                    Text(
                        text = "+" + if (total % 1.0 == 0.0) {
                            total.toLong().toString()
                        } else {
                            // Locale.ROOT keeps the decimal point a dot so the trims work. For
                            // example, 2.5 becomes "2.500", then "2.5", and 2.0004 becomes
                            // "2.000", then "2.", then "2".
                            String.format(Locale.ROOT, "%.3f", total).trimEnd('0').trimEnd('.')
                        },
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        } else {
            val line = lines[index] as LineEntity
            showLineItem(strings, line)
        } }
        (row as ComposableLambda).invoke(composer, 0)
    }
}
