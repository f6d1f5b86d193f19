package com.lanmevia.waiter.shift

import kotlinx.serialization.Serializable

/**
 * Clock-in policy.
 *
 * [clockGate] names the gating mode and [clockGateRadiusM] is a radius in
 * metres. Every field is optional and defaults to `null` when absent.
 */
@Serializable
data class ClockPolicyDto(
    val clockGate: String? = null,
    val clockGateRadiusM: Double? = null,
    val locationId: String? = null,
)
