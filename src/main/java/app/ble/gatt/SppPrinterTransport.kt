/*
 * Sends a print payload to a classic Bluetooth printer over an RFCOMM socket bound to the Serial
 * Port Profile UUID, and reports the result as a PrintOutcome. write checks the permission, the
 * adapter and the address, and stops device discovery when it is allowed to. It then calls
 * connectSocket with a secure socket first and an insecure one second. The payload is written in
 * 1024-byte pieces and flushed, then a size-based pause runs before the socket is closed. Failures
 * before any byte reached the stream give NotReached, and later ones give Broken with the byte
 * count.
 */
package app.ble.gatt

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.IOException
import java.io.OutputStream
import java.util.UUID

/**
 * Печать по классическому Bluetooth: SPP поверх RFCOMM.
 */
class SppPrinterTransport(
    private val context: Context,
    private val address: String,
) : PrinterTransport {

    companion object {
        /** Стандартный UUID Serial Port Profile. */
        val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

        /**
         * Создаёт сокет через [factory] и подключает его; если сокет не создан
         * или не подключился, возвращает null.
         */
        @SuppressLint("MissingPermission")
        private fun connectSocket(factory: () -> BluetoothSocket): BluetoothSocket? {
            // Exceptions from factory are caught and become null, the same as a failed connect.
            val socket = kotlin.runCatching { factory() }.getOrNull() ?: return null
            try {
                socket.connect()
            } catch (e: IOException) {
                // A socket that failed to connect is closed here, so the caller receives either a
                // connected socket or null.
                kotlin.runCatching { socket.close() }
                return null
            }
            return socket
        }
    }

    /**
     * Every check that fails before a socket connects returns NotReached, since no data has been
     * sent.
     */
    @SuppressLint("MissingPermission")
    override suspend fun write(payload: ByteArray): PrintOutcome =
        withContext(Dispatchers.IO) {
            // На Android 12+ без BLUETOOTH_CONNECT подключиться нельзя.
            if (Build.VERSION.SDK_INT >= 31 &&
                ContextCompat.checkSelfPermission(
                    context, Manifest.permission.BLUETOOTH_CONNECT,
                ) != PackageManager.PERMISSION_GRANTED
            ) return@withContext PrintOutcome.NotReachedResult("bluetooth permission")

            val adapter: BluetoothAdapter? = context
                .getSystemService(BluetoothManager::class.java)?.adapter
            if (adapter == null) return@withContext PrintOutcome.NotReachedResult("no bluetooth")
            if (!adapter.isEnabled) return@withContext PrintOutcome.NotReachedResult("bluetooth off")

            // A malformed address makes getRemoteDevice throw; runCatching turns that into
            // NotReached.
            val device = kotlin.runCatching { adapter.getRemoteDevice(address) }.getOrElse {
                return@withContext PrintOutcome.NotReachedResult("bad address $address")
            }

            // Поиск устройств мешает подключению; останавливаем, если есть разрешение.
            kotlin.runCatching {
                // On API 31 and above the check is for BLUETOOTH_SCAN, below it for fine location.
                // The surrounding runCatching swallows any exception from the check or from
                // cancelDiscovery, so printing goes on.
                val hasScan = if (Build.VERSION.SDK_INT >= 31) {
                    ContextCompat.checkSelfPermission(
                        context, Manifest.permission.BLUETOOTH_SCAN,
                    ) == PackageManager.PERMISSION_GRANTED
                } else {
                    ContextCompat.checkSelfPermission(
                        context, Manifest.permission.ACCESS_FINE_LOCATION,
                    ) == PackageManager.PERMISSION_GRANTED
                }
                if (hasScan) adapter.cancelDiscovery()
            }

            // A) secure SPP,
            val socket = connectSocket { device.createRfcommSocketToServiceRecord(SPP_UUID) }
                // B) insecure SPP.
                ?: connectSocket { device.createInsecureRfcommSocketToServiceRecord(SPP_UUID) }
                ?: return@withContext PrintOutcome.NotReachedResult("connect failed")

            // The outer finally closes the socket on every exit, including cancellation during
            // delay. Cancellation is not an IOException, so it propagates past the inner catch.
            try {
                var delivered = 0
                try {
                    val out: OutputStream = socket.outputStream
                    // Пишем кусками по 1024 байта.
                    while (delivered < payload.size) {
                        // For 2500 bytes the pieces are 1024, 1024 and 452.
                        val chunk = minOf(1024, payload.size - delivered)
                        out.write(payload, delivered, chunk)
                        // delivered counts bytes accepted by the stream, not bytes the printer
                        // acknowledged.
                        delivered += chunk
                    }
                    out.flush()
                    // Даём принтеру принять буфер до закрытия сокета:
                    // минимум 250 мс плюс пропорционально размеру, не больше 3 с.
                    delay(minOf(3_000L, 250L + payload.size / 16))
                    // The pause has already run here: 4000 bytes wait 250 + 250 = 500 ms, and from
                    // 44000 bytes on the wait stays at 3000 ms.
                    PrintOutcome.SuccessResult
                } catch (cause: IOException) {
                    // An IOException without a message is reported as "write failed".
                    val reason = cause.message ?: "write failed"
                    // An exception after all bytes were written, for example in flush, still
                    // yields Broken with delivered equal to the payload size.
                    if (delivered == 0) PrintOutcome.NotReachedResult(reason)
                    else PrintOutcome.BrokenResult(reason, delivered)
                }
            } finally {
                // runCatching keeps an exception from close from replacing the result already
                // chosen.
                kotlin.runCatching { socket.close() }
            }
        }

}
