package app.items

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ble.gatt.ConnectionType
import app.ble.gatt.FoundPrinter
import app.ble.gatt.probeHost
import app.ble.gatt.scanBle
import app.camera.BluetoothDeviceLister
import app.draw.ScanEvent
import app.pairing.Failed
import app.pairing.FingerprintChanged
import app.pairing.PinInvalid
import app.pairing.PinRateLimited
import app.pairing.PinResult
import app.pairing.ProbeResult
import app.pairing.Success
import app.pairing.probeBridge
import app.printer.locale.PrinterStrings
import app.printing.tspl.PrinterOptions
import app.queue.PrintJob
import app.queue.PrintJobStatus
import discovery.BluetoothState
import java.net.Inet4Address
import java.net.NetworkInterface
import jobs.PrintDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import labels.LabelData
import labels.LabelLayout
import print.PrintService
import print.PrintSetup
import print.PrintTarget
import print.PrinterProfile
import screens.CodeState
import security.SecurityStrings
import session.CatalogItem
import theme.StatusColors

/** The print screen's body: target, printer or PC bridge, the scanned item's preview, copies, print and the jobs. */
@Composable
fun PrintScreenContent(
    target: PrintTarget,
    strings: PrinterStrings,
    allowDevicePrint: Boolean,
    configuredTarget: String?,
    service: PrintService,
    printState: State<PrintSetup>,
    ctx: CodeState,
    label: LabelData,
    layout: LabelLayout,
    options: PrinterOptions,
    scannedItem: MutableState<CatalogItem?>,
    scanError: MutableState<String?>,
    printing: MutableState<Boolean>,
    copies: MutableState<Int>,
    destination: PrintDestination?,
    scope: CoroutineScope,
    feedback: MutableState<Pair<String, Boolean>?>,
    sampleLabel: LabelData,
    jobs: State<List<PrintJob>>,
) {
    val camera = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Only with device printing allowed can the user choose; otherwise the PC queue is fixed.
        if (allowDevicePrint) {
            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(target == PrintTarget.DEVICE, { service.store.update { it.copy(target = PrintTarget.DEVICE) } },
                    { Text(strings.targetDevice) }, Modifier.testTag("tsd-print-target-device"))
                FilterChip(target == PrintTarget.PC_QUEUE, { service.store.update { it.copy(target = PrintTarget.PC_QUEUE) } },
                    { Text(strings.targetPcQueue) }, Modifier.testTag("tsd-print-target-pc"))
            }
        }
        if (target == PrintTarget.DEVICE) DeviceSection(service, strings, printState.value.selectedPrinter())
        // The active source's panel: the Bluetooth panel for the device, the PC bridge's details otherwise.
        PrintSettingsSection(service, strings, ctx, 0, if (target == PrintTarget.DEVICE) 0 else 1)(currentComposer, 0)
        SectionCard(strings.print) {
            val item = scannedItem.value
            HintText(if (label == sampleLabel) strings.scanHint else item?.name ?: label.title, null, "tsd-print-item")
            scanError.value?.let { HintText(it, StatusColors.error, "tsd-print-scan-error") }
            OutlinedButton({ camera.value = !camera.value }, Modifier.testTag("tsd-print-camera")) { Text("📷") }
            if (camera.value) CameraScanner(ctx, strings.scanHint)
            PrintPage(service, label, layout, options)
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(strings.copies)
                OutlinedButton({ if (copies.value > 1) copies.value-- }, Modifier.testTag("tsd-print-copies-minus")) { Text("−") }
                Text(copies.value.toString(), Modifier.testTag("tsd-print-copies"))
                OutlinedButton({ copies.value++ }, Modifier.testTag("tsd-print-copies-plus")) { Text("+") }
            }
            Button(
                { startPrint(destination, scope, target, strings, feedback, service, layout, printing, label, ctx.locale, copies) },
                Modifier.fillMaxWidth().testTag("tsd-print-submit"),
                enabled = !printing.value,
            ) { Text(strings.print) }
            feedback.value?.let { (text, error) -> HintText(text, if (error) StatusColors.error else StatusColors.success, "tsd-print-feedback") }
        }
        if (jobs.value.isNotEmpty()) {
            Text(strings.jobsTitle, Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.titleMedium)
            jobs.value.sortedByDescending { it.createdAt }.forEach { PrintTab(service.queue, strings, it, ctx.locale) }
        }
    }
}

/** The back arrow of the print screen: leaves the screen. */
@Composable
fun ScreenNavigationIcon(ctx: CodeState) {
    IconButton(ctx.onBack, Modifier.testTag("tsd-print-back")) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
}

@Composable
fun SectionCardContent(title: String, content: @Composable () -> Unit) {
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        content()
    }
}

