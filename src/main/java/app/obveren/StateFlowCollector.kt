package app.obveren

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.Flow

class StateFlowCollector(
    private val flow: Flow<*>,
    private val state: State<*>
) {

    suspend fun run() {
        // Suspends until the flow completes or the caller is cancelled. Each value goes to the
        // state's current handler, a suspend function of one argument.
        @Suppress("UNCHECKED_CAST")
        this.flow.collect { (this.state.value as suspend (Any?) -> Unit)(it) }
    }
}
