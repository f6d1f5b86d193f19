package app.sync3

import app.tsd.TsdProduct

/** The product scanned for a write-off line, waiting for its quantity. */
data class Selection(val product: TsdProduct)
