package com.lanmevia.waiter.attention

/**
 * A fact about one order line that notifications are built from.
 * @property lineId the id of the order line this fact describes.
 * @property name the line's item name, or null when none was supplied.
 * @property workflowStatus the line's current workflow status, or null when none was supplied.
 */
data class ItemFact(
    val lineId: String,
    val name: String?,
    val workflowStatus: String?,
)
