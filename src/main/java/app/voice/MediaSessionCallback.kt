/*
 * Turns media-button presses and session play or pause requests into one toggle call on the
 * controller; key-down events for the headset hook, play/pause and play keys are consumed, and
 * everything else goes to the default handling.
 */
package app.voice

import android.media.session.MediaSession

internal class MediaSessionCallback(
    private val controller: PlaybackController,
) : MediaSession.Callback() {
    override fun onMediaButtonEvent(mediaButtonIntent: android.content.Intent): Boolean {
        val key = mediaButtonIntent.getParcelableExtra<android.view.KeyEvent>(android.content.Intent.EXTRA_KEY_EVENT)
        // Acting only on key-down makes one physical press, which also sends a key-up, toggle just
        // once.
        if (key != null && key.action == android.view.KeyEvent.ACTION_DOWN) {
            when (key.keyCode) {
                android.view.KeyEvent.KEYCODE_HEADSETHOOK,
                android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                android.view.KeyEvent.KEYCODE_MEDIA_PLAY -> {
                    controller.toggle()
                    return true
                }
            }
        }
        return super.onMediaButtonEvent(mediaButtonIntent)
    }
    override fun onPause() = controller.toggle()
    override fun onPlay() = controller.toggle()
}
