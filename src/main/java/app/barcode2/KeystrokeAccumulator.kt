/*
 * Turns a buffered list of timed keystroke events into a Scan, judging from key spacing and
 * payload length whether the input looks like a scanner burst. buildResult reads the shared events
 * list and the current config, builds the raw text and timing figures, and then picks an
 * automatic, manual or null result. It never clears events, so the caller must reset the list
 * between scans.
 */
package app.barcode2

import app.draw.ScanTiming
import barcode.KeystrokeEvent
import barcode.gs1.Gs1Parser

internal class KeystrokeAccumulator(
    var config: Config,
) {

    val events = mutableListOf<KeystrokeEvent>()

    fun buildResult(
        manual: Boolean
    ): Scan? {
        val hidKeys = events.map { hit -> hit.key }
        val rawBuilder = StringBuilder()
        for (key in hidKeys) {
            when {
                // Enter ends the payload, so later keys are left out of raw but still count toward
                // the timing figures.
                key.key == "Enter" -> break
                // A separator key becomes ASCII GS (0x1D), the GS1 field separator.
                Gs1Parser.isSeparatorKey(
                    event = key,
                ) -> rawBuilder.append('\u001D')
                // Only single-code-point keys without Ctrl or Alt count as text, so a named key
                // such as "Shift" (five code points) is dropped.
                !key.ctrl && !key.alt && key.key.codePointCount(
                    0,
                    key.key.length,
                ) == 1 -> rawBuilder.append(key.key)
            }
        }
        val raw = rawBuilder.toString()

        var maxGap = 0L
        for (i in 1 until events.size) {
            // Gaps next to a separator are skipped. For example, with timestamps 0, 10, separator
            // at 200 and then 210, only the 10 ms gap counts, so maxGap is 10.
            if (events[i].isSeparatorKey || events[i - 1].isSeparatorKey) continue
            val gap = events[i].timestamp - events[i - 1].timestamp
            if (gap > maxGap) maxGap = gap
        }

        // With fewer than two events the duration is 0.
        val totalDuration =
            if (events.size > 1) events.last().timestamp - events.first().timestamp
            else 0L
        val timing = ScanTiming(
            events.size,
            totalDuration,
            maxGap,
        )

        // Fewer than two events give no windows, so all() is true and only the length check
        // decides.
        val auto = raw.length >= config.minLength && events.windowed(
            size = 2,
        ).all { (prev, curr) ->
            val delta = curr.timestamp - prev.timestamp
            // Next to a separator the limit is the larger of the two settings. For example, with
            // maxIntervalMs 50 and gsGapToleranceMs 300 the limit is 300, and a tolerance below
            // maxIntervalMs never tightens it.
            val threshold =
                if (prev.isSeparatorKey || curr.isSeparatorKey) maxOf(
                    config.gsGapToleranceMs,
                    config.maxIntervalMs,
                )
                else config.maxIntervalMs

            delta <= threshold
        }

        // The automatic result wins even when manual is true, and then manual is reported as
        // false.
        return when {
            auto -> Scan(
                raw = raw,
                timing = timing,
                manual = false,
            )
            // A manual request accepts input that is too slow or too short, but empty raw text
            // still gives null.
            manual && raw.isNotEmpty() -> Scan(
                raw = raw,
                timing = timing,
                manual = true,
            )
            else -> null
        }
    }

    companion object {
        val modifierKeys = setOf(
            "Shift",
            "Control",
            "Alt",
            "Meta",
            "CapsLock",
            "AltGraph",
            "Fn",
            "NumLock",
        )
    }
}
