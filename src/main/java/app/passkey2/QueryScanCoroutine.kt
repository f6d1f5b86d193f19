/*
 * Trims the current query text and submits it through CameraScreens.submitCode together with the
 * given callbacks, owner and states, including the query state itself, with addToQrQueue set to
 * false.
 */
package app.passkey2

import androidx.compose.runtime.MutableState
import app.core.CameraScreens
import scanner.ItemDto

private suspend fun queryScanCoroutine(queryState: MutableState<String>, onStart: (Any?, Any?, Any?) -> Any?, onStop: (Any?, Any?, Any?) -> Any?, owner: ItemDto, zoomState: MutableState<*>, focusState: MutableState<*>, torchState: MutableState<*>, overlayState: MutableState<*>, thresholdState: MutableState<*>) {
    val code = queryState.value.trim()

    CameraScreens.submitCode(onStart, onStop, owner, zoomState, focusState, torchState, overlayState, queryState, thresholdState, code, addToQrQueue = false)
}
