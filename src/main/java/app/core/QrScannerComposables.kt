/*
 * Builds a camera barcode scanner from remembered state holders shared by three long-lived
 * consumers: the AndroidView factory createScannerView, the watchScanner effect and the
 * detectFocusTaps pointer handler. Callbacks and flags go through rememberUpdatedState, so these
 * consumers read current values without being restarted. Changes to successCount and focusCount
 * restart the flash and focus-pulse animations. When the composable leaves composition, the
 * executor is shut down and the ML Kit client is closed.
 */
package app.core

import androidx.camera.core.Camera
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.contour.ContourLambda
import app.passkey2.DetectionOverlay
import app.passkey2.ScanMode
import app.scanning.ScanSession
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

// Camera preview with ML Kit barcode decoding, a tap-to-focus indicator and a highlight after each scan
@Composable
fun QrScanner(
    enabled: Boolean,
    onScan: (String) -> Unit,
    modifier: Modifier = Modifier,
    mode: ScanMode,
    onError: (String) -> Unit,
    cameraHint: String?
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // One single-thread executor per composition, handed to the view factory and stopped on
    // disposal.
    val executor = remember { Executors.newSingleThreadExecutor() }
    // remember has no key here, so mode is read only on first composition, and a later mode value
    // keeps the formats chosen then.
    val scanner = remember {
        // The set of decoded formats depends on the scan mode
        val options = when (mode) {
            ScanMode.QR_ONLY -> BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                .build()
            // RETAIL adds six linear retail and industrial formats to QR.
            ScanMode.RETAIL -> BarcodeScannerOptions.Builder()
                .setBarcodeFormats(
                    Barcode.FORMAT_EAN_13,
                    Barcode.FORMAT_EAN_8,
                    Barcode.FORMAT_UPC_A,
                    Barcode.FORMAT_UPC_E,
                    Barcode.FORMAT_CODE_128,
                    Barcode.FORMAT_CODE_39,
                    Barcode.FORMAT_QR_CODE
                )
                .build()
        }
        BarcodeScanning.getClient(options)
    }
    val session = remember { ScanSession() }
    // These holders let code started only once, the effects and the view factory, see the newest
    // enabled flag, callbacks and camera hint.
    val enabledState = rememberUpdatedState(enabled)
    val onScanState = rememberUpdatedState(onScan)
    val onErrorState = rememberUpdatedState(onError)
    val cameraHintState = rememberUpdatedState(cameraHint)
    // The overlay starts empty with zero dimensions until the view factory fills it.
    val overlay = remember { mutableStateOf(DetectionOverlay(emptyList(), 0, 0)) }
    val startedAtMs = remember { mutableStateOf(System.currentTimeMillis()) }
    val lastDecodeMs = remember { mutableStateOf(0L) }
    val lastIndex = remember { mutableStateOf(-1) }
    val lastFocusMs = remember { mutableStateOf(0L) }
    // An AtomicInteger, because both the view factory, which also gets the executor, and the
    // watchScanner coroutine are given it.
    val pendingIndex = remember { AtomicInteger(-1) }
    val camera = remember { mutableStateOf<Camera?>(null) }
    val previewView = remember { mutableStateOf<PreviewView?>(null) }
    val successCount = remember { mutableStateOf(0) }
    val flash = remember { Animatable(0f) }
    // Keyed on the count, so each increment cancels any running flash and starts playScanFlash
    // again.
    LaunchedEffect(successCount.value) { playScanFlash(flash, successCount) }
    val focusPoint = remember { mutableStateOf(Offset.Zero) }
    val focusCount = remember { mutableStateOf(0) }
    val focusAlpha = remember { Animatable(0f) }
    // The same pattern applies to focus: each tap that bumps focusCount restarts the pulse on
    // focusAlpha.
    LaunchedEffect(focusCount.value) { playFocusPulse(focusAlpha, focusCount) }
    // With the Unit key, this runs once, and onDispose frees the executor thread and the scanner
    // client.
    DisposableEffect(Unit) {
        onDispose {
            executor.shutdown()
            scanner.close()
        }
    }
    // Started once with the Unit key and cancelled only when the composable leaves composition.
    LaunchedEffect(Unit) {
        watchScanner(enabledState, pendingIndex, cameraHintState, camera, previewView, startedAtMs, lastDecodeMs, lastFocusMs, lastIndex)
    }
    Box(modifier = modifier.fillMaxSize()) {
        // The factory runs only when the view is first created, so everything it needs is passed
        // as state holders rather than plain values.
        AndroidView(
            factory = { context ->
                createScannerView(
                    context, previewView, executor, enabledState, pendingIndex, scanner, session, startedAtMs,
                    overlay, cameraHintState, onScanState, onErrorState, successCount, lifecycleOwner, camera
                )
            },
            modifier = Modifier.fillMaxSize()
        )
        // pointerInput(Unit) is never restarted, so the camera, preview and hint are reached
        // through their holders.
        Box(modifier = Modifier.fillMaxSize().pointerInput(Unit) {
            detectFocusTaps(cameraHintState, camera, previewView, lastFocusMs, focusPoint, focusCount)
        }) {
            // Draws through a ContourLambda built from the focus alpha, the detection overlay, the
            // tap point and the value 10.
            Canvas(modifier = Modifier.fillMaxSize(), onDraw = ContourLambda(focusAlpha, overlay, focusPoint, 10))
        }
        // Highlight shown while the scan flash animation is visible
        if (flash.value > 0.01f) {
            // The fill uses a tenth of the flash alpha, so at flash 0.5 the background alpha is
            // 0.05 and the border alpha is 0.5.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = flash.value * 0.1f))
                    .border(6.dp, MaterialTheme.colorScheme.primary.copy(alpha = flash.value))
            )
        }
    }
}

// Extracts the 5-bit field that starts at bit [shift]
fun fiveBitsAt(value: Int, shift: Int): Int = (value shr shift) and 0x1f
