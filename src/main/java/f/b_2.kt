package f

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.currentComposer
import app.camera.showPickTabs
import app.picking.ListClickHandler
import app.picking.PickingState
import app.picking2.MessageSet

/** The warehouse's pick lists, one card each; [selectedId] is the open one. */
class b_2(
    private val state: PickingState,
    private val msgs: MessageSet,
    private val selectedId: String,
    private val onOpen: ListClickHandler,
    private val onDetails: ListClickHandler,
    private val kind: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) = scope.items(state.lists, key = { it.id }) { list ->
        showPickTabs(msgs, list, list.id == selectedId, onOpen, onDetails, currentComposer, 0)
    }
}
