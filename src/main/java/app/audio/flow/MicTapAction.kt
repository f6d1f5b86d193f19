package app.audio.flow

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import app.voice.ListeningState
import app.voice.VoiceController
import app.voice.VoiceUiState

/**
 * Click handler for the mic button. It toggles recording by the current listening state and asks
 * for RECORD_AUDIO before the first start if it has not been granted.
 */
class MicTapAction(
    private val session: VoiceController,
    private val context: Context,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val micState: State<VoiceUiState>
) : () -> Unit {
    override fun invoke() {
        // The state is read on each tap, so it follows the latest UI state. Any state other than
        // these two makes the tap do nothing.
        when (micState.value.phase) {
            ListeningState.Listening -> session.stopListening()
            ListeningState.Idle -> {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED
                ) session.startListening()
                else permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            }
            else -> {}
        }
    }
}
