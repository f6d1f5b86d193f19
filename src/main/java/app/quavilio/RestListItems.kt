/*
 * Adds lazy-list rows for two lists. Rests appear as clickable cards that pass the tapped rest to
 * the view model. Busy transfers appear as status rows marked BUSY.
 */
package app.quavilio

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.bill.BillStrings
import app.bill.TransferCandidate
import app.bill.TransferStatus
import app.core.StatusRow

/** One clickable full-width card per rest entry. */
internal fun LazyListScope.restItems(items: List<QuavilioRest>, viewModel: PairingViewModel) {
    // Keys rows by rest id, so ids must be unique within the list, because the lazy list fails on
    // duplicate keys.
    items(items, key = { it.id }) { rest ->
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { viewModel.selectRest(rest) }
                .testTag("tsd-quavilio-rest"),
        ) {
            RestRow(rest)
        }
    }
}

/** One status row per busy transfer, tagged with the transfer id. */
internal fun LazyListScope.transferBusyItems(items: List<TransferCandidate>, state: BillStrings) {
    // No key is given here, so rows are tracked by position.
    items(items) { item ->
        StatusRow(item.name, state.tableMoveOccupied, false, "transfer-busy-" + item.codeId, TransferStatus.BUSY)
    }
}
