/*
 * Maps each ScanStatus to a FeedbackPattern that holds a severity, a sequence of ToneGenerator
 * tones with their lengths in ms, and a vibration waveform. ObveRenPlayer.play calls
 * feedbackPattern once per scan. It copies the severity into the flash state, gives the tones to
 * playTones and gives the waveform to the vibrator. The when has no else, so any new ScanStatus
 * value needs a branch here.
 */
package app.scan

import android.media.ToneGenerator

/** Паттерн обратной связи для статуса сканирования. */
internal class FeedbackPattern(
    val severity: Severity,
    /** Список (ToneGenerator tone, длительность мс) — проигрываются последовательно. */
    val tones: List<Pair<Int, Int>>,
    /** Длительности вибрации: [задержка, вибрация, пауза, вибрация, …] (миллисекунды). */
    val vibrationPattern: LongArray,
) {
    /** Пауза между тонами в мс. */
    val toneGapMs: Long = 140L

    /**
     * Arrays are compared by content, because LongArray equality on its own compares references.
     */
    override fun equals(other: Any?): Boolean =
        other is FeedbackPattern &&
            severity == other.severity &&
            tones == other.tones &&
            vibrationPattern.contentEquals(other.vibrationPattern) &&
            toneGapMs == other.toneGapMs

    /**
     * Built from severity and tones only. Patterns that are equal under equals share both of
     * these, so their hash codes also match.
     */
    override fun hashCode(): Int = severity.hashCode() * 31 + tones.hashCode()

    /**
     * contentToString prints the waveform values rather than the array identity.
     */
    override fun toString(): String =
        "FeedbackPattern(severity=" + severity + ", tones=" + tones + ", vibration=" +
            vibrationPattern.contentToString() + ", toneGapMs=" + toneGapMs + ")"
}

/** Возвращает паттерн обратной связи для заданного статуса. */
internal fun feedbackPattern(status: ScanStatus): FeedbackPattern = when (status) {
    // Success gets a single short beep and one 35 ms buzz.
    ScanStatus.PRODUCT_OK, ScanStatus.OK ->
        FeedbackPattern(Severity.OK, listOf(ToneGenerator.TONE_PROP_BEEP to 80), longArrayOf(0, 35))

    ScanStatus.PRODUCT_QTY, ScanStatus.DUPLICATE, ScanStatus.OVER_PLAN, ScanStatus.FEFO ->
        FeedbackPattern(Severity.WARN, listOf(ToneGenerator.TONE_PROP_BEEP2 to 120), longArrayOf(0, 40, 70, 40))

    // Two tones: a 120 ms NACK, then an 80 ms BEEP. The waveform [0, 60, 80, 60] starts at once,
    // buzzes 60 ms, pauses 80 ms and buzzes 60 ms.
    ScanStatus.PRICE_CHECK ->
        FeedbackPattern(
            Severity.WARN,
            listOf(ToneGenerator.TONE_PROP_NACK to 120, ToneGenerator.TONE_PROP_BEEP to 80),
            longArrayOf(0, 60, 80, 60),
        )

    // A double NACK with three 60 ms buzzes marks warnings that need more input.
    ScanStatus.IMAGE_ONLY, ScanStatus.MARKING_INCOMPLETE, ScanStatus.CELL_REQUIRED, ScanStatus.BATCH_REQUIRED ->
        FeedbackPattern(
            Severity.WARN,
            listOf(ToneGenerator.TONE_PROP_NACK to 120, ToneGenerator.TONE_PROP_NACK to 120),
            longArrayOf(0, 60, 80, 60, 80, 60),
        )

    // A prompt tone followed by a NACK. The second buzz (120 ms) is longer than the first.
    ScanStatus.NO_STOCK ->
        FeedbackPattern(
            Severity.WARN,
            listOf(ToneGenerator.TONE_PROP_PROMPT to 150, ToneGenerator.TONE_PROP_NACK to 120),
            longArrayOf(0, 60, 80, 120),
        )

    // Carries WARN severity despite its name. The NACK comes first and the 120 ms buzz leads.
    ScanStatus.TASK_OK ->
        FeedbackPattern(
            Severity.WARN,
            listOf(ToneGenerator.TONE_PROP_NACK to 120, ToneGenerator.TONE_PROP_PROMPT to 150),
            longArrayOf(0, 120, 80, 60),
        )

    // The trailing comma before the arrow is allowed in Kotlin when-branch conditions.
    ScanStatus.UNKNOWN,
    ScanStatus.EMPTY,
    ScanStatus.NOT_FOUND,
    ->
        FeedbackPattern(
            Severity.INFO,
            listOf(ToneGenerator.TONE_PROP_PROMPT to 150),
            longArrayOf(0, 25, 60, 25),
        )

    // The only status with a single 300 ms error tone and matching 300 ms buzz.
    ScanStatus.BACKEND_ERROR ->
        FeedbackPattern(Severity.ERROR, listOf(ToneGenerator.TONE_SUP_ERROR to 300), longArrayOf(0, 300))

    // Two 200 ms error tones. The vibration mirrors them: 200 ms on, 100 ms off, 200 ms on.
    ScanStatus.NO_TASK,
    ScanStatus.WRONG_ITEM,
    ScanStatus.EXTRA,
    ScanStatus.MARKING_WRONG,
    ScanStatus.MARKING_TAKEN,
    ScanStatus.EXPIRED,
    ->
        FeedbackPattern(
            Severity.ERROR,
            listOf(ToneGenerator.TONE_SUP_ERROR to 200, ToneGenerator.TONE_SUP_ERROR to 200),
            longArrayOf(0, 200, 100, 200),
        )

    // Three 150 ms error tones, each mirrored by a 150 ms buzz.
    ScanStatus.WRONG_CELL,
    ScanStatus.CELL_WRONG,
    ScanStatus.BLOCKED,
    ->
        FeedbackPattern(
            Severity.ERROR,
            listOf(
                ToneGenerator.TONE_SUP_ERROR to 150,
                ToneGenerator.TONE_SUP_ERROR to 150,
                ToneGenerator.TONE_SUP_ERROR to 150,
            ),
            longArrayOf(0, 150, 80, 150, 80, 150),
        )

    // ERROR severity but with a NACK tone held 400 ms instead of an error tone.
    ScanStatus.NOT_PRINTED ->
        FeedbackPattern(Severity.ERROR, listOf(ToneGenerator.TONE_PROP_NACK to 400), longArrayOf(0, 400))
}
