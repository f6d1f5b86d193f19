package app.voice

/** Whether the player is currently shown as playing. */
private val IsPlayingCheck: () -> Boolean = { PlayerRegistry.snapshot.visualState == VisualState.PLAYING }
