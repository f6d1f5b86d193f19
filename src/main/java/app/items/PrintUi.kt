/*
 * Builds the label-printing screen and its panels in Compose. PrintScreen reads the shared
 * PrintService's store and job queue and picks a print target from the user's choice, the session
 * settings and whether device printing is allowed. It then builds label data from the scanned
 * catalog item or a sample and passes everything to the content composables. The Bluetooth/TCP
 * discovery, PC bridge, camera scanner, job row and preview panels each keep their own remembered
 * state. registerDevice turns a found printer into a stored profile with a language guessed from
 * its name, and startPrint either reports a missing destination or launches the print job in the
 * caller's scope.
 */
package app.items

import android.bluetooth.BluetoothManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import bridge.PrinterTlsStrings
import catalog.catalogStrings
import app.ble.gatt.ConnectionType
import app.ble.gatt.FoundPrinter
import discovery.bluetoothState
import icons.bluetoothIcon
import icons.networkIcon
import java.util.Locale
import jobs.DeviceDestination
import jobs.JobQueue
import jobs.JobStatus
import jobs.PcQueueDestination
import jobs.PrintDestination
import app.queue.PrintJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import labels.LabelData
import labels.LabelLayout
import app.printing.tspl.Language
import app.printing.tspl.PrinterOptions
import print.PrintService
import print.PrintTarget
import print.PrinterProfile
import app.barcode.CameraScanner
import app.barcode.ScanMode
import app.scanner.i18n.scannerStrings
import screens.CodeState
import security.securityStrings
import session.CatalogItem
import app.printer.locale.PrinterStrings
import strings.printerStrings
import theme.StatusColors
import ui.AppScaffold
import ui.CollectEvents
import ui.StatusBadge
import ui.formatPrice
import ui.formatUnit

/**
 * Five size presets, each written as two numbers joined by 'x'.
 */
val PRINT_SIZES = listOf("58x40", "50x30", "40x30", "40x60", "30x20")

/**
 * Each field holds a Modifier with a fixed test tag, not text. This lets UI tests find the bridge
 * fingerprint, the match and differ marks, the error, the certificate-changed notice and the
 * re-pair control.
 */
val FINGERPRINT_STRINGS = PrinterTlsStrings(
    fp = Modifier.testTag("tsd-print-bridge-fp"),
    fpMatch = Modifier.testTag("tsd-print-bridge-fp-match"),
    fpDiffer = Modifier.testTag("tsd-print-bridge-fp-differ"),
    error = Modifier.testTag("tsd-print-bridge-error"),
    certChanged = Modifier.testTag("tsd-print-bridge-cert-changed"),
    repair = Modifier.testTag("tsd-print-bridge-repair"),
)

/**
 * A null color falls back to onSurface at 70% alpha. The test tag is applied only when one is
 * given, so untagged hints get a plain Modifier.
 */
@Composable
fun HintText(text: String, color: Color?, testTag: String? = null) {
    Text(
        text,
        modifier = if (testTag != null) Modifier.testTag(testTag) else Modifier,
        color = color ?: MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
        style = MaterialTheme.typography.bodySmall,
    )
}

