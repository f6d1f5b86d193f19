package com.lanmevia.waiter.shift

/** A GPS fix for a clock action. */
data class ClockGeo(
    val lat: Double,
    val lon: Double,
    val accuracy: Double? = null,
)
