package app.pairing

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The last certificate change a pinned bridge connection ran into. */
object AiSpec {
    val mutableChanges = MutableStateFlow<PinnedCertChange?>(null)
    val changes: StateFlow<PinnedCertChange?> = mutableChanges.asStateFlow()

    fun clear() {
        mutableChanges.value = null
    }
}
