package com.lanmevia.waiter.ui.screens

/**
 * Content type of the location `items(...)` in [LazyLocationChips]: always `null`.
 */
object LazyLocationChipsNullType : Function1<Any?, Nothing?> {
    /**
     * A null type for every location chip puts all of them in one content type.
     */
    override fun invoke(it: Any?): Nothing? = null
}
