/*
 * Serializable container mapping string keys to assignments; version defaults to 1 and assignments
 * to empty.
 */
package com.lanmevia.waiter.data

import kotlinx.serialization.Serializable

@Serializable
data class TableWaitersFile(
    val version: Int = 1,
    val updatedAt: String? = null,
    val assignments: Map<String, TableWaiterAssignment> = emptyMap(),
)
