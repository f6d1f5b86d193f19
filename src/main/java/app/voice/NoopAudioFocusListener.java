/*
 * Audio-focus listener that ignores every focus change it receives.
 */
package app.voice;

import android.media.AudioManager;

public final class NoopAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public NoopAudioFocusListener() {
    }

    @Override
    public final void onAudioFocusChange(final int i) {
    }
}
