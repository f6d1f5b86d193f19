package app.voice

import android.content.Context

/**
 * An owner of the headset media session. [MediaSessionManager] gives the top-ranked owner a
 * MediaSession (kept in [mediaSession]); its play, pause and headset-hook buttons call [toggle].
 */
abstract class PlaybackController(@JvmField val context: Context) {
    @JvmField
    var mediaSession: Any? = null

    abstract fun toggle()
}
