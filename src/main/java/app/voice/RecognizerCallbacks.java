/*
 * Translates SpeechRecognizer callbacks into actions on the shared SpeechRecognizerHolder. Final
 * results and most errors are wrapped in reporter objects and passed to dispatchReporter. Partial
 * text is written straight into the controller's UI state, and audio levels go to the sink. Error
 * handling depends on the holder's active flag at the moment of the error.
 */
package app.voice;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import listening.ListeningSink;
import logger.Logger;

/**
 * [RecognitionListener] implementation that forwards recogniser callbacks to
 * [SpeechRecognizerHolder]'s reporters (text, partials, errors).
 */
public final class RecognizerCallbacks implements RecognitionListener {

    public final SpeechRecognizerHolder recognizer;

    public RecognizerCallbacks(final SpeechRecognizerHolder recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onBufferReceived(final byte[] buf) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(final int error) {
        // While active, each error code maps to its own reporter code or to a terminal failure;
        // while inactive, see the branch below.
        if (recognizer.active) {
            switch (error) {
                case SpeechRecognizer.ERROR_AUDIO:
                    recognizer.dispatchReporter(new SpeechErrorReporter(recognizer, 3));
                    break;
                case SpeechRecognizer.ERROR_CLIENT:
                    // Only the first client error while timedOut is clear expires the timeout;
                    // later ones have no effect while the flag stays set.
                    if (recognizer.timedOut) {
                        break;
                    }
                    recognizer.timedOut = true;
                    recognizer.timeout.expire();
                    break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                // Speech timeout and no-match share one reporter code.
                case SpeechRecognizer.ERROR_NO_MATCH:
                    recognizer.dispatchReporter(new SpeechErrorReporter(recognizer, 1));
                    break;
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    recognizer.dispatchReporter(new SpeechErrorReporter(recognizer, 4));
                    break;
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    recognizer.dispatchReporter(new SpeechErrorReporter(recognizer, 2));
                    break;
                case SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED:
                // Both language errors log the requested language and end the session through fail
                // rather than through a reporter.
                case SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE:
                    Logger.w(new Object[]{recognizer.language, error});
                    recognizer.fail("unavailable");
                    break;
                // Unlisted codes, such as network errors, are logged and fail with a generic key.
                default:
                    Logger.e(new Object[]{error});
                    recognizer.fail("stt_error");
                    break;
            }
        }
        else if (error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT ||
                 error == SpeechRecognizer.ERROR_NO_MATCH) {
            recognizer.dispatchReporter(new SpeechErrorReporter(recognizer, 6));
        } else {
            Logger.e(new Object[]{error});
            recognizer.restart();
        }
    }

    @Override
    public void onEvent(final int eventType, final Bundle params) {
    }

    @Override
    public void onPartialResults(final Bundle partialResults) {
        // Only the top candidate is used; a null bundle or a missing or empty list ends the call
        // without effect.
        ArrayList<String> text = partialResults == null ? null : partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        String partial = text == null ? null : CollectionsKt.firstOrNull(text);
        if (partial != null) {
            ListeningSink listener = recognizer.sink;
            if (listener != null) {
                final VoiceController controller = (VoiceController) listener.controller;
                // Partials are shown only while the phase is Listening, so a late partial cannot
                // overwrite the state during Processing or Speaking.
                if (((VoiceUiState) controller.uiState.getValue()).phase == ListeningState.Listening) {
                    // Builds a new state from the current one, with partial passed in the second
                    // position, and publishes it through setValue.
                    controller.uiState.setValue(VoiceUiState.copy$default((VoiceUiState) controller.uiState.getValue(), null, partial, null, null, false, 0.0f, false, false, 253));
                }
            }
        }
    }

    @Override
    public void onReadyForSpeech(final Bundle params) {
        ListeningSink listener = recognizer.sink;
        if (listener != null) {
            ((VoiceController) listener.controller).uiState.getValue();
            ListeningState idle = ListeningState.Idle;
        }
    }

    @Override
    public void onResults(final Bundle results) {
        ArrayList<String> text = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        String best = text == null ? null : CollectionsKt.firstOrNull(text);
        // A missing or blank best result is reported as an error code rather than delivered as
        // empty text.
        if (best == null || StringsKt.isBlank(best)) {
            recognizer.dispatchReporter(new SpeechErrorReporter(recognizer, 7));
        } else {
            recognizer.dispatchReporter(new TextResultReporter(recognizer, best, 1));
        }
    }

    @Override
    public void onRmsChanged(final float rmsdB) {
        ListeningSink listener = recognizer.sink;
        if (listener != null) {
            // Negative dB values are clamped to 0 before reaching the sink, so -2.0 becomes 0.0.
            listener.onAudioLevel(RangesKt.coerceAtLeast(rmsdB, 0.0f));
        }
    }
}
