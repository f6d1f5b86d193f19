/*
 * Converts amounts between kotlin.time units through TimeUnit and joins list items with a
 * separator.
 */
package app.core

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

inline fun convertLong(
	value: Long,
	sourceUnit: DurationUnit,
	targetUnit: DurationUnit
): Long = targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
inline fun convertDouble(
	value: Double,
	sourceUnit: DurationUnit,
	targetUnit: DurationUnit
): Double {
	val convert = targetUnit.toTimeUnit().convert(1, sourceUnit.toTimeUnit())
	// A finer target gives the factor (seconds to milliseconds: 1000, so 2.5 becomes 2500.0); a
	// coarser target truncates to 0, so divide by the reverse factor instead: 2500 ms / 1000 = 2.5
	// s.
	return if (convert > 0) {
		value * convert
	} else {
		value / sourceUnit.toTimeUnit().convert(1, targetUnit.toTimeUnit())
	}
}

internal inline fun convertTime(
	value: Long,
	sourceUnit: DurationUnit,
	targetUnit: DurationUnit
): Long = targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())

internal fun joinToString(separator: String, list: List<*>): String = list.joinTo(StringBuilder(), separator, "", "", -1, "", null).toString()
