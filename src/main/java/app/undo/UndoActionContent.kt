package app.undo

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.locale2.HallState
import app.pos.DraftEntry

/** The undo button of the draft sheet's removal notice: gives [item] back its [quantity] and clears the pending removal. */
fun UndoActionContent(
    onUndo: ((DraftEntry, Int) -> Unit)?,
    item: DraftEntry,
    quantity: Int,
    pending: MutableState<Pair<*, *>?>,
    s: HallState,
): @Composable () -> Unit = {
    TextButton(onClick = {
        onUndo?.invoke(item, quantity)
        pending.value = null
    }) { Text(s.pos.undo) }
}
