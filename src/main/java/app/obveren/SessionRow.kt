package app.obveren

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.tsd.MoveType
import app.tsd.store.ReasonInfo
import app.warehouse.ModuleStrings
import com.lanmevia.tsd.shell.ui.operationLabel

/**
 * One of the user's local sessions: its operation, key and positions. It opens on a tap only when
 * its operation is installed ([hasHandler]).
 */
@Composable
fun SessionRow(strings: ModuleStrings, session: ReasonInfo, hasHandler: Boolean, onClick: () -> Unit) {
    val kind = MoveType.fromWire(session.kind)
    Text(
        modifier = Modifier.fillMaxWidth().clickable(enabled = hasHandler, onClick = onClick).testTag("tsd-session-${session.id}"),
        text = "${kind?.let { operationLabel(strings, it) } ?: session.kind} · ${session.id} · " +
            ModuleStrings.format(strings.positionsTemplate, "n" to (session.lineCount ?: 0).toString()),
    )
}
