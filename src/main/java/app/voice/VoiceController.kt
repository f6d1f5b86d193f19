/*
 * Runs one voice session end to end: it starts and stops the microphone through the recognizer
 * holder, using cloud or platform recognition. Typed text or recorded cloud audio is sent to the
 * API client together with the earlier conversation turns, and the reply is routed by
 * handleCommand to a spoken answer, a confirmation prompt or direct execution. Every transition
 * replaces the single uiState value. Announcements wait in a queue and are spoken one at a time by
 * speakNext, only while the phase is Idle. Listening, typing or cancelling puts an announcement
 * that is being spoken back at the front of the queue.
 */
package app.voice

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.media.ToneGenerator
import android.os.Looper
import android.os.VibrationEffect
import android.speech.SpeechRecognizer
import androidx.core.content.ContextCompat
import app.auth.AuthRepository
import app.ui.ButtonThemes
import com.lanmevia.waiter.voice.WaiterVoiceContext
import com.lanmevia.waiter.voice.WaiterVoiceHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Main voice session controller.
 *
 * Owns the speech recognizer, TTS, the spoken announcement queue and the UI state transitions.
 */
class VoiceController(
    context: Application,
    private val scope: CoroutineScope,
    sessions: AuthRepository,
    internal val voiceContext: WaiterVoiceContext,
    internal val handler: WaiterVoiceHandler,
) {
    /**
     * The application context is kept so that the recognizer, TTS and feedback helpers built below
     * are tied to it rather than to the caller's context.
     */
    private val context = context.applicationContext

    private val recognizerHolder = SpeechRecognizerHolder(this.context)
    /**
     * speech and session return the same holder and client instances as the private fields, so
     * either name reaches the same state.
     */
    internal val speech get() = recognizerHolder
    internal val tts = TtsController(this.context)

    private val apiClient = VoiceApiClient(sessions)
    internal val session get() = apiClient

    private val vibration = VoiceFeedback(this.context)
    /**
     * audio, tone and holder all refer to the one VoiceFeedback instance, so audio focus, tones
     * and vibration go through a single object.
     */
    internal val audio = vibration
    internal val tone get() = vibration
    internal val holder get() = vibration

    /**
     * Turns sent as context with each request. After every append the oldest turns are dropped
     * until MAX_HISTORY remain, and text turns are cut to 300 characters.
     */
    internal val history = ArrayDeque<ConversationTurn>()
    internal val conversationHistory get() = history
    
    /**
     * Updates use copy to change a few fields, or a fresh VoiceUiState, which resets every field
     * not passed in to its default.
     */
    private val _uiState = MutableStateFlow(VoiceUiState())
    val uiState: StateFlow<VoiceUiState> = _uiState.asStateFlow()

    /**
     * Announcements waiting to be spoken.
     */
    private val queue = ArrayDeque<String>()

    /**
     * The announcement being spoken right now; while it is non-null, speakNext does nothing.
     * Interrupting actions push it back to the front of queue, so it plays again later instead of
     * being lost.
     */
    private var pendingSpeech: String? = null
    /**
     * Set only by announce, to the last trimmed announcement text.
     */
    var lastInput: String? = null
        private set

    /** Announcement volume, 0..1. */
    var volume: Float = 1.0f

    // ─────────────────────────────────────────────────────────────────────────
    // Locale helpers
    // ─────────────────────────────────────────────────────────────────────────

    private fun localeSettings(): ButtonThemes =
        ButtonThemes.forCode(voiceContext.locale())

    /**
     * Resolved again on every access, so a change of locale in voiceContext takes effect without
     * rebuilding the controller.
     */
    internal val strings: ButtonThemes get() = localeSettings()

    // ─────────────────────────────────────────────────────────────────────────
    // Microphone
    // ─────────────────────────────────────────────────────────────────────────

    fun startListening() {
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED
        // Without permission, only the UI flag is raised; no tone, focus request or phase change
        // happens.
        if (!granted) {
            _uiState.value = _uiState.value.copy(needMicPermission = true)
            return
        }
        val phase = _uiState.value.phase
        // A second start while the session is listening or processing is ignored.
        if (phase == ListeningState.Listening || phase == ListeningState.Processing) return

        pendingSpeech?.let {
            pendingSpeech = null
            queue.addFirst(it)
        }
        tts.stop()
        audio.requestAudioFocus()
        vibration.playTone(ToneGenerator.TONE_PROP_BEEP, 120)
        vibration.vibrator?.let { vibrator ->
            runCatching {
                vibrator.vibrate(VibrationEffect.createOneShot(20L, VibrationEffect.DEFAULT_AMPLITUDE))
            }
        }
        // A fresh state clears the previous turn's message, command, error and permission flag.
        _uiState.value = VoiceUiState(phase = ListeningState.Listening, speakerEnabled = tts.speakerOn)

        val locale = voiceContext.locale()
        val recognizer = recognizerHolder
        // Recognizer setup is done on the main thread; from any other thread the same steps are
        // posted as a StartListeningTask.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Flags left over from an earlier session are reset before starting, so an old final
            // result or stop request does not affect this one.
            recognizer.cancelActive()
            recognizer.listener = listeningSink
            recognizer.locale = locale
            recognizer.finalResultDelivered = false
            recognizer.stopRequested = false
            recognizer.silenceDetector.reset()
            // Fall back to cloud recognition where the platform recognizer is unsuitable or missing.
            val useCloud = locale in CloudSpeech.LOCALES ||
                !SpeechRecognizer.isRecognitionAvailable(recognizer.context)
            recognizer.useCloudRecognition = useCloud
            if (useCloud) {
                recognizer.startCloudRecording()
            } else {
                recognizer.startPlatformRecognizer(false)
            }
        } else {
            recognizer.mainHandler.post(StartListeningTask(recognizer, listeningSink, locale, false))
        }
    }

    fun stopListening() {
        // Acts only while the phase is Listening; it finishes the recording instead of cancelling
        // it.
        if (_uiState.value.phase != ListeningState.Listening) return
        val recognizer = recognizerHolder
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (recognizer.useCloudRecognition) {
                recognizer.finishCloudRecording()
            } else {
                // Any failure while stopping the platform recognizer is swallowed.
                runCatching { recognizer.speechRecognizer?.stopListening() }
            }
        } else {
            recognizer.mainHandler.post { recognizer.stopListening() }
        }
    }

    /**
     * Reports a recognition error: error tone and vibration, then the message is shown
     * and spoken if the speaker is enabled.
     */
    fun onRecognitionError(message: String) {
        // The error cue (200 ms tone, 40 ms vibration) is longer than the start cue (120 ms, 20
        // ms), which makes the two easy to tell apart.
        vibration.playTone(ToneGenerator.TONE_PROP_NACK, 200)
        vibration.vibrator?.let { vibrator ->
            runCatching {
                vibrator.vibrate(VibrationEffect.createOneShot(40L, VibrationEffect.DEFAULT_AMPLITUDE))
            }
        }
        _uiState.value = _uiState.value.copy(
            phase = ListeningState.Idle,
            partial = "",
            command = null,
            message = message,
            isError = true,
            rms = 0f,
        )
        // The phase is already Idle, so queued announcements resume after the spoken error
        // finishes, or at once when the speaker is off.
        if (tts.speakerOn) {
            tts.speak(message, voiceContext.locale(), onDone = {
                audio.releaseAudioFocus()
                speakNext()
            })
        } else {
            audio.releaseAudioFocus()
            speakNext()
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Text input (alternative to voice)
    // ─────────────────────────────────────────────────────────────────────────

    fun processUserText(text: String) {
        val trimmed = text.trim()
        // Blank input does nothing at all, and nothing already in progress is interrupted.
        if (trimmed.isEmpty()) return

        pendingSpeech?.let {
            pendingSpeech = null
            queue.addFirst(it)
        }
        // Active recognition is cancelled so it cannot deliver another result while this text is
        // being processed.
        val recognizer = recognizerHolder
        if (Looper.myLooper() == Looper.getMainLooper()) {
            recognizer.cancelActive()
        } else {
            recognizer.mainHandler.post { recognizer.cancelActive() }
        }
        tts.stop()

        _uiState.value = _uiState.value.copy(
            phase = ListeningState.Processing,
            partial = trimmed,
            command = null,
            message = null,
            isError = false,
        )
        // History is copied before this turn is added, so the request carries only earlier turns
        // and the current text is sent on its own.
        val priorHistory = history.toList()
        history.addLast(ConversationTurn("user", trimmed.take(300)))
        // Example: with 10 turns stored, the 11th is appended and the oldest is removed, which
        // leaves 10.
        while (history.size > MAX_HISTORY) history.removeFirst()
        launchRequest {
            // Cancellation is rethrown so that cancelling the scope stops the request. Any other
            // failure becomes an error message, which returns the phase to Idle and resumes
            // announcements.
            val response = try {
                apiClient.processText(
                    text = trimmed,
                    context = voiceContext.screenContext(),
                    history = priorHistory,
                )
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                showMessage(voiceErrorMessage(t, voiceContext.locale()), isError = true)
                return@launchRequest
            }
            handleCommand(response)
        }
    }

    init {
        // Cloud recordings arrive here as PCM and take the same path as typed text. History only
        // records a "[voice]" placeholder, because no transcript is available locally.
        recognizerHolder.onCloudAudio = { pcm ->
            _uiState.value = _uiState.value.copy(phase = ListeningState.Processing)
            val priorHistory = history.toList()
            history.addLast(ConversationTurn("user", "[voice]"))
            while (history.size > MAX_HISTORY) history.removeFirst()
            launchRequest {
                val response = try {
                    apiClient.processAudio(pcm, voiceContext.screenContext(), priorHistory)
                } catch (e: CancellationException) {
                    throw e
                } catch (t: Throwable) {
                    showMessage(voiceErrorMessage(t, voiceContext.locale()), isError = true)
                    return@launchRequest
                }
                handleCommand(response)
            }
        }
    }

    private fun launchRequest(block: suspend () -> Unit) {
        // Requests are not tracked individually; they stop only when scope is cancelled.
        scope.launch { block() }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Recognizer listener
    // ─────────────────────────────────────────────────────────────────────────

    private val listeningSink = object : ListeningSink {
        override fun onRmsChanged(rms: Float) {
            // Level and partial-text updates change one field each and leave the phase alone.
            _uiState.value = _uiState.value.copy(rms = rms)
        }

        override fun onPartialText(text: String) {
            _uiState.value = _uiState.value.copy(partial = text)
        }

        override fun onFinalText(text: String) {
            // An empty recognition result sends no request; the session returns to Idle and the
            // announcement queue continues.
            if (text.isBlank()) {
                _uiState.value = _uiState.value.copy(
                    phase = ListeningState.Idle,
                    partial = "",
                    rms = 0f,
                )
                audio.releaseAudioFocus()
                speakNext()
            } else {
                // Non-blank speech goes through the typed-text path, so voice and text share the
                // same history and request handling.
                processUserText(text)
            }
        }

        override fun onError(message: String) {
            onRecognitionError(message)
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Command handling
    // ─────────────────────────────────────────────────────────────────────────

    fun handleCommand(cmd: VoiceCommand) {
        // Routing order: passthrough actions are spoken; any items or choices force a
        // confirmation; app_intent runs directly unless flagged; DIRECT_INTENTS run; everything
        // else is confirmed. Example: an app_intent with non-empty items is confirmed even when
        // needsConfirmation is false.
        val action = cmd.action
        if (action in VoiceCommand.PASSTHROUGH_INTENTS) {
            // The reply is taken from answer, then message, then text, then the locale's fallback
            // reply.
            val responseText = (cmd.answer ?: cmd.message ?: cmd.text ?: localeSettings().fallbackReply).trim()
            history.addLast(ConversationTurn("assistant", responseText.take(300)))
            while (history.size > MAX_HISTORY) history.removeFirst()
            // Every passthrough reply except "explain" is shown as an error.
            speak(responseText, isError = action != "explain")
            return
        }
        if (!cmd.items.isNullOrEmpty() || !cmd.choices.isNullOrEmpty()) {
            showConfirmation(cmd)
            return
        }
        if (action == "app_intent") {
            // A null needsConfirmation counts as not needing confirmation.
            if (cmd.needsConfirmation != true && cmd.appIntent !in VoiceCommand.CONFIRM_ACTIONS) {
                processIntent(cmd)
            } else {
                showConfirmation(cmd)
            }
            return
        }
        if (action in VoiceCommand.DIRECT_INTENTS) {
            processIntent(cmd)
        } else {
            showConfirmation(cmd)
        }
    }

    /**
     * Show a message to the user (error, warning, info).
     *
     * Transitions engine to IDLE and continues with the announcement queue.
     */
    fun showMessage(text: String, isError: Boolean) {
        // Returns to Idle and then calls speakNext, so announcements held back during the request
        // can play.
        audio.releaseAudioFocus()
        _uiState.value = _uiState.value.copy(
            phase = ListeningState.Idle,
            partial = "",
            command = null,
            message = text,
            isError = isError,
            rms = 0f,
        )
        speakNext()
    }

    /**
     * Show a confirmation prompt for the command.
     *
     * Reads the confirmation text via TTS if there is any.
     */
    fun showConfirmation(cmd: VoiceCommand) {
        // A null text gives an empty prompt, which is shown but neither spoken nor added to
        // history.
        val message = cmd.text?.trim().orEmpty()

        _uiState.value = _uiState.value.copy(
            phase = ListeningState.Confirming,
            partial = "",
            command = cmd,
            message = message,
            isError = false,
        )

        if (message.isNotEmpty()) {
            history.addLast(ConversationTurn("assistant", message.take(300)))
            while (history.size > MAX_HISTORY) history.removeFirst()
            // No onDone is passed, so focus is not released and the queue does not resume here;
            // the Confirming phase keeps speakNext waiting until a later move to Idle.
            tts.speak(message, voiceContext.locale())
        }
    }

    /**
     * Execute the command.
     *
     * Transitions engine to PROCESSING state.
     */
    internal fun processIntent(cmd: VoiceCommand) {
        // Clearing command removes the prompt, and the Processing phase holds announcements back
        // until the state returns to Idle.
        _uiState.value = _uiState.value.copy(phase = ListeningState.Processing, command = null)
        // The reply is toned, spoken and shown through executeCommand.
        scope.launch { executeCommand(cmd) }
    }

    /** Speaks [text] and shows it as the current message once speech has finished. */
    fun speak(text: String, isError: Boolean) {
        // The Speaking phase holds queued announcements back; once speech finishes, showMessage
        // returns to Idle and resumes the queue.
        _uiState.value = _uiState.value.copy(
            phase = ListeningState.Speaking,
            partial = "",
            command = null,
            message = text,
            isError = isError,
        )
        tts.speak(text, voiceContext.locale(), onDone = { showMessage(text, isError) })
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Announcements
    // ─────────────────────────────────────────────────────────────────────────

    fun announce(text: String) {
        val trimmed = text.trim()
        if (trimmed.isEmpty()) return
        lastInput = trimmed
        queue.addLast(trimmed)
        // The queue keeps at most MAX_QUEUE entries by dropping the oldest. Example: with 8
        // waiting, adding a 9th discards the first.
        while (queue.size > MAX_QUEUE) queue.removeFirst()
        // The announcement plays at once only if the phase is Idle and nothing is being spoken;
        // otherwise it waits in the queue.
        speakNext()
    }

    fun cancel() {
        pendingSpeech?.let {
            pendingSpeech = null
            queue.addFirst(it)
        }
        val recognizer = recognizerHolder
        if (Looper.myLooper() == Looper.getMainLooper()) {
            recognizer.cancelActive()
        } else {
            recognizer.mainHandler.post { recognizer.cancelActive() }
        }
        tts.stop()
        audio.releaseAudioFocus()
        // A fresh state also clears needMicPermission. Because the phase is now Idle, speakNext
        // immediately replays any announcement that was put back in the queue.
        _uiState.value = VoiceUiState(speakerEnabled = tts.speakerOn)
        speakNext()
    }

    internal fun speakNext() {
        // Guarantees one announcement at a time, and none while listening, processing, confirming
        // or speaking a reply.
        if (pendingSpeech != null) return
        if (_uiState.value.phase != ListeningState.Idle) return
        val next = queue.removeFirstOrNull() ?: return
        // pendingSpeech is set before speaking, so calls that re-enter speakNext return early.
        pendingSpeech = next
        audio.requestAudioFocus()
        // The ACK tone plays for every announcement, even when the speaker is off.
        vibration.playTone(ToneGenerator.TONE_PROP_ACK, 120)
        // Completion clears the pending entry, releases focus and calls speakNext again to drain
        // the queue. With the speaker off it runs at once, so three queued items give three tones
        // and an empty queue.
        val onDone = { pendingSpeech = null; audio.releaseAudioFocus(); speakNext() }
        if (tts.speakerOn) tts.speak(next, voiceContext.locale(), volume, onDone = { onDone() })
        else onDone()
    }

    companion object {
        private const val MAX_QUEUE = 8
        private const val MAX_HISTORY = 10
    }
}