@Composable
fun PrintScreen(ctx: CodeState) {
    // Both string tables are keyed on the locale, so they are rebuilt only when the locale
    // changes, not on every recomposition.
    val strings = remember(ctx.locale) { printerStrings(ctx.locale) }
    val catalogStrings = remember(ctx.locale) { catalogStrings(ctx.locale) }
    val context = LocalContext.current
    // The service is fetched once per composition; its store, queue and layout are read below and
    // shared with every panel it is passed to.
    val service = remember { PrintService.getInstance(context) }
    val printState = service.store.state.collectAsState()
    val session = ctx.meta.collectAsState()
    val jobs = service.queue.state.collectAsState()
    val scope = rememberCoroutineScope()
    // Without session meta, settings is null: device printing is then allowed and the configured
    // target string is null, so fromWire is asked to parse null.
    val settings = session.value?.settings
    val allowDevicePrint = settings?.getBoolean("print.allowDevicePrint", true) ?: true
    val configuredTarget = settings?.getString("print.target", "pc-queue")
    // An explicit choice wins; otherwise the configured target, falling back to the PC queue.
    val target = if (allowDevicePrint) {
        printState.value.target ?: PrintTarget.fromWire(configuredTarget) ?: PrintTarget.PC_QUEUE
    } else {
        // When device printing is disallowed, any stored target choice is ignored and only the PC
        // queue is used.
        PrintTarget.PC_QUEUE
    }
    val scannedItem = remember { mutableStateOf<CatalogItem?>(null) }
    val scanError = remember { mutableStateOf<String?>(null) }
    val copies = remember { mutableStateOf(1) }
    // The Boolean travels with the message; startPrint sets it to true for its missing-destination
    // messages.
    val feedback = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    val printing = remember { mutableStateOf(false) }

    // Keyed on Unit, so the service loop starts once when the screen enters composition and is
    // cancelled when it leaves.
    LaunchedEffect(Unit) { runPrintService(service) }
    // Each scan event goes to handleScanEvent, which fills scannedItem or scanError; the label
    // below follows scannedItem.
    CollectEvents(ctx.scans) { event -> handleScanEvent(event, ctx, scannedItem, scanError) }

    val state = printState.value
    // The layout reruns only when paper, dimensions or font scale change.
    val layout = remember(state.template, state.widthMm, state.heightMm, state.fontScale) {
        LabelLayout(state.template, state.widthMm, state.heightMm, service.layout.formatFor(state.template), state.fontScale)
    }

    // The sample label is rebuilt on each recomposition with a fixed price of 89.9 in the
    // warehouse currency. It is shown until an item is scanned and is also handed to the content
    // as sampleLabel.
    val sampleLabel = LabelData(
        500,
        strings.sampleName,
        formatPrice(session.value?.warehouse?.currency, 89.9),
        catalogStrings.unitPiece,
        null,
        null,
        "9520000000011",
        "9520000000011",
    )
    val item = scannedItem.value
    val label = if (item != null) {
        val currency = session.value?.warehouse?.currency
        // The first barcode is printed in both barcode fields; an item with no barcodes falls back
        // to its id.
        val barcode = item.barcodes.firstOrNull() ?: item.id
        // A NaN or infinite price becomes null, so the label carries no price instead of a
        // formatted non-number.
        val price = item.price?.takeUnless { it.toDouble().isInfinite() || it.toDouble().isNaN() }
        LabelData(
            500,
            item.name,
            price?.let { formatPrice(currency, it.toDouble()) },
            formatUnit(item.unit, catalogStrings),
            null,
            null,
            barcode,
            barcode,
        )
    } else {
        sampleLabel
    }

    // DEVICE needs a selected printer and PC_QUEUE needs a configured bridge. Otherwise
    // destination is null, which startPrint reports as a message instead of printing.
    val destination: PrintDestination? = when (target) {
        PrintTarget.DEVICE -> state.selectedPrinter()?.let { DeviceDestination(it.id) }
        PrintTarget.PC_QUEUE -> if (state.bridge != null) PcQueueDestination else null
    }
    // Options come from the destination first, then from the selected printer profile, and finally
    // default to plain TSPL when neither exists.
    val options = destination?.let { service.optionsFor(it) }
        ?: state.selectedPrinter()?.options
        ?: PrinterOptions(Language.TSPL)

    AppScaffold(strings.title, { ScreenNavigationIcon(ctx) }, null) {
        PrintScreenContent(
            target,
            strings,
            allowDevicePrint,
            configuredTarget,
            service,
            printState,
            ctx,
            label,
            layout,
            options,
            scannedItem,
            scanError,
            printing,
            copies,
            destination,
            scope,
            feedback,
            sampleLabel,
            jobs,
        )
    }
}

@Composable
fun SectionCard(title: String, content: @Composable () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        colors = CardDefaults.cardColors(),
    ) {
        SectionCardContent(title, content)
    }
}

@Composable
fun DeviceSection(service: PrintService, strings: PrinterStrings, printer: PrinterProfile?) {
    SectionCard(strings.deviceSectionTitle) {
        DeviceSectionContent(printer, strings, service)
    }
}

/**
 * Remembers the permission result, the discovery job, the found printers and the manual TCP
 * host/port entry for the Bluetooth and network printer panel.
 */
