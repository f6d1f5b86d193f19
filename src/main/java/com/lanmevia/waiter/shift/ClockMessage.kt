package com.lanmevia.waiter.shift

/**
 * A clock-action message and its [ClockFix].
 */
data class ClockMessage(val text: String, val fix: ClockFix)
