/*
 * Draws one list row with a label, an optional caption under it and an optional dot at the right
 * edge. All text is tinted with the onSurface color at the same alpha, so one value dims or shows
 * the whole row.
 */
package app.bill

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LabelRowContent(
    dot: Boolean,
    alpha: Float,
    label: String,
    caption: String?,
) {
    Row(
        modifier = Modifier.padding(
            horizontal = 16.dp,
            vertical = 12.dp
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the text column all the width left over in the row, which pushes the dot
        // to the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = label,
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = alpha),
            )
            // A null caption draws nothing, so the row shows only the label.
            caption?.let {
                Text(
                    text = it, style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = alpha),
                )
            }
        }
        // With dot false the row has no trailing marker.
        if (dot) {
            Text(
                "●", color = MaterialTheme.colorScheme.onSurface.copy(alpha = alpha)
            )
        }
    }
}
