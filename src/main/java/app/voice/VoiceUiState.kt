package app.voice

/**
 * The engine replaces this whole on start and cancel, resetting unset fields to defaults.
 */
data class VoiceUiState(
    val phase: ListeningState = ListeningState.Idle,
    val partial: String = "",
    val command: VoiceCommand? = null,
    val message: String? = null,
    val isError: Boolean = false,
    /** Current microphone level, for visualisation. */
    val rms: Float = 0f,
    val speakerEnabled: Boolean = true,
    /**
     * True when the RECORD_AUDIO permission has to be requested by the UI layer.
     */
    val needMicPermission: Boolean = false,
)
