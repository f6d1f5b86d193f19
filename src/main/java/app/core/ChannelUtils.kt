@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import app.obveren.LifecycleCollector

object ChannelUtils {
    // Capacity codes: -2 buffered, -1 conflated, 0 rendezvous, Int.MAX_VALUE unlimited
    fun createChannel(capacity: Int = 0, onBufferOverflow: Xa.a_2 = Xa.a_2.SUSPEND): Xa.f_2 =
        when (capacity) {
            -1 -> {
                // Conflated already keeps one slot and drops the oldest, so any other overflow
                // policy throws IllegalArgumentException.
                require(onBufferOverflow == Xa.a_2.SUSPEND) { "CONFLATED capacity cannot be used with non-default onBufferOverflow" }
                Xa.q_2(1, Xa.a_2.DROP_OLDEST, null)
            }
            Int.MAX_VALUE -> Xa.f_2(Int.MAX_VALUE, null)
            // A rendezvous channel cannot drop items, so a non-suspending policy turns it into a
            // one-slot buffer using that policy.
            0 -> if (onBufferOverflow == Xa.a_2.SUSPEND) Xa.f_2(0, null) else Xa.q_2(1, onBufferOverflow, null)
            -2 -> when {
                // A non-suspending policy replaces the default buffer size with a single slot.
                onBufferOverflow != Xa.a_2.SUSPEND -> Xa.q_2(1, onBufferOverflow, null)
                else -> Xa.f_2(kotlinx.coroutines.channels.Channel.CHANNEL_DEFAULT_CAPACITY, null)
            }
            else -> if (onBufferOverflow == Xa.a_2.SUSPEND) Xa.f_2(capacity, null) else Xa.q_2(capacity, onBufferOverflow, null)
        }

    @Composable
    fun observeScans(scans: Ya.h_2<*>, handler: Function2<*, *, *>) {
        val lifecycleOwner = LocalLifecycleOwner.current
        // The effect reads the latest handler through this state, so a new handler does not
        // restart collection. Only a change of scans or owner does.
        val currentHandler = rememberUpdatedState(handler)
        LaunchedEffect(scans, lifecycleOwner, LifecycleCollector(lifecycleOwner, scans, currentHandler))
    }
}
