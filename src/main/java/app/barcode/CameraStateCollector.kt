package app.barcode

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import q0.W_2

/**
 * stateA must hold the camera and stateB the preview view, since kind 0 reads them that way.
 */
class CameraStateCollector(
    val stateA: W_2<Any?>,
    val stateB: W_2<Any?>,
) : suspend (PointerInputScope) -> Unit {
    // Tap gestures on the preview are handed to CameraStateLambda, kind 0
    override suspend fun invoke(scope: PointerInputScope) {
        val onTap = CameraStateLambda(stateA, stateB, 0)
        scope.detectTapGestures(onTap = { onTap(it) })
    }
}
