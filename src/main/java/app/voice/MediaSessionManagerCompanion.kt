package app.voice

/** The (memberless) companion that [MediaSessionManager] holds. */
class MediaSessionManagerCompanion