@Composable
fun BluetoothPanel(service: PrintService, strings: PrinterStrings, ctx: CodeState) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val permissionsGranted = remember {
        // Computed once when first composed. On API 31+ it needs both BLUETOOTH_CONNECT and
        // BLUETOOTH_SCAN; below 31 only ACCESS_FINE_LOCATION is checked. A result of 0 is
        // PackageManager.PERMISSION_GRANTED.
        mutableStateOf(
            (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(
                context,
                "android.permission.BLUETOOTH_CONNECT"
            ) == 0) && if (Build.VERSION.SDK_INT >= 31) {
                ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.BLUETOOTH_SCAN"
                ) == 0
            } else {
                ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.ACCESS_FINE_LOCATION"
                ) == 0
            }
        )
    }
    // The launcher result goes to onBluetoothPermissionsResult, which is handed permissionsGranted
    // so the remembered flag can change after the first check.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result -> onBluetoothPermissionsResult(context, permissionsGranted, result) }
    // The adapter state is read once here; later changes have to be written into this state by the
    // content.
    val bluetooth = remember { mutableStateOf(bluetoothState(context)) }
    val foundPrinters = remember { mutableStateListOf<FoundPrinter>() }
    val discoveryJob = remember { mutableStateOf<Job?>(null) }
    val tcpHost = remember { mutableStateOf("") }
    // Both TCP fields are kept as text, with the port prefilled as "9100" and the host empty.
    val tcpPort = remember { mutableStateOf("9100") }
    val scanning = remember { mutableStateOf(false) }
    val addingTcp = remember { mutableStateOf(false) }

    SectionCard(strings.bluetoothSectionTitle) {
        BluetoothPanelContent(
            context,
            strings,
            foundPrinters,
            permissionsGranted,
            permissionLauncher,
            bluetooth,
            service,
            discoveryJob,
            scope,
            tcpHost,
            ctx,
            tcpPort,
            scanning,
            addingTcp,
        )
    }
}

/**
 * Stores a discovered printer as a profile. An unbonded Bluetooth SPP device first gets a bond
 * request when BLUETOOTH_CONNECT is granted or not required (below API 31).
 */
fun registerDevice(context: Context, service: PrintService, printer: FoundPrinter) {
    val mac = printer.address
    if (printer.type == ConnectionType.BT_SPP && !printer.bonded) {
        val granted = Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(
            context,
            "android.permission.BLUETOOTH_CONNECT"
        ) == 0
        if (granted) {
            val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter
            if (adapter != null) {
                // createBond only starts pairing, and runCatching swallows failures such as a
                // malformed address. Registration continues whether or not bonding succeeds.
                runCatching { adapter.getRemoteDevice(mac).createBond() }
            }
        }
    }
    // The transport's wire name prefixes the address, so one address reached over two transports
    // yields two distinct ids.
    val id = "${printer.type.wire}:$mac"
    val name = printer.name
    val lower = name.lowercase(Locale.ROOT)
    // Guess the printer language from the advertised device name.
    val language = when {
        // CPCL is checked first, so "Zebra ZQ520" gives CPCL despite containing "zebra". "Zebra
        // ZD420" skips the middle branch and gives ZPL. "XP-420B" matches xp-?[34]\d\d and gives
        // TSPL. "MPT-II" matches only the ESC/POS pattern. A name matching nothing defaults to
        // TSPL.
        Regex("zq\\d|qln|ql \\d|imz").containsMatchIn(lower) -> Language.CPCL
        !lower.contains("zebra") && !Regex("\\bz[dt]\\d|gk4|gx4").containsMatchIn(lower) -> {
            val tspl = Regex("tsc|xp-?[34]\\d\\d|xp-p3|gprinter|gp-|label").containsMatchIn(lower)
            if (tspl) Language.TSPL else {
                val escpos = Regex("pos|58|80|mpt|rpp|sunmi|receipt").containsMatchIn(lower)
                if (escpos) Language.ESCPOS else Language.TSPL
            }
        }
        else -> Language.ZPL
    }
    val profile = PrinterProfile(
        id,
        name,
        printer.type,
        printer.address,
        PrinterOptions(language)
    )
    // The new profile and its id go to the store's withPrinter in a single update.
    service.store.update { it.withPrinter(profile, id) }
}

/**
 * The test tag includes the address, so each found device row can be told apart.
 */
