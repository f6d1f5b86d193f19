package app.core

import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal inline val Long.infiniteForSign: Duration
	get() = if (this < 0) {
		-Duration.INFINITE
	} else {
		Duration.INFINITE
	}
inline fun lerp(start: Float, stop: Float, fraction: Float): Float = fraction * stop + (1 - fraction) * start
/**
 * The offset is rounded before start is added: fraction 0.5 from 0 to 3 gives 2.
 */
inline fun lerpRounded(fraction: Float, startValue: Int, endValue: Int): Int = ((endValue - startValue) * fraction.toDouble()).roundToInt() + startValue
/**
 * Adds [duration] to [value], which is expressed in [unit]; the result is saturated to [Long.MIN_VALUE] or
 * [Long.MAX_VALUE] when it overflows, and an already saturated [value] is returned unchanged.
 */
fun addDuration(
	value: Long,
	duration: Duration,
	unit: DurationUnit
): Long {
	// An infinite or out-of-range duration saturates to Long.MIN_VALUE or Long.MAX_VALUE.
	val otherInUnit = duration.toLong(unit)
	
	// True only for Long.MAX_VALUE and Long.MIN_VALUE, since MIN_VALUE - 1 wraps to MAX_VALUE.
	if (((value - 1) or 1) == Long.MAX_VALUE) {
		if (duration.isInfinite() && (value xor otherInUnit) < 0) {
			throw IllegalArgumentException("Summing infinities of different signs")
		}
		return value
	}
	if (((otherInUnit - 1) or 1) == Long.MAX_VALUE) {
		// The duration does not fit in the unit: add it in two halves
		val half = duration / 2
		val halfInUnit = half.toLong(unit)
		return if (((halfInUnit - 1) or 1) != Long.MAX_VALUE) {
			addDuration(addDuration(value, half, unit), duration - half, unit)
		} else {
			// Even half saturates, so the saturated bound is returned.
			halfInUnit
		}
	}
	
	val result = value + otherInUnit
	
	// Overflow when both operands' signs differ from the result's sign
	if (((value xor result) and (otherInUnit xor result)) < 0) {
		return if (value < 0) Long.MIN_VALUE else Long.MAX_VALUE
	}
	return result
}

// -----------------------------------------------------------

/**
 * Returns the difference between two values expressed in [unit] as a duration; on overflow units below
 * milliseconds are split into whole milliseconds and a remainder, other units give an infinite duration.
 */
fun subtractDuration(
	value: Long,
	other: Long,
	unit: DurationUnit
): Duration {
	val result = value - other
	// Subtraction overflowed: the result's sign differs from value's and matches other's.
	if (((result xor value) and (result xor other).inv()) < 0) {
		if (unit < DurationUnit.MILLISECONDS) {
			val unitsInMilli = convertLong(1, DurationUnit.MILLISECONDS, unit)
			// Dividing each operand first keeps both differences in range; NANOSECONDS splits by
			// 1,000,000.
			val resultMs = value / unitsInMilli - other / unitsInMilli
			val resultUnit = value % unitsInMilli - other % unitsInMilli
			return resultMs.toDuration(DurationUnit.MILLISECONDS) + resultUnit.toDuration(unit)
		}
		// The wrapped result has the opposite sign of the true difference, hence the negation.
		return -(result.infiniteForSign)
	}
	return result.toDuration(unit)
}
