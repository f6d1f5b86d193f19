/*
 * Suspends on a GATT event channel until the filter accepts an event and returns that event, or
 * returns null early when a disconnect arrives that the filter rejects.
 */
package app.ble.gatt

import android.bluetooth.BluetoothProfile
import kotlinx.coroutines.channels.ReceiveChannel

data class AwaitEvent(
    val events: ReceiveChannel<GattEvent>,
    val predicate: EventFilter
) {
    suspend fun run(): GattEvent? {
        // Events the filter rejects are discarded, and receive throws if the channel is closed.
        while (true) {
            val event = events.receive()
            // A disconnect ends the wait unless the filter itself accepts it.
            if (event is ConnectionStateEvent && event.newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (predicate(event) == null) return null
            }
            val match = predicate(event)
            if (match != null) return match
        }
    }
}
