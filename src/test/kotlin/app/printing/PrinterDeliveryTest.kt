package app.printing

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import app.ble.gatt.ConnectionType
import app.ble.gatt.GattPrinterTransport
import app.ble.gatt.PrintOutcome
import app.ble.gatt.SppPrinterTransport
import app.ble.gatt.probeHost
import app.camera.BluetoothDeviceLister
import app.printing.tspl.Language
import app.printing.tspl.PrinterOptions
import app.bridge.BridgeLink
import app.pairing.PinInvalid
import app.pairing.Success
import app.queue.Device
import app.queue.PcQueueSink
import java.io.File
import java.nio.file.Files
import app.queue.PrintJobStatus
import barcode.Label
import barcode.LabelBitmap
import java.io.ByteArrayOutputStream
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import java.util.UUID
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import print.PrintService
import print.PrintSetupStore
import print.PrinterProfile

/** T16 on the Android host: a saved TCP printer gets the queued label, Bluetooth SPP delivers on the shadows. */
@RunWith(RobolectricTestRunner::class)
class PrinterDeliveryTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun serviceQueuesAndPrintsToSavedTcpPrinter() = runBlocking {
        // The printer stand-in: a listener on this machine that keeps what it receives.
        val server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        val received = ByteArrayOutputStream()
        val reader = thread {
            while (true) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                socket.use { it.getInputStream().copyTo(received) }
            }
        }

        // Discovery of the /24 finds the stand-in on its port.
        val found = probeHost(64, "127.0.0.", server.localPort, 500).single { it.address == "127.0.0.1:${server.localPort}" }
        assertEquals(ConnectionType.TCP, found.type)

        val service = PrintService.getInstance(app)
        val profile = PrinterProfile("tcp:${found.address}", found.name, found.type, found.address, PrinterOptions(Language.TSPL))
        service.store.update { it.withPrinter(profile, profile.id) }
        val label = Label(30.0, 20.0, LabelBitmap(8, 1).apply { this[0, 0] = true }, emptyList())

        val job = service.print("sample", label, 1, Device(profile.id))!!
        withTimeout(10_000) { service.queue.state.first { jobs -> jobs.any { it.id == job.id && it.status == PrintJobStatus.DONE } } }
        withTimeout(5000) { while (received.size() < job.bytes.size) kotlinx.coroutines.delay(20) }
        server.close()
        reader.join(5000)
        assertArrayEquals(job.bytes, received.toByteArray())
        assertTrue(String(received.toByteArray(), Charsets.US_ASCII).startsWith("SIZE 30 mm,20 mm\r\n"))

        // The settings were saved: a fresh store reads the selected printer back.
        val reloaded = PrintSetupStore(app.getSharedPreferences("print", Context.MODE_PRIVATE))
        assertEquals(profile, reloaded.state.value.selectedPrinter())

        // The PC print bridge stand-in: pairing by PIN pins its certificate, then a label goes to its queue.
        val port = ServerSocket(0).use { it.localPort }
        val dir = Files.createTempDirectory("bridge").toFile()
        val bridge = ProcessBuilder("python3", "stubs/printbridge/printbridge_stub.py", "--host", "127.0.0.1",
            "--port", "$port", "--pin", "4321", "--dir", dir.path).redirectErrorStream(true).start()
        try {
            val fingerprint = bridge.inputStream.bufferedReader().readLine().substringAfter("fingerprint ").trim()
            assertEquals(PinInvalid, service.pair("127.0.0.1", port, "1111", fingerprint))
            val paired = service.pair("127.0.0.1", port, "4321", fingerprint)
            assertEquals(fingerprint, ((paired as Success).pair as BridgeLink).fingerprint)
            assertEquals(fingerprint, service.store.state.value.bridge?.fingerprint)

            val pcJob = service.print("to pc", label, 1, PcQueueSink)!!
            withTimeout(10_000) { service.queue.state.first { jobs -> jobs.any { it.id == pcJob.id && it.status == PrintJobStatus.QUEUED_ON_PC } } }
            assertArrayEquals(pcJob.bytes, File(dir, "job-1.png").readBytes())
        } finally {
            bridge.destroy()
        }
    }

    @Test
    fun sppTransportWritesToBluetoothSocket() = runBlocking {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        val address = "00:11:22:33:44:55"
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName("XP-365B")
        shadowOf(adapter).setBondedDevices(setOf(device))
        val listed = BluetoothDeviceLister.listBondedDevices(app).single()
        assertEquals(ConnectionType.BT_SPP, listed.type)
        assertTrue(listed.bonded)

        // The shadow hands out one socket; its output goes to a pipe the test reads.
        val socket = device.createRfcommSocketToServiceRecord(SppPrinterTransport.SPP_UUID)
        val sink = PipedInputStream(1 shl 16)
        shadowOf(socket).setOutputStream(PipedOutputStream(sink))
        val payload = ByteArray(3000) { (it % 251).toByte() }

        val outcome = SppPrinterTransport(app, address).write(payload)

        assertEquals(PrintOutcome.SuccessResult, outcome)
        val got = ByteArray(payload.size)
        var n = 0
        while (n < got.size) n += sink.read(got, n, got.size - n)
        assertArrayEquals(payload, got)
        assertEquals(BluetoothDevice.BOND_NONE, device.bondState)
    }

    @Test
    fun gattTransportWritesChunksToPrinterCharacteristic() = runBlocking {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice("66:55:44:33:22:11")
        // A BLE label printer with the common 18f0/2af1 print channel.
        val service = BluetoothGattService(UUID.fromString("000018f0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(BluetoothGattCharacteristic(UUID.fromString("00002af1-0000-1000-8000-00805f9b34fb"),
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
        val payload = ByteArray(45) { it.toByte() }

        val write = async(kotlinx.coroutines.Dispatchers.IO) { GattPrinterTransport(app, device.address).write(payload) }
        while (shadowOf(device).bluetoothGatts.isEmpty()) delay(10)
        shadowOf(shadowOf(device).bluetoothGatts.single()).addDiscoverableService(service)
        shadowOf(device).simulateGattConnectionChange(0, BluetoothProfile.STATE_CONNECTED)

        assertEquals(PrintOutcome.SuccessResult, write.await())
        // 45 bytes go out as 20, 20 and 5: the last chunk is the tail.
        assertArrayEquals(payload.copyOfRange(40, 45), shadowOf(shadowOf(device).bluetoothGatts.single()).latestWrittenBytes)
    }
}
