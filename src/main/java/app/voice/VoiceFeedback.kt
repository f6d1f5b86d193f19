package app.voice

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Vibrator

/** Tones, vibration and transient audio focus around a voice turn; a Bluetooth headset's SCO link carries the turn. */
class VoiceFeedback(context: Context) {
    private val audioManager = context.getSystemService(AudioManager::class.java)
    private val sco = ScoAudioController(context)
    val vibrator: Vibrator? = context.getSystemService(Vibrator::class.java)

    /** The tone generator, made on the first tone. */
    var value: ToneGenerator? = null
    private var focus: AudioFocusRequest? = null

    fun playTone(tone: Int, durationMs: Int) {
        val generator = value ?: runCatching { ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80) }.getOrNull()
        value = generator
        runCatching { generator?.startTone(tone, durationMs) }
    }

    fun requestAudioFocus() {
        if (focus != null) return
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANT)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
            )
            .setOnAudioFocusChangeListener(NoopAudioFocusListener())
            .build()
        focus = request
        runCatching { audioManager?.requestAudioFocus(request) }
        sco.start()
    }

    fun releaseAudioFocus() {
        val request = focus ?: return
        focus = null
        runCatching { audioManager?.abandonAudioFocusRequest(request) }
        sco.stop()
    }
}
