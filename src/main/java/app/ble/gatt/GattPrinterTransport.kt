/*
 * Sends a print payload to a Bluetooth LE printer by writing it, in 20-byte pieces, to a writable
 * GATT characteristic, and reports the result as a PrintOutcome. write checks the permission, the
 * adapter and the address, opens a GATT connection, and suspends until the callback reports that
 * service discovery has finished. findWriteCharacteristic then picks the target characteristic.
 * The callback and the write loop share a CompletableDeferred for readiness and a channel of
 * per-write results, so each piece is written only after the previous one was confirmed. newResult
 * turns a failure into NotReached when no byte was confirmed and into Broken otherwise.
 */
package app.ble.gatt

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * Печать по BLE: запись в GATT-характеристику принтера.
 */
class GattPrinterTransport(
    internal val context: Context,
    internal val address: String,
) : PrinterTransport {

    /**
     * findWriteCharacteristic searches KNOWN_SERVICES in list order, so an earlier pair wins when
     * a device exposes several of them; GATT_CHUNK sets the size of each write in write.
     */
    companion object {
        // Известные пары «сервис → характеристика записи» у BLE-принтеров.
        private val KNOWN_SERVICES: List<Pair<UUID, UUID>> = run {
            // Expands four hex digits into the Bluetooth base UUID, e.g. "18f0" becomes
            // 000018f0-0000-1000-8000-00805f9b34fb.
            val short16: (String) -> UUID = { UUID.fromString("0000$it-0000-1000-8000-00805f9b34fb") }
            listOf(
                short16("18f0") to short16("2af1"),
                UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455") to
                    UUID.fromString("49535343-8841-43f4-a8d4-ecbe34729bb3"),
                short16("ff00") to short16("ff02"),
                UUID.fromString("e7810a71-73ae-499d-8c15-faa9aef0c3f2") to
                    UUID.fromString("bef8d6c9-9c21-4c9e-b632-bd58c1009f9f"),
                UUID.fromString("38eb4a80-c570-11e3-9507-0002a5d5c51b") to
                    UUID.fromString("38eb4a82-c570-11e3-9507-0002a5d5c51b"),
            )
        }

        // ATT MTU по умолчанию 23 байта, из них 3 — заголовок.
        private const val GATT_CHUNK = 20
    }

    private val serviceUuid: UUID? = null
    private val characteristicUuid: UUID? = null

    /**
     * Runs on the IO dispatcher and returns a NotReachedResult for every problem found before the
     * GATT client exists; after that point the outcome depends on how many bytes the printer
     * confirmed.
     */
    @SuppressLint("MissingPermission")
    override suspend fun write(payload: ByteArray): PrintOutcome = withContext(Dispatchers.IO) {
        if (Build.VERSION.SDK_INT >= 31 &&
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.BLUETOOTH_CONNECT,
            ) != PackageManager.PERMISSION_GRANTED
        ) return@withContext PrintOutcome.NotReachedResult("bluetooth permission")

        val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter
            ?: return@withContext PrintOutcome.NotReachedResult("no bluetooth")
        if (!adapter.isEnabled) return@withContext PrintOutcome.NotReachedResult("bluetooth off")

        // getRemoteDevice throws IllegalArgumentException for a malformed address; runCatching
        // turns that into a NotReached result instead of an exception.
        val device = kotlin.runCatching { adapter.getRemoteDevice(address) }.getOrElse {
            return@withContext PrintOutcome.NotReachedResult("bad address $address")
        }

        // Готовность (сервисы найдены) и подтверждения записи приходят в колбэк.
        val ready = CompletableDeferred<Boolean>()
        // With unlimited capacity, trySend from the Bluetooth callback thread succeeds without
        // suspending, so no confirmation or disconnect signal is lost while the loop is not yet
        // receiving.
        val writes = Channel<Boolean>(Channel.UNLIMITED)
        val callback = object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // When discoverServices returns false, discovery does not start, so readiness
                    // is failed here rather than left waiting for onServicesDiscovered.
                    if (!gatt.discoverServices()) ready.complete(false)
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // complete is ignored once the deferred is already done, so a disconnect fails
                    // readiness only if it is still pending; the false sent to writes stops a
                    // write that is waiting in receive.
                    ready.complete(false)
                    writes.trySend(false)
                }
            }

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                ready.complete(status == BluetoothGatt.GATT_SUCCESS)
            }

            override fun onCharacteristicWrite(
                gatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic,
                status: Int,
            ) {
                // Each callback adds one element, and the loop takes exactly one per chunk, so
                // results pair up with chunks in send order.
                writes.trySend(status == BluetoothGatt.GATT_SUCCESS)
            }
        }

        // autoConnect false asks for a direct LE connection; a null result means no GATT client
        // exists, so there is nothing to close.
        val gatt = device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE)
            ?: return@withContext PrintOutcome.NotReachedResult("connect failed")

        // Counts only bytes whose write was confirmed through the channel; newResult uses it to
        // choose between NotReached and Broken.
        var delivered = 0
        try {
            // Suspends until discovery succeeds, discovery fails or the link drops; the finally
            // block still disconnects and closes on this early return.
            if (!ready.await()) return@withContext newResult("connect failed", delivered)
            val characteristic = findWriteCharacteristic(gatt)
                ?: return@withContext newResult("no write characteristic", delivered)
            // Write with response is used when the characteristic supports it, otherwise write
            // without response; findWriteCharacteristic only returns characteristics that have one
            // of the two flags.
            characteristic.writeType =
                if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE != 0) {
                    BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                } else {
                    BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                }
            while (delivered < payload.size) {
                // Takes at most GATT_CHUNK bytes: a 45-byte payload goes out as 20, 20 and 5
                // bytes, with delivered at 0, 20 and 40 before each write.
                val chunk = payload.copyOfRange(delivered, minOf(delivered + GATT_CHUNK, payload.size))
                characteristic.value = chunk
                // A false from writeCharacteristic fails at once without waiting; otherwise
                // receive suspends for the matching callback result, and a false there, including
                // the one sent on disconnect, ends the loop.
                if (!gatt.writeCharacteristic(characteristic) || !writes.receive()) {
                    return@withContext newResult("write failed", delivered)
                }
                // Advanced only after confirmation, so on failure delivered leaves out the chunk
                // that failed.
                delivered += chunk.size
            }
            // An empty payload skips the loop and still counts as success once a writable
            // characteristic was found.
            PrintOutcome.SuccessResult
        } finally {
            // runCatching keeps an exception from disconnect or close from replacing the result
            // being returned; disconnect runs first, then close releases the client.
            kotlin.runCatching { gatt.disconnect() }
            kotlin.runCatching { gatt.close() }
        }
    }

    /**
     * Ни одного байта не ушло → NotReached (повтор безопасен),
     * иначе → Broken с числом отправленных байт.
     */
    internal fun newResult(reason: String, bytesWritten: Int): PrintOutcome =
        if (bytesWritten == 0) PrintOutcome.NotReachedResult(reason)
        else PrintOutcome.BrokenResult(reason, bytesWritten)

    /**
     * Picks the characteristic in three tiers: the serviceUuid/characteristicUuid pair when both
     * are set, then each KNOWN_SERVICES pair in order, then the first writable characteristic of
     * any service whose UUID does not start with 0000180. A characteristic qualifies only with
     * PROPERTY_WRITE or PROPERTY_WRITE_NO_RESPONSE, and null means no tier matched.
     */
    @SuppressLint("MissingPermission")
    internal fun findWriteCharacteristic(gatt: BluetoothGatt)
            : BluetoothGattCharacteristic? {
        // 0) Заданная пара сервис/характеристика.
        val preferredService = serviceUuid
        val preferredChar = characteristicUuid
        if (preferredService != null && preferredChar != null) {
            val service = gatt.getService(preferredService)
            service?.getCharacteristic(preferredChar)?.let { exact ->
                if (exact.properties and
                    (BluetoothGattCharacteristic.PROPERTY_WRITE or
                        BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
                ) return exact
            }
        }
        // 1) Известные каналы печати.
        for ((svcUuid, chUuid) in KNOWN_SERVICES) {
            // A pair whose service exists but lacks that characteristic, or has it without a write
            // flag, falls through to the next pair.
            val exact = gatt.getService(svcUuid)?.getCharacteristic(chUuid)
            if (exact != null && exact.properties and
                (BluetoothGattCharacteristic.PROPERTY_WRITE or
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
            ) return exact
        }
        // 2) Запасной вариант — любая записываемая характеристика вне стандартных сервисов 0000180x.
        return gatt.services
            .filter { svc ->
                !svc.uuid.toString().startsWith("0000180")
            }
            .flatMap { it.characteristics }
            .firstOrNull { ch ->
                ch.properties and (
                    BluetoothGattCharacteristic.PROPERTY_WRITE or
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
            }
    }
}
