/*
 * Adapts TextToSpeech progress callbacks to a single completion hook,
 * TtsController.onUtteranceFinished, which receives the utterance id along with the controller.
 */
package app.voice;

import android.speech.tts.UtteranceProgressListener;

/**
 * Forwards utterance completion to [TtsController].
 *
 * `onStart` is a no-op; only `onDone`, `onStop` and `onError` report that an
 * utterance has finished.
 */
public final class TtsProgressListener extends UtteranceProgressListener {
    public final TtsController controller;

    public TtsProgressListener(final TtsController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onDone(final String utteranceId) {
        TtsController.onUtteranceFinished(controller, utteranceId);
    }

    @Override
    public final void onError(final String utteranceId) {
        TtsController.onUtteranceFinished(controller, utteranceId);
    }

    /**
     * Both onError overloads are overridden, so the hook fires whichever one the engine calls; the
     * error code is dropped.
     */
    @Override
    public final void onError(final String utteranceId, final int errorCode) {
        TtsController.onUtteranceFinished(controller, utteranceId);
    }

    @Override
    public final void onStart(final String utteranceId) {
    }

    @Override
    public final void onStop(final String utteranceId, final boolean interrupted) {
        // Interrupted and uninterrupted stops are both treated as a finish.
        TtsController.onUtteranceFinished(controller, utteranceId);
    }
}
