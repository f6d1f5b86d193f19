package app.voice

import android.media.AudioRecord
import java.io.ByteArrayOutputStream

/** AudioRecord with a capture thread that buffers the recorded PCM bytes. */
class VoiceRecorder(val recorder: AudioRecord, bufferSize: Int) {
    /**
     * Initial capacity of 64,000 * 20 / 8 = 160,000 bytes. The stream grows past this as needed.
     */
    val pcmBuffer = java.io.ByteArrayOutputStream(64_000 * 20 / 8)
    val thread = Thread(PcmRecordTask(bufferSize, this), "voice-pcm").apply { isDaemon = true }

    @Volatile var recording = true
    @Volatile var peakLevel = 0

    /** Stops capture, releases the recorder, and returns the buffered PCM bytes. */
    fun stopRecording(): ByteArray {
        // Only the first call stops and releases. Later calls just return the same bytes again.
        if (recording) {
            recording = false
            // Stopping first lets a blocked read return, so the join below can finish within 500
            // ms.
            runCatching { recorder.stop() }
            runCatching { thread.join(500) }
            runCatching { recorder.release() }
        }
        return synchronized(pcmBuffer) {
            val pcm = pcmBuffer.toByteArray()
            pcm
        }
    }

    companion object {
        /**
         * 928,000 bytes, which is 29 seconds at 16,000 two-byte samples a second.
         */
        const val MAX_PCM_BYTES = 16_000 * 2 * 29
    }
}
