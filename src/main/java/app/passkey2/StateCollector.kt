/*
 * Detects taps on this pointer input; each tap runs a FloorPlanCallback built from the six states
 * and 0, and the call suspends while detection runs.
 */
package app.passkey2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.collectState(
    first: MutableState<*>,
    second: MutableState<*>,
    third: MutableState<*>,
    fourth: MutableState<*>,
    fifth: MutableState<*>,
    sixth: MutableState<*>
) {
    detectTapGestures(onTap = FloorPlanCallback(first, second, third, fourth, fifth, sixth, 0))
}
