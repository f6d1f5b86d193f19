package app.obveren

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.tsd.MoveType
import app.tsd.store.ReasonInfo
import app.warehouse.ModuleStrings
import com.lanmevia.tsd.shell.ui.operationLabel

/** One of my sessions in the shell's list: its operation, id and line count; it opens only when a module handles its kind. */
@Composable
fun SessionRow(strings: ModuleStrings, session: ReasonInfo, hasHandler: Boolean, onClick: () -> Unit) {
    val label = MoveType.fromWire(session.kind)?.let { operationLabel(strings, it) } ?: session.kind
    Text(
        text = "$label · ${session.id} · ${ModuleStrings.format(strings.positionsTemplate, "n" to (session.lineCount ?: 0).toString())}",
        modifier = Modifier.fillMaxWidth().clickable(enabled = hasHandler, onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp)
    )
}
