package app.voice;

import android.speech.SpeechRecognizer;

public final class StartListeningTask implements Runnable {
    public final SpeechRecognizerHolder holder;
    public final ListeningSink sink;
    public final String language;
    public final boolean forceRecorder;

    public StartListeningTask(SpeechRecognizerHolder speechRecognizerHolder, ListeningSink listeningSink, String str, boolean z) {
        this.holder = speechRecognizerHolder;
        this.sink = listeningSink;
        this.language = str;
        this.forceRecorder = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SpeechRecognizerHolder recognizerHolder = this.holder;
        // Clears the previous session before the new sink and language are set.
        recognizerHolder.cancelActive();
        recognizerHolder.setListener(this.sink);
        String lang = this.language;
        recognizerHolder.setLocale(lang);
        // The delivered and stopped flags and the silence detector start cleared for every new session.
        recognizerHolder.setFinalResultDelivered(false);
        recognizerHolder.setStopRequested(false);
        recognizerHolder.getSilenceDetector().reset();
        // Fall back to the recorder when forced, for languages the platform recognizer lacks, or when no recognizer exists
        boolean useRecorder;
        if (!this.forceRecorder && !LanguageLocales.RESTRICTED_LANGUAGES.contains(lang) && SpeechRecognizer.isRecognitionAvailable(recognizerHolder.getContext())) {
            useRecorder = false;
        } else {
            useRecorder = true;
        }
        recognizerHolder.setUseCloudRecognition(useRecorder);
        // The recorder path never touches the platform recognizer.
        if (useRecorder) {
            recognizerHolder.startCloudRecording();
        } else {
            recognizerHolder.startPlatformRecognizer(false);
        }
    }
}
