/*
 * Plays a pattern's tones in order, waiting for each previous tone to finish plus toneGapMs before
 * starting the next.
 */
package app.scan

import android.media.ToneGenerator
import kotlinx.coroutines.delay

/** Проигрывает [pattern] через [toneGenerator] (вызывать с Dispatchers.Default). */
internal suspend fun playTones(pattern: FeedbackPattern, toneGenerator: ToneGenerator) {
    for ((i, toneWithDuration) in pattern.tones.withIndex()) {
        if (i > 0) {
            val prev = pattern.tones[i - 1]
            // For PRICE_CHECK, the BEEP starts 120 + 140 = 260 ms after the NACK.
            delay(prev.second.toLong() + pattern.toneGapMs)
        }
        runCatching { toneGenerator.startTone(toneWithDuration.first, toneWithDuration.second) }
    }
}
