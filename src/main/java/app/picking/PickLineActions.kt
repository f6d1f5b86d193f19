package app.picking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.picking2.MessageSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The current line's own actions: a short for what is left of it (shortPick), a substitute (the next other
 * product scanned goes to this line), and undoing the picker's last pick.
 */
@Composable
fun pickLineActions(msgs: MessageSet, step: InvoiceActions, view: PickView, line: PickLine, name: String, scope: CoroutineScope, onMessage: (Any?) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedButton(onClick = { scope.launch { step.shortPick(line, null, onMessage) } }, Modifier.testTag("tsd-pick-short")) {
            Text(msgs.shortPick)
        }
        OutlinedButton(onClick = {
            step.state.update { it.copy(cursor = it.cursor.copy(substituteFor = line.lineId)) }
            onMessage(Replaced(name))
        }, Modifier.testTag("tsd-pick-substitute")) { Text(msgs.substitute) }
        OutlinedButton(onClick = { DispatchLauncher(scope, onMessage, step, 2).invoke() }, Modifier.testTag("tsd-pick-undo")) {
            Text(msgs.undo)
        }
    }
}
