package app.obveren

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class LifecycleCollector (
    private val owner: LifecycleOwner,
    private val flow: Flow<*>,
    private val state: State<*>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    // Collects the flow into the state's handler only while the owner is at least started.
    private suspend fun run() {
        // The collector is cancelled when the owner drops below STARTED and restarted on return;
        // this suspends until the owner is destroyed.
        this.owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            StateFlowCollector(flow = this@LifecycleCollector.flow, state = this@LifecycleCollector.state).run()
        }
    }
}
