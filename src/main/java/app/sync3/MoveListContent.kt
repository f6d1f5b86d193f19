package app.sync3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.locale.StringBundle
import app.obveren.SessionState
import app.tsd.theme.TsdPalette
import app.warehouse.ModuleStrings

/** The lines of a move session, one row per product: name, quantity, and a mark when it waits to be sent or needs a photo. */
class MoveListContent(
    private val items: List<MoveItem>,
    private val photos: List<PhotoItem>,
    private val strings: ModuleStrings,
    private val strings2: StringBundle,
    private val showHint: Boolean,
    private val ctx: SessionState,
    private val selectedIds: Set<String>,
    private val needPhoto: List<*>,
    private val readOnly: Boolean,
    private val counts: MutableState<Map<String, Any>>,
    private val draftMoves: MutableState<List<*>>,
    private val draft: MutableState<DraftMove?>,
    private val note: MutableState<String?>,
    private val pendingIds: MutableState<Set<String>>,
    private val onPhoto: (MoveItem) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val shown = items.filter { it.quantity > 1e-9 }
        if (shown.isEmpty() && !showHint) {
            scope.item { Text(strings.emptyLabel, Modifier.padding(16.dp)) }
        }
        scope.items(shown, key = { it.productId ?: it.name }) { item ->
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).testTag("tsd-moves-row-${item.productId}")) {
                Text(item.name, Modifier.weight(1f))
                val qty = if (item.quantity % 1.0 == 0.0) item.quantity.toLong().toString() else item.quantity.toString()
                Text(qty + (item.unit?.let { " $it" } ?: ""))
            }
            if (item.productId in pendingIds.value) {
                Text(strings.syncPending, Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.bodySmall)
            }
            if (item.productId in needPhoto && photos.none { it.productId == item.productId }) {
                // Tapping the notice opens the capture of this line's photo.
                Text(StringBundle.format(strings2.photoFor, "name" to item.name), Modifier.padding(horizontal = 16.dp)
                    .clickable(enabled = !readOnly) { onPhoto(item) }.testTag("tsd-moves-photo-${item.productId}"),
                    color = TsdPalette.Error, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
