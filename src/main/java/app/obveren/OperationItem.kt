package app.obveren

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.tsd.BlockedItem
import app.warehouse.ModuleStrings
import com.lanmevia.tsd.shell.ui.operationLabel
import com.lanmevia.tsd.shell.ui.reasonLabel

/** The tile of one operation on the shell's home screen; a blocked operation shows why and stays disabled. */
@Composable
fun OperationItem(strings: ModuleStrings, operation: BlockedItem, modifier: Modifier, onClick: () -> Unit) {
    val reason = operation.blocked
    Button(onClick = onClick, enabled = reason == null, modifier = modifier.testTag("tsd-op-${operation.kind.wire}")) {
        Text(operationLabel(strings, operation.kind) + (reason?.let { " · " + reasonLabel(strings, it) } ?: ""))
    }
}
