package app.sync3

import app.tsd.TsdProduct

/** A product's photo waiting to be taken, with the lines booked with it. */
data class PendingPhoto(
    val product: TsdProduct,
    val lines: List<PhotoLine>,
    val attach: Boolean
)
