package app.draw

/** Тайминг HID-ввода: число клавиш, длительность слова и наибольший интервал, мс. */
data class ScanTiming(val keyCount: Int, val durationMs: Long, val maxGapMs: Long)
