/*
 * As a Runnable, does one of two jobs chosen by kind: the capture loop for a VoiceRecorder, or
 * handling a text-to-speech init status for a TtsController. The capture loop reuses one read
 * buffer, publishes the loudest sample as peakLevel, and appends bytes to the recorder's shared
 * pcmBuffer under its lock until MAX_PCM_BYTES is reached.
 */
package app.voice

import android.speech.tts.TextToSpeech
import timber.log.Timber

/**
 * Runs one of two jobs chosen by kind, with arg passed to it: 0 the PCM capture loop, 1 the TTS
 * engine's init result. The two-argument constructor always picks kind 0.
 */
class PcmRecordTask(
    private val arg: Int,
    private val kind: Int,
    private val target: Any,
) : Runnable {
    constructor(loopBufferSize: Int, recorder: VoiceRecorder) : this(loopBufferSize, 0, recorder)

    override fun run() {
        when (kind) {
            0 -> recordLoop(target as VoiceRecorder, arg)
            else -> completeListener(target as TtsController, arg)
        }
    }

    private fun recordLoop(recorder: VoiceRecorder, bufferSize: Int) {
        val loopBufferSize = bufferSize
        var loopBuffer = ByteArray(loopBufferSize)
        while (recorder.recording) {
            val read = recorder.recorder.read(loopBuffer, 0, loopBuffer.size)
            if (read <= 0) {
                // Zero bytes means read again, while a negative count is an error code and ends
                // the loop.
                if (read < 0) break
                continue
            }
            // An odd trailing byte is left out of the peak scan so each pair is one little-endian
            // 16-bit sample; read 7 gives len 6, three samples.
            val len = read - (read % 2)
            var peak = 0
            var i = 0
            while (i < len) {
                // The low byte is masked to unsigned and the high byte keeps its sign, giving
                // values from -32768 to 32767.
                val s = ((loopBuffer[i].toInt() and 0xff) or (loopBuffer[i + 1].toInt() shl 8))
                val a = if (s < 0) -s else s
                if (a > peak) peak = a
                i += 2
            }
            // Negating -32768 gives 32768, so the peak is clamped to 32767.
            if (peak > 32767) peak = 32767
            recorder.peakLevel = peak

            synchronized(recorder.pcmBuffer) {
                val remaining = VoiceRecorder.MAX_PCM_BYTES - recorder.pcmBuffer.size()
                if (remaining > 0) {
                    // Past the cap, the part of the final read that does not fit is dropped.
                    recorder.pcmBuffer.write(loopBuffer, 0, minOf(read, remaining))
                }
            }
        }
    }

    private fun completeListener(controller: TtsController, status: Int) {
        controller.ready = status == TextToSpeech.SUCCESS
        controller.failed = status != TextToSpeech.SUCCESS
        if (controller.ready) {
            controller.tts?.setOnUtteranceProgressListener(TtsProgressListener(controller))
            controller.onReady?.invoke()
        } else {
            Timber.w("TTS init failed: %d", status)
            controller.onError?.invoke()
        }
        // Both callbacks are cleared after either outcome, so each fires at most once.
        controller.onReady = null
        controller.onError = null
    }
}
