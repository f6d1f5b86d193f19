// Stand-in for the wake-word engine ("Hey Lanmevia") that VoiceWakeService runs: the engine is served by no
// registry and this host has no microphone to hear it. It listens to nothing, so onWake is never called.
package app.voice

import android.content.Context

class WakeWordEngine(context: Context, val keyword: String, private val onWake: () -> Unit) {
    var listening = false
        private set

    fun start() {
        listening = true
    }

    fun stop() {
        listening = false
    }
}
