/*
 * Returns a RowScope lambda to use as an outlined button's content. selected chooses between the
 * plain and the selected label of the pair picked by variant.
 */
package app.bill

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

/** Centered outlined-button label: variant 0 uses the main label pair, any other variant the alternative pair. */
fun OutlinedButtonContent(
    selected: Boolean,
    labels: BillStrings,
    variant: Int,
): @Composable RowScope.() -> Unit = {
    when (variant) {
        0 -> {
            Text(
                text = if (selected) labels.selectedLabel else labels.label,
                textAlign = TextAlign.Center,
            )
        }

        else -> {
            // Any variant other than 0, negative values included, falls through to this branch.
            Text(
                text = if (selected) labels.selectedAltLabel else labels.altLabel,
                textAlign = TextAlign.Center,
            )
        }
    }
}
