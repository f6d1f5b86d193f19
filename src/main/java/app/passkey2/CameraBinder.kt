/*
 * Binds the back camera's preview and frame analysis to a lifecycle once the camera provider is
 * ready. CameraBinder is a Runnable that waits for the provider future and points the preview at
 * the view's surface. It then attaches a FrameAnalyzer on the given executor, passing along the
 * shared states, and stores the bound Camera in cameraState. FiscalServiceHolder builds the same
 * binder from untyped MutableState values by casting each one to the type the binder expects.
 */
package app.passkey2

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import app.camera2.Tracker
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScanner
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicInteger

/**
 * The binder itself uses only providerFuture, executor, previewView, lifecycleOwner and
 * cameraState; every other argument is handed unchanged to the FrameAnalyzer, so the analyzer and
 * the UI share those state objects.
 */
internal class CameraBinder(
    private val providerFuture: ListenableFuture<ProcessCameraProvider>,
    private val executor: ExecutorService,
    private val previewView: PreviewView,
    private val enabledState: State<Boolean>,
    private val sceneMetric: AtomicInteger,
    private val scanner: BarcodeScanner,
    private val tracker: Tracker,
    private val lastDetectionAt: MutableState<Long>,
    private val overlay: MutableState<OverlayFrame?>,
    private val logTagState: State<String>,
    private val onScanState: State<(String) -> Unit>,
    private val transformState: State<(String) -> String>,
    private val scanFlashToken: MutableState<Int>,
    private val lifecycleOwner: LifecycleOwner,
    private val cameraState: MutableState<Camera?>,
) : Runnable {
    override fun run() {
        // This call blocks until the provider future completes, and a failed future throws here,
        // outside the runCatching below.
        val provider = providerFuture.get()
        val preview = Preview.Builder().build().apply {
            setSurfaceProvider(previewView.surfaceProvider)
        }
        // With KEEP_ONLY_LATEST, frames that arrive while the analyzer is still busy are dropped,
        // so a slow scan skips frames instead of building a backlog.
        val imageAnalysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        imageAnalysis.setAnalyzer(
            executor,
            FrameAnalyzer(
                enabledState = enabledState,
                sceneMetric = sceneMetric,
                scanner = scanner,
                tracker = tracker,
                lastDetectionAt = lastDetectionAt,
                overlay = overlay,
                logTagState = logTagState,
                onScanState = onScanState,
                transformState = transformState,
                scanFlashToken = scanFlashToken,
            ),
        )
        // Binding failures are swallowed; the camera state is simply left unchanged.
        runCatching {
            // Clearing earlier bindings first lets run execute again without leaving old use cases
            // attached to the camera.
            provider.unbindAll()
            // The camera opens and closes with lifecycleOwner, and cameraState is written only if
            // binding succeeds.
            cameraState.value = provider.bindToLifecycle(
                lifecycleOwner,
                CameraSelector.DEFAULT_BACK_CAMERA,
                preview,
                imageAnalysis,
            )
        }
    }
}

/**
 * The binder under the name the preview factory ([ContextInitializer]) starts it by; the factory keeps its states
 * untyped, so they are read back here as the binder takes them.
 */
@Suppress("UNCHECKED_CAST")
internal fun FiscalServiceHolder(
    providerFuture: ListenableFuture<ProcessCameraProvider>,
    executor: ExecutorService,
    previewView: PreviewView,
    enabledState: MutableState<*>,
    sceneMetric: AtomicInteger,
    scanner: BarcodeScanner,
    tracker: Tracker,
    lastDetectionAt: MutableState<*>,
    overlay: MutableState<*>,
    logTagState: MutableState<*>,
    onScanState: MutableState<*>,
    transformState: MutableState<*>,
    scanFlashToken: MutableState<*>,
    lifecycleOwner: LifecycleOwner,
    cameraState: MutableState<*>,
): Runnable = CameraBinder(
    providerFuture, executor, previewView, enabledState as State<Boolean>, sceneMetric, scanner, tracker,
    lastDetectionAt as MutableState<Long>, overlay as MutableState<OverlayFrame?>, logTagState as State<String>,
    onScanState as State<(String) -> Unit>, transformState as State<(String) -> String>, scanFlashToken as MutableState<Int>,
    lifecycleOwner, cameraState as MutableState<Camera?>,
)
