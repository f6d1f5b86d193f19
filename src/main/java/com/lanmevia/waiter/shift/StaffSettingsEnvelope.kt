/*
 * Serializable pair of clock policies, settings and effective; either absent field decodes as
 * null.
 */
package com.lanmevia.waiter.shift

import kotlinx.serialization.Serializable

@Serializable
data class StaffSettingsEnvelope(
    val settings: ClockPolicyDto? = null,
    val effective: ClockPolicyDto? = null,
)
