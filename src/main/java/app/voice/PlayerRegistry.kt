package app.voice

/** How the voice player is shown: playing while the assistant speaks its reply. */
enum class VisualState { IDLE, PLAYING }

/** One reading of the registered voice player. */
data class PlayerSnapshot(val visualState: VisualState)

/** The voice player on show: the [VoiceController] its screen registers (none is registered yet). */
object PlayerRegistry {
    @Volatile
    var controller: VoiceController? = null

    val snapshot: PlayerSnapshot
        get() = PlayerSnapshot(
            if (controller?.uiState?.value?.phase == ListeningState.Speaking) VisualState.PLAYING else VisualState.IDLE
        )
}
