package com.lanmevia.waiter.attention

/**
 * Who-gets-this-event context used to apply assignment scope.
 *
 * [scoped] is true only for the "waiter" role with a non-blank [mySub]
 * while [monitorMode] is off.
 */
data class ScopeContext(
    val role: String? = null,
    val mySub: String? = null,
    val myTables: Set<String> = emptySet(),
    val assignedTables: Set<String> = emptySet(),
    val monitorMode: Boolean = false,
    val notifyAll: Boolean = false,
) {
    /**
     * Monitor mode turns scoping off even for a waiter with a sub.
     */
    val scoped: Boolean
        get() = role == "waiter" && !mySub.isNullOrBlank() && !monitorMode
}
