/*
 * Turns BluetoothGattCallback calls, which arrive on a binder thread, into GattEvent values on a
 * channel so that a coroutine can consume them in order.
 */
package app.ble.gatt

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import kotlinx.coroutines.channels.Channel

class GattCallbackBridge(
    private val events: Channel<GattEvent>
) : BluetoothGattCallback() {

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        // trySend never suspends, so the callback thread is not blocked. Once the channel is
        // closed, the send fails and the event is dropped.
        events.trySend(ConnectionStateEvent(status, newState))
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        events.trySend(ServicesDiscoveredEvent(status))
    }

    @Suppress("DEPRECATION")
    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        // Only the status is forwarded, so a write event does not say which characteristic it
        // belongs to.
        events.trySend(CharacteristicWriteEvent(status))
    }

    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        events.trySend(MtuChangedEvent(mtu, status))
    }
}
