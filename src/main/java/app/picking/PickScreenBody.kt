package app.picking

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.camera.showPickLists
import app.camera.showPickingBody
import app.camera.toStatusMessage
import app.obveren.SessionState
import app.picking2.MessageSet
import app.tsd.TsdSettings
import app.warehouse.ModuleStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import q0.content

/**
 * The pick screen's body: the warehouse's lists until one is open, then the open list (tabs, code entry, the
 * status line and the tab's content), with the count of events not sent yet.
 */
class PickScreenBody(
    private val view: PickView?,
    private val msgs: MessageSet,
    private val step: InvoiceActions,
    private val context: SessionState,
    private val settings: TsdSettings?,
    private val strings: ModuleStrings,
    private val pendingCount: Int,
    private val active: State<*>,
    private val state: State<*>,
    private val scope: CoroutineScope,
    private val tab: MutableState<Any?>,
    private val cameraOn: MutableState<Any?>,
    private val message: MutableState<Any?>,
    private val qtyInput: MutableState<Any?>,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(column: ColumnScope, composer: Composer, changed: Int) = composer.content {
        val current = state.value as PickingState
        if (pendingCount > 0) {
            Text(MessageSet.format(msgs.pendingFormat, "n" to pendingCount), Modifier.padding(horizontal = 16.dp).testTag("tsd-pick-pending"))
        }
        if (view == null) {
            val open: ListClickHandler = { list -> scope.launch { LoadPickTask(step, list.id).run() } }
            showPickLists(msgs, current, current.openId.orEmpty(), open, open, currentComposer, 0)
        } else {
            @Suppress("UNCHECKED_CAST")
            showPickingBody(
                context, msgs, step, view, current, tab.value as PickingStep, { tab.value = it }, cameraOn.value == true,
                message.value as Pair<String, Boolean>?, qtyInput.value as String, { qtyInput.value = it },
                settings?.isManualQtyAllowed() ?: true,
                { outcome -> message.value = (outcome as PickOutcome?)?.let { toStatusMessage(msgs, it) } },
                currentComposer, 0, 0,
            )
        }
    }
}
