@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")
// Minified names of kotlinx.coroutines' completion state.
package Va

import kotlinx.coroutines.unboxState

/** JobSupport's completion markers: [e] is COMPLETING_WAITING_CHILDREN, [H] unboxState. */
object F_2 {
    val e: Any get() = kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
    fun H(state: Any?): Any? = state.unboxState()
}
