/*
 * Draws the waiter's My Shift screen and its pieces: the clock buttons, the Home icon and reminder
 * chip, a full-screen QR scanner for the terminal, and a totals card. MyShiftScreen gets all shift
 * data as MyShiftUi and does not change shift data itself. It passes each user action out through
 * its callbacks. It keeps a little UI state of its own (scanning, confirmEnd, retryAfterGeo) and
 * shares it with MyShiftCardContent as MutableState objects, so either side can change it. Under
 * the strict location gate, a clock action waits while location permission is asked for, and is
 * sent again once the result arrives.
 */
package com.lanmevia.waiter.shift

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import icons.myShiftIcon
import kotlinx.coroutines.delay
import app.bill.Money.formatMoney
import java.time.Instant
import java.util.Locale

/** Action buttons for the current [MyShiftUi.status]. */
@Composable
internal fun ClockButtons(
    s: ShiftStrings,
    ui: MyShiftUi,
    enabled: Boolean,
    onClock: (ClockAction) -> Unit,
    onEnd: () -> Unit,
) {
    // Every button below shares this full-width, at-least-56dp modifier and adds its own test tag
    // to it.
    val big = Modifier
        .fillMaxWidth()
        .heightIn(min = 56.dp)

    // A spinner replaces the label of the action that is in flight.
    @Composable
    fun label(action: ClockAction, text: String) {
        // ui.busy holds the action now in flight, so only the matching button shows a spinner. For
        // example, busy == BREAK_START puts a spinner on the break button while End keeps its
        // text.
        if (ui.busy == action) {
            CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
        } else {
            Text(text)
        }
    }

    // The when has no else, so it covers all three status cases. Each case offers only the actions
    // that make sense from that status.
    when (ui.status) {
        ShiftStatus.NotStarted ->
            Button(
                onClick = { onClock(ClockAction.IN) },
                enabled = enabled,
                modifier = big.testTag("my-shift-start"),
            ) {
                label(ClockAction.IN, s.btnStart)
            }
        is ShiftStatus.OnShift ->
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // On shift, starting a break is the secondary button. End calls onEnd rather than
                // onClock(OUT), but its spinner still follows ClockAction.OUT.
                OutlinedButton(
                    onClick = { onClock(ClockAction.BREAK_START) },
                    enabled = enabled,
                    modifier = big.testTag("my-shift-break-start"),
                ) { label(ClockAction.BREAK_START, s.btnBreak) }
                Button(
                    onClick = onEnd,
                    enabled = enabled,
                    modifier = big.testTag("my-shift-end"),
                ) { label(ClockAction.OUT, s.btnEnd) }
            }
        is ShiftStatus.OnBreak ->
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // On break the roles swap: going back to work is the primary button and End is
                // outlined. End still goes through onEnd.
                Button(
                    onClick = { onClock(ClockAction.BREAK_END) },
                    enabled = enabled,
                    modifier = big.testTag("my-shift-break-end"),
                ) { label(ClockAction.BREAK_END, s.btnBackToWork) }
                OutlinedButton(
                    onClick = onEnd,
                    enabled = enabled,
                    modifier = big.testTag("my-shift-end"),
                ) { label(ClockAction.OUT, s.btnEnd) }
            }
    }
}

/** The My Shift entry icon button on Home. */
@Composable
fun MyShiftAction(s: ShiftStrings, onClick: () -> Unit) {
    // The title serves as the content description, so screen readers announce the icon by the
    // screen's name.
    IconButton(onClick, modifier = Modifier.testTag("home-open-my-shift")) {
        Icon(myShiftIcon(), contentDescription = s.title)
    }
}

