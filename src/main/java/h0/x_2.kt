package h0

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.camera.statusColor
import app.camera.statusLabel
import app.picking.ListClickHandler
import app.picking.PickList
import app.picking2.MessageSet
import app.shared.Chips
import q0.content

/** A pick list card's content: its orders (or id), status, and lines and places counts. */
class x_2(
    private val msgs: MessageSet,
    private val list: PickList,
    private val selected: Boolean,
    private val onDetails: ListClickHandler,
    private val onOpen: ListClickHandler,
    private val kind: Int,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(column: ColumnScope, composer: Composer, changed: Int) = composer.content {
        val title = list.orders.joinToString { it.displayRef }.ifEmpty { list.id }
        Text(title, Modifier.padding(12.dp), fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium)
        Row(Modifier.padding(start = 12.dp, end = 12.dp, bottom = 12.dp)) {
            Chips.chip(statusLabel(msgs, list.status), statusColor(list.status), null, currentComposer, 0, 4)
            Spacer(Modifier.width(8.dp))
            val progress = list.progress
            Text(MessageSet.format(msgs.progressFormat, "done" to (progress?.done ?: 0), "total" to (progress?.lines ?: list.linesCount)),
                style = MaterialTheme.typography.bodySmall)
        }
    }
}
