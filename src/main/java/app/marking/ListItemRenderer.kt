/*
 * Item content lambda for a lazy list: it builds the row for the element at the given index and
 * wires its click to store that element's identifier in the shared selection state.
 */
package app.marking

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bill.TransferCandidate
import app.camera.shortenCode
import app.core.ClickableRow

class ListItemRenderer(
    private val items: List<Any>,
    private val selectedState: MutableState<String?>,
    private val kind: Int,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // The row is built as a composable lambda and then invoked with the caller's composer and
        // change flags, so both kinds render within the list item's composition.
        val row: @Composable () -> Unit = { when (kind) {
            0 -> {
                // Kind 0 treats items as raw code strings: the text shows a shortened form, but a
                // click selects the full code.
                val code = items[index] as String
                Text(
                    shortenCode(code),
                    Modifier.fillMaxWidth().clickable { selectedState.value = code }
                        .padding(horizontal = 16.dp, vertical = 10.dp)
                )
            }
            else -> ClickableRow((items[index] as TransferCandidate).name, null, true, "transfer-table-${(items[index] as TransferCandidate).codeId}") { selectedState.value = (items[index] as TransferCandidate).codeId }
        } }
        (row as ComposableLambda).invoke(composer, changed)
    }
}
