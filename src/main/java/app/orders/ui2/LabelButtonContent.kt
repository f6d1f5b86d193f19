/*
 * Shows one label from UiStrings as a single Text inside a button row, picked by a fixed index;
 * indices 0 to 2 put a symbol before the label.
 */
package app.orders.ui2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.orders.text.UiStrings

/** Button content: [index] picks which label of [labels] is shown as text. */
class LabelButtonContent(
    val labels: UiStrings,
    val index: Int,
) {
    /**
     * Any index above 4 or below 0 shows the return label with no symbol.
     */
    @Composable
    operator fun invoke(buttonScope: RowScope) = when (index) {
        0 -> Text("\uD83D\uDD01 ${labels.repeatLabel}")
        1 -> Text("\u21A9\uFE0E ${labels.returnLabel}")
        2 -> Text("\uD83D\uDCE6 ${labels.packageLabel}")
        3 -> Text(labels.packageLabel)
        4 -> Text(labels.outlineLabel)
        else -> Text(labels.returnLabel)
    }
}
