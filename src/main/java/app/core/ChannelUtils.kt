/*
 * Creates kotlinx channels directly from the library's internal channel classes, which the
 * suppressions above make reachable, and starts lifecycle-bound collection of a flow from a
 * composable. createChannel chooses between a plain buffered channel and a conflated buffered one
 * from the capacity and the overflow policy. observeScans runs a LifecycleCollector, built from
 * the flow, the lifecycle owner and the latest handler, inside a LaunchedEffect.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import app.obveren.LifecycleCollector
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedBufferedChannel
import kotlinx.coroutines.flow.Flow

object ChannelUtils {
    /**
     * Every policy other than SUSPEND gets the conflated class. For example, capacity 5 with
     * DROP_OLDEST gives a five-slot ConflatedBufferedChannel, while 5 with SUSPEND gives a plain
     * BufferedChannel of 5.
     */
    fun createChannel(capacity: Int = Channel.RENDEZVOUS, onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND): BufferedChannel<Any?> =
        when (capacity) {
            Channel.CONFLATED -> {
                require(onBufferOverflow == BufferOverflow.SUSPEND) { "CONFLATED capacity cannot be used with non-default onBufferOverflow" }
                ConflatedBufferedChannel<Any?>(1, BufferOverflow.DROP_OLDEST, null)
            }
            Channel.UNLIMITED -> BufferedChannel<Any?>(Channel.UNLIMITED, null)
            // A rendezvous channel has no slot to drop from, so a policy other than SUSPEND gets a
            // one-slot buffer instead.
            Channel.RENDEZVOUS -> if (onBufferOverflow == BufferOverflow.SUSPEND) BufferedChannel<Any?>(Channel.RENDEZVOUS, null) else ConflatedBufferedChannel<Any?>(1, onBufferOverflow, null)
            Channel.BUFFERED -> when {
                onBufferOverflow != BufferOverflow.SUSPEND -> ConflatedBufferedChannel<Any?>(1, onBufferOverflow, null)
                else -> BufferedChannel<Any?>(Channel.CHANNEL_DEFAULT_CAPACITY, null)
            }
            else -> if (onBufferOverflow == BufferOverflow.SUSPEND) BufferedChannel<Any?>(capacity, null) else ConflatedBufferedChannel<Any?>(capacity, onBufferOverflow, null)
        }

    @Composable
    fun observeScans(scans: Flow<*>, handler: Function2<*, *, *>) {
        val lifecycleOwner = LocalLifecycleOwner.current
        // Holding the handler in state keeps it out of the effect keys, so a new handler lambda
        // reaches the collector without restarting collection.
        val currentHandler = rememberUpdatedState(handler)
        // The effect restarts only when the flow or the lifecycle owner changes.
        LaunchedEffect(scans, lifecycleOwner, LifecycleCollector(lifecycleOwner, scans, currentHandler))
    }
}
