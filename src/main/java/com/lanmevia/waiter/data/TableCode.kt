/*
 * Holds a table's id, name and location, with its service fee off, typed "percentage" and zero
 * unless set.
 */
package com.lanmevia.waiter.data

data class TableCode(
    val id: String,
    val name: String,
    val locationId: String,
    val serviceFeeEnabled: Boolean = false,
    val serviceFeeType: String = "percentage",
    val serviceFeeValue: Double = 0.0
)
