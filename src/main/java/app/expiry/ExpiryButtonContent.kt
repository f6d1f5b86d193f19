package app.expiry

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.batches.BatchesStrings

/**
 * Texts of the expiry list: [variant] 0 is the text-button label, 1 the empty-list list item,
 * anything else the single-line outlined-button label.
 */
fun ExpiryButtonContent(strings: BatchesStrings, variant: Int): @Composable Any.() -> Unit = {
    when (variant) {
        // The Any receiver lets this one lambda fill a slot of any scope, such as a button's
        // RowScope content.
        0 -> Text(strings.showAll)
        // Draws onSurface at 60% opacity. The tag identifies the empty-list state.
        1 -> Text(
            strings.empty,
            Modifier.padding(16.dp).testTag("tsd-expiry-empty"),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
        )
        else -> Text(strings.onHold, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}
