package app.stock

import app.tsd.store.ReasonInfo

/** An open stocktake session with its counts so far and the number of unsent entries. */
data class OpenStocktake(val session: ReasonInfo, val counted: Map<String, Int>, val unsent: Int)
