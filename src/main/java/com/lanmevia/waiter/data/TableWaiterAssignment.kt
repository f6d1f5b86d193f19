/*
 * Serializable assignment record whose fields all default to null, so missing keys still decode.
 */
package com.lanmevia.waiter.data

import kotlinx.serialization.Serializable

@Serializable
data class TableWaiterAssignment(
    val sub: String? = null,
    val name: String? = null,
    val assignedAt: String? = null,
)
