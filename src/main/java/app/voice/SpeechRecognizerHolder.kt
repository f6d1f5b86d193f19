package app.voice

import android.content.Context
import android.content.Intent
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer

/**
 * One recognizer session at a time, either through the platform SpeechRecognizer or, for the
 * [CloudSpeech.LOCALES] and where no recognizer exists, by recording 16 kHz PCM that
 * [onCloudAudio] sends to the backend. Runs on the main thread.
 */
class SpeechRecognizerHolder(val context: Context) {
    val mainHandler = Handler(Looper.getMainLooper())
    val handler: Handler get() = mainHandler

    var speechRecognizer: SpeechRecognizer? = null
    var recognizer: SpeechRecognizer?
        get() = speechRecognizer
        set(value) { speechRecognizer = value }

    var listener: ListeningSink? = null
    var locale: String = "en"
    var finalResultDelivered = false
    var stopRequested = false
    var useCloudRecognition = false
    val silenceDetector = SilenceDetector()

    /** Receives the recorded PCM of a cloud session. */
    var onCloudAudio: ((ByteArray) -> Unit)? = null
    private var recorder: VoiceRecorder? = null

    fun start(sink: ListeningSink, locale: String) {
        cancelActive()
        listener = sink
        this.locale = locale
        finalResultDelivered = false
        stopRequested = false
        silenceDetector.reset()
        useCloudRecognition = locale in CloudSpeech.LOCALES || !SpeechRecognizer.isRecognitionAvailable(context)
        if (useCloudRecognition) startCloudRecording() else startPlatformRecognizer(false)
    }

    fun startPlatformRecognizer(preferOffline: Boolean) {
        val rec = speechRecognizer ?: runCatching { SpeechRecognizer.createSpeechRecognizer(context) }.getOrNull()
        if (rec == null) {
            fail("unavailable")
            return
        }
        speechRecognizer = rec
        rec.setRecognitionListener(callbacks)
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, LanguageLocales.LOCALE_BY_LANGUAGE[locale] as String? ?: locale)
            .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
            .putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, preferOffline)
        runCatching { rec.startListening(intent) }.onFailure { fail("stt_error") }
    }

    fun startCloudRecording() {
        val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            .coerceAtLeast(4096)
        val record = runCatching {
            AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        }.getOrNull()
        if (record == null || record.state != AudioRecord.STATE_INITIALIZED) {
            runCatching { record?.release() }
            fail("mic_unavailable")
            return
        }
        val voice = VoiceRecorder(record, bufferSize)
        recorder = voice
        runCatching { record.startRecording() }
        voice.thread.start()
        mainHandler.postDelayed(levelPoll, LEVEL_POLL_MS)
    }

    /** Polls the recorded level; ends the session after speech and a pause, or at the size cap. */
    private val levelPoll = object : Runnable {
        override fun run() {
            val voice = recorder ?: return
            listener?.onRmsChanged((voice.peakLevel / 3000f).coerceIn(0f, 10f))
            if (silenceDetector.update(voice.peakLevel, System.currentTimeMillis()) ||
                voice.pcmBuffer.size() >= VoiceRecorder.MAX_PCM_BYTES
            ) {
                finishCloudRecording()
            } else {
                mainHandler.postDelayed(this, LEVEL_POLL_MS)
            }
        }
    }

    fun finishCloudRecording() {
        val voice = recorder ?: return
        recorder = null
        mainHandler.removeCallbacks(levelPoll)
        val pcm = voice.stopRecording()
        if (stopRequested) return
        val upload = onCloudAudio
        if (pcm.isEmpty() || upload == null || !silenceDetector.heardSpeech) deliverFinal("") else upload(pcm)
    }

    fun stopListening() {
        if (useCloudRecognition) finishCloudRecording() else runCatching { speechRecognizer?.stopListening() }
    }

    /** Ends the session without delivering anything. */
    fun cancelActive() {
        stopRequested = true
        mainHandler.removeCallbacks(levelPoll)
        recorder?.stopRecording()
        recorder = null
        runCatching { speechRecognizer?.cancel() }
    }

    fun release() {
        cancelActive()
        runCatching { speechRecognizer?.destroy() }
        speechRecognizer = null
    }

    internal fun deliverFinal(text: String) {
        if (finalResultDelivered || stopRequested) return
        finalResultDelivered = true
        listener?.onFinalText(text)
    }

    internal fun fail(key: String) {
        if (stopRequested) return
        finalResultDelivered = true
        listener?.onError(voiceErrorMessage(key, locale))
    }

    private val callbacks = object : RecognitionListener {
        override fun onReadyForSpeech(params: Bundle?) {}
        override fun onBeginningOfSpeech() {}
        override fun onBufferReceived(buffer: ByteArray?) {}
        override fun onEndOfSpeech() {}
        override fun onEvent(eventType: Int, params: Bundle?) {}

        override fun onRmsChanged(rmsdB: Float) {
            if (!stopRequested) listener?.onRmsChanged(rmsdB.coerceAtLeast(0f))
        }

        override fun onPartialResults(partialResults: Bundle?) {
            val text = partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
            if (text != null && !stopRequested) listener?.onPartialText(text)
        }

        override fun onResults(results: Bundle?) {
            deliverFinal(results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull().orEmpty())
        }

        override fun onError(error: Int) {
            when (error) {
                // Nothing heard ends the session quietly.
                SpeechRecognizer.ERROR_SPEECH_TIMEOUT, SpeechRecognizer.ERROR_NO_MATCH -> deliverFinal("")
                SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> fail("mic_permission")
                SpeechRecognizer.ERROR_AUDIO -> fail("mic_unavailable")
                SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> fail("busy")
                SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED, SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE -> fail("unavailable")
                else -> fail("stt_error")
            }
        }
    }

    /** Speech, then [SILENCE_MS] of quiet, ends a recorded session. */
    class SilenceDetector {
        var heardSpeech = false
            private set
        private var quietSince = 0L

        fun reset() {
            heardSpeech = false
            quietSince = 0L
        }

        fun update(level: Int, nowMs: Long): Boolean {
            if (level >= SPEECH_LEVEL) {
                heardSpeech = true
                quietSince = 0L
                return false
            }
            if (!heardSpeech) return false
            if (quietSince == 0L) quietSince = nowMs
            return nowMs - quietSince >= SILENCE_MS
        }
    }

    private companion object {
        const val SAMPLE_RATE = 16_000
        const val LEVEL_POLL_MS = 120L
        const val SPEECH_LEVEL = 1500
        const val SILENCE_MS = 1500L
    }
}
