/*
 * Handles each camera frame. Frames are closed and skipped while scanning is disabled or when
 * there is no underlying image. For every other frame, the sampled mean brightness goes into
 * sceneMetric and the image is sent to the ML Kit scanner. Successful results are delivered on the
 * main thread to a new mode-0 DetectionBridge that carries the frame size in upright orientation,
 * and the frame is closed once the scan finishes.
 */
package app.passkey2

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.camera2.Tracker
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.atomic.AtomicInteger

internal class FrameAnalyzer(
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
) : ImageAnalysis.Analyzer {
    override fun analyze(imageProxy: ImageProxy) {
        // Each frame must be closed before CameraX delivers the next one, so every early return
        // closes it first.
        if (!enabledState.value) {
            imageProxy.close()
            return
        }
        val mediaImage = imageProxy.image ?: run {
            imageProxy.close()
            return
        }
        val plane = imageProxy.planes.firstOrNull()
        val w = imageProxy.width
        val h = imageProxy.height
        // Mean brightness of the first plane, sampled every 16 pixels in both directions.
        val luma = if (plane != null) {
            val buf = plane.buffer
            val rowStride = plane.rowStride
            val pixStride = plane.pixelStride
            val cap = buf.limit()
            var sum = 0L
            var count = 0
            var y = 0
            // A 640×480 frame gives 40 columns × 30 rows, which is 1200 samples.
            while (y < h) {
                val rowStart = y * rowStride
                var x = 0
                while (x < w) {
                    // The byte index is y·rowStride + x·pixelStride; positions outside the buffer
                    // limit are skipped rather than read.
                    val i = rowStart + x * pixStride
                    if (i >= 0 && i < cap) {
                        // Masking with 0xFF turns the signed byte into a value from 0 to 255.
                        sum += buf.get(i).toInt() and 0xFF
                        count++
                    }
                    x += 16
                }
                y += 16
            }
            // -1 means no brightness could be measured, either because there was no plane or
            // because no sample fell inside the buffer.
            if (count != 0) (sum / count).toInt() else -1
        } else {
            -1
        }
        sceneMetric.set(luma)
        val rotation = imageProxy.imageInfo.rotationDegrees
        // At 90° or 270° the sides swap, so a 640×480 frame is reported as 480 wide and 640 high,
        // matching the rotated image.
        val (sw, sh) = if (rotation == 90 || rotation == 270) h to w else w to h
        val image = InputImage.fromMediaImage(mediaImage, rotation)
        val detectionBridge = DetectionBridge(
            mode = 0,
            width = sw,
            height = sh,
            lastDetectionAt = lastDetectionAt,
            overlay = overlay,
            logTagState = logTagState,
            onScanState = onScanState,
            mapper = transformState,
            detectionCount = scanFlashToken,
            source = tracker,
        )
        // The complete listener runs on both success and failure, so the frame is closed however
        // the scan ends; the success listener runs on the main thread, so the bridge's state
        // writes happen there.
        scanner.process(image)
            .addOnSuccessListener(TaskExecutors.MAIN_THREAD) { barcodes -> detectionBridge(barcodes) }
            .addOnCompleteListener { imageProxy.close() }
    }
}