@Composable
fun MyShiftScreen(
    s: ShiftStrings,
    ui: MyShiftUi,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onClock: (ClockAction) -> Unit,
    onGeoPermissionResult: () -> Unit,
    onDismissGeoAsk: () -> Unit,
    onTerminalQr: (String) -> Unit,
    onClearMessage: () -> Unit,
) {
    // Used for the permission check in the wrapped onClock, and passed on to the shift card.
    val ctx = LocalContext.current
    // Read once when the screen is first composed. A later change to the default locale does not
    // reach the card while this screen stays in composition.
    val locale = remember { Locale.getDefault() }
    val scanningState = remember { mutableStateOf(false) }
    // This state is kept both as a MutableState object and as a delegate, so the same object can
    // go to MyShiftCardContent and be set from there. confirmEnd and retryAfterGeo work the same
    // way.
    var scanning by scanningState
    val confirmEndState = remember { mutableStateOf(false) }
    var confirmEnd by confirmEndState
    // Action to retry after a location permission result, if we asked for one.
    val retryAfterGeoState = remember { mutableStateOf<ClockAction?>(null) }
    // Whichever permission launcher returns first consumes the pending action, so it is sent at
    // most once.
    var retryAfterGeo by retryAfterGeoState

    // Ticks every 5 seconds while a terminal proof exists so its expiry shows
    // without a backend call.
    var nowMs by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Keyed on the proof, so a new proof restarts the loop. Within one run, ui is the captured
    // value and the condition does not change. The loop ends only when the key changes and the
    // effect is cancelled. With a null proof it does not run at all.
    LaunchedEffect(ui.terminalProof) {
        while (ui.terminalProof != null) {
            // nowMs feeds activeProof(nowMs). Each tick recomposes the screen, so an expired proof
            // shows as expired up to 5 seconds late.
            nowMs = System.currentTimeMillis()
            delay(5_000L)
        }
    }

    // The Unit key makes this run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { onRefresh() }

    // Turned off while the scanner is open, so back is left to TerminalScan's own handler and does
    // not leave the whole screen.
    BackHandler(enabled = !scanning) { onBack() }

    // ── Location for the geo gate ───────────────────────────────────────────
    val geoLauncher =
        androidx.activity.compose.rememberLauncherForActivityResult(
            androidx.activity.result.contract.ActivityResultContracts
                .RequestMultiplePermissions(),
        ) { _ ->
            val retry = retryAfterGeo
            // The pending action is cleared before it is used, so a later result cannot send it
            // again. Denial and grant are handled alike. The raw onClock parameter is called, not
            // the permission-checking wrapper, so a denial does not start a new prompt loop.
            retryAfterGeo = null
            if (retry != null) {
                // Re-issue the action that was waiting for the permission.
                onClock(retry)
            } else {
                // With no pending action, the request came from the rationale dialog, so the
                // caller decides what to do next.
                onGeoPermissionResult()
            }
        }
    // The shift card's allow-location fix asks for fine location together with coarse, with the same replay.
    val geoFixLauncher =
        androidx.activity.compose.rememberLauncherForActivityResult(
            androidx.activity.result.contract.ActivityResultContracts
                .RequestMultiplePermissions(),
        ) { _ ->
            val retry = retryAfterGeo
            // Same rule as geoLauncher: take the pending action, clear it, then send it again or
            // report the result.
            retryAfterGeo = null
            if (retry != null) onClock(retry) else onGeoPermissionResult()
        }

    // ── Terminal QR scanner (full screen overlay) ───────────────────────────
    if (scanning) {
        // A scanned code is passed out and the overlay closes. Back closes it without a code.
        TerminalScan(s, onBack = { scanning = false }, onCode = {
            onTerminalQr(it)
            scanning = false
        })
        // The early return drops everything below while the scanner is open, including both
        // dialogs. State and launchers are declared above this point, so they survive the switch.
        return
    }

    // activeProof returns the proof only while it is valid at nowMs. proofExpired means a proof
    // exists but activeProof rejected it.
    val proof = ui.activeProof(nowMs)
    val proofExpired = ui.terminalProof != null && proof == null
    // Under the TERMINAL gate, clocking needs a valid proof. A missing or expired proof both count
    // as missing.
    val terminalMissing = ui.gate == ClockGate.TERMINAL && proof == null
    // Clocking is allowed only when data has loaded, no action is in flight, the user is not the
    // owner, and any terminal proof needed is present. Example: gate TERMINAL with an expired
    // proof gives terminalMissing true, so canClock is false.
    val canClock = ui.loaded && ui.busy == null && !ui.isOwner && !terminalMissing

    Surface(Modifier.fillMaxSize()) {
        Scaffold(
            topBar = {
                MyShiftScaffoldContent(s, onBack, onRefresh)()
            },
        ) { padding ->
            Column(Modifier.fillMaxSize().padding(padding).padding(16.dp)) {

                // Owner note.
                if (ui.isOwner) {
                    // For owners canClock is always false, and this note is shown in place of
                    // working buttons.
                    Text(s.ownerNote, Modifier.testTag("my-shift-owner-note"))
                    Spacer(Modifier.height(12.dp))
                }

                // Gate-specific hints.
                when {
                    // Only the strict geofence gate shows the radius hint. It uses the same text
                    // as the rationale dialog.
                    ui.gate == ClockGate.STRICT -> {
                        Text(
                            ShiftText.geoText(s, ui.radiusM),
                            Modifier.testTag("my-shift-geo-hint"),
                        )
                        Spacer(Modifier.height(8.dp))
                    }
                }

                // The shift card: status, the terminal line, the clock buttons and the last result with its fix.
                Card(Modifier.fillMaxWidth()) {
                    // MyShiftCardContent returns a composable function that is called with the
                    // Card's scope (this). It gets the wrapped onClock below and the shared states
                    // and launchers.
                    MyShiftCardContent(
                        ui, s, locale, proof, proofExpired, canClock,
                        onClock = { action ->
                            // Ask for location first when the geofence needs it, then retry.
                            if (ui.gate == ClockGate.STRICT &&
                                ContextCompat.checkSelfPermission(
                                    ctx,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                // Only fine location is checked, so a grant of coarse location
                                // alone still leads to a new prompt. The action is stored so the
                                // launcher callback can send it again.
                                retryAfterGeo = action
                                geoLauncher.launch(
                                    arrayOf(
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                    ),
                                )
                            } else {
                                // Non-strict gates, or a fine-location permission already granted,
                                // pass the action straight through.
                                onClock(action)
                            }
                        },
                        onClearMessage, onRefresh, scanningState, confirmEndState, geoFixLauncher, ctx, retryAfterGeoState,
                    )(this)
                }
                Spacer(Modifier.height(24.dp))

                // The totals card sits below the shift card and reads only ui.
                TotalsCard(s, ui)
            }
        }
    }

    // ── Confirm end-of-shift ────────────────────────────────────────────────
    if (confirmEnd) {
        // The current time is read each time the dialog recomposes and shown in ui.zone. It
        // replaces the {time} placeholder in the confirm text.
        val nowText = ShiftLogic.clockTime(Instant.now(), ui.zone)
        AlertDialog(
            onDismissRequest = { confirmEnd = false },
            title = { Text(s.confirmEndTitle) },
            text = { Text(s.confirmEndText.replace("{time}", nowText)) },
            confirmButton = {
                TextButton(
                    onClick = {
                        confirmEnd = false
                        onClock(ClockAction.OUT)
                    },
                    modifier = Modifier.testTag("my-shift-end-confirm"),
                ) { Text(s.confirmEndButton) }
            },
            dismissButton = {
                TextButton(onClick = { confirmEnd = false }) { Text(s.confirmEndDismiss) }
            },
        )
    }

    // ── Geo permission rationale ────────────────────────────────────────────
    val geoAsk = ui.geoAsk
    // Shown while the caller sets ui.geoAsk. Allow launches the request but does not close the
    // dialog itself. When no action is pending, the result goes to onGeoPermissionResult.
    if (geoAsk != null) {
        AlertDialog(
            onDismissRequest = onDismissGeoAsk,
            title = { Text(s.geoTitle) },
            text = { Text(ShiftText.geoText(s, ui.radiusM)) },
            confirmButton = {
                TextButton(
                    onClick = {
                        geoLauncher.launch(
                            arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                            ),
                        )
                    },
                    modifier = Modifier.testTag("my-shift-geo-allow"),
                ) { Text(s.geoAllow) }
            },
            dismissButton = {
                TextButton(onClick = onDismissGeoAsk) { Text(s.geoDismiss) }
            },
        )
    }
}

