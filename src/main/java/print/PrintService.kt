package print

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.provider.Settings
import app.ble.gatt.ConnectionType
import app.ble.gatt.GattPrinterTransport
import app.ble.gatt.PrintOutcome
import app.ble.gatt.PrinterTransport
import app.ble.gatt.SppPrinterTransport
import app.ble.gatt.TcpPrinterTransport
import app.bridge.AccountStore
import app.bridge.ActorResolver
import app.bridge.ApplyOutcome
import app.bridge.CertChanged
import app.bridge.MatchRecord
import app.bridge.PairingRequest
import app.bridge.PrintLabelJob
import app.bridge.Rejected
import app.bridge.ResolveResponse
import app.pairing.PinResult
import app.printing.tspl.PrinterOptions
import app.print.model.LabelLayout
import app.print.model.PrintRequest
import app.print.model.PrintTask
import app.pairing.Success
import app.queue.Device
import app.queue.Fatal
import app.queue.PcQueueSink
import app.queue.PrintJob
import app.queue.PrintJobStatus
import app.queue.PrintQueueScheduler
import app.queue.PrintResult
import app.queue.PrintSink
import app.queue.Retry
import app.queue.SyncQueue
import app.queue.Uncertain
import app.storage.JobStore
import barcode.Label
import barcode.PlacedLinear
import com.lanmevia.waiter.data.WaiterPeldaRelPrefs
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * Label printing for the app: the saved print settings, the durable print queue and its
 * scheduler, and delivery of queued jobs to device printers.
 */
class PrintService private constructor(private val context: Context) {
    val store = PrintSetupStore(context.getSharedPreferences("print", Context.MODE_PRIVATE))
    val queue = SyncQueue(JobStore(File(context.filesDir, "print/queue.json")), ::send)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val services = AccountStore(OkHttpClient())

    /** The layouts of the label papers. */
    val layout = LabelLayout

    /** The last outcome of pairing with the PC print bridge; null until one was tried. */
    val bridgeStatus = MutableStateFlow<PinResult?>(null)

    init {
        // Jobs left from before a restart are sent as soon as the service exists.
        scope.launch { with(PrintQueueScheduler(queue)) { schedule() } }
    }

    /**
     * Queues [copies] of [label] for [sink]: printer commands in the printer's language for a
     * device, a PNG of the label a copy for the PC queue (the last one returned). Null when the device printer is not saved.
     */
    suspend fun print(title: String, label: Label, copies: Int, sink: PrintSink): PrintJob? {
        val bytes = when (sink) {
            is Device -> {
                val options = store.state.value.printers.firstOrNull { it.id == sink.printerId }?.options ?: return null
                options.language.encoder.encode(label, copies, options)
            }
            PcQueueSink -> png(label)
        }
        val now = System.currentTimeMillis()
        // A device's commands hold the copies; the PC bridge prints each PNG it gets once, so each copy is a job.
        return List(if (sink is Device) 1 else copies) {
            queue.enqueue(PrintJob(UUID.randomUUID().toString(), title, sink, bytes, now, PrintJobStatus.QUEUED, 0, 0L, null, now))
        }.lastOrNull()
    }

    /** Queues [count] copies of [task] laid out by [settings] for [sink], titled [id]. */
    suspend fun print(id: String, task: PrintTask, settings: PrintRequest, count: Int, sink: PrintSink): PrintJob? =
        print(id, LabelRenderer.render(task, settings), count, sink)

