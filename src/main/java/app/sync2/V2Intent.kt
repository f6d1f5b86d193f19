package app.sync2

import transport.V2Body

/** Intent that targets an order. */
data class V2Intent(
    val targetKind: String = "order",
    val targetId: String,
    val body: V2Body?,
    val staff: String? = null,
    val type: String?,
    val fact: Boolean,
    val required: Boolean = false,
    val generic: Boolean,
)
