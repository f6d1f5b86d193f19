package app.voice

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import java.util.Locale
import java.util.UUID

/**
 * Speaks texts through the platform TextToSpeech engine, made on the first [speak]. Texts asked for
 * before the engine is ready wait in [queue]; each text's onDone runs on the main thread once its
 * utterance ends (done, stopped or failed).
 */
class TtsController(private val context: Context) {
    private class Utterance(val text: String, val locale: String, val volume: Float, val onDone: (() -> Unit)?)

    var engine: TextToSpeech? = null
    val tts: TextToSpeech? get() = engine
    var ready = false
    var failed = false
    var onReady: (() -> Unit)? = null
    var onError: (() -> Unit)? = null
    val queue = ArrayDeque<Any>()
    private val callbacks = HashMap<String, () -> Unit>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** With the speaker off, texts are shown but not spoken. */
    var speakerOn: Boolean = true

    fun speak(text: String, locale: String, volume: Float = 1f, onDone: (() -> Unit)? = null) {
        val utterance = Utterance(text, locale, volume, onDone)
        val tts = engine ?: newEngine()
        if (!ready) {
            queue.addLast(utterance)
            return
        }
        say(tts, utterance)
    }

    /** Makes the engine; its init result runs [onReady] or [onError] on the main thread. */
    private fun newEngine(): TextToSpeech {
        failed = false
        onReady = {
            val pending = queue.toList()
            queue.clear()
            engine?.let { tts -> pending.forEach { say(tts, it as Utterance) } }
        }
        onError = {
            // No engine: the texts count as spoken so the callers' queues move on.
            val pending = queue.toList()
            queue.clear()
            engine = null
            pending.forEach { (it as Utterance).onDone?.invoke() }
        }
        return TextToSpeech(context) { status -> mainHandler.post(PcmRecordTask(status, 1, this)) }.also { engine = it }
    }

    private fun say(tts: TextToSpeech, utterance: Utterance) {
        val id = UUID.randomUUID().toString()
        utterance.onDone?.let { callbacks[id] = it }
        val tag = LanguageLocales.LOCALE_BY_LANGUAGE[utterance.locale] as String? ?: utterance.locale
        runCatching { tts.language = Locale.forLanguageTag(tag) }
        val params = Bundle().apply { putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, utterance.volume) }
        if (tts.speak(utterance.text, TextToSpeech.QUEUE_ADD, params, id) != TextToSpeech.SUCCESS) {
            onUtteranceFinished(this, id)
        }
    }

    /** Stops speech; the onDone of stopped texts is dropped. */
    fun stop() {
        queue.clear()
        callbacks.clear()
        runCatching { engine?.stop() }
    }

    companion object {
        @JvmStatic
        fun onUtteranceFinished(controller: TtsController, utteranceId: String?) {
            controller.mainHandler.post {
                controller.callbacks.remove(utteranceId)?.invoke()
            }
        }
    }
}