/** The saved printers; a tap chooses one. */
@Composable
fun DeviceSectionContent(printer: PrinterProfile?, strings: PrinterStrings, service: PrintService) {
    if (printer == null) HintText(strings.noPrinter, StatusColors.warning, "tsd-print-no-printer")
    service.store.state.collectAsState().value.printers.forEach { saved ->
        val chosen = saved.id == printer?.id
        Text(
            (if (chosen) "● " else "○ ") + saved.name + " · " + languageName(saved.options.language),
            Modifier.fillMaxWidth().clickable { service.store.update { it.copy(selectedId = saved.id) } }
                .padding(vertical = 6.dp).testTag("tsd-print-printer-" + saved.id),
        )
    }
}

/** Printer discovery: bonded and advertising Bluetooth printers, a sweep of the network, and a network printer added by address. */
@Composable
fun BluetoothPanelContent(
    context: Context,
    strings: PrinterStrings,
    foundPrinters: SnapshotStateList<FoundPrinter>,
    permissionsGranted: MutableState<Boolean>,
    permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    bluetooth: MutableState<BluetoothState>,
    service: PrintService,
    discoveryJob: MutableState<Job?>,
    scope: CoroutineScope,
    tcpHost: MutableState<String>,
    ctx: CodeState,
    tcpPort: MutableState<String>,
    scanning: MutableState<Boolean>,
    addingTcp: MutableState<Boolean>,
) {
    when {
        bluetooth.value == BluetoothState.OFF -> HintText(strings.bluetoothOff, StatusColors.warning)
        bluetooth.value == BluetoothState.ON && !permissionsGranted.value -> {
            HintText(strings.bluetoothPermission, StatusColors.warning)
            OutlinedButton({
                permissionLauncher.launch(arrayOf("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"))
            }) { Text(strings.grantPermission) }
        }
    }
    OutlinedTextField(tcpHost.value, { tcpHost.value = it.trim() }, Modifier.fillMaxWidth().testTag("tsd-print-tcp-host"), label = { Text(strings.tcpHost) })
    OutlinedTextField(tcpPort.value, { tcpPort.value = it.filter(Char::isDigit) }, Modifier.fillMaxWidth().testTag("tsd-print-tcp-port"), label = { Text(strings.tcpPort) })
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedButton(
            {
                discoveryJob.value?.cancel()
                discoveryJob.value = scope.launch {
                    scanning.value = true
                    foundPrinters.clear()
                    // LE printers are listed as they advertise, until discovery runs again or the screen closes.
                    if (bluetooth.value == BluetoothState.ON && permissionsGranted.value) {
                        foundPrinters.addAll(BluetoothDeviceLister.listBondedDevices(context))
                        launch {
                            callbackFlow { scanBle(context) }.collect { found -> if (foundPrinters.none { it.address == found.address }) foundPrinters.add(found) }
                        }
                    }
                    // The /24 of the typed address, else of this device's own address.
                    val subnet = (tcpHost.value.ifBlank { null } ?: localAddress())?.substringBeforeLast('.')
                    if (subnet != null) foundPrinters.addAll(withContext(Dispatchers.IO) { probeHost(64, "$subnet.", tcpPort.value.toIntOrNull() ?: 9100, 500) })
                    scanning.value = false
                }
            },
            Modifier.testTag("tsd-print-scan"),
            enabled = !scanning.value,
        ) { Text(strings.scanNetwork) }
        Button(
            {
                addingTcp.value = true
                val address = tcpHost.value + ":" + (tcpPort.value.toIntOrNull() ?: 9100)
                registerDevice(context, service, FoundPrinter(tcpHost.value, ConnectionType.TCP, address, true))
                addingTcp.value = false
            },
            Modifier.testTag("tsd-print-tcp-add"),
            enabled = tcpHost.value.isNotBlank() && !addingTcp.value,
        ) { Text(strings.addTcp) }
    }
    foundPrinters.forEach { printer -> FoundDeviceRow(printer) { registerDevice(context, service, printer) } }
}

private fun localAddress(): String? = runCatching {
    NetworkInterface.getNetworkInterfaces().toList().filter { it.isUp && !it.isLoopback }
        .flatMap { it.inetAddresses.toList() }.firstOrNull { it is Inet4Address }?.hostAddress
}.getOrNull()

