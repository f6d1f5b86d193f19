/*
 * Connects the back camera to the screen and to barcode analysis. run first waits for the camera
 * provider, then builds a preview into previewView and a frame analyzer that runs on service and
 * writes into the shared overlay, collected and scan-event states. Last it rebinds both use cases
 * to lifecycleOwner and keeps the resulting Camera in camera.
 */
package app.barcode

import android.util.Size
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import app.draw.ScanEvent
import C.ScanFrameAnalyzer
import com.google.mlkit.vision.barcode.BarcodeScanner
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

/**
 * Binds a back-camera `Preview` and an `ImageAnalysis` to [lifecycleOwner]
 * once [providerFuture] is ready. The analyzer feeds [logic] and the overlay,
 * collected and scan states.
 */
class CameraBinder(
    private val providerFuture: Future<ProcessCameraProvider>,
    private val service: ExecutorService,
    private val previewView: PreviewView,
    private val enabledState: State<Boolean>,
    private val scanner: BarcodeScanner,
    private val logic: ScanTracker,
    private val overlay: MutableState<OverlayFrame?>,
    private val collected: MutableState<List<FrameCode>>,
    private val onScanState: State<(ScanEvent) -> Unit>,
    private val analyzerName: String,
    private val lifecycleOwner: LifecycleOwner,
    private val camera: MutableState<Camera?>,
) : Runnable {

    override fun run() {
        // Blocks the calling thread until the provider is available; this call is outside the
        // runCatching below, so a failed future throws out of run.
        val provider = providerFuture.get()
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(previewView.surfaceProvider)

        // Analyze at 1280x720.
        val resolutionSelector = ResolutionSelector.Builder()
            .setResolutionStrategy(
                ResolutionStrategy(Size(1280, 720), ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER),
            )
            .build()
        // STRATEGY_KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy, so
        // analysis works on the newest frame instead of a growing queue.
        val imageAnalysis = ImageAnalysis.Builder()
            .setResolutionSelector(resolutionSelector)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        // Analysis runs on service rather than on the thread that calls run.
        imageAnalysis.setAnalyzer(
            service,
            ScanFrameAnalyzer(enabledState, scanner, logic, overlay, collected, onScanState, analyzerName),
        )

        // Binding failures are ignored; the camera state then stays unchanged.
        runCatching {
            // Unbinding first means a repeated run leaves only this preview and analysis bound.
            provider.unbindAll()
            camera.value =
                provider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis)
        }
    }
}
