package app.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.camera.formatQty
import app.obveren.SessionState
import app.picking.InvoiceActions
import app.picking.OrderState
import app.picking.PickView
import app.picking.PickingState
import app.picking.handOver
import app.picking2.MessageSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The check tab: the list's status and check progress, the hand-over (once the list is checked), then each line
 * with its checked over picked quantity. With checking by another user on, a warning says who hands over.
 */
fun CheckListContent(
    view: PickView,
    msgs: MessageSet,
    checkByOther: Boolean,
    state: State<*>,
    scope: CoroutineScope,
    onMessage: (Any?) -> Unit,
    step: InvoiceActions,
    productNames: (String) -> String,
): LazyListScope.() -> Unit = {
    item(key = "status") {
        Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            when (view.status) {
                OrderState.HANDED_OVER -> Text(msgs.handedOver, Modifier.testTag("tsd-pick-handed-over"))
                OrderState.CANCELLED -> Text(msgs.cancelled)
                else -> if (!view.status.checkable) {
                    Text(msgs.checkNotReady, Modifier.testTag("tsd-pick-check-not-ready"))
                } else {
                    Text(MessageSet.format(msgs.checkProgress, "done" to view.summary.checked, "total" to view.summary.lines),
                        Modifier.testTag("tsd-pick-check-progress"))
                    Text(msgs.checkHint)
                }
            }
            if (checkByOther && !view.status.final) Text(msgs.handoverWarning)
            if (!view.status.final) {
                Button(
                    onClick = { scope.launch { onMessage(step.handOver()) } },
                    Modifier.fillMaxWidth().testTag("tsd-pick-handover"),
                    enabled = !(state.value as PickingState).busy && view.status == OrderState.CHECKED,
                ) { Text(msgs.handover) }
            }
        }
    }
    items(view.list.lines, key = { it.lineId }) { line ->
        val progress = view.states[line.lineId]
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp).testTag("tsd-pick-check-line-" + line.lineId)) {
            Text(productNames(line.productId), Modifier.weight(1f))
            // What was gathered for the line: its picks and the accepted substitutes.
            Text(formatQty(progress?.checked ?: 0.0) + " / " + formatQty((progress?.picked ?: 0.0) + (progress?.substituteAccepted?.values?.sum() ?: 0.0)))
        }
    }
}

/** Tells the shell whether a text field has the focus (the keyboard wedge then stays quiet). */
class FocusTracker(private val context: SessionState, private val kind: Int) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) = context.onInputFocus(state.isFocused)
}

/** Adds loaded product names to the screen's name cache. */
class NameCacheUpdate(private val names: MutableState<Any?>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(loaded: Any?) {
        names.value = (names.value as Map<*, *>) + (loaded as Map<*, *>)
    }
}

/** A text field's new text. */
class TextSetter(private val target: MutableState<Any?>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(text: Any?) {
        target.value = text
    }
}
