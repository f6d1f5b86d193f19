/*
 * Shows a live back-camera preview and decodes barcodes from its frames, reporting codes to the
 * caller according to the chosen scan mode. CameraX delivers each frame on a single analysis
 * thread to ML Kit, or to ZxingFrameDecoder when the ML Kit client could not be created. Results
 * go to one report step on the main thread. That step filters codes by prefix, stores them for the
 * overlay, and passes them through ScanSession. It then either calls onScan at once or collects
 * them for a later multi-code submit. Torch, zoom, tap-to-focus and the mode chips act on the
 * bound Camera and shared Compose state.
 */
package app.barcode

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FlashOff
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import app.scanner.i18n.ScannerStrings
import barcode.gs1.BarcodeSymbology
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.Executors

/** Formats the scanner is configured to detect. */
private val DefaultFormatFlags: IntArray = intArrayOf(
    Barcode.FORMAT_DATA_MATRIX,
    Barcode.FORMAT_PDF417,
    Barcode.FORMAT_ITF,
    Barcode.FORMAT_EAN_13,
    Barcode.FORMAT_EAN_8,
    Barcode.FORMAT_UPC_A,
    Barcode.FORMAT_UPC_E,
    Barcode.FORMAT_CODE_128,
    Barcode.FORMAT_CODE_39,
    Barcode.FORMAT_CODE_93,
    Barcode.FORMAT_CODABAR,
    Barcode.FORMAT_QR_CODE,
    Barcode.FORMAT_AZTEC,
)

