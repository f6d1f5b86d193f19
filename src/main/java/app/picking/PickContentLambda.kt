/*
 * Re-invokes showPickingBody with the same thirteen arguments this function receives, passed
 * through unchanged and in the same order.
 */
package app.picking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.camera.showPickingBody
import app.obveren.SessionState
import app.picking2.MessageSet

/** Повторный вызов тела экрана задания с теми же аргументами. */
@Composable
private fun PickContentLambda(
    model: SessionState,
    strings: MessageSet,
    controller: InvoiceActions,
    pickView: PickView,
    listState: PickingState,
    lineState: PickingStep,
    onPickAction: (Any?) -> Unit,
    additionalSectionEnabled: Boolean,
    markingScanRequest: Pair<String, Boolean>?,
    taskLabel: String,
    onExpectConfirmScans: (Any?) -> Unit,
    confirmEnabled: Boolean,
    onConfirmError: (Any?) -> Unit
) {
    // currentComposer is taken from the composition running this function, so the body renders
    // inside the caller's composition rather than a new one.
    showPickingBody(
        model, strings, controller, pickView, listState, lineState,
        onPickAction, additionalSectionEnabled, markingScanRequest,
        taskLabel, onExpectConfirmScans, confirmEnabled, onConfirmError,
        currentComposer, 1, 0,
    )
}
