package app.pos.format

import app.core.formatQuantity

/** A weighed line's quantity in kilograms, e.g. 0.35 gives "0.35 kg". */
fun formatWeight(kg: Double): String = formatQuantity(kg) + " kg"
