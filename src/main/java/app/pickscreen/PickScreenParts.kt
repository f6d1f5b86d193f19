package app.pickscreen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.obveren.SessionState
import app.picking.InvoiceActions
import app.picking.PickingState
import app.picking.RefreshTask
import app.picking2.MessageSet
import app.warehouse.ModuleStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import q0.content

/** The pick screen's top bar actions: the camera on or off, and fetching the lists or the open list again. */
class PickTopActions(
    private val state: State<*>,
    private val cameraOn: MutableState<Any?>,
    private val strings: ModuleStrings,
    private val scope: CoroutineScope,
    private val step: InvoiceActions,
    private val msgs: MessageSet,
    private val context: SessionState,
) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(row: RowScope, composer: Composer, changed: Int) = composer.content {
        TextButton(onClick = { cameraOn.value = cameraOn.value != true }, Modifier.testTag("tsd-camera-toggle")) {
            Text(msgs.camera)
        }
        val busy = (state.value as PickingState).let { it.loading || it.busy }
        val refresh: () -> Unit = { scope.launch { RefreshTask(step, state).run() } }
        IconButton(onClick = refresh, Modifier.testTag("tsd-pick-refresh"), enabled = !busy) {
            Icon(Icons.Filled.Refresh, msgs.refresh)
        }
    }
}

/** The code field's label (2) or placeholder (3). */
class CodeFieldSlot(private val context: SessionState, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.content {
        Text(if (kind == 2) context.strings.codeLabel else context.strings.hintText)
    }
}