@Composable
fun FoundDeviceRow(printer: FoundPrinter, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp)
            .testTag("tsd-print-found-" + printer.address),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // TCP entries get the network icon; all other connection types get the Bluetooth icon.
        Icon(
            if (printer.type == ConnectionType.TCP) networkIcon() else bluetoothIcon(),
            null,
            Modifier.size(20.dp)
        )
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            val name = printer.name
            // A case-insensitive match on common printer brand and model fragments picks between
            // the two font weights, so printer-like names stand out from other nearby devices.
            val looksLikePrinter = Regex("(?i)print|xp-|xprinter|zebra|zq\\d|zd\\d|tsc|gprinter|rongta|rpp|mpt|godex|bixolon|spp-r|honeywell|citizen|sunmi|phomemo|label").containsMatchIn(name)
            Text(name, fontWeight = if (looksLikePrinter) j1.k.L else j1.k.C)
            Text(
                printer.type.wire.uppercase(Locale.ROOT) + " · " + printer.address,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Asks for the camera permission on first composition when it is missing. Until the request
 * returns, neither the scanner nor the denial text is shown.
 */
@Composable
fun CameraScanner(ctx: CodeState, deniedText: String) {
    val context = LocalContext.current
    val granted = remember {
        mutableStateOf(ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0)
    }
    val denied = remember { mutableStateOf(false) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        granted.value = isGranted
        denied.value = !isGranted
    }
    LaunchedEffect(Unit) {
        if (!granted.value) launcher.launch("android.permission.CAMERA")
    }
    if (granted.value) {
        val scannerStrings = remember(ctx.locale) { scannerStrings(ctx.locale) }
        // The four-argument call goes to the imported scanner, running in continuous mode at 220dp
        // high, and sends codes through ctx.onManualScan.
        CameraScanner(
            scannerStrings,
            ctx.onManualScan,
            Modifier
                .fillMaxWidth()
                .height(220.dp),
            ScanMode.CONTINUOUS
        )
    } else if (denied.value) {
        Text(deniedText, Modifier.padding(8.dp), color = StatusColors.error)
    }
}

/**
 * Draws one queued print job with its status badge, any error or retry hint, and retry/dismiss
 * actions.
 */
@Composable
fun PrintTab(queue: JobQueue, strings: PrinterStrings, job: PrintJob, language: String) {
    val scope = rememberCoroutineScope()
    val now = remember { mutableStateOf(System.currentTimeMillis()) }
    val status = job.status
    val retryAt = job.nextAttemptAt
    // Restarts whenever the status or the retry time changes; tickRetryClock advances now so the
    // countdown below updates.
    LaunchedEffect(status, retryAt) { tickRetryClock(job, now) }
    val (statusText, statusColor) = when (status) {
        JobStatus.QUEUED -> strings.statusQueued to StatusColors.neutral
        JobStatus.SENDING -> strings.statusSending to StatusColors.neutral
        JobStatus.QUEUED_ON_PC -> strings.statusSent to StatusColors.success
        JobStatus.DONE -> strings.statusPrinted to StatusColors.success
        JobStatus.FAILED -> strings.statusFailed to StatusColors.error
        JobStatus.UNCERTAIN -> strings.statusUncertain to StatusColors.warning
    }
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .testTag("tsd-print-job-" + job.id)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(job.title, Modifier.weight(1f), maxLines = 1)
            StatusBadge(statusText, statusColor, Modifier.testTag("tsd-print-job-status"))
        }
        // Map known error codes to localized messages; unknown codes are shown as they are.
        val error = when (val code = job.lastError) {
            "interrupted" -> strings.interrupted
            "bluetooth permission" -> strings.bluetoothPermission
            "bluetooth off" -> strings.bluetoothOff
            "pc-no-printer" -> strings.pcNoPrinter
            "cert-changed" -> securityStrings(language).certChanged
            "not-paired" -> strings.notPaired
            "no-printer" -> strings.noPrinter
            else -> code
        }
        if (status == JobStatus.QUEUED && retryAt > now.value) {
            // The division floors and 1 is added, so the count never shows 0. For example, 2500 ms
            // left gives 2 + 1 = 3, and exactly 2000 ms also gives 3.
            val seconds = (retryAt - now.value) / 1000 + 1L
            val suffix = error?.let { " · $it" } ?: ""
            HintText(PrinterStrings.format(strings.retryInSeconds, "s" to seconds) + suffix, null)
        } else if (status == JobStatus.UNCERTAIN) {
            // An uncertain job always shows the interrupted text, whatever its stored error code
            // is.
            HintText(strings.interrupted, StatusColors.warning)
        } else if (status == JobStatus.FAILED && error != null) {
            HintText(error, StatusColors.error)
        }
        // Only failed or uncertain jobs offer actions. Retry requeues the job by id and dismiss
        // removes it, each launched in this row's scope.
        if (status == JobStatus.FAILED || status == JobStatus.UNCERTAIN) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton({ scope.launch { queue.requeueById(job.id) } }, Modifier.testTag("tsd-print-job-retry")) {
                    Text(strings.retry)
                }
                TextButton({ scope.launch { queue.removeById(job.id) } }, Modifier.testTag("tsd-print-job-dismiss")) {
                    Text(strings.dismiss)
                }
            }
        }
        HorizontalDivider(Modifier.padding(top = 4.dp))
    }
}

