package app.barcode

import R0.K_2
import X.j1_2
import q0.W_2

/**
 * stateA must hold the camera and stateB the preview view, since kind 0 reads them that way.
 */
class CameraStateCollector(
    val stateA: W_2,
    val stateB: W_2,
) : suspend (K_2) -> Unit {
    // Tap gestures on the preview are handed to CameraStateLambda, kind 0
    override suspend fun invoke(scope: K_2) {
        j1_2.d(scope, null, CameraStateLambda(stateA, stateB, 0))
    }
}
