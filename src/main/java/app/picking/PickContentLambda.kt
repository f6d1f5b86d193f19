package app.picking

import androidx.compose.runtime.Composable
import app.camera.showPickingBody
import app.picking2.MessageSet

/** Повторный вызов тела экрана задания с теми же аргументами. */
@Composable
private fun PickContentLambda(
    model: com.example.obveren.ui.ObveRenAppState,
    strings: MessageSet,
    controller: ConstructionViewModel,
    pickView: PickView,
    listState: PickSessionState.List,
    lineState: PickLineState,
    onPickAction: (String) -> Unit,
    additionalSectionEnabled: Boolean,
    markingScanRequest: Pair<String, Int>,
    taskLabel: String,
    onExpectConfirmScans: (Int) -> Unit,
    confirmEnabled: Boolean,
    onConfirmError: (Throwable) -> Unit
) {
    // Arguments are passed by position, so swapping the two Boolean or the two callback arguments
    // here would still compile but change behaviour.
    showPickingBody(
        model, strings, controller, pickView, listState, lineState,
        onPickAction, additionalSectionEnabled, markingScanRequest,
        taskLabel, onExpectConfirmScans, confirmEnabled, onConfirmError
    )
}