/**
 * Renders the label through the service and shows it as a framed, fit-scaled image.
 */
@Composable
fun PrintPage(service: PrintService, label: LabelData, layout: LabelLayout, options: PrinterOptions) {
    val preview = remember { mutableStateOf<Bitmap?>(null) }
    // The width in dots is a key only for ESC/POS; for other languages null is passed, so width
    // changes there do not re-render. The old bitmap stays visible while a new one is rendered.
    LaunchedEffect(
        label,
        layout,
        options.dpi,
        if (options.language == Language.ESCPOS) options.escposWidthDots else null
    ) {
        preview.value = service.renderPreview(label, layout, options)
    }
    // Nothing is drawn until the first render has finished.
    val bitmap = preview.value ?: return
    val border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
    Image(
        bitmap.asImageBitmap(),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .height(180.dp)
            .border(border, RectangleShape)
            .background(Color.LightGray, RectangleShape)
            .padding(4.dp)
            .testTag("tsd-print-preview"),
        contentScale = ContentScale.Fit,
    )
}

/**
 * Shows the PC bridge card with the address, pairing code and bridge status.
 */
@Composable
fun PcBridgeSection(service: PrintService, strings: PrinterStrings, ctx: CodeState) {
    val printState = service.store.state.collectAsState()
    val bridgeStatus = service.bridgeStatus.collectAsState()
    val securityStrings = remember(ctx.locale) { securityStrings(ctx.locale) }
    // The host:port text is seeded once from the stored bridge and is not keyed, so later store
    // changes do not overwrite what the user typed.
    val address = remember {
        val bridge = printState.value.bridge
        mutableStateOf(bridge?.let { it.host + ":" + it.port } ?: "")
    }
    val pairingCode = remember { mutableStateOf("") }
    val checking = remember { mutableStateOf(false) }
    val fingerprint = printState.value.bridge?.fingerprint
    // The status watcher restarts whenever the stored bridge fingerprint changes, including when a
    // bridge is added or removed.
    LaunchedEffect(fingerprint) { watchBridgeStatus(bridgeStatus, checking) }
    SectionCard(strings.pcBridgeTitle) {
        PcBridgeSectionContent(
            strings,
            securityStrings,
            service,
            printState,
            checking,
            bridgeStatus,
            address,
            ctx,
            pairingCode,
        )
    }
}

/**
 * Either sets feedback or launches printLabel in the given scope; the printing, feedback and
 * copies states are passed on so printLabel can update them.
 */
fun startPrint(
    destination: PrintDestination?,
    scope: CoroutineScope,
    target: PrintTarget,
    strings: PrinterStrings,
    feedback: MutableState<Pair<String, Boolean>?>,
    service: PrintService,
    layout: LabelLayout,
    printing: MutableState<Boolean>,
    label: LabelData,
    language: String,
    copies: MutableState<Int>,
) {
    if (destination == null) {
        // The message depends on the target: a missing device for DEVICE, a missing bridge
        // otherwise. The true flag marks it as an error.
        feedback.value = (if (target == PrintTarget.DEVICE) strings.noDeviceSelected else strings.noBridgeConfigured) to true
    } else {
        scope.launch {
            printLabel(service, language, label, layout, destination, strings, printing, feedback, copies)
        }
    }
}

/**
 * Maps each printer language to its display name; the when is exhaustive, so a new Language value
 * must be added here.
 */
fun languageName(format: Language): String = when (format) {
    Language.ESCPOS -> "ESC/POS"
    Language.TSPL -> "TSPL"
    Language.ZPL -> "ZPL"
    Language.CPCL -> "CPCL"
}
