// Minified names of kotlinx.coroutines.flow.
package Ya

import kotlinx.coroutines.flow.filterNotNull

typealias h_2<T> = kotlinx.coroutines.flow.Flow<T>

/** FlowKt: [i] is filterNotNull. */
object l_2 {
    fun <T : Any> i(flow: kotlinx.coroutines.flow.Flow<T?>): kotlinx.coroutines.flow.Flow<T> = flow.filterNotNull()
}
