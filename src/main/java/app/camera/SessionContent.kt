package app.camera

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.ButtonTheme
import app.voice.ListeningState
import app.voice.VoiceController
import app.voice.VoiceUiState

/**
 * The voice turn as text: what is heard while listening, otherwise the last message, in the error
 * colour when it is one. Nothing is shown while both are empty.
 */
@Composable
fun renderSessionContent(uiState: VoiceUiState, theme: ButtonTheme, state: VoiceController) {
    val text = if (uiState.phase == ListeningState.Listening) uiState.partial else uiState.message.orEmpty()
    if (text.isNotEmpty()) {
        Text(
            text = text,
            color = if (uiState.isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
        )
    }
}
