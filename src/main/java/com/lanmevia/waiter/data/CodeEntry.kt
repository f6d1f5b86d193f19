/*
 * Serializable entry holding a name, location, type and service-fee settings; every field is
 * nullable and defaults to null when absent.
 */
package com.lanmevia.waiter.data

import kotlinx.serialization.Serializable

@Serializable data class CodeEntry(
    val name: String? = null,
    val locationId: String? = null,
    val type: String? = null,
    val serviceFeeEnabled: Boolean? = null,
    val serviceFeeType: String? = null,
    val serviceFeeValue: Double? = null,
)
