package flow

import androidx.compose.runtime.MutableState

/** A source of an on/off flag that writes its value into a Compose state while collected. */
fun interface ScopeOwner {
    suspend fun collectInto(state: MutableState<Boolean>)
}
