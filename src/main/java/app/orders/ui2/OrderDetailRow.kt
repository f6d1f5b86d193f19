package app.orders.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.orders.text.UiStrings
import app.orders2.ActionState
import app.orders2.CellHandler

/**
 * The order row [ItemRowContent] draws: the line's title with its variant tag and reference, its send state's refusal
 * and the repeat / return / package / outline buttons ([LabelButtonContent]).
 */
@Composable
fun renderOrderDetail(
    labels: UiStrings,
    item: CellHandler,
    variantTag: String?,
    ref: String?,
    colors: ActionState,
    onColorsChange: (Any?) -> Unit,
    onVisual: (Any?, Any?, Any?) -> Unit,
    onKey: (Any?) -> Unit,
    content: () -> Unit,
    fontWeight: () -> Unit,
    key: String?,
) {
    Column(Modifier.padding(8.dp).testTag("order-row-${key ?: item.title}")) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(item.title, Modifier.weight(1f).clickable { onVisual(item, variantTag, ref) })
            variantTag?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
        ref?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        colors.rejectCode?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = content) { LabelButtonContent(labels, 0).invoke(this) }
            OutlinedButton(onClick = fontWeight) { LabelButtonContent(labels, 1).invoke(this) }
            OutlinedButton(onClick = { onColorsChange(colors) }) { LabelButtonContent(labels, 2).invoke(this) }
            OutlinedButton(onClick = { onKey(key) }) { LabelButtonContent(labels, 4).invoke(this) }
        }
    }
}
