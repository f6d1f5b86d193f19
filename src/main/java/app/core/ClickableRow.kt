package app.core

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.bill.TransferStatus
import app.lambdas.ColorPalette

/** A list row with [title] and an optional [subtitle]; a tap calls [onClick] while [enabled]. */
@Composable
fun ClickableRow(title: String, subtitle: String?, enabled: Boolean, tag: String, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp).testTag(tag)) {
        Text(title)
        if (subtitle != null) Text(subtitle, style = MaterialTheme.typography.bodySmall)
    }
}

/** A row that takes no tap: [title] and [subtitle] of an entry in [status] (a busy table), dimmed unless [enabled]. */
@Composable
fun StatusRow(title: String, subtitle: String?, enabled: Boolean, tag: String, status: TransferStatus) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp).testTag(tag)) {
        Text(title, color = if (enabled) Color.Unspecified else ColorPalette.muted)
        if (subtitle != null) Text(subtitle, style = MaterialTheme.typography.bodySmall, color = if (status == TransferStatus.BUSY) ColorPalette.warning else Color.Unspecified)
    }
}
