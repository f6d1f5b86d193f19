package app.obveren

import androidx.compose.runtime.MutableState
import app.common.StateSetter
import kotlinx.coroutines.flow.Flow

class StateFlowCollector(
    private val flow: Flow<*>,
    private val state: MutableState<Any>
) {

    suspend fun run() {
        // Suspends until the flow completes or the caller is cancelled.
        this.flow.collect { StateSetter(this.state, 6)(it) }
    }
}
