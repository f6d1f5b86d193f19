package com.lanmevia.waiter.ui.screens

/** No-op callback used by [TablesContent]. */
internal object TablesContentNoop : Function0<Unit> {
    /**
     * This does nothing and holds no state; every use shares one instance.
     */
    override fun invoke() {}
}
