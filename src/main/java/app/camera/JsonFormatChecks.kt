/*
 * Guards that a kotlinx.serialization encoder or decoder belongs to the Json format, and tests or
 * asserts that the current thread is Android's main thread.
 */
package app.camera

import android.os.Looper
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

/**
 * Fails with IllegalStateException unless the encoder is JsonEncoder.
 */
fun Encoder.requireJsonEncoder() {
    // The cast result is discarded; only the failure on a non-Json encoder matters.
    this as? JsonEncoder ?: error("This serializer can be used only with Json format." +
            "Expected Encoder to be JsonEncoder, got ${this::class}")
}
/**
 * Returns the cast decoder so callers can use JsonDecoder methods directly.
 */
fun Decoder.requireJsonDecoder(): JsonDecoder =
    this as? JsonDecoder ?: error("This serializer can be used only with Json format." +
            "Expected Decoder to be JsonDecoder, got ${this::class}")

fun assertMainThread() {
    app.core.checkState("Not in application's main thread", isMainThread())
}
fun isMainThread(): Boolean {
    // Compares thread identity with the main Looper's thread.
    return Looper.getMainLooper().thread === Thread.currentThread()
}
