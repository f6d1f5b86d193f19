package app.orders2

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.MutableStateFlow

/** The call the orders screen follows ([observeCalls]): [callState] as the call goes, [uiState] what the screen shows of it. */
class CallController {
    val callState = MutableStateFlow<CallingState?>(null)
    val uiState = AtomicReference(CallUiState(null))
}

/** One call's state as [CallController] holds it. */
class CallingState

/** What the screen shows of the call: [call], or none. */
data class CallUiState(val call: CallingState?)
