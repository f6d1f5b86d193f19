package C

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.barcode.FrameCode
import app.barcode.ImageCloser
import app.barcode.OverlayFrame
import app.barcode.ScanFrameProcessor
import app.barcode.ScanTracker
import app.barcode.SuccessCallbackAdapter
import app.draw.ScanEvent
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage

/**
 * The camera scanner's frame analyzer: hands each enabled frame to ML Kit and the found codes to
 * [ScanFrameProcessor]; every frame is closed once its task completes.
 */
class ScanFrameAnalyzer(
    private val enabledState: State<Boolean>,
    private val scanner: BarcodeScanner,
    private val logic: ScanTracker,
    private val overlay: MutableState<OverlayFrame?>,
    private val collected: MutableState<List<FrameCode>>,
    private val onScanState: State<(ScanEvent) -> Unit>,
    private val analyzerName: String,
) : ImageAnalysis.Analyzer {
    override fun analyze(proxy: ImageProxy) {
        val image = proxy.image
        if (!enabledState.value || image == null) {
            proxy.close()
            return
        }
        val rotation = proxy.imageInfo.rotationDegrees
        // Boxes come in the upright image's coordinates.
        val width = if (rotation % 180 == 0) proxy.width else proxy.height
        val height = if (rotation % 180 == 0) proxy.height else proxy.width
        scanner.process(InputImage.fromMediaImage(image, rotation))
            .addOnSuccessListener(
                SuccessCallbackAdapter(ScanFrameProcessor(logic, width, height, overlay, collected, onScanState, analyzerName), 0),
            )
            .addOnCompleteListener(ImageCloser(proxy, 0))
    }
}
