package app.stocktake

/** A stocktake being counted: its [lines] by product and the quantities [counted] so far. */
data class StocktakeSession(val lines: Map<String, StocktakeLine>, val counted: Map<String, Double>) {
    /** The quantity counted for [productId] so far; nothing counted gives 0. */
    fun countedQty(productId: String): Double = counted[productId] ?: 0.0
}

/** One product of a stocktake; [maxQty] caps what may be counted, none means no cap. */
data class StocktakeLine(val productId: String, val maxQty: Double?)
