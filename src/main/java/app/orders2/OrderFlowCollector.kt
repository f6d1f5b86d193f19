package app.orders2

// Hands every emission of the repository's order flow to block, one after another.
internal suspend inline fun OrderRepository.collectOrderFlow(crossinline block: suspend (String, OrderSyncResult) -> Unit) {
    // block finishes before the next emission is taken; a throw from block ends the collection.
    state.flow.collect { (code, result) ->
        block(code, result)
    }
}