/** Pairing with the PC print bridge: its address and pairing code, the certificate fingerprint it shows, the outcome. */
@Composable
fun PcBridgeSectionContent(
    strings: PrinterStrings,
    securityStrings: SecurityStrings,
    service: PrintService,
    printState: State<PrintSetup>,
    checking: MutableState<Boolean>,
    bridgeStatus: State<PinResult?>,
    address: MutableState<String>,
    ctx: CodeState,
    pairingCode: MutableState<String>,
) {
    val fingerprint = remember { mutableStateOf<String?>(null) }
    val problem = remember { mutableStateOf<String?>(null) }
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    val bridge = printState.value.bridge
    HintText(bridge?.let { PrinterStrings.format(strings.paired, "host" to it.host + ":" + it.port) } ?: strings.notPaired, null, "tsd-print-bridge-state")
    OutlinedTextField(address.value, { address.value = it.trim() }, Modifier.fillMaxWidth().testTag("tsd-print-bridge-address"), label = { Text(strings.bridgeAddress) })
    OutlinedTextField(pairingCode.value, { pairingCode.value = it.trim() }, Modifier.fillMaxWidth().testTag("tsd-print-bridge-code"), label = { Text(strings.pairingCode) })
    fingerprint.value?.let { fp ->
        Text(securityStrings.fingerprint + ": " + fp, FINGERPRINT_STRINGS.fp)
        if (bridge?.fingerprint != null) {
            Text(if (bridge.fingerprint == fp.uppercase()) "=" else securityStrings.certChanged, if (bridge.fingerprint == fp.uppercase()) FINGERPRINT_STRINGS.fpMatch else FINGERPRINT_STRINGS.fpDiffer)
        }
    }
    when (val status = bridgeStatus.value) {
        null, is Success -> Unit
        else -> Text(when (status) { PinInvalid -> strings.wrongPairingCode; PinRateLimited -> strings.pairingRateLimited; is FingerprintChanged -> securityStrings.certChanged; is Failed -> status.detail; else -> status.toString() },
            FINGERPRINT_STRINGS.error, color = StatusColors.error)
    }
    problem.value?.let { Text(it, FINGERPRINT_STRINGS.error, color = StatusColors.error) }
    val host = address.value.substringBeforeLast(':')
    val port = address.value.substringAfterLast(':', "").toIntOrNull()
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The certificate is shown first, so the user compares it with the PC's before pairing.
        OutlinedButton({
            checking.value = true
            scope.launch {
                when (val probe = probeBridge(host, port ?: 0, 3000)) {
                    is ProbeResult.Tls -> { fingerprint.value = probe.fingerprint; problem.value = null }
                    else -> { fingerprint.value = null; problem.value = probe.toString() }
                }
                checking.value = false
            }
        }, Modifier.testTag("tsd-print-bridge-check"), enabled = port != null && !checking.value) { Text(strings.checkBridge) }
        Button({
            val fp = fingerprint.value ?: return@Button
            checking.value = true
            scope.launch { service.pair(host, port ?: return@launch, pairingCode.value, fp) }
        }, FINGERPRINT_STRINGS.repair, enabled = fingerprint.value != null && pairingCode.value.length >= 4 && !checking.value) { Text(strings.pair) }
    }
}

/** Each new pairing outcome ends the running check. */
suspend fun watchBridgeStatus(bridgeStatus: State<PinResult?>, checking: MutableState<Boolean>) {
    snapshotFlow { bridgeStatus.value }.collect { if (it != null) checking.value = false }
}

/** Queues the label in [copies] and reports the outcome in [feedback]. */
suspend fun printLabel(
    service: PrintService,
    language: String,
    label: LabelData,
    layout: LabelLayout,
    destination: PrintDestination,
    strings: PrinterStrings,
    printing: MutableState<Boolean>,
    feedback: MutableState<Pair<String, Boolean>?>,
    copies: MutableState<Int>,
) {
    printing.value = true
    try {
        ReservationCheckFlow(service, label.title, label, layout, destination, strings, copies, feedback)
    } finally {
        printing.value = false
    }
}

/** Signals the print queue, so jobs that are ready go out now. */
fun runPrintService(service: PrintService) {
    service.queue.wake.trySend(Unit)
}

/** Resolves a scan to the item to label. */
suspend fun handleScanEvent(event: ScanEvent, ctx: CodeState, scannedItem: MutableState<CatalogItem?>, scanError: MutableState<String?>) =
    RunState(ctx, scannedItem, scanError, event)

/** Moves [now] on each second while [job] waits for its next attempt. */
suspend fun tickRetryClock(job: PrintJob, now: MutableState<Long>) {
    while (job.status == PrintJobStatus.QUEUED && job.nextAttemptAt > now.value) {
        delay(1000)
        now.value = System.currentTimeMillis()
    }
}

fun onBluetoothPermissionsResult(context: Context, permissionsGranted: MutableState<Boolean>, result: Map<String, Boolean>) {
    permissionsGranted.value = result.values.all { it }
}
