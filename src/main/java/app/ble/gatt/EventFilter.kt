/*
 * A filter returns the event when it is the wanted GATT callback type and null otherwise, and
 * AwaitEvent returns the first non-null result.
 */
package app.ble.gatt

import android.bluetooth.BluetoothProfile

fun interface EventFilter : (GattEvent) -> GattEvent? {

    companion object {
        /**
         * Only a change to STATE_CONNECTED matches, so a disconnect is rejected and makes
         * AwaitEvent return null.
         */
        val connectedFilter: EventFilter =
            EventFilter { event ->
                if (event is ConnectionStateEvent && event.newState == BluetoothProfile.STATE_CONNECTED) {
                    event
                } else {
                    null
                }
            }

        val servicesFilter: EventFilter =
            EventFilter { event ->
                if (event is ServicesDiscoveredEvent) event else null
            }

        /**
         * These filters match on type alone, so callers check the status fields themselves.
         */
        val writeFilter: EventFilter =
            EventFilter { event ->
                if (event is CharacteristicWriteEvent) event else null
            }

        val mtuFilter: EventFilter =
            EventFilter { event ->
                if (event is MtuChangedEvent) event else null
            }
    }
}
