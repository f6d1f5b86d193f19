package ui

/** A quantity as the picking screen shows it (whole numbers without a fraction, else up to three decimals). */
fun formatQty(qty: Double): String = app.camera.formatQty(qty)
