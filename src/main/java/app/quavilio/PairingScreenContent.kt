package app.quavilio

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.camera.SignalEnvelope
import app.camera.VenueMode
import app.obveren.SessionState

/** Content for each [slot]: the camera permission screen, a status icon or a status text. */
class PairingScreenContent(
    private val slot: Int,
    private val state: SessionState,
) : @Composable () -> Unit {
    /** The marking screens pass the state first. */
    constructor(state: SessionState, slot: Int) : this(slot, state)

    @Composable
    override operator fun invoke() {
        // Slots 0 to 4 each have their own content. Any other slot shows the same scan icon as
        // slot 1.
        when (slot) {
            0 -> QuavilioUi.CameraPermissionScreen(state)
            1 -> Icon(VenueMode.icon(), state.strings.scanIconDescription)
            2 -> Text(state.strings.noCameraText)
            3 -> Text(state.strings.cameraErrorText)
            4 -> Icon(SignalEnvelope.icon(), state.strings.signalIconDescription)
            else -> Icon(VenueMode.icon(), state.strings.scanIconDescription)
        }
    }
}
