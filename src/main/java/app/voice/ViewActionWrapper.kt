/*
 * Maps actionIndex to an operation on the owning VoiceController and always returns Unit. Index 0
 * releases audio focus before speaking next. Index 3 reprocesses the current UI command if there
 * is one. Every other index cancels.
 */
package app.voice

class ViewActionWrapper(
    val owner: VoiceController,
    val actionIndex: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (actionIndex) {
            0 -> { owner.audio.releaseAudioFocus(); owner.speakNext(); Unit }
            1 -> { owner.cancel(); Unit }
            2 -> { owner.cancel(); Unit }
            3 -> {
                owner.uiState.value.command?.let { owner.processIntent(it) }
                Unit
            }
            4 -> { owner.cancel(); Unit }
            else -> { owner.cancel(); Unit }
        }
}
