package app.pos

/** The amount a paid order's ready stage reports as its total ([ResultHandler]). */
data class DiscountInfo(val discount: Double)