// ── Reminder bar (Home) ─────────────────────────────────────────────────────

/**
 * Reminder chip that opens My Shift, with a button to dismiss it for today.
 * The host decides [visible].
 */
@Composable
fun ShiftReminderBar(
    s: ShiftStrings,
    visible: Boolean,
    onOpen: () -> Unit,
    onDismissToday: () -> Unit,
) {
    // The host decides visibility; when hidden, nothing is drawn.
    if (!visible) return
    androidx.compose.foundation.layout.Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AssistChip(
            onClick = onOpen,
            label = { Text(s.reminderChip) },
            modifier =
                Modifier
                    .heightIn(min = 48.dp)
                    .testTag("home-shift-reminder"),
            leadingIcon = { Icon(myShiftIcon(), contentDescription = null) },
        )
        // The weighted spacer pushes the dismiss button to the end of the row.
        Spacer(Modifier.weight(1f))
        TextButton(
            onClick = onDismissToday,
            modifier =
                Modifier
                    .heightIn(min = 48.dp)
                    .testTag("home-shift-reminder-dismiss"),
        ) {
            Text(s.reminderDismiss)
        }
    }
}

// ── Terminal QR scan ────────────────────────────────────────────────────────

@Composable
private fun TerminalScan(
    s: ShiftStrings,
    onBack: () -> Unit,
    onCode: (String) -> Unit,
) {
    val context = LocalContext.current
    // The permission is read once, when the scanner first composes. After that it changes only
    // through permLauncher's result.
    var hasCamera by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA,
            ) == PackageManager.PERMISSION_GRANTED,
        )
    }
    val permLauncher =
        androidx.activity.compose
            .rememberLauncherForActivityResult(
                androidx.activity.result.contract.ActivityResultContracts
                    .RequestPermission(),
            ) { granted -> hasCamera = granted }
    // Frames keep being analysed after the first hit until the overlay leaves, so this flag lets
    // onCode fire only once.
    var handled by remember { mutableStateOf(false) }
    // Created once per scanner opening and released when the overlay leaves composition. The
    // scanner is made only when the camera starts.
    val analysisExecutor = remember { java.util.concurrent.Executors.newSingleThreadExecutor() }
    // Lazy, so the ML Kit client is created only when the camera bind listener first reads it.
    // Disposal checks isInitialized before closing it.
    val qrScanner =
        remember {
            lazy {
                com.google.mlkit.vision.barcode.BarcodeScanning
                    .getClient(
                        com.google.mlkit.vision.barcode.BarcodeScannerOptions
                            .Builder()
                            .setBarcodeFormats(
                                com.google.mlkit.vision.barcode.common.Barcode
                                    .FORMAT_QR_CODE,
                            ).build(),
                    )
            }
        }
    // Runs when the overlay leaves composition, for example after a code or on back.
    DisposableEffect(Unit) {
        onDispose {
            // Without the permission no camera was started.
            if (!hasCamera) {
                // With no camera permission, no camera was bound and no scanner was created, so
                // only the executor needs shutting down.
                analysisExecutor.shutdown()
                return@onDispose
            }
            // The listener is queued on the main executor, after the bind listener. It unbinds the
            // camera, stops the analysis thread, and closes the scanner only if it was created.
            val future = androidx.camera.lifecycle.ProcessCameraProvider.getInstance(context)
            future.addListener(
                {
                    // Runs after the bind listener, so a late bind is also released.
                    runCatching { future.get().unbindAll() }
                    analysisExecutor.shutdown()
                    if (qrScanner.isInitialized()) qrScanner.value.close()
                },
                ContextCompat.getMainExecutor(context),
            )
        }
    }

    // Back inside the scanner calls onBack, which closes the overlay in MyShiftScreen.
    BackHandler { onBack() }

    Surface(Modifier.fillMaxSize()) {
        Scaffold(
            topBar = { TopAppBar(title = { Text(s.scanTitle) }, navigationIcon = { BackNavigationButton(onBack, s)() }) },
        ) { content ->
            Column(Modifier.padding(content).fillMaxSize().padding(16.dp)) {
                Text(s.scanHint)
                Spacer(Modifier.height(12.dp))
                if (!hasCamera) {
                    Button(
                        onClick = { permLauncher.launch(Manifest.permission.CAMERA) },
                        modifier = Modifier.testTag("my-shift-scan-perm"),
                    ) { Text(s.scanPermission) }
                } else {
                    // Live camera preview; the first QR code found is reported once.
                    androidx.compose.ui.viewinterop.AndroidView(
                        factory = { ctx ->
                            val preview =
                                androidx.camera.view.PreviewView(ctx).apply {
                                    // COMPATIBLE mode makes PreviewView render through a
                                    // TextureView, which behaves like normal content inside the
                                    // Compose layout.
                                    implementationMode =
                                        androidx.camera.view.PreviewView.ImplementationMode.COMPATIBLE
                                }
                            val future =
                                androidx.camera.lifecycle.ProcessCameraProvider
                                    .getInstance(ctx)
                            future.addListener(
                                {
                                    // This runs on the main executor once the camera provider is
                                    // ready.
                                    val provider = future.get()
                                    val useCase =
                                        androidx.camera.core.Preview.Builder().build().apply {
                                            setSurfaceProvider(preview.surfaceProvider)
                                        }
                                    // The first read of qrScanner.value creates the ML Kit client.
                                    val scanner = qrScanner.value
                                    // KEEP_ONLY_LATEST drops frames while one is still being
                                    // analysed, so the scan always works on a recent frame.
                                    val analysis =
                                        androidx.camera.core.ImageAnalysis
                                            .Builder()
                                            .setBackpressureStrategy(
                                                androidx.camera.core.ImageAnalysis
                                                    .STRATEGY_KEEP_ONLY_LATEST,
                                            ).build()
                                    // Analysis runs on the scanner's own single-thread executor.
                                    analysis.setAnalyzer(
                                        analysisExecutor,
                                    ) { proxy ->
                                        @Suppress("UnsafeOptInUsageError")
                                        val image = proxy.image
                                        // A proxy with no image is closed at once, so CameraX can
                                        // deliver the next frame.
                                        if (image == null) {
                                            proxy.close()
                                            return@setAnalyzer
                                        }
                                        // The frame's rotation is passed along, so the code is
                                        // read upright however the sensor is turned.
                                        val input =
                                            com.google.mlkit.vision.common.InputImage.fromMediaImage(
                                                image,
                                                proxy.imageInfo.rotationDegrees,
                                            )
                                        // Processing is asynchronous, so the proxy stays open
                                        // until it finishes. It is closed in the complete listener
                                        // whether processing succeeds or fails. Until it is
                                        // closed, no new frame reaches the analyzer.
                                        scanner
                                            .process(input)
                                            .addOnSuccessListener { codes ->
                                                val hit = codes.firstOrNull { it.rawValue != null }
                                                // Task success listeners run on the main thread by
                                                // default, so handled and onCode are touched from
                                                // there.
                                                if (hit != null && !handled) {
                                                    handled = true
                                                    onCode(hit.rawValue ?: "")
                                                }
                                            }.addOnCompleteListener {
                                                proxy.close()
                                            }
                                    }
                                    // Unbinding first clears any earlier use cases. runCatching
                                    // swallows bind failures, such as no back camera or a context
                                    // that is not a LifecycleOwner, and the preview then stays
                                    // blank.
                                    runCatching {
                                        provider.unbindAll()
                                        provider.bindToLifecycle(
                                            ctx as androidx.lifecycle.LifecycleOwner,
                                            androidx.camera.core.CameraSelector.DEFAULT_BACK_CAMERA,
                                            useCase,
                                            analysis,
                                        )
                                    }
                                },
                                ContextCompat.getMainExecutor(ctx),
                            )
                            preview
                        },
                        modifier =
                            Modifier
                                .testTag("my-shift-scan-camera")
                                .fillMaxWidth()
                                .weight(1f),
                    )
                }
            }
        }
    }
}

