/*
 * Delegates a button preview to renderSessionContent, passing the VoiceUiState, the theme and the
 * controller through unchanged.
 */
package app.audio.flow

import androidx.compose.runtime.Composable
import app.camera.renderSessionContent
import app.theme.ButtonTheme
import app.voice.VoiceController
import app.voice.VoiceUiState

@Composable
internal fun ButtonPreviewComposable(modifier: VoiceUiState, kind: Int, theme: ButtonTheme, state: VoiceController) {
    renderSessionContent(modifier, theme, state = state)
}
