/*
 * Adds one card per write-off entry to a lazy list, each drawing its expiry details against the
 * shared current time.
 */
package app.quavilio

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.quavilio2.QuavilioStrings

/** One full-width card per write-off entry. */
internal fun LazyListScope.writeoffItems(
    items: List<WriteoffItem>,
    now: Long,
    st: QuavilioStrings,
    context: PairingViewModel,
) {
    // Rows are keyed by mark, so each mark must appear only once in the list.
    items(items, key = { it.mark }) { k ->
        Card(modifier = Modifier.fillMaxWidth().testTag("tsd-quavilio-writeoff-item")) {
            ExpiryCard(k, now, st, context)
        }
    }
}
