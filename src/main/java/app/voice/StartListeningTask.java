package app.voice;

import android.speech.SpeechRecognizer;

import listening.ListeningSink;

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
        SpeechRecognizerHolder.reset(recognizerHolder);
        recognizerHolder.sink = this.sink;
        String lang = recognizerHolder.language = this.language;
        // timedOut, active and the timeout start cleared for every new session.
        recognizerHolder.timedOut = false;
        recognizerHolder.active = false;
        recognizerHolder.timeout.reset();
        // Fall back to the recorder when forced, for languages the platform recognizer lacks, or when no recognizer exists
        boolean useRecorder;
        if (!this.forceRecorder && !LanguageLocales.RESTRICTED_LANGUAGES.contains(lang) && SpeechRecognizer.isRecognitionAvailable(recognizerHolder.context)) {
            useRecorder = false;
        } else {
            useRecorder = true;
        }
        recognizerHolder.useRecorder = useRecorder;
        // The recorder path never touches the platform recognizer.
        if (useRecorder) {
            recognizerHolder.startRecorder();
        } else {
            recognizerHolder.startListening(false);
        }
    }
}