    private suspend fun send(job: PrintJob): PrintResult = when (val sink = job.target) {
        is Device -> {
            val profile = store.state.value.printers.firstOrNull { it.id == sink.printerId }
            if (profile == null) {
                Fatal("no-printer")
            } else {
                when (val outcome = transportFor(profile).write(job.bytes)) {
                    PrintOutcome.SuccessResult -> PrintResult.Printed
                    // Nothing reached the printer, so sending again is safe.
                    is PrintOutcome.NotReachedResult -> Retry(outcome.reason)
                    // Part of the label went out: a resend could print it twice.
                    is PrintOutcome.BrokenResult -> Uncertain(outcome.reason)
                }
            }
        }
        PcQueueSink -> {
            val bridge = store.state.value.bridge
            if (bridge == null) {
                Fatal("not-paired")
            } else {
                // The job id is the bridge's opId, so a resend after a restart is deduplicated there.
                when (val outcome = PrintLabelJob(bridge, services, job.id, job.bytes).run(scope)) {
                    MatchRecord, ApplyOutcome -> PrintResult.QueuedOnPc
                    ResolveResponse -> PrintResult.Printed
                    ActorResolver -> Fatal("pc-no-printer")
                    is Rejected -> Fatal("not-paired")
                    is CertChanged -> Fatal("cert-changed")
                    is app.bridge.Failed -> Retry(outcome.reason)
                    is app.bridge.Unreachable -> Retry(outcome.reason)
                    else -> Retry(outcome.toString())
                }
            }
        }
    }

    /** Pairs with the PC print bridge at [host]:[port] by [pin], pinned to [fingerprint]; saved on success. */
    suspend fun pair(host: String, port: Int, pin: String, fingerprint: String): PinResult {
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val result = PairingRequest(fingerprint, host, port, services, pin, deviceId, Build.MODEL).execute()
        if (result is Success) store.update { it.copy(bridge = result.pair as app.bridge.BridgeLink) }
        // The bridge PC is the waiter's hardware bridge too: its pre-checks and fiscal outbox go there.
        if (result is Success) WaiterPeldaRelPrefs(context).saveBridge(result.pair as app.bridge.BridgeLink)
        bridgeStatus.value = result
        return result
    }

    fun transportFor(profile: PrinterProfile): PrinterTransport = when (profile.type) {
        ConnectionType.TCP -> {
            val host = profile.address.substringBeforeLast(':')
            val port = profile.address.substringAfterLast(':', "").toIntOrNull() ?: 9100
            TcpPrinterTransport(host, port)
        }
        ConnectionType.BT_SPP -> SppPrinterTransport(context, profile.address)
        ConnectionType.BLE -> GattPrinterTransport(context, profile.address)
    }

    /** The printer options of [sink]: the saved printer's for a device, none for the PC queue. */
    fun optionsFor(sink: PrintSink): PrinterOptions? =
        (sink as? Device)?.let { device -> store.state.value.printers.firstOrNull { it.id == device.printerId }?.options }

    /** The label of [task] laid out by [request], drawn as a bitmap for the preview. */
    fun renderPreview(task: PrintTask, request: PrintRequest, options: PrinterOptions): Bitmap =
        bitmap(LabelRenderer.render(task, request))

    private fun png(label: Label): ByteArray =
        ByteArrayOutputStream().also { bitmap(label).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

    private fun bitmap(label: Label): Bitmap {
        val canvas = label.canvas
        val bitmap = Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)
        for (y in 0 until canvas.height) for (x in 0 until canvas.width) {
            bitmap.setPixel(x, y, if (canvas[x, y]) 0xFF000000.toInt() else 0xFFFFFFFF.toInt())
        }
        // A device printer draws the barcodes itself; the PC bridge prints this picture, so they are drawn into it.
        if (!label.itemsHidden) label.items.filterIsInstance<PlacedLinear>().forEach { bar ->
            bar.code.modules.forEachIndexed { i, dark ->
                if (dark) for (x in bar.x + i * bar.moduleDots until bar.x + (i + 1) * bar.moduleDots) {
                    for (y in bar.y until bar.y + bar.barHeight) if (x < bitmap.width && y < bitmap.height) bitmap.setPixel(x, y, 0xFF000000.toInt())
                }
            }
        }
        return bitmap
    }

    companion object {
        @Volatile
        private var instance: PrintService? = null

        fun getInstance(context: Context): PrintService =
            instance ?: synchronized(this) {
                instance ?: PrintService(context.applicationContext).also { instance = it }
            }
    }
}
