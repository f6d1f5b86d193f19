package app.sync3

import app.tsd.TsdProduct

/**
 * lines is nullable, so null and an empty list can differ.
 */
data class PendingPhoto(
    val product: TsdProduct,
    val lines: List<Any?>?,
    val attach: Boolean
)