// ── Totals panel ────────────────────────────────────────────────────────────

@Composable
private fun TotalRow(
    label: String,
    value: String,
    tag: String,
) {
    // The label takes the spare width and the value stays at the end. The test tag is on the
    // value, so tests read the number itself.
    androidx.compose.foundation.layout.Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        Text(
            value,
            Modifier.testTag(tag),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

@Composable
private fun TotalsCard(
    s: ShiftStrings,
    ui: MyShiftUi,
) {
    // All figures below come from ui.totals; money uses ui.currency.
    val t = ui.totals
    Card(
        Modifier.fillMaxWidth().testTag("my-shift-totals"),
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                s.totalsTitle,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            // While on shift or on break, the caption shows the time since the shift started, read
            // from status.since in ui.zone. Before a shift, it reads as today.
            val period =
                when (val status = ui.status) {
                    is ShiftStatus.OnShift ->
                        s.periodSinceShift.replace(
                            "{time}",
                            ShiftLogic.clockTime(status.since, ui.zone),
                        )
                    is ShiftStatus.OnBreak ->
                        s.periodSinceShift.replace(
                            "{time}",
                            ShiftLogic.clockTime(status.since, ui.zone),
                        )
                    ShiftStatus.NotStarted -> s.periodToday
                }
            Text(
                period,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )

            Divider()

            // Order and open-table counts are shown as plain integers, with no formatting.
            TotalRow(
                s.totalsOrders,
                t.orders.toString(),
                "my-shift-orders",
            )
            TotalRow(
                s.totalsOpenTables,
                t.openTables.toString(),
                "my-shift-open-tables",
            )
            TotalRow(
                s.totalsRevenue,
                formatMoney(ui.currency, t.revenue),
                "my-shift-revenue",
            )
            TotalRow(
                s.totalsTips,
                formatMoney(ui.currency, t.tips),
                "my-shift-tips",
            )
            // The average needs at least one closed order. With closedOrders 0, it shows "—" in
            // place of a money value.
            val avg =
                if (t.closedOrders > 0) {
                    formatMoney(ui.currency, t.averageCheck)
                } else {
                    "—"
                }
            TotalRow(s.totalsAverage, avg, "my-shift-average")
            Text(
                s.totalsNote,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            // When the totals are flagged as possibly incomplete, the warning is shown in the
            // error color.
            if (t.mayBeIncomplete) {
                Text(
                    s.totalsIncomplete,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
