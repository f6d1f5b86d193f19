package app.obveren

import androidx.compose.runtime.MutableState
import app.common.CustomerSerializer
import kotlinx.coroutines.flow.Flow

class StateFlowCollector(
    private val flow: Flow<*>,
    private val state: MutableState<Any>
) {

    suspend fun run() {
        // Suspends until the flow completes or the caller is cancelled.
        this.flow.collect(CustomerSerializer(6, this.state))
    }
}
