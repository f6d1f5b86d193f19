/*
 * Connects to a BLE device over GATT, discovers services, picks a writable characteristic,
 * negotiates an MTU, then writes the payload in chunks, waiting for each write callback before
 * sending the next. Every callback arrives through one unbounded channel fed by
 * GattCallbackBridge. Each step reads that channel in order through AwaitEvent, which drops events
 * its filter rejects. Failures before any write give NotReachedResult, and write failures go
 * through transport.newResult with the byte offset reached. Once a GATT handle exists, the finally
 * block disconnects, closes it and closes the channel.
 */
package app.ble.gatt

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.math.min

data class ConnectAndWrite(
    val transport: GattPrinterTransport,
    val payload: ByteArray
) {
    @SuppressLint("MissingPermission")
    suspend fun run(): PrintOutcome {
        val context = transport.context
        val address = transport.address
        // From Android 12, BLUETOOTH_CONNECT is a runtime permission and GATT calls throw
        // SecurityException without it, so the method returns before touching the adapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
        ) return PrintOutcome.NotReachedResult("bluetooth permission")

        val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter
            ?: return PrintOutcome.NotReachedResult("no bluetooth")
        if (!adapter.isEnabled) return PrintOutcome.NotReachedResult("bluetooth off")

        // getRemoteDevice throws on a malformed address, and runCatching turns that into a
        // NotReachedResult.
        val device = runCatching<BluetoothDevice> { adapter.getRemoteDevice(address) }
            .getOrElse { return PrintOutcome.NotReachedResult("bad address $address") }

        // Unlimited capacity means trySend in the bridge never fails for lack of room, so
        // callbacks are kept while no one is receiving.
        val events = Channel<GattEvent>(Channel.UNLIMITED)
        val gatt: BluetoothGatt = device.connectGatt(context, false, GattCallbackBridge(events), BluetoothDevice.TRANSPORT_LE)
            ?: return PrintOutcome.NotReachedResult("gatt unavailable")
        try {
            // A 10 s timeout and a rejected disconnect both yield null and end as "connect
            // failed".
            val connected = withTimeoutOrNull(10000L) { AwaitEvent(events, EventFilter.connectedFilter).run() }
                ?: return PrintOutcome.NotReachedResult("connect failed")

            // False means the request was not started, so no discovery callback would come.
            if (!gatt.discoverServices()) return PrintOutcome.NotReachedResult("discover failed")
            val services = withTimeoutOrNull(10000L) { AwaitEvent(events, EventFilter.servicesFilter).run() }
                as? ServicesDiscoveredEvent ?: return PrintOutcome.NotReachedResult("no services")
            if (services.status != BluetoothGatt.GATT_SUCCESS) return PrintOutcome.NotReachedResult("no services")

            val characteristic = transport.findWriteCharacteristic(gatt) ?: return PrintOutcome.NotReachedResult("no writable characteristic")

            // If requestMtu refuses or no MtuChangedEvent arrives within 2 s, negotiatedMtu is
            // null.
            val negotiatedMtu = if (gatt.requestMtu(247)) {
                withTimeoutOrNull(2000L) { AwaitEvent(events, EventFilter.mtuFilter).run() }
            } else null
            // Falls back to the default ATT MTU of 23 when negotiation fails.
            val mtu = (negotiatedMtu as? MtuChangedEvent)?.takeIf { it.status == BluetoothGatt.GATT_SUCCESS }?.mtu ?: 23
            // Three bytes of each ATT packet go to opcode and handle: MTU 247 gives 244-byte
            // chunks, and the fallback of 23 gives 20.
            val chunkSize = (mtu - 3).coerceIn(20, 512)
            // Either write type still waits for onCharacteristicWrite before the next chunk.
            val writeType = if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE != 0)
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            else
                BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT

            var offset = 0
            while (offset < payload.size) {
                // The last chunk may be short: 500 bytes at 244 per chunk gives 244, 244 and 12.
                val chunk = payload.copyOfRange(offset, min(payload.size, offset + chunkSize))
                // API 33 returns a status code, while older APIs return a boolean and read the
                // value and write type set on the characteristic.
                val started = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    gatt.writeCharacteristic(characteristic, chunk, writeType) == BluetoothGatt.GATT_SUCCESS
                } else {
                    @Suppress("DEPRECATION")
                    run {
                        characteristic.writeType = writeType
                        characteristic.value = chunk
                        gatt.writeCharacteristic(characteristic)
                    }
                }
                // At this point offset counts only the bytes already acknowledged, not the
                // rejected chunk.
                if (!started) return transport.newResult("write rejected", offset)
                val ack = withTimeoutOrNull(5000L) {
                    AwaitEvent(events, EventFilter.writeFilter).run()
                } as? CharacteristicWriteEvent ?: return transport.newResult("write timeout", offset)
                if (ack.status != BluetoothGatt.GATT_SUCCESS) return transport.newResult("write status ${ack.status}", offset)
                offset += chunk.size
            }

            // Keeps the link open before disconnecting. 3200 bytes waits 100 + 200 = 300 ms, and
            // payloads of 57,600 bytes or more hit the 2000 ms cap.
            delay(min(2000L, payload.size / 32 + 200L))
            return PrintOutcome.SuccessResult
        } finally {
            // Each call is wrapped so that a throw from disconnect cannot skip close or the
            // channel close.
            runCatching { gatt.disconnect() }
            runCatching { gatt.close() }
            events.close()
        }
    }
}
