/*
 * Runs one recognizer housekeeping step, selected by the action code. The level-polling action
 * reposts itself on the holder's handler every 120 ms. Polling ends once the holder is no longer
 * in recorder mode, or once the audio input has neither a recorder nor a capture.
 */
package app.voice;

import android.media.MediaRecorder;
import android.speech.SpeechRecognizer;

import audio.AudioInput;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.ranges.RangesKt;
import listening.ListeningSink;

public final class RecognizerTask implements Runnable {
    public final int action;
    public final SpeechRecognizerHolder holder;

    public RecognizerTask(SpeechRecognizerHolder speechRecognizerHolder, int action) {
        this.action = action;
        this.holder = speechRecognizerHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 0: reset, 1: reset and destroy the recognizer, 2: poll the input level, other: stop
        switch (this.action) {
            case 0:
                SpeechRecognizerHolder.reset(holder);
                return;
            case 1: {
                SpeechRecognizerHolder recognizerHolder = holder;
                SpeechRecognizerHolder.reset(recognizerHolder);
                try {
                    SpeechRecognizer speechRecognizer = recognizerHolder.speechRecognizer;
                    if (speechRecognizer != null) {
                        speechRecognizer.destroy();
                    }
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
                // The reference is nulled even if destroy threw, so the holder never keeps a
                // destroyed recognizer.
                recognizerHolder.speechRecognizer = null;
                return;
            }
            case 2: {
                SpeechRecognizerHolder recognizerHolder = holder;
                if (recognizerHolder.useRecorder) {
                    AudioInput input = recognizerHolder.audioInput;
                    MediaRecorder recorder = (MediaRecorder) input.recorder;
                    // With neither source present, this poll returns without reposting, which ends
                    // the loop.
                    if (recorder != null || input.capture != null) {
                        AudioCapture capture = (AudioCapture) input.capture;
                        int level = 0;
                        int amplitude;
                        // A capture's stored amplitude takes precedence over querying the
                        // recorder.
                        if (capture != null) {
                            amplitude = capture.amplitude;
                        } else {
                            Object result;
                            try {
                                result = recorder != null ? recorder.getMaxAmplitude() : 0;
                            } catch (Throwable e) {
                                result = ResultKt.createFailure(e);
                            }
                            Integer zero = 0;
                            // If getMaxAmplitude throws, the amplitude counts as 0.
                            amplitude = ((Number) (result instanceof Result.Failure ? zero : result)).intValue();
                        }
                        // Negative amplitudes leave level at 0.
                        if (amplitude >= 0) {
                            level = amplitude;
                        }
                        ListeningSink sink = holder.sink;
                        if (sink != null) {
                            // The level is divided by 3000 and clamped to 0..10. An amplitude of
                            // 6000 gives 2.0, while 45000 gives 15, which is clamped to 10.
                            sink.onAudioLevel(RangesKt.coerceIn(level / 3000.0F, 0.0F, 10.0F));
                        }
                        // Reposting this same task keeps the meter updating for as long as a
                        // source exists.
                        holder.handler.postDelayed(this, 120L);
                    }
                }
                return;
            }
            default: {
                SpeechRecognizerHolder recognizerHolder = holder;
                // In recorder mode this stops audio capture; otherwise the platform recognizer is
                // told to stop listening, and any exception is swallowed.
                if (recognizerHolder.useRecorder) {
                    SpeechRecognizerHolder.stopAudioCapture(recognizerHolder);
                } else {
                    try {
                        SpeechRecognizer speechRecognizer = recognizerHolder.speechRecognizer;
                        if (speechRecognizer != null) {
                            speechRecognizer.stopListening();
                        }
                    } catch (Throwable e) {
                        ResultKt.createFailure(e);
                    }
                }
                return;
            }
        }
    }
}
