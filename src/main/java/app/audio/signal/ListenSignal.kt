package app.audio.signal

import kotlinx.coroutines.flow.MutableSharedFlow

/** Requests to start listening; whoever hears one (a wake word, a headset button) emits it here. */
object ListenSignal {
    val events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
}