/** Live camera barcode scanner for Android, backed by CameraX + ML Kit (ZXing where ML Kit cannot run). */
@Suppress("LongMethod")
@androidx.annotation.OptIn(ExperimentalGetImage::class)
@Composable
fun CameraScanner(
    strings: ScannerStrings,
    onScan: (String) -> Unit,
    modifier: Modifier,
    initialMode: ScanMode,
    showModeSelector: Boolean = true,
    scanEnabled: Boolean = true,
    onSubmitMulti: (List<String>) -> Unit = { codes -> codes.forEach(onScan) },
    scanFilter: String? = null,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // One thread, so frames are analysed in order and never concurrently; it is shut down on
    // dispose.
    val analysisExecutor = remember { Executors.newSingleThreadExecutor() }
    val scanner = remember {
        // setBarcodeFormats takes its first format separately from a vararg of the rest, so the
        // array is split here.
        val first = DefaultFormatFlags[0]
        val rest = DefaultFormatFlags.copyOfRange(1, DefaultFormatFlags.size)
        // Null where ML Kit's native decoder is unavailable; frames then go to ZxingFrameDecoder.
        runCatching {
            BarcodeScanning.getClient(
                BarcodeScannerOptions.Builder().setBarcodeFormats(first, *rest).build(),
            )
        }.getOrNull()
    }
    val session = remember { ScanSession(initialMode) }
    val modeState = remember { mutableStateOf(initialMode) }
    // Copies the chosen mode into the session after composition, so the analyzer sees a mode
    // change only once this effect has run.
    LaunchedEffect(modeState.value) {
        session.mode = modeState.value
    }
    // The analyzer lambda is built once in the AndroidView factory; these holders let it read the
    // latest scanEnabled, onScan and scanFilter without rebinding the camera.
    val scanEnabledState = rememberUpdatedState(scanEnabled)
    val onScanState = rememberUpdatedState(onScan)
    val scanFilterState = rememberUpdatedState(scanFilter)
    // A width and height of 0 mean no frame has been analysed yet; the overlay draws nothing in
    // that case.
    val frameState = remember { mutableStateOf(FrameResult(emptyList(), 0, 0)) }
    // Raw values collected in MULTI mode, appended in scan order until they are submitted or
    // cleared.
    val multiCodes = remember { mutableStateOf<List<String>>(emptyList()) }
    val cameraState = remember { mutableStateOf<Camera?>(null) }
    val providerState = remember { mutableStateOf<ProcessCameraProvider?>(null) }
    val previewViewState = remember { mutableStateOf<PreviewView?>(null) }
    var torchOn by remember { mutableStateOf(false) }
    // Linear zoom in 0..1, which matches both the Slider's default range and setLinearZoom's
    // range.
    var zoom by remember { mutableFloatStateOf(0f) }
    // Unbinds the camera and releases the ML Kit client and the analysis thread when the screen
    // leaves composition.
    DisposableEffect(Unit) { onDispose { providerState.value?.unbindAll(); scanner?.close(); analysisExecutor.shutdown() } }
    // Keyed on the camera as well, so the current torch state is applied once the camera is bound,
    // not only when toggled.
    LaunchedEffect(cameraState.value, torchOn) {
        cameraState.value?.cameraControl?.enableTorch(torchOn)
    }
    LaunchedEffect(cameraState.value, zoom) {
        cameraState.value?.cameraControl?.setLinearZoom(zoom)
    }
    Column(modifier = modifier) {
        Box(modifier = Modifier.weight(1f).fillMaxWidth().clipToBounds()) {
            // The factory runs once, so the camera binding and the analyzer below are set up a
            // single time for this view.
            AndroidView(
                factory = { context ->
                    val view = PreviewView(context)
                    previewViewState.value = view
                    val providerFuture = ProcessCameraProvider.getInstance(context)
                    providerFuture.addListener({
                        // The listener runs only after the future completes, so get() returns
                        // without blocking.
                        val provider = providerFuture.get()
                        providerState.value = provider
                        val preview = Preview.Builder().build()
                        preview.setSurfaceProvider(view.surfaceProvider)
                        // KEEP_ONLY_LATEST drops frames that arrive while one is still being
                        // analysed, instead of queueing them.
                        val analysis = ImageAnalysis.Builder()
                            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                            .build()
                        analysis.setAnalyzer(analysisExecutor) { proxy ->
                            val mediaImage = proxy.image
                            // Frames are skipped while scanning is disabled, or when ML Kit is in
                            // use but the frame carries no Image; the proxy must still be closed
                            // or CameraX delivers no further frames.
                            if (!scanEnabledState.value || (mediaImage == null && scanner != null)) {
                                proxy.close()
                                return@setAnalyzer
                            }
                            val rotation = proxy.imageInfo.rotationDegrees
                            // Frame size as seen upright on screen
                            val width = if (rotation % 180 == 0) proxy.width else proxy.height
                            val height = if (rotation % 180 == 0) proxy.height else proxy.width
                            // Runs on the main thread in both decoder paths, so the Compose state
                            // and the session are only written from there.
                            val report = { found: List<FrameCode> ->
                                val codes = found.filter { f -> scanFilterState.value.let { it == null || f.raw.startsWith(it) } }
                                frameState.value = FrameResult(codes, width, height)
                                val accepted = session.accept(codes)
                                if (session.mode == ScanMode.MULTI) {
                                    // Only what session.accept returned for this frame is
                                    // appended, not every code seen in it.
                                    multiCodes.value = multiCodes.value + accepted.map { it.raw }
                                } else {
                                    // In SINGLE and CONTINUOUS modes each accepted code goes
                                    // straight to the caller's onScan.
                                    accepted.forEach { onScanState.value(it.raw) }
                                }
                            }
                            if (scanner == null) {
                                // The finally block closes the proxy even if decoding throws; the
                                // result is then posted to the main executor.
                                val decoded = try { ZxingFrameDecoder.decode(proxy).codes } finally { proxy.close() }
                                ContextCompat.getMainExecutor(context).execute { report(decoded) }
                                return@setAnalyzer
                            }
                            // mediaImage is non-null here, because the check above returned for a
                            // null image whenever scanner is non-null.
                            scanner.process(InputImage.fromMediaImage(mediaImage!!, rotation))
                                .addOnSuccessListener { barcodes ->
                                    report(barcodes.mapNotNull { barcode ->
                                        val raw = barcode.rawValue ?: return@mapNotNull null
                                        // Codes without a raw value or bounding box are dropped,
                                        // since the overlay and the session both need them.
                                        val box = barcode.boundingBox ?: return@mapNotNull null
                                        // Without an executor argument, the Tasks API runs this
                                        // success listener on the main thread.
                                        FrameCode(raw, BarcodeSymbology.fromMlKitFormat(barcode.format), FrameBox(box))
                                    })
                                }
                                .addOnCompleteListener { proxy.close() }
                        }
                        // Clears any use cases bound before, so that binding preview and analysis
                        // again does not conflict with them.
                        provider.unbindAll()
                        // Binding to the lifecycle owner starts and stops the camera with the
                        // screen; the returned Camera drives the torch, zoom and focus.
                        cameraState.value = provider.bindToLifecycle(
                            lifecycleOwner,
                            CameraSelector.DEFAULT_BACK_CAMERA,
                            preview,
                            analysis,
                        )
                    }, ContextCompat.getMainExecutor(context))
                    view
                },
                modifier = Modifier.fillMaxSize(),
            )
            // This overlay fills the same box as the preview, so tap offsets are already in
            // PreviewView coordinates.
            Box(
                modifier = Modifier.fillMaxSize().pointerInput(Unit) {
                    // Tap to focus
                    detectTapGestures { offset ->
                        val view = previewViewState.value ?: return@detectTapGestures
                        val camera = cameraState.value ?: return@detectTapGestures
                        // The PreviewView's metering point factory converts view pixels into the
                        // camera's focus coordinates, taking the preview's scaling into account.
                        val point = view.meteringPointFactory.createPoint(offset.x, offset.y)
                        camera.cameraControl.startFocusAndMetering(FocusMeteringAction.Builder(point).build())
                    }
                },
            ) {
                Canvas(modifier = Modifier.fillMaxSize()) {
                    val frame = frameState.value
                    if (frame.width == 0 || frame.height == 0) return@Canvas
                    // Maps frame pixels to canvas pixels with one scale that fills the canvas and
                    // centres the frame, as the preview does. For example, a 480x640 frame on a
                    // 1080x1920 canvas gives a scale of 3.
                    val scale = maxOf(size.width / frame.width, size.height / frame.height)
                    val scaleX = scale
                    val scaleY = scale
                    // In the 480x640 on 1080x1920 example, dx is (1080 - 1440) / 2 = -180 and dy
                    // is 0; the frame spills past both sides and clipToBounds hides the overflow.
                    val dx = (size.width - frame.width * scale) / 2f
                    val dy = (size.height - frame.height * scale) / 2f
                    frame.codes.forEach { code ->
                        val color =
                            if (modeState.value == ScanMode.MULTI && session.isAccepted(code)) Color.Green else Color.White
                        drawRect(
                            color = color,
                            topLeft = Offset(code.box.left * scaleX + dx, code.box.top * scaleY + dy),
                            size = Size(code.box.width * scaleX, code.box.height * scaleY),
                            style = Stroke(width = 2.dp.toPx()),
                        )
                    }
                }
            }
            // The aiming hint appears only in SINGLE mode.
            if (modeState.value == ScanMode.SINGLE) {
                Text(
                    text = strings.aimHint,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 16.dp)
                        .background(Color.Black.copy(alpha = 0.45f), RoundedCornerShape(8.dp))
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            IconButton(
                onClick = { torchOn = !torchOn },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .background(Color.Black.copy(alpha = 0.45f), CircleShape)
                    .semantics { contentDescription = if (torchOn) strings.torchOff else strings.torchOn },
            ) {
                Icon(
                    imageVector = if (torchOn) Icons.Filled.FlashOn else Icons.Filled.FlashOff,
                    contentDescription = null,
                    tint = Color.White,
                )
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = strings.zoom, style = MaterialTheme.typography.labelMedium)
                Slider(
                    value = zoom,
                    onValueChange = { zoom = it },
                    modifier = Modifier.padding(start = 12.dp).weight(1f),
                )
            }
            if (showModeSelector) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each chip switches the mode and empties the collected list; the mode reaches
                    // the session through the LaunchedEffect above.
                    for ((chipMode, label) in listOf(
                        ScanMode.SINGLE to strings.modeSingle,
                        ScanMode.CONTINUOUS to strings.modeContinuous,
                        ScanMode.MULTI to strings.modeMulti,
                    )) {
                        FilterChip(
                            selected = modeState.value == chipMode,
                            onClick = {
                                modeState.value = chipMode
                                multiCodes.value = emptyList()
                            },
                            label = { Text(label) },
                        )
                    }
                }
            }
            if (modeState.value == ScanMode.MULTI) {
                Text(
                    text = ScannerStrings.format(strings.multiCount, "n" to multiCodes.value.size),
                    style = MaterialTheme.typography.bodyMedium,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(
                        onClick = {
                            onSubmitMulti(multiCodes.value.filter { scanFilter == null || it.startsWith(scanFilter) })
                            session.reset()
                            multiCodes.value = emptyList()
                        },
                        modifier = Modifier.weight(1f),
                        enabled = multiCodes.value.isNotEmpty(),
                    ) {
                        Text(ScannerStrings.format(strings.submit, "n" to multiCodes.value.size))
                    }
                    // Discards the collected codes and resets the session without submitting
                    // anything.
                    OutlinedButton(
                        onClick = {
                            session.reset()
                            multiCodes.value = emptyList()
                        },
                        enabled = multiCodes.value.isNotEmpty(),
                    ) {
                        Text(strings.clear)
                    }
                }
            }
        }
    }
}
