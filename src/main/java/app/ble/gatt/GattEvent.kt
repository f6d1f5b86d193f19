package app.ble.gatt

/** One GATT callback, as [GattCallbackBridge] hands it to the coroutine waiting in [AwaitEvent]. */
sealed interface GattEvent

data class ConnectionStateEvent(val status: Int, val newState: Int) : GattEvent

data class ServicesDiscoveredEvent(val status: Int) : GattEvent

data class CharacteristicWriteEvent(val status: Int) : GattEvent

data class MtuChangedEvent(val mtu: Int, val status: Int) : GattEvent
